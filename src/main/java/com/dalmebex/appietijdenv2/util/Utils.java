/*
 * Static helpers for hour formatting and for week, period and year arithmetic, where periods are
 * four-week blocks numbered 0 to 12 within a weekyear.
 */
package com.dalmebex.appietijdenv2.util;

import java.util.Locale;

import org.joda.time.LocalDate;

public class Utils {

    /**
     * Used by timeToString; getDateString uses the default locale instead.
     */
    public static Locale locale = Locale.getDefault();

    /**
     * Decimal mode prints two decimals; otherwise hours become hh:mm. For example, 1.75 rounds to
     * 105 minutes, giving 01:45, and -2.5 gives -02:30. Exactly 0 prints 00:00 and exactly -1
     * prints an empty string.
     */
    public static String timeToString(double value, boolean decimal) {
        String totalHourString;
        if(decimal) {
            totalHourString = String.format(locale, "%.2f", value);
        } else {
            String sign = value < 0 ? "-" : "";
            if(value == 0) {
                totalHourString = "00:00";
            } else if(value == -1) {
                totalHourString = "";
            } else {
                long minutes = Math.round(Math.abs(value) * 60);
                totalHourString = sign + String.format(locale, "%02d:%02d", minutes / 60, minutes % 60);
            }
        }
        return totalHourString;
    }

    /**
     * Zero-based ISO week, so ISO week 1 gives 0.
     */
    public static int getCurrentWeek() {
        return new LocalDate().getWeekOfWeekyear() - 1;
    }

    public static int getCurrentPeriod() {
        // Index 52 (ISO week 53) would divide to period 13, so it is folded into period 12; index
        // 51 gives 51/4 = 12 as well.
        return getCurrentWeek() == 52 ? 12 : getCurrentWeek() / 4;
    }

    public static int getCurrentYear() {
        return new LocalDate().getWeekyear();
    }

    /**
     * 53 for a year with an ISO week 53, such as 2015, 2020 and 2026; otherwise 52.
     */
    public static int getWeeksInYear(int year) {
        return new LocalDate().withWeekyear(year).weekOfWeekyear().getMaximumValue();
    }

    /**
     * Week and day are zero-based; the result is day-month, such as 05-01.
     */
    public static String getDateString(int year, int week, int day) {
        LocalDate date = new LocalDate().withWeekyear(year).withWeekOfWeekyear(week + 1).withDayOfWeek(day + 1);
        return String.format(Locale.getDefault(), "%02d-%02d", date.getDayOfMonth(), date.getMonthOfYear());
    }

    /**
     * Packs year and period into one int, e.g. 2016 and 3 give 26211. getYear and getPeriod
     * reverse it as long as period stays within 0 to 12.
     */
    public static int getPeriodKey(int year, int period) {
        return year * 13 + period;
    }

    public static int getYear(int periodKey) {
        return periodKey / 13;
    }

    public static int getPeriod(int periodKey) {
        return periodKey % 13;
    }
}

/*
 * Wraps a Joda LocalDate and exposes it as a zero-based week of the weekyear and a zero-based day
 * of week (0 is Monday), plus a split of the year into periods of four weeks. Conversions to
 * millis use the default time zone, both for shift times and for parcelling, which stores only the
 * start of the day. The setters change an instance in place, while withDaysAdded and
 * withWeeksAdded return new instances.
 */
package com.dalmebex.appietijdenv2.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class Date implements Parcelable {

    public static final Parcelable.Creator<Date> CREATOR = new Parcelable.Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };
    private LocalDate mLocalDate;

    public Date(long millis) {
        mLocalDate = new LocalDate(millis);
    }

    /**
     * Starts from today, then sets the weekyear, the week plus 1 and the day plus 1 capped at 7;
     * e.g. (2020, 10, 2) is the Wednesday of ISO week 11, and any day of 6 or more gives Sunday.
     */
    public Date(int year, int week, int day) {
        mLocalDate = new LocalDate()
                .withWeekyear(year)
                .withWeekOfWeekyear(week + 1)
                .withDayOfWeek(Math.min(day + 1, 7));
    }

    private Date(Parcel in) {
        mLocalDate = new LocalDate(in.readLong());
    }

    private Date(LocalDate date) {
        mLocalDate = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLocalDate.toDateTimeAtStartOfDay().getMillis());
    }

    public int getYear() {
        return mLocalDate.getWeekyear();
    }

    public void setYear(int year) {
        mLocalDate = mLocalDate.withWeekyear(year);
    }

    public int getWeek() {
        return mLocalDate.getWeekOfWeekyear() - 1;
    }

    public void setWeek(int week) {
        mLocalDate = mLocalDate.withWeekOfWeekyear(week + 1);
    }

    public int getDay() {
        return mLocalDate.getDayOfWeek() - 1;
    }

    public void setDay(int day) {
        mLocalDate = mLocalDate.withDayOfWeek(day + 1);
    }

    public long getMillis() {
        return mLocalDate.toDate().getTime();
    }

    long getMillis(double time) {
        // A time of 24 means midnight at the end of the day, which LocalTime cannot represent.
        return time == 24? mLocalDate.toDateTimeAtStartOfDay().plusDays(1).getMillis() : mLocalDate.toDateTime(new LocalTime((int) time, (int)((time % 1) * 60))).getMillis();
    }

    public int getWeekOfPeriod() {
        // ISO weeks 1 to 52 map to week (w-1)%4 and period (w-1)/4, so weeks 49 to 52 form period
        // 12 with weeks 0 to 3, and week 53 alone is period 12, week 4.
        return mLocalDate.getWeekOfWeekyear() == 53? 4 : (mLocalDate.getWeekOfWeekyear() - 1) % 4;
    }

    public int getPeriod() {
        return mLocalDate.getWeekOfWeekyear() == 53? 12 : (mLocalDate.getWeekOfWeekyear() - 1) / 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Date && mLocalDate.equals(((Date)o).mLocalDate);
    }

    private LocalDate getLocalDate() {
        return mLocalDate;
    }

    public boolean isAfter(Date other) {
        return other != null && mLocalDate.isAfter(other.mLocalDate);
    }

    public boolean isBefore(Date other) {
        return other != null && mLocalDate.isBefore(other.mLocalDate);
    }

    public Date withWeeksAdded(int nWeeks) {
        return new Date(mLocalDate.plusWeeks(nWeeks));
    }

    public Date withDaysAdded(int nDays) {
        return new Date(mLocalDate.plusDays(nDays));
    }

    public int getDaysUntil(Date date) {
        final Days days = Days.daysBetween(LocalDate.now(), date.getLocalDate().plusWeeks(2));
        return days.getDays();
    }

    public boolean isCurrentWeek() {
        LocalDate now = LocalDate.now();
        return now.getWeekyear() == mLocalDate.getWeekyear() && now.getWeekOfWeekyear() == mLocalDate.getWeekOfWeekyear();
    }

    /**
     * Both ends are excluded: with 4 weeks it accepts dates after the given date and before the
     * same weekday four weeks later, a negative count looks back the same way, and a null date
     * gives false.
     */
    public boolean isInRange(Date date, int weeks) {
        if (date == null) {
            return false;
        }
        else if (weeks < 0) {
            return mLocalDate.isBefore(date.mLocalDate) && mLocalDate.isAfter(date.mLocalDate.minusWeeks(Math.abs(weeks)));
        }
        else {
            return mLocalDate.isAfter(date.mLocalDate) && mLocalDate.isBefore(date.mLocalDate.plusWeeks(weeks));
        }
    }
}

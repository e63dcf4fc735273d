/*
 * Supplies fixed, hand-entered lists of Dutch public holidays, each returned as a Holiday array
 * built through HolidayFactory. No date is computed, so covering another year means adding its
 * entries by hand. The 2016–2020 list passes full LocalDate values. The 2013, 2014 and 2015 lists
 * use a create overload that takes the year and two integers, which this class passes through
 * unchanged.
 */
package com.dalmebex.appietijdenv2.data;

import android.support.annotation.NonNull;

import com.dalmebex.appietijdenv2.data.model.Holiday;
import com.dalmebex.appietijdenv2.data.model.factories.HolidayFactory;

import org.joda.time.LocalDate;

public class Holidays {

    /**
     * Returns a single array of 46 entries, grouped by year and in date order within each year.
     * Each year has nine entries except 2020, which has ten because only 2020 includes
     * Bevrijdingsdag, so code must not assume a fixed count per year. Joda LocalDate months run
     * from 1 to 12, so (2016, 3, 27) is 27 March 2016.
     */
    @NonNull
    public static Holiday[] getHolidays2016_2020() {
        // A new array is built on every call, so a caller may sort or overwrite slots without
        // affecting later calls.
        return new Holiday[] {
                HolidayFactory.create(new LocalDate(2016,  1,  1), "Nieuwejaarsdag"),
                HolidayFactory.create(new LocalDate(2016,  3, 27), "1e Paasdag"),
                HolidayFactory.create(new LocalDate(2016,  3, 28), "2e Paasdag"),
                HolidayFactory.create(new LocalDate(2016,  4, 27), "Koningsdag"),
                HolidayFactory.create(new LocalDate(2016,  5,  5), "Hemelvaartsdag"),
                HolidayFactory.create(new LocalDate(2016,  5, 15), "1e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2016,  5, 16), "2e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2016, 12, 25), "1e Kerstdag"),
                HolidayFactory.create(new LocalDate(2016, 12, 26), "2e Kerstdag"),

                HolidayFactory.create(new LocalDate(2017,  1,  1), "Nieuwejaarsdag"),
                HolidayFactory.create(new LocalDate(2017,  4, 16), "1e Paasdag"),
                HolidayFactory.create(new LocalDate(2017,  4, 17), "2e Paasdag"),
                HolidayFactory.create(new LocalDate(2017,  4, 27), "Koningsdag"),
                HolidayFactory.create(new LocalDate(2017,  5, 25), "Hemelvaartsdag"),
                HolidayFactory.create(new LocalDate(2017,  6,  4), "1e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2017,  6,  5), "2e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2017, 12, 25), "1e Kerstdag"),
                HolidayFactory.create(new LocalDate(2017, 12, 26), "2e Kerstdag"),

                HolidayFactory.create(new LocalDate(2018,  1,  1), "Nieuwejaarsdag"),
                HolidayFactory.create(new LocalDate(2018,  4,  1), "1e Paasdag"),
                HolidayFactory.create(new LocalDate(2018,  4,  2), "2e Paasdag"),
                HolidayFactory.create(new LocalDate(2018,  4, 27), "Koningsdag"),
                HolidayFactory.create(new LocalDate(2018,  5, 10), "Hemelvaartsdag"),
                HolidayFactory.create(new LocalDate(2018,  5, 20), "1e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2018,  5, 21), "2e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2018, 12, 25), "1e Kerstdag"),
                HolidayFactory.create(new LocalDate(2018, 12, 26), "2e Kerstdag"),

                HolidayFactory.create(new LocalDate(2019,  1,  1), "Nieuwejaarsdag"),
                HolidayFactory.create(new LocalDate(2019,  4, 21), "1e Paasdag"),
                HolidayFactory.create(new LocalDate(2019,  4, 22), "2e Paasdag"),
                HolidayFactory.create(new LocalDate(2019,  4, 27), "Koningsdag"),
                HolidayFactory.create(new LocalDate(2019,  5, 30), "Hemelvaartsdag"),
                HolidayFactory.create(new LocalDate(2019,  6,  9), "1e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2019,  6, 10), "2e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2019, 12, 25), "1e Kerstdag"),
                HolidayFactory.create(new LocalDate(2019, 12, 26), "2e Kerstdag"),

                HolidayFactory.create(new LocalDate(2020,  1,  1), "Nieuwejaarsdag"),
                HolidayFactory.create(new LocalDate(2020,  4, 12), "1e Paasdag"),
                HolidayFactory.create(new LocalDate(2020,  4, 13), "2e Paasdag"),
                HolidayFactory.create(new LocalDate(2020,  4, 27), "Koningsdag"),
                HolidayFactory.create(new LocalDate(2020,  5,  5), "Bevrijdingsdag"),
                HolidayFactory.create(new LocalDate(2020,  5, 21), "Hemelvaartsdag"),
                HolidayFactory.create(new LocalDate(2020,  5, 31), "1e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2020,  6,  1), "2e Pinksterdag"),
                HolidayFactory.create(new LocalDate(2020, 12, 25), "1e Kerstdag"),
                HolidayFactory.create(new LocalDate(2020, 12, 26), "2e Kerstdag")
        };
    }

    /**
     * Nine entries passed to the integer overload. The two integers can't be month and day, since
     * values such as 51 exceed twelve, so they follow that overload's own convention. As in the
     * other years, entries are listed in non-decreasing order of the first integer, then the
     * second.
     */
    @NonNull
    public static Holiday[] getHolidays2015() {
        return new Holiday[] {
                HolidayFactory.create(2015, 0, 3, "Nieuwjaarsdag"),
                HolidayFactory.create(2015, 13, 6, "1e Paasdag"),
                HolidayFactory.create(2015, 14, 0, "2e Paasdag"),
                HolidayFactory.create(2015, 17, 0, "Koningsdag"),
                HolidayFactory.create(2015, 19, 3, "Hemelvaartsdag"),
                HolidayFactory.create(2015, 20, 6, "1e Pinksterdag"),
                HolidayFactory.create(2015, 21, 0, "2e Pinksterdag"),
                HolidayFactory.create(2015, 51, 4, "1e Kerstdag"),
                HolidayFactory.create(2015, 51, 5, "2e Kerstdag")
        };
    }

    /**
     * Nine entries in the same form as 2015. It is the only list naming the April holiday
     * Koninginnedag instead of Koningsdag, so code that matches on names must not expect a single
     * spelling across years.
     */
    @NonNull
    public static Holiday[] getHolidays2013() {
        return new Holiday[] {
                HolidayFactory.create(2013, 0, 1, "Nieuwjaarsdag"),
                HolidayFactory.create(2013, 12, 6, "1e Paasdag"),
                HolidayFactory.create(2013, 13, 0, "2e Paasdag"),
                HolidayFactory.create(2013, 17, 1, "Koninginnedag"),
                HolidayFactory.create(2013, 18, 3, "Hemelvaartsdag"),
                HolidayFactory.create(2013, 19, 6, "1e Pinksterdag"),
                HolidayFactory.create(2013, 20, 0, "2e Pinksterdag"),
                HolidayFactory.create(2013, 51, 2, "1e Kerstdag"),
                HolidayFactory.create(2013, 51, 3, "2e Kerstdag")
        };
    }

    /**
     * Nine entries in the same form as 2013 and 2015. Two holidays here share the first integer 16
     * and differ only in the second (0 and 5), which keeps the list in order.
     */
    @NonNull
    public static Holiday[] getHolidays2014() {
        return new Holiday[] {
                HolidayFactory.create(2014, 0, 2, "Nieuwjaarsdag"),
                HolidayFactory.create(2014, 15, 6, "1e Paasdag"),
                HolidayFactory.create(2014, 16, 0, "2e Paasdag"),
                HolidayFactory.create(2014, 16, 5, "Koningsdag"),
                HolidayFactory.create(2014, 21, 3, "Hemelvaartsdag"),
                HolidayFactory.create(2014, 22, 6, "1e Pinksterdag"),
                HolidayFactory.create(2014, 23, 0, "2e Pinksterdag"),
                HolidayFactory.create(2014, 51, 3, "1e Kerstdag"),
                HolidayFactory.create(2014, 51, 4, "2e Kerstdag")
        };
    }
}

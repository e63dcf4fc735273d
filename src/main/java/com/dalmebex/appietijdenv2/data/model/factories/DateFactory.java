/*
 * Static helpers that build Date objects from UTC millis or from year, week and day numbers.
 */
package com.dalmebex.appietijdenv2.data.model.factories;

import com.dalmebex.appietijdenv2.data.model.Date;

public class DateFactory {

    public static Date create(long millisUTC) {
        return new Date(millisUTC);
    }

    public static Date create(int year, int weekOfYear, int day) {
        return new Date(year, weekOfYear, day);
    }

    public static Date create(int year, int period, int weekOfPeriod, int day) {
        // Four weeks per period: period 2, week 1 becomes week 9.
        return create(year, period*4+weekOfPeriod, day);
    }

}

/*
 * Static helpers that construct a named Holiday from a database Cursor, from year, week and day
 * numbers, or from a Joda LocalDate.
 */
package com.dalmebex.appietijdenv2.data.model.factories;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dalmebex.appietijdenv2.data.model.Holiday;

import org.joda.time.LocalDate;

public class HolidayFactory {

    public static Holiday create(@NonNull Cursor c) {
        return new Holiday(c);
    }

    public static Holiday create(int year, int weekOfYear, int day, String name) {
        return new Holiday(year, weekOfYear, day, name);
    }

    public static Holiday create(LocalDate date, String name) {
        return new Holiday(date, name);
    }
}

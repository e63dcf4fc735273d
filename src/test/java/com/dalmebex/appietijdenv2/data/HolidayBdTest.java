/*
 * Checks holiday rows through the content provider. A holiday's BD is read from its row after
 * shifts are added or deleted through the shift manager, and the 2013 seed is read back as names
 * with date texts.
 */
package com.dalmebex.appietijdenv2.data;

import android.database.Cursor;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.Holiday;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.data.model.factories.HolidayFactory;
import com.dalmebex.appietijdenv2.util.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;

/**
 * The holidays are seeded on their days, and a holiday's BD follows the shifts on its weekday in the 12 weeks
 * before it.
 */
public class HolidayBdTest extends AppTestBase {

    /**
     * Exactly one row is expected, so a missing or duplicated seed fails here before the value is
     * read.
     */
    private double koningsdag2019Bd() {
        try (Cursor cursor = app.getContentResolver().query(AppieTijdenProvider.HOLIDAY.URI, null,
                "year = 2019 AND name = 'Koningsdag'", null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getDouble(cursor.getColumnIndexOrThrow("bd"));
        }
    }

    @Test
    public void bdIsTheAverageOfTheSameWeekdayOnceFourWeeksHaveShifts() {
        // Koningsdag 2019 is the Saturday of (0-based) week 16; week 3 is just outside its window.
        addShift(DateFactory.create(2019, 3, 5), 8, 16, Shift.ShiftType.PRODUCTIVE);
        // With weeks 12, 13 and 14 there are three weeks with shifts in the window, one short of
        // four, so the BD below stays 0.
        addShift(DateFactory.create(2019, 12, 5), 9, 17, Shift.ShiftType.PRODUCTIVE);
        addShift(DateFactory.create(2019, 13, 5), 9, 17, Shift.ShiftType.PRODUCTIVE);
        Shift last = addShift(DateFactory.create(2019, 14, 5), 9, 17, Shift.ShiftType.PRODUCTIVE);
        assertEquals(0, koningsdag2019Bd(), 0);

        addShift(DateFactory.create(2019, 15, 5), 9, 17, Shift.ShiftType.PRODUCTIVE);
        // A 9 to 17 shift is eight hours less 70 unpaid break minutes, 8 − 7/6 = 41/6 hours, and
        // four such Saturdays average to the same 41/6.
        assertEquals(41 / 6d, koningsdag2019Bd(), 1e-9);

        // Deleting the week 14 shift brings the window back to three weeks, so the BD falls to 0
        // again and deletion also recomputes it.
        AppieTijden.getShiftManager().deleteShifts(Collections.singletonList(last));
        Host.settle();
        assertEquals(0, koningsdag2019Bd(), 0);
    }

    @Test
    public void the2013HolidaysAreSeededOnTheirOwnDays() {
        List<String> days = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(AppieTijdenProvider.HOLIDAY.URI, null,
                "year = 2013 AND period = 4", null, "id")) {
            while (cursor.moveToNext()) {
                Holiday holiday = HolidayFactory.create(cursor);
                days.add(holiday.getName() + " " + Utils.getDateString(holiday.getYear(), holiday.getWeek(), holiday.getDay()));
            }
        }
        // Date texts come out as day-month with two digits each.
        assertEquals(Arrays.asList("Koninginnedag 30-04", "Hemelvaartsdag 09-05", "1e Pinksterdag 19-05"), days);
    }
}

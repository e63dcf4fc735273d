/*
 * Checks how Date maps calendar days to year, period and week, how WorkPeriod sizes its twelfth
 * period, how isInRange treats its ends and a negative week count, and how Utils writes hours as
 * text. date() builds a Date from a Joda LocalDate's millisecond time, taken at the start of that
 * day in the default time zone.
 */
package com.dalmebex.appietijdenv2.data.model;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.util.Utils;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Weeks and periods of dates, the 2015 period of five weeks, ranges, and time texts.
 */
public class DateRulesTest extends AppTestBase {

    private static Date date(int year, int month, int day) {
        return DateFactory.create(new LocalDate(year, month, day).toDate().getTime());
    }

    @Test
    public void periodsHoldFourIsoWeeksAndWeek53GoesIntoPeriod12() {
        Date week18 = date(2016, 5, 5);
        // 5 May 2016 is ISO week 18, index 17; with four weeks per period 17 / 4 gives period 4
        // and 17 % 4 gives week 1 in it.
        assertEquals(4, week18.getPeriod());
        assertEquals(1, week18.getWeekOfPeriod());
        // 31 December 2020 is ISO week 53, index 52; division would start a period 13, but it is
        // instead the fifth week, index 4, of period 12.
        Date week53 = date(2020, 12, 31);
        assertEquals(2020, week53.getYear());
        assertEquals(12, week53.getPeriod());
        assertEquals(4, week53.getWeekOfPeriod());
        // 1 January 2016 belongs to week 53 of 2015.
        assertEquals(2015, date(2016, 1, 1).getYear());
    }

    @Test
    public void period12OfA53WeekYearHasFiveWeeksAndTakesWeek53() {
        WorkPeriod period = new WorkPeriod(2015, 12, 0, Collections.<Holiday>emptyList());
        // 31 December 2015 is a Thursday in week 53, so it lands in the fifth week at day index 3,
        // counting from Monday.
        period.addShift(new Shift(1, null, date(2015, 12, 31), 10, 13, false, Shift.ShiftType.PRODUCTIVE));
        period.calculateWorkData();

        assertEquals(5, period.getWeeks().length);
        assertEquals(1, period.getWeeks()[4].getDay(3).getShifts().size());
        // 10 to 13 is three hours and under four, so no break is taken off the worked time.
        assertEquals(3, period.getWorkData().getWorked(), 0);
        // 2026 has 53 ISO weeks and 2024 has 52, which decides between five and four weeks in
        // period 12.
        assertEquals(5, new WorkPeriod(2026, 12, 0, Collections.<Holiday>emptyList()).getWeeks().length);
        assertEquals(4, new WorkPeriod(2024, 12, 0, Collections.<Holiday>emptyList()).getWeeks().length);
    }

    @Test
    public void rangesExcludeBothEndsAndLookBackForNegativeWeeks() {
        Date monday = date(2024, 3, 4);
        // isInRange(start, n) accepts dates strictly after start and strictly before start plus n
        // weeks; with a negative n it looks back from start, still leaving start out.
        assertTrue(monday.withDaysAdded(1).isInRange(monday, 4));
        assertFalse(monday.isInRange(monday, 4));
        assertFalse(monday.withWeeksAdded(4).isInRange(monday, 4));
        assertTrue(monday.withDaysAdded(-1).isInRange(monday, -4));
        assertFalse(monday.withDaysAdded(1).isInRange(monday, -4));
        // A null start gives false rather than throwing.
        assertFalse(monday.isInRange(null, 4));
    }

    @Test
    public void timesReadAsClockOrDecimalText() {
        // Clock text pads hours and minutes to two digits and keeps a minus sign for negative
        // times, except that exactly -1 gives an empty string; decimal text uses a comma and two
        // decimals.
        assertEquals("07:30", Utils.timeToString(7.5, false));
        assertEquals("-01:15", Utils.timeToString(-1.25, false));
        assertEquals("00:00", Utils.timeToString(0, false));
        assertEquals("", Utils.timeToString(-1, false));
        assertEquals("7,50", Utils.timeToString(7.5, true));
    }
}

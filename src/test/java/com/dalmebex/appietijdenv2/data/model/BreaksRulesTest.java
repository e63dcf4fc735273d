/*
 * Checks the two break factories without an app: getBreaks(start, end) takes hours as numbers and
 * returns breaks in order, and assertBreaks compares that list with the expected breaks and sums
 * their minutes. Equality and getMin come from the break classes, so a test fails on a wrong time,
 * a wrong flag or a wrong length.
 */
package com.dalmebex.appietijdenv2.data.model;

import com.dalmebex.appietijdenv2.data.model.breaks.BreakfastBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.CoffeeBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.DinnerBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.LunchBreak;
import com.dalmebex.appietijdenv2.data.model.factories.BreaksFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.GoBreaksFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.RenRBreaksFactory;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The two break rules: RenR's placement with its special cases, and Go's length bands.
 */
public class BreaksRulesTest {
    private final BreaksFactory renr = new RenRBreaksFactory();
    private final BreaksFactory go = new GoBreaksFactory();

    /**
     * Sums getMin over the list; an empty list gives 0.
     */
    private static int minutes(List<Break> breaks) {
        int sum = 0;
        for (Break item : breaks) {
            sum += item.getMin();
        }
        return sum;
    }

    private static void assertBreaks(List<Break> actual, int unpaidMinutes, Break... expected) {
        // List equality compares position by position, so the order of the breaks matters as well
        // as their values.
        assertEquals(Arrays.asList(expected), actual);
        assertEquals(unpaidMinutes, minutes(actual));
    }

    @Test
    public void renrPlacesABreakEveryTwoWorkedHours() {
        // 11 + 1/6 is 11:10, two worked hours after a coffee break at 9 that ends ten minutes
        // later.
        assertBreaks(renr.getBreaks(7, 16), 70, new CoffeeBreak(9), new LunchBreak(11 + 1 / 6d, false));
        // 1 to 6 gets a single breakfast break two hours in, worth 15 minutes.
        assertBreaks(renr.getBreaks(1, 6), 15, new BreakfastBreak(3));
    }

    @Test
    public void renrGivesAnEveningShiftItsDinnerAndHalvesTheLunch() {
        // The times in clock form are 9:00, 11:10, 14:10 and 16:20, and this longer shift's lunch
        // has its flag set.
        assertBreaks(renr.getBreaks(7, 19.5), 80, new CoffeeBreak(9), new LunchBreak(11 + 1 / 6d, true),
                new CoffeeBreak(14 + 1 / 6d), new DinnerBreak(16 + 1 / 3d));
    }

    @Test
    public void renrHalvesTheLunchOfAShortShift() {
        // 10 to 16 gets a single lunch at 12, counted as 30 minutes.
        assertBreaks(renr.getBreaks(10, 16), 30, new LunchBreak(12, true));
    }

    @Test
    public void renrReplacesBreaksUnderHalfAnHourByOneHalfHour() {
        // 6 to 12.5 ends up with a single lunch at 8 worth 30 minutes in place of breaks that
        // would total less than that.
        assertBreaks(renr.getBreaks(6, 12.5), 30, new LunchBreak(8, true));
    }

    @Test
    public void renrGivesNineToThirteenOneCoffeeBreakAtEleven() {
        // 9 to 13.5 keeps one 10-minute coffee at 11, while half an hour more, 9 to 14, turns it
        // into a 30-minute lunch at the same time.
        assertBreaks(renr.getBreaks(9, 13.5), 10, new CoffeeBreak(11));
        assertBreaks(renr.getBreaks(9, 14), 30, new LunchBreak(11, true));
    }

    @Test
    public void goBreaksFollowTheShiftLength() {
        // 8 to 11.75 is under four hours and gets no break.
        assertEquals(Collections.emptyList(), go.getBreaks(8, 11.75));
        assertBreaks(go.getBreaks(8, 13), 10, new CoffeeBreak(10));
        assertBreaks(go.getBreaks(8, 16), 40, new CoffeeBreak(10), new LunchBreak(12, true));
        assertBreaks(go.getBreaks(8, 17), 50, new CoffeeBreak(10), new LunchBreak(12, true), new CoffeeBreak(15));
        // At ten hours the band holds four breaks, with the two coffee breaks after lunch at 13:30
        // and 15:15.
        assertBreaks(go.getBreaks(8, 18), 60, new CoffeeBreak(10), new LunchBreak(12, true), new CoffeeBreak(13.5),
                new CoffeeBreak(15.25));
    }
}

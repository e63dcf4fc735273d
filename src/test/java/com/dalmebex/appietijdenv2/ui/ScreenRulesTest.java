/*
 * Drives the main activity under Robolectric to check three screen rules. First, the copy dialog's
 * year, week and day pickers carry over into the next or previous year. Second, the selection's
 * action menu shows its single-shift and single-week items only when the selection allows them.
 * Third, the payment date label is told relative to a pinned today. The payment test fixes Joda's
 * clock and gives it back in a finally block.
 */
package com.dalmebex.appietijdenv2.ui;

import android.view.Menu;
import android.widget.NumberPicker;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.dialogs.CopyMoveDialog;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules behind the main screen: the copy/move pickers' roll-over, the selection's menu groups
 * and the payment date's label.
 */
public class ScreenRulesTest extends AppTestBase {

    /**
     * Setting the value in code does not call the picker's OnValueChangeListener. So the listener
     * the dialog registered is fetched from the shadow and called with the old and new value, as a
     * user's scroll would.
     */
    private static void turn(NumberPicker picker, int to) {
        int from = picker.getValue();
        picker.setValue(to);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
    }

    /**
     * Joins the three values as year/week/day, so one assert checks all pickers; 2016, 51 and 6
     * give "2016/51/6".
     */
    private static String pickers(NumberPicker year, NumberPicker week, NumberPicker day) {
        return year.getValue() + "/" + week.getValue() + "/" + day.getValue();
    }

    @Test
    public void copyPickersRollOverIntoTheNextAndPreviousYear() {
        MainActivity activity = startMain();
        // Sunday 1 January 2017 is the last day of (0-based) week 51 of 2016.
        Shift shift = new Shift(1, null, DateFactory.create(2016, 51, 6), 9, 17, false, Shift.ShiftType.PRODUCTIVE);
        CopyMoveDialog.showCopy(activity, new Shift[]{shift});
        Host.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) dialog.findViewById(R.id.dcm_year);
        NumberPicker week = (NumberPicker) dialog.findViewById(R.id.dcm_week);
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.dcm_day);
        assertEquals("2016/51/6", pickers(year, week, day));

        // Turning day 6 to 0 in the year's last week steps forward to Monday of week 0 of 2017, so
        // week and year move too. The next turn, from 0 back to 6, returns to that Sunday.
        turn(day, 0);
        assertEquals("2017/0/0", pickers(year, week, day));
        turn(day, 6);
        assertEquals("2016/51/6", pickers(year, week, day));
        // Week 51 to 0 rolls the year forward and keeps the day; the next turn, back to 51, rolls
        // it back.
        turn(week, 0);
        assertEquals("2017/0/6", pickers(year, week, day));
        turn(week, 51);
        assertEquals("2016/51/6", pickers(year, week, day));
        // A step that crosses no year end, 51 to 50, leaves the year alone.
        turn(week, 50);
        assertEquals("2016/50/6", pickers(year, week, day));
    }

    @Test
    public void selectionMenuOffersSingleShiftAndSingleWeekActionsOnlyWhenTheyApply() {
        Date today = DateFactory.create(System.currentTimeMillis());
        // One day after today when today is day 0, one before otherwise, so the day never leaves
        // today's week.
        Date sameWeek = today.withDaysAdded(today.getDay() == 0 ? 1 : -1);
        // Day 2 of week 0 of the period, or of week 1 when today is in week 0, so it is always
        // another week of the same period, shown on the same page.
        Date otherWeek = DateFactory.create(today.getYear(), today.getPeriod(), today.getWeekOfPeriod() == 0 ? 1 : 0, 2);
        addShift(today, 9, 17, Shift.ShiftType.PRODUCTIVE);
        addShift(sameWeek, 9, 17, Shift.ShiftType.PRODUCTIVE);
        addShift(otherWeek, 9, 17, Shift.ShiftType.PRODUCTIVE);
        MainActivity activity = startMain();

        shiftView(activity, today, 0).performClick();
        // The menu is read once and checked again after each click below, so the test expects the
        // action mode to update these same items.
        Menu menu = actionMode(activity);
        assertTrue(menu.findItem(R.id.fsa_edit).isVisible() && menu.findItem(R.id.fsa_add).isVisible());
        assertTrue(menu.findItem(R.id.fsa_copy).isVisible() && menu.findItem(R.id.fsa_move).isVisible());

        // Two shifts in one week: edit and add are hidden, copy stays.
        shiftView(activity, sameWeek, 0).performClick();
        assertFalse(menu.findItem(R.id.fsa_edit).isVisible() || menu.findItem(R.id.fsa_add).isVisible());
        assertTrue(menu.findItem(R.id.fsa_copy).isVisible());

        // A shift in another week hides copy and move, while delete still shows for the mixed
        // selection.
        shiftView(activity, otherWeek, 0).performClick();
        assertFalse(menu.findItem(R.id.fsa_copy).isVisible() || menu.findItem(R.id.fsa_move).isVisible());
        assertTrue(menu.findItem(R.id.fsa_delete).isVisible());
    }

    @Test
    public void paymentDateIsToldRelativeToTodayForFourWeeksEachWay() {
        MainActivity activity = startMain();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2019 * 13 + 4);
        Host.settle();
        // Period 5 of 2019 is paid two weeks after Monday 13 May: on 27 May.
        String[][] cases = {{"2019-05-27", "Vandaag!"}, {"2019-05-26", "Morgen"}, {"2019-05-25", "Overmorgen"},
                {"2019-05-20", "Over 7 dagen"}, {"2019-04-29", "ma 13 mei"}, {"2019-05-28", "Gisteren"},
                {"2019-05-29", "Eergisteren"}, {"2019-06-05", "9 dagen geleden"}, {"2019-06-24", "ma 13 mei"}};
        try {
            // Up to two days either side of payday the label is a word, farther out a count of
            // days. At 28 days before or after payday (29 April, 24 June) it falls back to a date,
            // here "ma 13 mei".
            for (String[] entry : cases) {
                // Noon of the case's date, so the fixed instant sits well inside that day rather
                // than on its first millisecond.
                DateTimeUtils.setCurrentMillisFixed(LocalDate.parse(entry[0]).toDateTimeAtStartOfDay().plusHours(12).getMillis());
                // The period is set again after each clock change, and the assert reads the label
                // only after this call.
                activity.getPeriodPresenter().setCurrentPeriod(2019, 4);
                // The case's date is the failure message, naming which case broke.
                assertEquals(entry[0], entry[1], text(activity.getWindow().getDecorView(), R.id.payment_date));
            }
        } finally {
            // Puts Joda back on system time even when an assert fails, so later tests don't run on
            // the fixed clock.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}

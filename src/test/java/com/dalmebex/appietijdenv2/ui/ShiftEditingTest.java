/*
 * Seeds shifts through the base class and starts the main activity. Each test then acts as a user
 * would, clicking day cells, the action mode's menu and the add or edit dialog. Afterwards it
 * checks the cell text, the week's worked hours and the stored rows. All tests work on the current
 * period, taken from the system clock through the today field.
 */
package com.dalmebex.appietijdenv2.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.WeekViewHolder;
import com.dalmebex.appietijdenv2.ui.views.ShiftTimePickerView;
import com.dalmebex.appietijdenv2.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start screen, and adding, editing and deleting shifts on it.
 */
public class ShiftEditingTest extends AppTestBase {
    /**
     * JUnit builds a new instance for each test, so each test takes today afresh.
     */
    private final Date today = DateFactory.create(System.currentTimeMillis());

    /**
     * The add and edit dialogs are taken as the latest dialog, and their pickers and radio group
     * are searched for in its decor view.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void startShowsTheCurrentPeriodWithItsWeeksShiftsAndTotals() {
        addShift(today, 9, 17, Shift.ShiftType.PRODUCTIVE);

        MainActivity activity = startMain();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Periods are 0-based in code and 1-based in the title, so index 4 of 2019 reads "Periode
        // 5 - 2019".
        assertEquals(String.format("Periode %d - %d", Utils.getCurrentPeriod() + 1, Utils.getCurrentYear()),
                pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Each period page is expected to show four week rows of seven days, with Monday ("ma")
        // first.
        for (int week = 0; week < 4; week++) {
            WeekViewHolder row = weekRow(activity, DateFactory.create(today.getYear(), today.getPeriod(), week, 0));
            assertEquals(7, row.getDayViewHolders().length);
            assertEquals("ma", text(row.getDayViewHolders()[0].itemView, R.id.day_name));
        }
        // A cell lists start, a dash and end on three lines.
        assertEquals("09:00\n-\n17:00", shiftView(activity, today, 0).getText().toString());
        // A whole lunch and a coffee break are unpaid: 8 hours less 70 minutes.
        assertEquals("06:50", text(weekRow(activity, today).itemView, R.id.worked));
        assertEquals(String.format("Salaris period %d - %d", Utils.getCurrentPeriod() + 1, Utils.getCurrentYear()),
                text(activity.getWindow().getDecorView(), R.id.payment_title));
    }

    @Test
    public void tappingAnEmptyDayAddsAShiftAndUpdatesTheWeek() {
        MainActivity activity = startMain();

        // A click on an empty day is expected to open the new-shift dialog.
        shiftView(activity, today, 0).performClick();
        Host.settle();
        views(dialogView(), ShiftTimePickerView.class).get(0).setTimes(7, 16);
        clickOk();

        assertEquals("07:00\n-\n16:00", shiftView(activity, today, 0).getText().toString());
        // Nine hours less the 70 unpaid minutes noted above gives 07:50.
        assertEquals("07:50", text(weekRow(activity, today).itemView, R.id.worked));
        List<Shift> stored = storedShifts(null);
        assertEquals(1, stored.size());
        assertEquals(today, stored.get(0).getDate());
    }

    @Test
    public void editingASelectedShiftChangesItsTimesAndType() {
        addShift(today, 9, 17, Shift.ShiftType.PRODUCTIVE);
        MainActivity activity = startMain();

        shiftView(activity, today, 0).performClick();
        // True means the action mode handled the edit item.
        assertTrue(actionMode(activity).performIdentifierAction(R.id.fsa_edit, 0));
        Host.settle();
        // Times are hours as decimals, so 18.5 shows as 18:30.
        views(dialogView(), ShiftTimePickerView.class).get(0).setTimes(10, 18.5);
        views(dialogView(), RadioGroup.class).get(0).check(R.id.type_sick);
        clickOk();

        assertEquals("10:00\n-\n18:30", shiftView(activity, today, 0).getText().toString());
        Shift stored = storedShifts(null).get(0);
        assertEquals(Shift.ShiftType.SICK, stored.getShiftType());
        assertEquals(18.5, stored.getEnd(), 0);
        // A sick shift adds no worked time to the week.
        assertEquals("00:00", text(weekRow(activity, today).itemView, R.id.worked));
    }

    @Test
    public void deletingSelectedShiftsEmptiesTheirDays() {
        Date otherDay = today.withDaysAdded(today.getDay() == 0 ? 1 : -1);
        addShift(today, 9, 17, Shift.ShiftType.PRODUCTIVE);
        addShift(otherDay, 12, 18, Shift.ShiftType.PRODUCTIVE);
        MainActivity activity = startMain();

        shiftView(activity, today, 0).performClick();
        shiftView(activity, otherDay, 0).performClick();
        // With two shifts selected, edit is hidden but delete still acts on both.
        assertFalse(actionMode(activity).findItem(R.id.fsa_edit).isVisible());
        actionMode(activity).performIdentifierAction(R.id.fsa_delete, 0);
        Host.settle();

        // A day without a shift keeps the dash between empty start and end lines.
        assertEquals("\n-\n", shiftView(activity, today, 0).getText().toString());
        assertEquals("\n-\n", shiftView(activity, otherDay, 0).getText().toString());
        // Deleting sets the rows' deleted flag rather than removing them, so both rows stay
        // stored.
        assertEquals(0, storedShifts("deleted = 0").size());
        assertEquals(2, storedShifts("deleted = 1").size());
    }
}

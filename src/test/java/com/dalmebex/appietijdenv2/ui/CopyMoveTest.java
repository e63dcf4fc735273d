/*
 * Selects today's shift in the main screen, picks copy or move from the action mode, sets the week
 * in the dialog's picker and confirms. A copy leaves two live rows, the original and one in the
 * chosen week. A move leaves one live row with the same unique id and type, now in the chosen
 * week.
 */
package com.dalmebex.appietijdenv2.ui;

import android.widget.NumberPicker;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;

/**
 * Copying and moving a selected shift to another week through the action mode's dialog.
 */
public class CopyMoveTest extends AppTestBase {
    private final Date today = DateFactory.create(System.currentTimeMillis());
    /**
     * The chosen week always differs from today's: it is the week before, for example 20 becomes
     * 19, or week 1 when today falls in week 0.
     */
    private final int targetWeek = today.getWeek() == 0 ? 1 : today.getWeek() - 1;

    private void selectAndChooseTargetWeek(int action) {
        MainActivity activity = startMain();
        // The shift is tapped as the first one in today's cell. The dialog's picker must open on
        // today's week before it is changed.
        shiftView(activity, today, 0).performClick();
        actionMode(activity).performIdentifierAction(action, 0);
        Host.settle();
        NumberPicker weekPicker = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.dcm_week);
        assertEquals(today.getWeek(), weekPicker.getValue());
        weekPicker.setValue(targetWeek);
        clickOk();
    }

    @Test
    public void copyKeepsTheShiftAndAddsItInTheChosenWeek() {
        addShift(today, 8, 12.5, Shift.ShiftType.PRODUCTIVE);

        selectAndChooseTargetWeek(R.id.fsa_copy);

        // Rows flagged deleted are left out, so the counts cover only live shifts.
        List<Shift> shifts = storedShifts("deleted = 0");
        assertEquals(2, shifts.size());
        assertEquals(today, shifts.get(0).getDate());
        assertEquals(DateFactory.create(today.getYear(), targetWeek, today.getDay()), shifts.get(1).getDate());
        // The end hour of 12.5 must carry over to the copy unchanged.
        assertEquals(12.5, shifts.get(1).getEnd(), 0);
    }

    @Test
    public void moveTakesTheShiftToTheChosenWeek() {
        // The type is SICK rather than PRODUCTIVE, so the move is also checked to keep the type.
        Shift shift = addShift(today, 8, 12.5, Shift.ShiftType.SICK);

        selectAndChooseTargetWeek(R.id.fsa_move);

        List<Shift> shifts = storedShifts("deleted = 0");
        assertEquals(1, shifts.size());
        assertEquals(shift.getUniqueId(), shifts.get(0).getUniqueId());
        assertEquals(DateFactory.create(today.getYear(), targetWeek, today.getDay()), shifts.get(0).getDate());
        assertEquals(Shift.ShiftType.SICK, shifts.get(0).getShiftType());
    }
}

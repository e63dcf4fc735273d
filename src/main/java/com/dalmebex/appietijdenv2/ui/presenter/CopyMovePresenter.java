/*
 * Drives the dialog that copies or moves one or more shifts to another year, week and day.
 * onWakeUp fills the pickers from the first shift, and the picker callbacks carry overflows
 * between day, week and year. onOkClicked then adds new shifts (keepOriginal) or re-dates the
 * originals through the ShiftManager. With several shifts only year and week are chosen, and each
 * shift keeps its own weekday.
 */
package com.dalmebex.appietijdenv2.ui.presenter;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.ShiftManager;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;

import net.grandcentrix.thirtyinch.TiPresenter;
import net.grandcentrix.thirtyinch.TiView;

public class CopyMovePresenter extends TiPresenter<CopyMovePresenter.View> {

    public interface View extends TiView{

        void setDayPickerEnabled(boolean enabled);

        void setValues(int year, int week, int day);

        void close();
    }

    private final ShiftManager shiftsDataSource;
    private final Shift[] shifts;
    private final boolean keepOriginal;

    public CopyMovePresenter(Shift[] shifts, boolean keepOriginal) {
        this.shiftsDataSource = AppieTijden.getShiftManager();
        this.shifts = shifts;
        this.keepOriginal = keepOriginal;
    }

    @Override
    protected void onWakeUp() {
        super.onWakeUp();

        // Picking a day only applies to a single shift. The array must be non-empty, since its
        // first shift seeds the pickers.
        getView().setDayPickerEnabled(shifts.length == 1);
        Shift firstShift = shifts[0];
        getView().setValues(firstShift.getDate().getYear(), firstShift.getDate().getWeek(), firstShift.getDate().getDay());
    }

    public void onOkClicked(int year, int week, int day) {
        for(Shift shift : shifts) {
            // Example: moving shifts on days 1 and 4 to week 10 puts them on days 1 and 4 of week
            // 10.
            Date newDate = DateFactory.create(year, week, shifts.length == 1 ? day : shift.getDate().getDay());

            if (keepOriginal)
                shiftsDataSource.addShift(newDate, shift.getStart(), shift.getEnd(), shift.getShiftType());
            else
                shiftsDataSource.updateShift(shift, newDate);

            getView().close();
        }
    }

    public int getDialogTitle() {
        if(keepOriginal) {
            if(shifts.length > 1)
                return R.string.dcm_copy_title;
            return R.string.dcm_copy_single_title;
        }
        else {
            if(shifts.length > 1)
                return R.string.dcm_move_title;
            return R.string.dcm_move_single_title;
        }
    }

    public void onSelectedDayChanged(int year, int week, int oldDay, int newDay) {
        // Days run 0 to 6 and weeks 0 to 51. Stepping from day 6 to 0 rolls into the next week: at
        // week 51, going from day 6 to day 0 gives week 52, which wraps to week 0 of the next
        // year.
        if(oldDay == 6 && newDay == 0)
            week++;
        else if(oldDay == 0 && newDay == 6)
            week--;

        if(week > 51) {
            week = 0;
            year++;
        }
        else if(week < 0) {
            week = 51;
            year--;
        }
        getView().setValues(year, week, newDay);
    }

    public void onSelectedWeekChanged(int year, int oldWeek, int newWeek, int day) {
        // Only a wrap between weeks 51 and 0 changes the year, and the view is pushed only in that
        // case.
        int newYear = year;
        if(oldWeek == 51 && newWeek == 0)
            newYear++;
        else if(oldWeek == 0 && newWeek == 51)
            newYear--;

        if(newYear != year)
            getView().setValues(newYear, newWeek, day);
    }
}

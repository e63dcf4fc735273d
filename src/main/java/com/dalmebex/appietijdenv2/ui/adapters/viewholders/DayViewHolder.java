/*
 * Shows one work day as a row of ShiftView children, one per shift, or a single empty ShiftView
 * when the day has none. bind matches the child count to the shift list and remembers the day and
 * presenter. Taps on any ShiftView go through onClick to the presenter. showShiftSelected,
 * removeShift and addShift update the row in place after binding.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkDay;
import com.dalmebex.appietijdenv2.ui.presenter.ShiftSelectionPresenter;
import com.dalmebex.appietijdenv2.ui.views.ShiftView;

import java.util.List;

public class DayViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.day_name) TextView dayNameView;
    @BindView(R.id.shifts) ViewGroup shiftsLayout;
    private ShiftSelectionPresenter selectionController;
    private WorkDay day;

    public DayViewHolder(View itemView) {
        super(itemView);
        // Every child already in the layout is treated as a ShiftView and gets this holder as its
        // click listener.
        for (int i = 0; i < shiftsLayout.getChildCount(); i++) {
            ShiftView shiftView = (ShiftView) shiftsLayout.getChildAt(i);
            shiftView.setOnClickListener(this);
        }
    }

    public void bind(WorkDay day, ShiftSelectionPresenter selectionController) {
        this.day = day;
        this.selectionController = selectionController;

        List<Shift> shifts = day.getShifts();
        // Grow first: a day with 3 shifts on a row with 1 view gets 2 new views, each wired to
        // this listener.
        while (shifts.size() > shiftsLayout.getChildCount()) {
            ShiftView shiftView = new ShiftView(itemView.getContext());
            shiftView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shiftView.setOnClickListener(this);
            shiftsLayout.addView(shiftView);
        }
        // Then shrink from the front, but never below one view. Three views and 0 shifts leave 1
        // view, which stays as the empty placeholder.
        while (shiftsLayout.getChildCount() > 1 && shifts.size() < shiftsLayout.getChildCount()) {
            shiftsLayout.removeViewAt(0);
        }
        // Only the placeholder is bound, with a null shift, so it shows an empty day.
        if (shifts.isEmpty()) {
            bindShiftView((ShiftView) shiftsLayout.getChildAt(0),
                    day.getWeekOfPeriod(), null);
        }
        for (int i = 0; i < shifts.size(); i++) {
            bindShiftView((ShiftView) shiftsLayout.getChildAt(i),
                    day.getWeekOfPeriod(), shifts.get(i));
        }

    }

    private void bindShiftView(ShiftView shiftView, int weekOfPeriod,
            @Nullable Shift shift) {
        shiftView.setShift(shift);
    }

    public void setDayName(String dayName) {
        dayNameView.setText(dayName);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first bind, or with no presenter set, are ignored.
        if (selectionController != null) {
            ShiftView shiftView = (ShiftView) v;
            // A view holding a shift reports that shift; the empty placeholder reports the day's
            // date instead.
            if (shiftView.getShift() != null) {
                selectionController.onShiftClicked(shiftView.getShift());
            } else {
                selectionController.onEmptyDayClicked(day.getDate());
            }
        }
    }

    public void showShiftSelected(Shift shift, boolean selected) {
        for (int i = 0; i < shiftsLayout.getChildCount(); i++) {
            ShiftView shiftView = (ShiftView) shiftsLayout.getChildAt(i);
            // Matched with equals against every view; views without a shift never match.
            if (shift.equals(shiftView.getShift())) {
                shiftView.setActivated(selected);
            }
        }
    }

    public void removeShift(Shift shift) {
        for (int i = 0; i < shiftsLayout.getChildCount(); i++) {
            ShiftView shiftView = (ShiftView) shiftsLayout.getChildAt(i);
            if (shift.equals(shiftView.getShift())) {
                // The last view is kept and emptied so the day still has a clickable placeholder.
                if (shiftsLayout.getChildCount() == 1) {
                    shiftView.setShift(null);
                    shiftView.setActivated(false);
                } else {
                    shiftsLayout.removeView(shiftView);
                }
                break;
            }
        }
    }

    public void addShift(Shift shift) {
        // Fills only the empty placeholder of a day that had no shifts; otherwise the row is left
        // unchanged.
        if (shiftsLayout.getChildCount() == 1
                && ((ShiftView) shiftsLayout.getChildAt(0)).getShift() == null) {
            ((ShiftView) shiftsLayout.getChildAt(0)).setShift(shift);
        }
    }

}

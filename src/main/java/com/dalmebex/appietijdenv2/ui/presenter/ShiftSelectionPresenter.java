/*
 * Handles multi-select of shifts across period pages with a support ActionMode. onShiftClicked
 * toggles a shift, updates its highlight on the page that shows it, and starts, refreshes or ends
 * the action mode depending on whether anything is still selected. The menu adapts to the
 * selection size and the number of distinct weeks. Each action hands off to a MainView dialog, or
 * to PeriodPresenter for deletion. Ending the mode clears all selection state in
 * onDestroyActionMode.
 */
package com.dalmebex.appietijdenv2.ui.presenter;

import android.support.v7.view.ActionMode;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShiftSelectionPresenter implements ActionMode.Callback {
    private final PeriodPresenter periodPresenter;
    private List<Shift> selectedShifts = new ArrayList<>();
    /**
     * Maps a week number to how many selected shifts fall in it; its size tells whether the
     * selection spans one week. It is keyed by week alone, so the same week number in different
     * years shares one entry.
     */
    private SparseIntArray weeks = new SparseIntArray();
    /**
     * Page views keyed by Utils.getPeriodKey(year, period) and looked up from each shift's own
     * date.
     */
    private SparseArray<WeakReference<View>> periodViews = new SparseArray<>();
    private ActionMode actionMode;
    private final WeakReference<MainView> mainView;

    public ShiftSelectionPresenter(PeriodPresenter periodPresenter, MainView mainView) {
        this.periodPresenter = periodPresenter;
        this.mainView = new WeakReference<>(mainView);
    }

    public void setPeriodView(int year, int period, View view) {
        periodViews.put(Utils.getPeriodKey(year, period), new WeakReference<>(view));
    }

    public void onShiftClicked(Shift shift) {
        // A shift not yet selected is added and its week count raised; clicking a selected shift
        // removes it.
        if (selectedShifts.size() == 0 || !selectedShifts.contains(shift)) {
            selectedShifts.add(shift);
            setViewSelected(shift, true);
            weeks.put(shift.getDate().getWeek(), weeks.get(shift.getDate().getWeek(), 0) + 1);
        }
        else if (selectedShifts.remove(shift)) {
            setViewSelected(shift, false);

            // When the last shift goes, the counts are left alone, because stopActionMode below
            // finishes the mode and onDestroyActionMode clears weeks.
            if (!selectedShifts.isEmpty()) {
                int count = weeks.get(shift.getDate().getWeek());
                // Example: two selected shifts in week 12 give a count of 2. Removing one stores
                // 1, and removing the next deletes the key.
                if (count <= 1)
                    weeks.delete(shift.getDate().getWeek());
                else
                    weeks.put(shift.getDate().getWeek(), count - 1);
            }
        }

        if(selectedShifts.size() > 0) {
            // The first selection starts the mode. Later changes invalidate it so
            // onPrepareActionMode recomputes which menu groups are visible.
            if(actionMode == null)
                startActionMode();
            else
                actionMode.invalidate();
        }
        else stopActionMode();
    }

    private void setViewSelected(Shift shift, boolean selected) {
        WeakReference<View> viewRef = periodViews.get(Utils.getPeriodKey(shift.getDate().getYear(), shift.getDate().getPeriod()));
        View view = null;
        if(viewRef != null)
            view = viewRef.get();

        if(view != null)
            view.showShiftSelected(shift, selected);
    }

    private void removeShiftFromView(Shift shift) {
        WeakReference<View> viewRef = periodViews.get(Utils.getPeriodKey(shift.getDate().getYear(), shift.getDate().getPeriod()));
        View view = null;
        if(viewRef != null)
            view = viewRef.get();

        if(view != null)
            view.removeShift(shift);
    }

    private void startActionMode() {
        MainView activity = mainView.get();
        if(activity != null)
            actionMode = activity.startSupportActionMode(this);
    }

    private void stopActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public void onEmptyDayClicked(Date date) {
        MainView activity = mainView.get();
        if(activity != null)
            activity.showNewShiftDialog(date);
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.fs_actionmode, menu);

        // Returning false cancels the action mode when nothing is selected.
        return !selectedShifts.isEmpty();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Single-shift items show only for exactly one selected shift. Single-week items show when
        // all selected shifts share one week number.
        menu.setGroupVisible(R.id.single_shift_items, selectedShifts.size() == 1);
        menu.setGroupVisible(R.id.single_week_items, weeks.size() == 1);
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        MainView view = mainView.get();
        if(view == null)
            return false;

        switch (menuItem.getItemId()) {
            case R.id.fsa_delete:
                // Deleted shifts are also removed from their pages directly, not left for a
                // reload.
                periodPresenter.deleteShifts(selectedShifts);
                for(Shift shift : selectedShifts)
                    removeShiftFromView(shift);
                break;
            case R.id.fsa_add:
                // get(0) relies on the mode existing only while at least one shift is selected,
                // since it is stopped once the selection is empty.
                view.showNewShiftDialog(selectedShifts.get(0).getDate());
                break;
            case R.id.fsa_edit:
                view.showEditDialog(selectedShifts.get(0));
                break;
            case R.id.fsa_copy:
                view.showCopyDialog(selectedShifts);
                break;
            case R.id.fsa_move:
                view.showMoveDialog(selectedShifts);
                break;
            default:
                return false;
        }

        // Finishing triggers onDestroyActionMode, which clears the highlights and the selection
        // after the action has been handed off.
        actionMode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clears the highlight of every still-selected shift on its page before the list is
        // emptied.
        for(Shift selectedShift : selectedShifts)
            setViewSelected(selectedShift, false);
        weeks.clear();
        this.actionMode = null;
        selectedShifts.clear();
    }

    public interface MainView{
        ActionMode startSupportActionMode(ActionMode.Callback callback);

        void showCopyDialog(List<Shift> shiftList);

        void showMoveDialog(List<Shift> shiftList);

        void showEditDialog(Shift shift);

        void showNewShiftDialog(Date date);
    }

    public interface View {
        void showShiftSelected(Shift shift, boolean selected);

        void removeShift(Shift shift);
    }
}

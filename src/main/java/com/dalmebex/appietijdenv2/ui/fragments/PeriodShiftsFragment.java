/*
 * Shows one pay period's weeks and shifts in a list; the period is identified by the year and
 * period passed as arguments. The period data comes from PeriodPresenter and shift selection from
 * ShiftSelectionPresenter, both obtained from MainActivity. The fragment registers with them in
 * onActivityCreated and asks the period presenter to load in onStart, so that order must hold.
 * Presenters push updates back through the view methods, which find the on-screen week holder for
 * a shift and act only if it is laid out. For the current period, an empty calculated period is
 * shown before the real data arrives.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Holiday;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.adapters.WeeksAdapter;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.WeekViewHolder;
import com.dalmebex.appietijdenv2.ui.presenter.PeriodPresenter;
import com.dalmebex.appietijdenv2.ui.presenter.ShiftSelectionPresenter;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.Collections;

public class PeriodShiftsFragment extends BaseFragment implements PeriodPresenter.ShiftsView, ShiftSelectionPresenter.View {

    private static final String TAG = "PeriodShiftsFragment";

    /**
     * Read from the arguments in onCreate; together they tie this fragment to one period in both
     * presenters.
     */
    private int year;
    private int period;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private WeeksAdapter weeksAdapter;

    private PeriodPresenter shiftsPresenter;
    private ShiftSelectionPresenter shiftSelectionPresenter;

    private RecyclerView.RecycledViewPool recycledViewPool;


    /**
     * Arguments survive fragment recreation, unlike constructor fields, which is why year and
     * period travel in the bundle.
     */
    public static PeriodShiftsFragment newInstance(int year, int period) {

        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("period", period);

        PeriodShiftsFragment fragment = new PeriodShiftsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        year = getArguments().getInt("year");
        period = getArguments().getInt("period");

        weeksAdapter = new WeeksAdapter(getContext(), AppieTijden.adsEnabled());
        // an empty work period is shown right away for the current period
        final WorkPeriod preloadedWorkperiod = new WorkPeriod(year, period, SettingsManager.getInstance().getContract(), Collections.<Holiday>emptyList());
        preloadedWorkperiod.calculateWorkData();
        if(year == Utils.getCurrentYear() && period == Utils.getCurrentPeriod()){
            weeksAdapter.setWorkPeriod(preloadedWorkperiod);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, String.format("zzzz onActivityCreated() called at: %d ms", SystemClock.currentThreadTimeMillis()));

        super.onActivityCreated(savedInstanceState);

        shiftsPresenter = ((MainActivity) getActivity()).getPeriodPresenter();
        // Registration passes year and period along with the view, so the presenter knows which
        // period this view shows.
        shiftsPresenter.setShiftsView(year, period, this);

        shiftSelectionPresenter = ((MainActivity) getActivity()).getShiftSelectionPresenter();
        shiftSelectionPresenter.setPeriodView(year, period, this);
        // The adapter gets the selection presenter only here, after onCreate built the adapter, so
        // it has none until the activity exists.
        weeksAdapter.setShiftSelectionPresenter(shiftSelectionPresenter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_period_shifts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Installs a pool passed in through setRecycledViewPool before the adapter is attached.
        // setRecycleChildrenOnDetach returns rows to that pool when the list is detached.
        if(recycledViewPool != null) recyclerView.setRecycledViewPool(recycledViewPool);

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(weeksAdapter);

        Log.d(TAG, String.format("zzzz onViewCreated() called at: %d ms", SystemClock.currentThreadTimeMillis()));
    }



    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onActivityCreated, so shiftsPresenter is already assigned here.
        shiftsPresenter.start(year, period);
        shiftsPresenter.checkAdsEnabled(this);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public void showWorkPeriod(final WorkPeriod workPeriod, boolean delay) {
        // With delay set, the update waits 400 ms on the list's message queue. The runnable
        // captures workPeriod, which is why the parameter is final.
        if(delay) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    weeksAdapter.setWorkPeriod(workPeriod);
                }
            }, 400);
        }else{
            weeksAdapter.setWorkPeriod(workPeriod);
        }

    }



    @Override
    public void showLoadingView() {
    }

    @Override
    public int getPeriodKey() {
        // Combines year and period through Utils.getPeriodKey into one int that identifies this
        // fragment's period.
        return Utils.getPeriodKey(year, period);
    }

    @Override
    public void showShiftSelected(Shift shift, boolean selected) {
        // Null when the week's row is not laid out; the change is then skipped here.
        WeekViewHolder vh = getWeekViewHolderForShift(shift);
        if (vh != null) vh.showShiftSelected(shift, selected);
    }

    @Override
    public void addShift(Shift shift) {
        WeekViewHolder vh = getWeekViewHolderForShift(shift);
        if (vh != null) vh.addShift(shift);
    }

    @Override
    public boolean showAddShiftIntro() {
        boolean result = false;

        // Targets the fifth day cell (index 4) of the first week row. Returns false without
        // showing anything if that row isn't a laid-out WeekViewHolder.
        RecyclerView.ViewHolder zeroHolder = recyclerView.findViewHolderForAdapterPosition(0);

        if(zeroHolder instanceof  WeekViewHolder){
            final View target = ((WeekViewHolder) zeroHolder).getDayViewHolders()[4].itemView;

            new MaterialIntroView.Builder(getActivity())
                    .setFocusGravity(FocusGravity.CENTER)
                    .enableFadeAnimation(false)
                    .setFocusType(Focus.NORMAL)
                    .enableIcon(false)
                    .dismissOnTouch(true)
                    .setUsageId("add shift")
                    .setInfoText("Selecteer een dag om een werktijd toe te voegen")
                    .setListener(new MaterialIntroListener() {
                        @Override
                        public void onUserClicked(String materialIntroViewId) {
                            // Clicking the intro reports its dismissal to the period presenter.
                            shiftsPresenter.onAddShiftIntroDismissed();
                        }
                    })
                    .setTarget(target)
                    .show();

            result = true;
        }

        return result;
    }

    @Override
    public void setAdsEnabled(boolean adsEnabled) {
        weeksAdapter.setAdsEnabled(adsEnabled);
    }

    @Override
    public void removeShift(Shift shift) {
        WeekViewHolder vh = getWeekViewHolderForShift(shift);
        if(vh != null) vh.removeShift(shift);
    }


    /**
     * Maps the shift's week-of-period to an adapter position, then to the holder at that position,
     * which is null when that row is off screen.
     */
    private WeekViewHolder getWeekViewHolderForShift(Shift shift){
        return (WeekViewHolder) recyclerView.findViewHolderForAdapterPosition(
                weeksAdapter.getPositionForWeek(shift.getDate().getWeekOfPeriod()));
    }
}

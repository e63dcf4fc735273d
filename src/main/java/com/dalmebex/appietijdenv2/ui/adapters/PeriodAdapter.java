/*
 * Pages through work periods, with one PeriodShiftsFragment per page. Utils works out the year and
 * period for each page position. Every fragment created here gets the same RecycledViewPool, so
 * row views can be reused across pages instead of being inflated again.
 */
package com.dalmebex.appietijdenv2.ui.adapters;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.dalmebex.appietijdenv2.ui.fragments.PeriodShiftsFragment;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.Locale;

public class PeriodAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "PeriodAdapter";

    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public PeriodAdapter(FragmentManager fm) {
        super(fm);
        // View type 0 may keep up to 30 spare views in the shared pool.
        recycledViewPool.setMaxRecycledViews(0, 30);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, String.format("zzzz getItem() called at: %d ms", SystemClock.currentThreadTimeMillis()));
        PeriodShiftsFragment shiftsFragment =  PeriodShiftsFragment.newInstance(Utils.getYear(position), Utils.getPeriod(position));
        shiftsFragment.setRecycledViewPool(recycledViewPool);
        return shiftsFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The period is shown one-based, so a value of 0 from Utils.getPeriod appears as period 1.
        return String.format(Locale.getDefault(), "Periode %d - %d", Utils.getPeriod(position) + 1, Utils.getYear(position));
    }

    @Override
    public int getCount() {
        // Thirteen pages per year step, counted up to ten years past the current year: a
        // current-year value Y gives (Y + 10) × 13 pages.
        return (Utils.getCurrentYear() + 10) * 13;
    }

}

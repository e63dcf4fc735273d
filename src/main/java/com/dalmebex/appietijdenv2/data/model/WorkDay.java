/*
 * Models one day of a week and holds its shifts keyed by unique id, so adding a shift with an id
 * already present replaces the earlier one. calculateWorkData sums the WorkData of each shift and
 * tells each shift whether a holiday is set for the day. The date is worked out on first use from
 * the parent week's year, its week of year and this day's index.
 */
package com.dalmebex.appietijdenv2.data.model;

import android.text.TextUtils;

import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Day model.
 */
public class WorkDay extends BaseWorkPeriod<WorkWeek, BaseWorkPeriod> {

    private final Set<String> mShiftIds = new HashSet<>(1);
    private final List<Shift> mShifts = new ArrayList<>(1);
    private Date date;
    private Holiday mHoliday;

    public WorkDay(WorkWeek parent, Integer dayOfWeek) {
        super(parent, dayOfWeek);
    }

    @Override
    public void addShift(Shift shift) {
        // Removing the old shift first keeps the id set and the list in step; the new shift goes
        // to the end of the list.
        if (mShiftIds.contains(shift.getUniqueId())) {
            removeShift(shift.getUniqueId());
        }
        mShiftIds.add(shift.getUniqueId());
        mShifts.add(shift);
    }

    @Override
    public void removeShift(String uniqueId) {
        if (mShiftIds.contains(uniqueId)) {
            for (Iterator<Shift> iterator = mShifts.iterator(); iterator.hasNext(); ) {
                Shift shift = iterator.next();
                if (TextUtils.equals(shift.getUniqueId(), uniqueId)) {
                    iterator.remove();
                    mShiftIds.remove(uniqueId);
                    break;
                }
            }
        }
    }

    @Override
    public void calculateWorkData() {
        // Starts from an empty WorkData on each call so totals are not counted twice. Each shift
        // keeps its own cached WorkData, so a holiday set after a shift's first calculation does
        // not change that shift's allowance.
        mWorkData = new WorkData();
        for (Shift shift : mShifts) {
            mWorkData.add(shift.getWorkData(mHoliday != null));
        }
    }

    public List<Shift> getShifts() {
        return mShifts;
    }

    public int getDayOfWeek() {
        return mIndex;
    }

    public int getWeekOfPeriod() {
        return mParent.getIndex();
    }

    public void setHoliday(Holiday holiday) {
        mHoliday = holiday;
    }

    public Date getDate() {
        if (date == null) {
            // Cached after the first call; later changes to the parent week are not picked up.
            date = DateFactory.create(mParent.getYear(), mParent.getWeekOfYear(), getDayOfWeek());
        }

        return date;
    }
}

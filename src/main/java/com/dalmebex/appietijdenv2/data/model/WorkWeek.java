/*
 * Represents a week of seven days indexed 0 to 6, built up front. One constructor attaches the
 * week to a parent period. The other makes a standalone week with its own contract config and
 * places the given holidays, each on the day named by holiday.getDay. After the base class handles
 * the week's computed WorkData, the allowance factory's processWeek receives that week total.
 */
package com.dalmebex.appietijdenv2.data.model;

import com.dalmebex.appietijdenv2.AppieTijden;

import java.util.List;

public class WorkWeek extends BaseWorkPeriod<WorkPeriod, WorkDay> {
    public WorkWeek(WorkPeriod parent, Integer weekOfPeriod) {
        super(parent, weekOfPeriod);
        // Every day exists from the start, so getDay returns a non-null day for positions 0 to 6.
        mChildren = new WorkDay[7];
        for (int i = 0; i < mChildren.length; i++) {
            mChildren[i] = new WorkDay(this, i);
        }
    }

    public WorkWeek(Integer weekOfPeriod, int contract, List<Holiday> holidays) {
        super(weekOfPeriod, new Config(contract, null));
        mChildren = new WorkDay[7];
        for (int i = 0; i < mChildren.length; i++) {
            mChildren[i] = new WorkDay(this, i);
        }
        for (Holiday holiday : holidays) {
            addHoliday(holiday);
        }
    }

    @Override
    protected int getIndexForDate(Date date) {
        return date.getDay();
    }

    public WorkDay getDay(int position) {
        return mChildren[position];
    }

    @Override
    public void onWorkDataCalculated(WorkData workData) {
        super.onWorkDataCalculated(workData);
        // Runs after the base handling, on the week total rather than on each single day.
        AppieTijden.getAllowanceFactory().processWeek(workData);
    }

    public int getWeekOfYear() {
        // Example: period 2 and week index 1 give 2 * 4 + 1 = 9.
        return mParent.getPeriod() * 4 + mIndex;
    }

    public int getYear() {
        return mParent.getYear();
    }

    public WorkDay[] getDays() {
        return mChildren;
    }

    @Override
    public void addHoliday(Holiday holiday) {
        // holiday.getDay must be between 0 and 6, or this throws ArrayIndexOutOfBoundsException.
        mChildren[holiday.getDay()].setHoliday(holiday);
    }
}

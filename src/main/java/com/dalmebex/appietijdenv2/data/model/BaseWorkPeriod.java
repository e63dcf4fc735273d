/*
 * Forms a tree of work periods in which each node routes shifts and holidays to the child covering
 * their date and sums its children's work data into its own. A root gets its Config directly, and
 * every node built with a parent shares that parent's Config, so contract and holidays are set
 * once at the top. Subclasses supply mChildren and getIndexForDate; the base returns -1, so a node
 * without an override keeps nothing.
 */
package com.dalmebex.appietijdenv2.data.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWorkPeriod<Parent extends BaseWorkPeriod, Child extends BaseWorkPeriod> {

    /**
     * Remembers which child index each shift went to, by unique id, so removeShift can reach it
     * without the shift's date.
     */
    private Map<String, Integer> mAddedShifts = new HashMap<>();

    Integer mIndex;
    Parent mParent;
    Child[] mChildren;
    WorkData mWorkData;

    final Config mConfig;

    BaseWorkPeriod(Parent parent, Integer index) {
        mParent = parent;
        mIndex = index;
        mConfig = parent.getConfig();
    }

    BaseWorkPeriod(Integer index, Config config) {
        mIndex = index;
        this.mConfig = config;
    }

    public int getIndex() {
        return mIndex;
    }


    public void addShift(Shift shift) {
        int index = getIndexForDate(shift.getDate());
        if (index != -1) {
            mAddedShifts.put(shift.getUniqueId(), index);
            mChildren[index].addShift(shift);
        }
    }
    public void removeShift(String shiftUUID) {
        if (mAddedShifts.containsKey(shiftUUID)) {
            mChildren[mAddedShifts.get(shiftUUID)].removeShift(shiftUUID);
            mAddedShifts.remove(shiftUUID);
        }
    }

    public void addHoliday(Holiday holiday) {
        int index = getIndexForDate(holiday.getDate());
        if (index != -1) {
            mChildren[index].addHoliday(holiday);
        }
    }

    protected int getIndexForDate(Date date) {
        return -1;
    }

    /**
     * Works bottom-up: each child is recomputed before its totals are added, then the hook gets
     * the finished sum; a null mChildren makes the loop throw, so a subclass without children has
     * to override this.
     */
    public void calculateWorkData() {
        mWorkData = new WorkData();
        for (BaseWorkPeriod period : mChildren) {
            period.calculateWorkData();
            mWorkData.add(period.getWorkData());
        }
        onWorkDataCalculated(mWorkData);
    }

    public void onWorkDataCalculated(WorkData workData) {
    }

    public Config getConfig() {
        return mConfig;
    }

    public WorkData getWorkData() {
        return mWorkData;
    }

    public static class Config {
        private int mContract;
        private List<Holiday> mHolidays;

        public Config(int contract, List<Holiday> holidays) {
            mContract = contract;
            mHolidays = holidays;
        }

        public int getContract() {
            return mContract;
        }

        public List<Holiday> getHolidays() {
            return mHolidays;
        }
    }
}

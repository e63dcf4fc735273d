package com.dalmebex.appietijdenv2.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.managers.HolidayManager;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.data.model.factories.ShiftFactory;

/**
 * Loads one period with its shifts and holidays and works out its totals. It loads again whenever
 * the shifts change.
 */
public class PeriodLoader extends AsyncTaskLoader<PeriodLoader.Result> {
    private final int year;
    private final int period;
    private final HolidayManager holidayManager = new HolidayManager();
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private Result result;
    private boolean observing;

    public PeriodLoader(Context context, int year, int period) {
        super(context);
        this.year = year;
        this.period = period;
        holidayManager.init();
    }

    @Override
    public Result loadInBackground() {
        WorkPeriod workPeriod = new WorkPeriod(year, period, SettingsManager.getInstance().getContract(),
                holidayManager.getHolidays(year, period));
        Cursor cursor = getContext().getContentResolver().query(AppieTijdenProvider.SHIFTS.URI, null,
                "year = ? AND period = ? AND deleted = 0",
                new String[]{Integer.toString(year), Integer.toString(period)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    workPeriod.addShift(ShiftFactory.create(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        workPeriod.calculateWorkData();
        return new Result(workPeriod);
    }

    @Override
    public void deliverResult(Result result) {
        this.result = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!observing) {
            getContext().getContentResolver().registerContentObserver(AppieTijdenProvider.SHIFTS.URI, true, observer);
            observing = true;
        }
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (observing) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observing = false;
        }
        result = null;
    }

    public static class Result {
        private final WorkPeriod workPeriod;

        Result(WorkPeriod workPeriod) {
            this.workPeriod = workPeriod;
        }

        public WorkPeriod getWorkPeriod() {
            return workPeriod;
        }
    }
}

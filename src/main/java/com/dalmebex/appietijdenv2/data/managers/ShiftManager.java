/*
 * Keeps shift rows in the shifts content provider and mirrors each change into the device
 * calendar, the holiday manager and the upload manager. Writes (add, update, delete) are posted to
 * mHandler, so they run one at a time, in call order, on the looper of the thread that built the
 * manager. Their calendar and holiday callbacks follow each write. Reads (a work week, all shifts,
 * same-day history) query the provider synchronously and skip rows whose deleted flag is set.
 * After init, a content observer on the shifts URI refreshes the list widget when the changed rows
 * call for it.
 */
package com.dalmebex.appietijdenv2.data.managers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkWeek;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.data.model.factories.ShiftFactory;
import com.dalmebex.appietijdenv2.ui.widget.WidV14;
import com.dalmebex.appietijdenv2.util.AppieTijdenCalendar;
import com.dalmebex.appietijdenv2.util.AppieTijdenCalendarM;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ShiftManager {
    private final AppieTijdenCalendar calendar = new AppieTijdenCalendarM(AppieTijden.getAppContext());
    private final HolidayManager holidayManager = new HolidayManager();
    /**
     * Created in the constructor with the constructing thread's looper, so that thread must have
     * one; every posted write and the observer's onChange run on it.
     */
    private final Handler mHandler;

    public ShiftManager() {
        holidayManager.init();
        mHandler = new Handler();
    }

    public void init() {
        // Registered with descendant notification on, so changes to URIs below the shifts URI also
        // arrive here; each call to init registers a further observer.
        AppieTijden.getAppContext().getContentResolver().registerContentObserver(AppieTijdenProvider.SHIFTS.URI, true, new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Re-reads whatever rows the changed URI returns; the row count decides whether
                // the widget refresh depends on the shift's date.
                Cursor c = AppieTijden.getAppContext().getContentResolver().query(uri, null, null, null, null);
                if (c != null) {
                    // Update the widget if there is more than 1 shift.
                    if (c.getCount() > 1) {
                        updateWidget();
                    }
                    // Otherwise only update if the changed shift is within the next 4 weeks.
                    else if (c.moveToFirst()) {
                        Date shiftDate = dateFromShiftCursor(c);
                        // Builds day 0 of the current week; isInRange then accepts only shift
                        // dates strictly after it and strictly before the date four weeks later.
                        Date date = DateFactory.create(Utils.getCurrentYear(), Utils.getCurrentWeek(), 0);
                        if (shiftDate.isInRange(date, 4)) {
                            updateWidget();
                        }
                    }
                    c.close();
                }
            }

            // Rebuilds the shift's date from the period-based columns that getContentValues
            // writes.
            private Date dateFromShiftCursor(Cursor c) {
                int year = c.getInt(c.getColumnIndexOrThrow("year"));
                int period = c.getInt(c.getColumnIndexOrThrow("period"));
                int week = c.getInt(c.getColumnIndexOrThrow("week"));
                int day = c.getInt(c.getColumnIndexOrThrow("day_of_week"));
                return DateFactory.create(year, period, week, day);
            }
        });
    }

    public WorkWeek getWorkWeek(int year, int week) {
        // Maps a zero-based week of the year onto the period layout used by Date: week 10 gives
        // period 2, week 2; week 52 gives period 12, week 4.
        int period = week == 52? 12 : week / 4;
        week = week == 52? 4 : week % 4;
        // The work week is seeded with the contract and that week's holidays before any shift is
        // added.
        WorkWeek workWeek = new WorkWeek(week, SettingsManager.getInstance().getContract(), holidayManager.getHolidays(year, period, week));

        // Soft-deleted rows are excluded here; deleteShifts only sets this flag.
        String selection = "year = ? AND period = ? AND week = ? AND deleted = 0";
        String[] selectionArgs = {Integer.toString(year), Integer.toString(period), Integer.toString(week)};

        Cursor cursor = AppieTijden.getAppContext().getContentResolver().query(AppieTijdenProvider.SHIFTS.URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        workWeek.addShift(ShiftFactory.create(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        // Totals are computed once, after every shift of the week has been added, so shifts added
        // afterwards need another call.
        workWeek.calculateWorkData();

        return workWeek;
    }

    public void addShift(final Date date, final double start, final double end, final Shift.ShiftType shiftType) {
        // Runs later on the handler thread, so reads made right after addShift returns may not see
        // the new row yet.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = getContentValues(date, start, end, shiftType);
                // Add the shift to the database and hand it to the upload manager.
                Uri uri = AppieTijden.getAppContext().getContentResolver().insert(AppieTijdenProvider.SHIFTS.URI, cv);
                // The new row's id is parsed from the URI the insert returns and given to the
                // shift that the upload, calendar and holiday steps receive.
                Shift shift = ShiftFactory.create(ContentUris.parseId(uri), null, date, start, end, false, shiftType);
                DataUploadManager.getInstance().saveShift(shift);
                onShiftAdded(shift);
            }
        });
    }

    @NonNull
    private ContentValues getContentValues(Date date, double start, double end, Shift.ShiftType shiftType) {
        ContentValues cv = new ContentValues();
        cv.put("year", date.getYear());
        cv.put("period", date.getPeriod());
        cv.put("week", date.getWeekOfPeriod());
        cv.put("day_of_week", date.getDay());
        cv.put("start_time", start);
        cv.put("end_time", end);
        cv.put("type", shiftType.toString());
        // Year times 53 plus the zero-based week of the year, e.g. year 2020, period 2, week 2
        // gives 107060 + 8 + 2 = 107070; getSameDayShiftsInLast12Weeks counts back on this column,
        // so both formulas must stay the same.
        cv.put("absolute_week", (date.getYear() * 53 + date.getPeriod() * 4 + date.getWeekOfPeriod()));
        return cv;
    }

    public void updateShift(Shift shift, Date newDate) {
        // Writes the shift returned by withDate, so the stored row moves to the new date.
        updateShift(shift.withDate(newDate));
    }

    public void updateShift(Shift shift, double newStart, double newEnd, Shift.ShiftType newShiftType) {
        updateShift(shift.withStartEndType(newStart, newEnd, newShiftType));
    }

    private void updateShift(final Shift shift) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = getContentValues(shift.getDate(), shift.getStart(), shift.getEnd(), shift.getShiftType());
                // Rewrites every column from getContentValues except the deleted flag, and
                // addresses the row by the shift's own URI.
                AppieTijden.getAppContext().getContentResolver().update(shift.getUri(), cv, null, null);
                DataUploadManager.getInstance().saveShift(shift);
                onShiftUpdated(shift);
            }
        });
    }

    public void deleteShifts(Collection<Shift> shifts) {
        // Copied before posting, so changes the caller makes to the collection afterwards don't
        // change what gets deleted.
        final List<Shift> shiftList = new ArrayList<>(shifts);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>(shiftList.size());
                for (Shift shift : shiftList) {
                    // Deletion is soft: rows stay in the table with deleted set, which the queries
                    // here filter out.
                    ops.add(ContentProviderOperation.newUpdate(shift.getUri()).withValue("deleted", true).build());
                }

                try {
                    // The per-shift callbacks run only if the whole batch succeeds. On failure the
                    // exception is only printed.
                    AppieTijden.getAppContext().getContentResolver().applyBatch(AppieTijdenProvider.AUTHORITY, ops);
                    for (Shift shift : shiftList) {
                        onShiftDeleted(shift);
                    }
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<Shift> getAllShifts() {
        // No sort order is given, so shifts come back in the provider's default order.
        return cursorToShiftList(AppieTijden.getAppContext().getContentResolver().query(AppieTijdenProvider.SHIFTS.URI, null, "deleted=0", null, null));
    }

    List<Shift> getSameDayShiftsInLast12Weeks(Date date) {
        int absoluteWeek = date.getYear() * 53 + date.getPeriod() * 4 + date.getWeekOfPeriod();
        // Matches the same day of week in the 12 weeks before this date's week, that week
        // excluded; e.g. absolute week 107070 selects 107058 up to 107069.
        Cursor cursor = AppieTijden.getAppContext().getContentResolver().query(AppieTijdenProvider.SHIFTS.URI,
                null,
                "day_of_week = ? AND absolute_week >= ? AND absolute_week < ? AND deleted = 0",
                new String[]{Integer.toString(date.getDay()), Integer.toString(absoluteWeek - 12), Integer.toString(absoluteWeek)},
                null    );
        return cursorToShiftList(cursor);
    }

    /**
     * Closes any cursor it gets and returns an empty, unmodifiable list for a null or empty
     * cursor, so callers never receive null.
     */
    private List<Shift> cursorToShiftList(Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    List<Shift> shifts = new ArrayList<>(cursor.getCount());
                    do {
                        shifts.add(ShiftFactory.create(cursor));
                    } while (cursor.moveToNext());

                    return shifts;
                }
            } finally {
                cursor.close();
            }
        }
        return Collections.emptyList();
    }

    @WorkerThread
    private void onShiftAdded(Shift shift) {
        // The calendar entry is created from the shift's unique id; updates and deletes later
        // reach it through getCalendarUri.
        calendar.addShift(shift.getUniqueId(), shift.getStartMillis(), shift.getEndMillis());
        holidayManager.onShiftAdded(shift);
    }

    @WorkerThread
    private void onShiftUpdated(Shift shift) {
        calendar.updateShift(shift.getCalendarUri(), shift.getStartMillis(), shift.getEndMillis());
        holidayManager.onShiftChanged(shift);
    }

    @WorkerThread
    private void onShiftDeleted(Shift shift) {
        calendar.deleteShift(shift.getCalendarUri());
        holidayManager.onShiftRemoved(shift);
    }

    /**
     * Tells every placed WidV14 instance to reload its wl_list collection; with no widget ids
     * nothing is notified.
     */
    private void updateWidget() {
        Context context = AppieTijden.getAppContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, WidV14.class);
        int[] widgetids = appWidgetManager.getAppWidgetIds(cn);
        if (widgetids != null) {
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetids, R.id.wl_list);
        }
    }
}

package com.dalmebex.appietijdenv2.data.managers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Holiday;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.HolidayFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the holidays from the provider and keeps each holiday's BD in step with the shifts on its
 * weekday in the 12 weeks before it.
 */
public class HolidayManager {
    /**
     * The same week index as the shifts' absolute_week column.
     */
    private static final String ABSOLUTE_WEEK = "(year * 53 + period * 4 + week)";

    private ContentResolver contentResolver;

    public void init() {
        contentResolver = AppieTijden.getAppContext().getContentResolver();
    }

    public List<Holiday> getHolidays(int year, int period, int week) {
        return query("year = ? AND period = ? AND week = ?",
                Integer.toString(year), Integer.toString(period), Integer.toString(week));
    }

    public List<Holiday> getHolidays(int year, int period) {
        return query("year = ? AND period = ?", Integer.toString(year), Integer.toString(period));
    }

    public void onShiftAdded(Shift shift) {
        updateBD(shift.getDate());
    }

    public void onShiftChanged(Shift shift) {
        updateBD(shift.getDate());
    }

    public void onShiftRemoved(Shift shift) {
        updateBD(shift.getDate());
    }

    /**
     * A shift counts for the holidays on its weekday in the 12 weeks after its own week.
     */
    private void updateBD(Date date) {
        int absoluteWeek = date.getYear() * 53 + date.getPeriod() * 4 + date.getWeekOfPeriod();
        List<Holiday> holidays = query("day = ? AND " + ABSOLUTE_WEEK + " > CAST(? AS INTEGER) AND "
                        + ABSOLUTE_WEEK + " <= CAST(? AS INTEGER)",
                Integer.toString(date.getDay()), Integer.toString(absoluteWeek), Integer.toString(absoluteWeek + 12));
        for (Holiday holiday : holidays) {
            holiday.calculateBD(AppieTijden.getShiftManager().getSameDayShiftsInLast12Weeks(holiday.getDate()));
            ContentValues values = new ContentValues();
            values.put(AppieTijdenProvider.HOLIDAY.BD, holiday.getBD());
            contentResolver.update(AppieTijdenProvider.HOLIDAY.URI, values, AppieTijdenProvider.HOLIDAY.ID + " = ?",
                    new String[]{Long.toString(holiday.getId())});
        }
    }

    private List<Holiday> query(String selection, String... selectionArgs) {
        List<Holiday> holidays = new ArrayList<>();
        Cursor cursor = contentResolver.query(AppieTijdenProvider.HOLIDAY.URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    holidays.add(HolidayFactory.create(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return holidays;
    }
}

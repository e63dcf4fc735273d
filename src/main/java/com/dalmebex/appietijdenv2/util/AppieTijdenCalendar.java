/*
 * Mirrors work shifts into a local Android calendar owned by this app. enableCalendar creates the
 * calendar through the sync-adapter URI and fills it with pay days and every shift from a
 * ShiftProvider. It rebuilds the calendar from scratch whenever the caller's stored version
 * differs from CALENDAR_VERSION. Afterwards addShift, updateShift and deleteShift find the
 * calendar by account type and name, match shift events by their custom app URI, and do nothing
 * while no calendar exists. deleteCalendar removes the calendar and clears the calendar id column
 * on stored shifts.
 */
package com.dalmebex.appietijdenv2.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.Shift;

import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

@WorkerThread
public class AppieTijdenCalendar {
    private static final String TAG = "AppieTijdenCalendar";

    /**
     * Compared with the version the caller last built; a mismatch makes enableCalendar drop and
     * recreate the calendar.
     */
    public static final int CALENDAR_VERSION = 10;

    /**
     * Application context, so keeping this helper does not hold on to an Activity; the subclass
     * reads it for permission checks.
     */
    protected final Context context;
    /**
     * App name used as both account name and owner; getCalendarId and buildUri only find the
     * calendar if this matches what enableCalendar stored.
     */
    private final String calendarName;

    public AppieTijdenCalendar(Context context) {
        this.context = context.getApplicationContext();
        calendarName = context.getString(R.string.app_name);
    }

    /**
     * A version of 0 means no calendar was built yet, so nothing is deleted first; an equal
     * version leaves the existing calendar untouched. Any IllegalArgumentException inside the
     * insert block is sent to Crashlytics and stops the remaining inserts, leaving events already
     * added in place.
     */
    public void enableCalendar(int currentVersion, ShiftProvider shiftProvider) {
        if (currentVersion != CALENDAR_VERSION) {
            if (currentVersion > 0) {
                deleteCalendar();
            }

            ContentValues cv = new ContentValues();
            cv.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarName);
            cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            cv.put(CalendarContract.Calendars.NAME, "com.dalmebex.appietijdenv2.calendar");
            cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Werktijden");
            cv.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF0098D4);
            cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
            cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarName);
            cv.put(CalendarContract.Calendars.VISIBLE, 1);
            cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

            Uri uri = buildUri();
            if (uri != null) {
                try {
                    // The new calendar's row id comes from the returned URI and is needed as
                    // CALENDAR_ID for every event inserted below.
                    long calendarId = ContentUris.parseId(context.getContentResolver().insert(uri, cv));
                    addPayDay(calendarId);
                    for (Shift shift : shiftProvider.getAllShifts()) {
                        addShift(calendarId, shift.getUniqueId(), shift.getStartMillis(), shift.getEndMillis());
                    }
                } catch (IllegalArgumentException e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Adds 65 all-day pay-day events: five weekyears from 2015 through 2019, thirteen four-week
     * periods each, on the Monday of ISO week period*4+2. For example, period 0 lands on week 2
     * and period 12 on week 50.
     */
    private void addPayDay(long calendarId) {
        for (int year = 2015; year < 2020; year++) {
            for (int period = 0; period < 13; period++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                contentValues.put(CalendarContract.Events.TITLE, context.getString(R.string.as_payroll));
                contentValues.put(CalendarContract.Events.EVENT_LOCATION, "Albert Heijn");
                // Midnight in UTC of that Monday, taken from today's date with weekyear, week and
                // weekday replaced.
                contentValues.put(CalendarContract.Events.DTSTART, LocalDate.now().withWeekyear(year).withWeekOfWeekyear(period * 4 + 2).withDayOfWeek(DateTimeConstants.MONDAY).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis());
                contentValues.put(CalendarContract.Events.ALL_DAY, 1);
                contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, DateTimeZone.getDefault().getID());
                contentValues.put(CalendarContract.Events.DURATION, "PT24H");
                context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, contentValues);
            }
        }
    }

    /**
     * Returns silently when no app calendar is found, so a shift added before enableCalendar gets
     * no event.
     */
    @WorkerThread
    public void addShift(String shiftId, long startMillis, long endMillis) {
        long calendarId = getCalendarId();
        if (calendarId > 0) {
            addShift(calendarId, shiftId, startMillis, endMillis);
        }
    }

    private void addShift(long calendarId, String shiftId, long startMillis, long endMillis) {
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Events.DTSTART, startMillis);
        cv.put(CalendarContract.Events.DTEND, endMillis);
        cv.put(CalendarContract.Events.TITLE, "Werken");
        cv.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, DateTimeZone.getDefault().getID());
        cv.put(CalendarContract.Events.EVENT_LOCATION, "Albert Heijn");
        cv.put(CalendarContract.Events.CUSTOM_APP_URI, "appietijden://shift/" + shiftId);
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, cv);
    }

    /**
     * Works as an upsert: every event whose CUSTOM_APP_URI equals calendarUri gets the new times,
     * and if no row matched, a new event is inserted with the same values. Does nothing when the
     * calendar is missing.
     */
    public void updateShift(Uri calendarUri, long startMillis, long endMillis) {
        long calendarId = getCalendarId();
        if (calendarId > 0) {
            ContentValues cv = new ContentValues();
            cv.put(CalendarContract.Events.DTSTART, startMillis);
            cv.put(CalendarContract.Events.DTEND, endMillis);
            cv.put(CalendarContract.Events.TITLE, "Werken");
            cv.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            cv.put(CalendarContract.Events.EVENT_TIMEZONE, DateTimeZone.getDefault().getID());
            cv.put(CalendarContract.Events.EVENT_LOCATION, "Albert Heijn");
            cv.put(CalendarContract.Events.CUSTOM_APP_URI, calendarUri.toString());
            int result = context.getContentResolver().update(CalendarContract.Events.CONTENT_URI, cv, CalendarContract.Events.CUSTOM_APP_URI + "=?", new String[]{calendarUri.toString()});
            if (result == 0) {
                context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, cv);
            }
        }
    }

    /**
     * Removes every event carrying this custom app URI; no-op without a calendar.
     */
    public void deleteShift(Uri calendarUri) {
        if (getCalendarId() > 0) {
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.CUSTOM_APP_URI + "=?",
                    new String[]{calendarUri.toString()});
        }
    }

    /**
     * Returns the _ID of the first local calendar whose account name is calendarName, or 0 when
     * none matches or the query yields no cursor; callers treat 0 as no calendar. The cursor is
     * closed on every path, including exceptions.
     */
    private long getCalendarId() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                    CalendarContract.Calendars.ACCOUNT_TYPE + " = ? AND " + CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                    new String[]{CalendarContract.ACCOUNT_TYPE_LOCAL, calendarName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes local calendars under the current name and two other account names, then resets
     * cal_id to 0 on every row of the shifts provider. An IllegalArgumentException from either
     * call is logged and reported; the reset is skipped if the delete throws.
     */
    public void deleteCalendar() {
        try {
            // delete all previous and current calendar
            context.getContentResolver().delete(buildUri(),
                    CalendarContract.Calendars.ACCOUNT_TYPE + " = ? AND (" + CalendarContract.Calendars.ACCOUNT_NAME + " IN (?,?, ?))",
                    new String[]{CalendarContract.ACCOUNT_TYPE_LOCAL, calendarName, "AppieTijden", "com.dalmebex.appietijdenv2.calendar"});
            ContentValues cv = new ContentValues();
            cv.put("cal_id", 0);
            context.getContentResolver().update(AppieTijdenProvider.SHIFTS.URI, cv, null, null);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "No calendar installed", e);
            Crashlytics.logException(e);
        }
    }

    /**
     * Marking the caller as sync adapter, together with account name and type, lets the provider
     * accept inserts and deletes on the Calendars table, which ordinary callers may not do.
     */
    private Uri buildUri() {
        return CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * Supplies the full list of shifts copied into a newly created calendar.
     */
    public interface ShiftProvider {
        List<Shift> getAllShifts();
    }
}

/*
 * Covers the calendar switch on the account screen. Turning it on asks for WRITE_CALENDAR. Once
 * granted, it creates one calendar with payday events and an event per shift, which then follows
 * added, moved and deleted shifts. Turning it off removes the calendar and every event. The other
 * tests cover a denied request, a rationale dialog that comes before the request, and a denial
 * while switching off. Robolectric records permission requests without answering them, so answers
 * are fed to onRequestPermissionsResult by hand.
 */
package com.dalmebex.appietijdenv2.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.AccountActivity;
import com.dalmebex.appietijdenv2.ui.controllers.CalendarController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar switch with its permission paths, and the shifts kept in step as events.
 */
public class CalendarTest extends AppTestBase {
    /**
     * Each array holds one result, so it lines up with a request for a single permission.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /**
     * Counts the rows for the given selection, with a null selection matching all rows.
     * try-with-resources closes the cursor before returning.
     */
    private int count(android.net.Uri uri, String selection) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Finds the event through the shift's calendar URI stored in CUSTOM_APP_URI. The assert on
     * exactly one row fails a missing or doubled event before DTSTART is read.
     */
    private long eventStart(Shift shift) {
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.CUSTOM_APP_URI + " = ?", new String[]{shift.getCalendarUri().toString()}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART));
        }
    }

    /**
     * Uses the request code and permissions Robolectric recorded, so the answer reaches whichever
     * request, enable or disable, the screen made last.
     */
    private static void answerPermission(AccountActivity account, int[] result) {
        ShadowActivity.PermissionsRequest request = shadowOf(account).getLastRequestedPermission();
        account.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, result);
        Host.settle();
    }

    @Test
    public void grantedCalendarHoldsPaydaysAndFollowsTheShifts() {
        // The shift exists before the calendar is enabled, so its event must be written when the
        // calendar is created.
        Shift first = addShift(DateFactory.create(2026, 20, 1), 9, 17, Shift.ShiftType.PRODUCTIVE);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        account.findViewById(R.id.calendar).performClick();
        assertEquals(CalendarController.REQUEST_CODE_FOR_ENABLE, shadowOf(account).getLastRequestedPermission().requestCode);
        // The grant is also recorded in the app's shadow, so later permission checks made by the
        // app see it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        answerPermission(account, GRANTED);

        assertTrue(SettingsManager.getInstance().isCalendarEnabled());
        assertEquals(1, count(CalendarContract.Calendars.CONTENT_URI, null));
        // After enabling there must be one calendar and exactly 65 events titled "Salaris".
        assertEquals(65, count(CalendarContract.Events.CONTENT_URI, "title = 'Salaris'"));
        assertEquals(first.getStartMillis(), eventStart(first));

        Shift second = addShift(DateFactory.create(2026, 21, 3), 13, 21, Shift.ShiftType.PRODUCTIVE);
        assertEquals(second.getStartMillis(), eventStart(second));
        Date moved = DateFactory.create(2026, 22, 4);
        // Moving the shift to week 22 must move its one event. eventStart still finds a single
        // row, now starting at second.withDate(moved).
        AppieTijden.getShiftManager().updateShift(second, moved);
        Host.settle();
        assertEquals(second.withDate(moved).getStartMillis(), eventStart(second));
        AppieTijden.getShiftManager().deleteShifts(Collections.singletonList(first));
        Host.settle();
        // The selection names the customAppUri column literally and puts the URI in single quotes.
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI, "customAppUri = '" + first.getCalendarUri() + "'"));

        // Switching off gets no permission answer here; the grant recorded earlier still stands.
        // Afterwards the calendar and all its events must be gone.
        account.findViewById(R.id.calendar).performClick();
        Host.settle();
        assertFalse(SettingsManager.getInstance().isCalendarEnabled());
        assertEquals(0, count(CalendarContract.Calendars.CONTENT_URI, null));
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI, null));
    }

    @Test
    public void deniedPermissionTurnsTheSwitchBackAndTellsWhenItIsPermanent() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        SwitchCompat calendarSwitch = (SwitchCompat) account.findViewById(R.id.calendar);

        calendarSwitch.performClick();
        // A denial unchecks the switch, shows "Toegang tot agenda gewijgerd" somewhere in the
        // window and creates no calendar.
        answerPermission(account, DENIED);

        assertFalse(calendarSwitch.isChecked());
        assertTrue(views(account.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.getText().toString().equals("Toegang tot agenda gewijgerd")));
        assertEquals(0, count(CalendarContract.Calendars.CONTENT_URI, null));
    }

    @Test
    public void rationaleComesFirstAndItsDismissalAsksForThePermission() {
        // With the rationale flag set, the first click shows a dialog and requests nothing. The
        // request follows only when that dialog is dismissed, still with the enable code.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        account.findViewById(R.id.calendar).performClick();
        Host.settle();
        assertEquals(null, shadowOf(account).getLastRequestedPermission());
        ShadowDialog.getLatestDialog().dismiss();
        Host.settle();

        assertEquals(CalendarController.REQUEST_CODE_FOR_ENABLE, shadowOf(account).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedDisablingShowsTheCalendarStillOn() {
        // Starting with the setting on, a click asks with the disable code. A denial leaves the
        // switch checked.
        SettingsManager.getInstance().setCalendarEnabled(true);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        SwitchCompat calendarSwitch = (SwitchCompat) account.findViewById(R.id.calendar);

        calendarSwitch.performClick();
        assertEquals(CalendarController.REQUEST_CODE_FOR_DISABLE, shadowOf(account).getLastRequestedPermission().requestCode);
        answerPermission(account, DENIED);

        assertTrue(calendarSwitch.isChecked());
    }
}

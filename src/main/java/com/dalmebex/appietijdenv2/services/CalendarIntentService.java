/*
 * Creates or removes the app's calendar away from the main thread. Callers use start with a flag.
 * When the flag is set, onHandleIntent builds the calendar from all current shifts and records the
 * new calendar version and the enabled flag in settings. When it is not, it deletes the calendar
 * and resets both settings. Without the write-calendar permission nothing happens, and settings
 * are left as they were.
 */
package com.dalmebex.appietijdenv2.services;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.util.AppieTijdenCalendar;
import com.dalmebex.appietijdenv2.util.AppieTijdenCalendarM;

import java.util.List;

public class CalendarIntentService extends IntentService {

    public static void start(Context context, boolean create) {
        context.startService(new Intent(context, CalendarIntentService.class).putExtra("create", create));
    }

    public CalendarIntentService() {
        super("CalendarIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            return;

        final AppieTijdenCalendar appieTijdenCalendar = new AppieTijdenCalendarM(this);
        final SettingsManager settings = SettingsManager.getInstance();

        if(intent.getBooleanExtra("create", false)) {
            // The provider is passed instead of a list, so shifts are read from the shift manager
            // only when enableCalendar calls getAllShifts. The stored version is handed over
            // before it is overwritten below.
            appieTijdenCalendar.enableCalendar(settings.getCalendarVersion(), new AppieTijdenCalendar.ShiftProvider() {
                @Override
                public List<Shift> getAllShifts() {
                    return AppieTijden.getShiftManager().getAllShifts();
                }
            });
            settings.setCalendarVersion(AppieTijdenCalendar.CALENDAR_VERSION);
            settings.setCalendarEnabled(true);
        } else {
            appieTijdenCalendar.deleteCalendar();
            // After a reset to 0, a later create call passes 0 as the stored version to
            // enableCalendar.
            settings.setCalendarVersion(0);
            settings.setCalendarEnabled(false);
        }
    }
}

/*
 * Wraps the calendar helper so each write operation runs only while WRITE_CALENDAR is granted and
 * otherwise returns without doing anything. Static helpers let an Activity check the permission,
 * decide whether to show a rationale, and request it with its own request code. They can also open
 * the app's system settings page when the user must grant it there.
 */
package com.dalmebex.appietijdenv2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.WorkerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AppieTijdenCalendarM extends AppieTijdenCalendar {
    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, requestCode);
    }

    public AppieTijdenCalendarM(Context context) {
        super(context);
    }

    /**
     * Skipped without permission, leaving any existing calendar exactly as it is.
     */
    @WorkerThread
    @Override
    public void enableCalendar(int currentVersion, ShiftProvider shiftProvider) {
        if (hasPermission()) {
            super.enableCalendar(currentVersion, shiftProvider);
        }
    }

    @WorkerThread
    @Override
    public void addShift(String shiftId, long startMillis, long endMillis) {
        if (hasPermission()) {
            super.addShift(shiftId, startMillis, endMillis);
        }
    }

    @WorkerThread
    @Override
    public void updateShift(Uri calendarUri, long startMillis, long endMillis) {
        if (hasPermission()) {
            super.updateShift(calendarUri, startMillis, endMillis);
        }
    }

    @WorkerThread
    @Override
    public void deleteShift(Uri calendarUri) {
        if (hasPermission()) {
            super.deleteShift(calendarUri);
        }
    }

    /**
     * Also needs the permission, so without a grant the old calendar and the stored cal_id values
     * stay unchanged.
     */
    @Override
    public void deleteCalendar() {
        if (hasPermission()) {
            super.deleteCalendar();
        }
    }

    /**
     * Checks against the application context held by the base class.
     */
    private boolean hasPermission() {
        return hasPermission(context);
    }

    /**
     * Opens the system details screen for this package; the flags start it in a new task kept out
     * of history and the recents list.
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + activity.getPackageName()))
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}

/*
 * Turns the calendar feature on or off behind the write-calendar permission. setCalendarEnabled
 * starts the calendar service at once when permission is held; otherwise it asks the view for a
 * rationale or requests the permission. The request code records whether enabling or disabling was
 * wanted. onRequestPermissionResult reads that code back to pick one of four outcomes. The
 * activity and view are held weakly and the service is started with the application context, so
 * the controller does not keep either screen alive.
 */
package com.dalmebex.appietijdenv2.ui.controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmebex.appietijdenv2.services.CalendarIntentService;
import com.dalmebex.appietijdenv2.util.AppieTijdenCalendarM;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class CalendarController
{
    public static final String PERMISSION = Manifest.permission.WRITE_CALENDAR;
    /**
     * Used to check that a permission result is about the calendar permission.
     */
    private static final String[] PERMISSIONS = new String[]{CalendarController.PERMISSION};

    /**
     * The two codes carry the requested direction through the permission dialog, so they must stay
     * distinct.
     */
    public static final int REQUEST_CODE_FOR_ENABLE = 0x1;
    public static final int REQUEST_CODE_FOR_DISABLE = 0x2;

    private final Context context;
    private final WeakReference<Activity> activity;
    private WeakReference<ViewContract> view;

    public CalendarController(@NonNull Activity activity)
    {
        this(activity, null);
    }

    public CalendarController(Activity activity, ViewContract view)
    {
        this.activity = new WeakReference<>(activity);
        this.view = new WeakReference<>(view);
        this.context = activity.getApplicationContext();
    }

    private static void requestPermission(Activity mainActivity, boolean enable)
    {
        // The flag chooses the request code; e.g. enable false sends 0x2, and its result lands in
        // the disable branch.
        AppieTijdenCalendarM.requestPermission(mainActivity, enable? REQUEST_CODE_FOR_ENABLE : REQUEST_CODE_FOR_DISABLE);
    }


    public void onApplicationStart()
    {
        Activity activity = this.activity.get();
        if(activity != null){
            // At start only a plain request is made; when the rationale check returns true,
            // nothing is shown or requested here.
            if(!AppieTijdenCalendarM.hasPermission(activity)){
                if(!AppieTijdenCalendarM.shouldShowRationale(activity)){
                    requestPermission(activity, true);
                }
            }
        }
    }

    @Nullable
    private Activity getActivity()
    {
        return activity!=null? activity.get() : null;
    }

    @Nullable
    private ViewContract getView() {
        return view!=null? view.get() : null;
    }

    public void onDestroy()
    {
        activity.clear();
    }

    /**
     * Called after the rationale shown by setCalendarEnabled is dismissed, with the direction that
     * was passed to showRationale.
     */
    public void onRationaleDismissed(boolean enableCalendar)
    {
        Activity activity = getActivity();
        requestPermission(activity, enableCalendar);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode == REQUEST_CODE_FOR_ENABLE || requestCode == REQUEST_CODE_FOR_DISABLE)
        {
            // an interrupted request delivers empty arrays
            if(permissions.length > 0 && grantResults.length > 0 && Arrays.asList(PERMISSIONS).contains(permissions[0]))
            {
                // check for permission granted
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    // permission denied
                    if(requestCode == REQUEST_CODE_FOR_ENABLE) {
                        permissionDeniedForEnable();
                    }else{
                        permissionDeniedForDisable();
                    }
                } else {
                    if(requestCode == REQUEST_CODE_FOR_ENABLE) {
                        permissionGrantedForEnable();
                    }else {
                        permissionGrantedForDisable();
                    }
                }
            }
        }
    }

    private void permissionGrantedForDisable()
    {
        CalendarIntentService.start(context, false);
    }

    private void permissionGrantedForEnable()
    {
        CalendarIntentService.start(context, true);
    }

    /**
     * The enable failed, so the view's toggle goes back to off; when the rationale check now
     * returns false, the view also gets the permanent-denial message.
     */
    private void permissionDeniedForEnable()
    {
        // Permission request was denied.
        ViewContract view = getView();

        if(view!=null)
            view.showCalendarEnabled(false);

        Activity activity = getActivity();
        if (activity!=null && !shouldShowRationale(activity) && view!=null) {
            // Show a permanent denial message
            view.showPermanentDeniedMessage();
        }
    }

    private boolean shouldShowRationale(Activity activity)
    {
        return AppieTijdenCalendarM.shouldShowRationale(activity);
    }

    /**
     * A denied disable request leaves the view showing the calendar as enabled.
     */
    private void permissionDeniedForDisable()
    {
        // Permission request was denied.
        ViewContract view = getView();

        if(view!=null)
            view.showCalendarEnabled(true);
    }

    public void setCalendarEnabled(boolean enabled)
    {
        Activity activity = this.activity.get();
        if (activity != null) {
            if (!AppieTijdenCalendarM.hasPermission(activity)) {
                // Permission has not been granted.
                if (shouldShowRationale(activity)) {
                    ViewContract view = this.view.get();
                    if (view != null)
                        view.showRationale(enabled);
                } else {
                    requestPermission(activity, enabled);
                }
            } else {
                // With permission already held no dialog is needed, and the service starts
                // directly with the requested state.
                if(enabled) {
                    permissionGrantedForEnable();
                }else{
                    permissionGrantedForDisable();
                }
            }
        }
    }

    /**
     * Callbacks the controller uses to update the screen; each is skipped when the view reference
     * is null or cleared.
     */
    public interface ViewContract {
        void showCalendarEnabled(boolean enabled);

        void showRationale(boolean enable);

        void showPermanentDeniedMessage();
    }
}

/*
 * Registers this device's instance ID token with the Parse backend for the logged-in user. It
 * fetches the current token and stops if it matches the token saved in settings. Otherwise it
 * looks up the ParseDevice row for this Android ID, creating one or updating its registration id,
 * and saves it. Only after a successful save is the token stored locally, so a failed save keeps
 * the old value and the next run tries again. IO and Parse errors are printed and dropped.
 */
package com.dalmebex.appietijdenv2.services;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.parse.ParseDevice;
import com.dalmebex.appietijdenv2.util.GCMHelper;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.IOException;

public class GcmRegisterService extends IntentService {

    private static final String TAG = "GcmRegisterService";

    private final SettingsManager mSettingsManager = SettingsManager.getInstance();

    public GcmRegisterService() {
        super("GcmRegisterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The device row is tied to the current user, so nothing is looked up or written
            // without one.
            if (ParseUser.getCurrentUser() == null) {
                Log.d(TAG, "User not logged in, so not sending registration id to backend");
                return;
            }
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken does blocking network work, which is fine here because onHandleIntent runs
            // on the IntentService worker thread.
            String token = instanceID.getToken(GCMHelper.SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            if (token.equals(mSettingsManager.getInstanceIDToken())) {
                // Only register if the token changed.
                return;
            }
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ParseQuery<ParseDevice> query = ParseQuery.getQuery(ParseDevice.class);
            query.whereEqualTo(ParseDevice.DEVICE_ID, androidId);
            ParseDevice device;
            try {
                device = query.getFirst();
            } catch (ParseException e) {
                // getFirst throws instead of returning null when there is no match
                if (e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                    // Any other Parse error reaches the outer catch, so no device is saved and the
                    // token is not stored.
                    throw e;
                }
                device = null;
            }
            if (device == null) {
                device = new ParseDevice(ParseUser.getCurrentUser(), androidId, token);
            } else {
                device.setRegistrationId(token);
            }
            device.save();
            mSettingsManager.setInstanceIdToken(token);
        } catch (IOException | ParseException e) {
            e.printStackTrace();
        }
    }
}

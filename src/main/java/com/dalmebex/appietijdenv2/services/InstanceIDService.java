/*
 * When the instance ID token is refreshed, starts GcmRegisterService so the new token reaches the
 * backend.
 */
package com.dalmebex.appietijdenv2.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIDService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        startService(new Intent(this, GcmRegisterService.class));
    }
}

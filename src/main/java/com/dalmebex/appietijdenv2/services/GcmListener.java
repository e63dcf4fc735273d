/*
 * Every incoming push message becomes a sync request; the sender and payload are ignored.
 */
package com.dalmebex.appietijdenv2.services;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmListener extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        SyncService.requestSync(this, SyncService.TAG_GCM);
    }
}

/*
 * Holds the messaging sender id, a Play Services resolution request code and a log tag.
 */
package com.dalmebex.appietijdenv2.util;

public class GCMHelper {
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String TAG = "GCMHelper";
}

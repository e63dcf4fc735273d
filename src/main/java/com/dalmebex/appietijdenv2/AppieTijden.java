/*
 * Runs once when the app process starts and holds app-wide objects in static fields that any code
 * can read through the static getters. onCreate sets the Dutch default locale and starts crash
 * reporting on a background thread. On the main thread it then builds the calculation factories,
 * configures the Parse backend, initialises Joda time and finally creates and starts the shift
 * manager. Every static field is null until onCreate has reached the step that sets it.
 */
package com.dalmebex.appietijdenv2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.managers.ShiftManager;
import com.dalmebex.appietijdenv2.data.model.factories.AllowanceFactory;
import com.dalmebex.appietijdenv2.data.model.factories.BreaksFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.GoBreaksFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.RenRAllowanceFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.RenRBreaksFactory;
import com.dalmebex.appietijdenv2.data.model.parse.ParseDevice;
import com.dalmebex.appietijdenv2.data.model.parse.ParseShift;
import com.parse.Parse;
import com.parse.ParseObject;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class AppieTijden extends Application {

    /**
     * Application context kept statically so code without a Context of its own can reach one
     * through getAppContext.
     */
    private static Context appContext;

    /**
     * Passed to Parse together with the client key in initializeParse.
     */
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

    private final static String TAG = "AppieTijdenApplication";

    /**
     * Chosen from a setting at startup and replaceable through setBreaksFactory, so read it
     * through the getter each time rather than keeping a copy.
     */
    private static BreaksFactory breaksFactory;
    private static AllowanceFactory allowanceFactory;

    private static ShiftManager shiftManager;

    public static Context getAppContext() {
        return appContext;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step so that this method, and the code it calls, can already use
        // getAppContext.
        appContext = getApplicationContext();

        // Force setting the locale.
        Locale.setDefault(new Locale("nl", "NL"));

        // Crash reporting starts on its own thread so it doesn't delay startup, which also means
        // it runs alongside the remaining steps rather than before them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initializeDebugTools();
            }
        }).start();

        initializeFactories();
        initializeParse();

        JodaTimeAndroid.init(this);
        // currentThreadTimeMillis is the CPU time the main thread has used so far, not the time
        // Joda initialisation took.
        Log.d(TAG, String.format("zzzz joda initialized %d ms", SystemClock.currentThreadTimeMillis()));

        // Created last, once the factories, Parse and Joda have been set up by the steps above.
        shiftManager = new ShiftManager();
        shiftManager.init();
    }

    /**
     * Both ParseObject subclasses are registered before Parse.initialize, which the Parse SDK
     * requires.
     */
    private void initializeParse() {
        ParseObject.registerSubclass(ParseShift.class);
        ParseObject.registerSubclass(ParseDevice.class);
        // The server's address is a setting (parse_server_url), not a host written in code.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(PARSE_APPLICATION_ID)
                .clientKey(PARSE_CLIENT_KEY)
                .server(getString(R.string.parse_server_url))
                .build());
    }

    private void initializeDebugTools() {
        Fabric.with(this, new Crashlytics());
    }

    /**
     * The allowance factory is fixed, while the breaks factory depends on the Go-breaks setting at
     * startup; later changes to that setting take effect only through setBreaksFactory.
     */
    private void initializeFactories() {
        allowanceFactory = new RenRAllowanceFactory();

        final SettingsManager settingsManager = SettingsManager.getInstance();
        breaksFactory = settingsManager.isGoBreaksEnabled() ? new GoBreaksFactory() : new RenRBreaksFactory();
    }

    public static BreaksFactory getBreaksFactory() {
        return breaksFactory;
    }

    public static void setBreaksFactory(BreaksFactory breaksFactory) {
        AppieTijden.breaksFactory = breaksFactory;
    }

    public static AllowanceFactory getAllowanceFactory() {
        return allowanceFactory;
    }

    public static ShiftManager getShiftManager() {
        return shiftManager;
    }

    /**
     * Parsing the literal "true" means this always returns true.
     */
    public static boolean adsEnabled() {
        return Boolean.parseBoolean("true");
    }
}

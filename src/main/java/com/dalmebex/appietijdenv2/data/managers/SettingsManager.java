package com.dalmebex.appietijdenv2.data.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.model.factories.impl.GoBreaksFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.RenRBreaksFactory;
import com.parse.ParseUser;

/**
 * The user's settings, kept in the app's shared preferences. Changing the breaks rule also swaps
 * the breaks factory, so breaks follow the setting at once.
 */
public class SettingsManager {
    private static final String PREFERENCES = "settings";
    private static final String KEY_CONTRACT = "contract";
    private static final String KEY_LOAN = "loan";
    private static final String KEY_GO_BREAKS = "go_breaks";
    private static final String KEY_CALENDAR = "calendar";
    private static final String KEY_CALENDAR_VERSION = "calendar_version";
    private static final String KEY_INSTANCE_ID_TOKEN = "instance_id_token";

    private static SettingsManager instance;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppieTijden.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getContract() {
        return preferences().getInt(KEY_CONTRACT, 0);
    }

    public void setContract(int contract) {
        preferences().edit().putInt(KEY_CONTRACT, contract).apply();
    }

    public float getLoan() {
        return preferences().getFloat(KEY_LOAN, 0);
    }

    public void setLoan(float loan) {
        preferences().edit().putFloat(KEY_LOAN, loan).apply();
    }

    public boolean isGoBreaksEnabled() {
        return preferences().getBoolean(KEY_GO_BREAKS, false);
    }

    public void setGoBreaksEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_GO_BREAKS, enabled).apply();
        AppieTijden.setBreaksFactory(enabled ? new GoBreaksFactory() : new RenRBreaksFactory());
    }

    public boolean isCalendarEnabled() {
        return preferences().getBoolean(KEY_CALENDAR, false);
    }

    public void setCalendarEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_CALENDAR, enabled).apply();
    }

    public int getCalendarVersion() {
        return preferences().getInt(KEY_CALENDAR_VERSION, 0);
    }

    public void setCalendarVersion(int version) {
        preferences().edit().putInt(KEY_CALENDAR_VERSION, version).apply();
    }

    public String getInstanceIDToken() {
        return preferences().getString(KEY_INSTANCE_ID_TOKEN, null);
    }

    public void setInstanceIdToken(String token) {
        preferences().edit().putString(KEY_INSTANCE_ID_TOKEN, token).apply();
    }

    /**
     * The name of the logged-in Parse user, or null when nobody is logged in.
     */
    public String getCurrentUsername() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null ? user.getUsername() : null;
    }

    public void resetToDefaults() {
        preferences().edit().clear().apply();
        setGoBreaksEnabled(false);
    }
}

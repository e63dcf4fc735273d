/*
 * Makes one round trip through the account screen, replaying the menu's started intent into a
 * built AccountActivity and changing its fields. The main activity is stopped meanwhile and
 * resumed after. Then the saved settings, the breaks factory and the week's worked hours are
 * checked.
 */
package com.dalmebex.appietijdenv2.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.data.model.factories.impl.GoBreaksFactory;
import com.dalmebex.appietijdenv2.ui.activities.AccountActivity;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen saves when it stops, and pay and breaks follow at once.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsAreSavedOnLeavingAndBreaksFollowTheSwitch() {
        Date today = DateFactory.create(System.currentTimeMillis());
        addShift(today, 9, 17, Shift.ShiftType.PRODUCTIVE);
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_account);
        // Robolectric records the started intent instead of opening the screen, so the screen is
        // built below from this intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The main activity is stopped as it would be behind the account screen, so its later
        // resume goes through the return path.
        main.pause().stop();

        ActivityController<AccountActivity> settings = Robolectric.buildActivity(AccountActivity.class, intent).setup();
        Host.settle();
        ((Spinner) settings.get().findViewById(R.id.contract)).setSelection(6);
        ((EditText) settings.get().findViewById(R.id.loan)).setText("12,50");
        // One click on the breaks view is expected to leave Go breaks on.
        settings.get().findViewById(R.id.breaks).performClick();
        Host.settle();
        // Saving happens when the screen stops, so the values are read only after this.
        settings.pause().stop().destroy();
        main.restart().start().resume();
        Host.settle();

        SettingsManager settingsManager = SettingsManager.getInstance();
        // Spinner position 6 reads back as a 24-hour contract, and the comma in "12,50" is read as
        // a decimal separator.
        assertEquals(24, settingsManager.getContract());
        assertEquals(12.5f, settingsManager.getLoan(), 0);
        assertTrue(settingsManager.isGoBreaksEnabled());
        // The same 9 to 17 shift shows 06:50 under the default breaks in the start-screen test, 30
        // minutes less.
        assertTrue(AppieTijden.getBreaksFactory() instanceof GoBreaksFactory);
        // "Go": a coffee break and half an hour of lunch are unpaid.
        assertEquals("07:20", text(weekRow(activity, today).itemView, R.id.worked));

        // A second visit that changes nothing keeps "Go" breaks on.
        Robolectric.buildActivity(AccountActivity.class, intent).setup().pause().stop();
        // Stopping an unchanged screen saves again and must not flip the toggle off.
        assertTrue(settingsManager.isGoBreaksEnabled());
    }
}

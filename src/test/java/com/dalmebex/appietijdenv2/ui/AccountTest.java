/*
 * Drives the account screen through the login and register screen it launches: registering and
 * then logging out, logging in with a wrong and then a right password, asking for a password
 * reset, and a reset answered after the screen is rebuilt. Robolectric records a started activity
 * but does not run it. submit therefore builds LoginRegisterActivity from the recorded intent and
 * hands its result back to AccountActivity by hand. Some steps are followed by Host.settle or
 * Host.await before their assertions are read.
 */
package com.dalmebex.appietijdenv2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.AccountActivity;
import com.dalmebex.appietijdenv2.ui.activities.LoginRegisterActivity;
import com.dalmebex.appietijdenv2.ui.dialogs.PasswordResetDialog;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering, logging in, resetting the password and logging out, against the Parse
 * stand-in server.
 */
public class AccountTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own random address
     * and never meets an account made by another test.
     */
    private final String email = "user-" + UUID.randomUUID() + "@example.nl";

    /**
     * Fills in the login or register screen that the settings screen opened, waits until it
     * finishes or shows an error, and hands a result back, as the system does.
     */
    private static LoginRegisterActivity submit(AccountActivity account, String email, String password) {
        // The screen is built from the exact intent AccountActivity recorded, so it receives the
        // same extras that choose login or register.
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.submit).performClick();
        // Either outcome ends the wait. Finishing is the success path, and text in the error view
        // is the failure path, as the callers' assertions show.
        Host.await(() -> screen.isFinishing() || text(screen.getWindow().getDecorView(), R.id.error).length() > 0);
        // Only a finishing screen has a result to deliver. On failure the screen stays open and
        // AccountActivity receives nothing.
        if (screen.isFinishing()) {
            // Passing the original intent makes receiveResult match the pending request, so
            // AccountActivity's result callback runs with the code and data the login screen set.
            shadowOf(account).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            Host.settle();
        }
        // The screen is returned either way, so callers can read its result code or its error
        // text.
        return screen;
    }

    @Test
    public void registerThenLogOutClearsShiftsAndSettings() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // With no user logged in, the username field shows "Niet ingelogd".
        assertEquals("Niet ingelogd", text(account.getWindow().getDecorView(), R.id.username));

        // Before login this button starts registration. After it, the same button reads "loguit"
        // and logs out.
        account.findViewById(R.id.register_or_logout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(submit(account, email, "geheim")).getResultCode());
        assertEquals(email, text(account.getWindow().getDecorView(), R.id.username));
        assertEquals("loguit", text(account.getWindow().getDecorView(), R.id.register_or_logout));

        // A stored shift and a contract of 24 give the logout something to clear. Both must be
        // back to none and 0 afterwards.
        addShift(DateFactory.create(System.currentTimeMillis()), 9, 17, Shift.ShiftType.PRODUCTIVE);
        SettingsManager.getInstance().setContract(24);
        account.findViewById(R.id.register_or_logout).performClick();
        Host.settle();

        assertNull(ParseUser.getCurrentUser());
        assertEquals(0, storedShifts(null).size());
        assertEquals(0, SettingsManager.getInstance().getContract());
        assertEquals("Niet ingelogd", text(account.getWindow().getDecorView(), R.id.username));
    }

    @Test
    public void logInAndPasswordReset() throws ParseException {
        // The user is created and logged out through the Parse SDK directly, so the screen opens
        // logged out while an account already exists to log into.
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("geheim");
        user.signUp();
        ParseUser.logOut();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        account.findViewById(R.id.login).performClick();
        // An unknown address must fail with an error starting with "Mislukt", and no result
        // reaches AccountActivity.
        LoginRegisterActivity failed = submit(account, "nobody@example.nl", "fout");
        assertTrue(text(failed.getWindow().getDecorView(), R.id.error).startsWith("Mislukt"));

        account.findViewById(R.id.login).performClick();
        submit(account, email, "geheim");
        assertEquals(email, ParseUser.getCurrentUser().getUsername());

        ParseUser.logOut();
        // This screen is built straight from newIntentForLogin rather than from AccountActivity,
        // because only its own result is checked here.
        LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class,
                LoginRegisterActivity.newIntentForLogin(account)).setup().get();
        screen.findViewById(R.id.forgot_password).performClick();
        Host.settle();
        PasswordResetDialog reset = (PasswordResetDialog) screen.getSupportFragmentManager().findFragmentByTag("password_reset");
        EditText emailView = (EditText) reset.getView().findViewById(R.id.email);
        // Sending with an empty field puts the error on the first TextInputLayout in the dialog,
        // and the screen does not finish.
        reset.getView().findViewById(R.id.send).performClick();
        assertEquals("Vil een e-mailadres in", views(reset.getView(), TextInputLayout.class).get(0).getError().toString());

        emailView.setText(email);
        Host.settle();
        reset.getView().findViewById(R.id.send).performClick();
        Host.await(() -> screen.isFinishing());
        // A sent reset finishes the screen with result code 3 instead of RESULT_OK (-1) and hands
        // back the address in the "email" extra.
        assertEquals(3, shadowOf(screen).getResultCode());
        assertEquals(email, shadowOf(screen).getResultIntent().getStringExtra("email"));
    }

    @Test
    public void aResetAnsweredAfterTheScreenTurnedLeavesTheNewScreenOpen() throws ParseException {
        // signUp returns the new user, whose email is the address the reset is asked for.
        String address = signUp(false).getEmail();
        ParseUser.logOut();
        ActivityController<LoginRegisterActivity> login = Robolectric.buildActivity(LoginRegisterActivity.class,
                LoginRegisterActivity.newIntentForLogin(app)).setup();
        login.get().findViewById(R.id.forgot_password).performClick();
        Host.settle();
        View reset = login.get().getSupportFragmentManager().findFragmentByTag("password_reset").getView();
        ((EditText) reset.findViewById(R.id.email)).setText(address);
        reset.findViewById(R.id.send).performClick();
        // The latest dialog right after sending is taken as the progress dialog that stays up
        // while the reset request is pending.
        Dialog progress = ShadowDialog.getLatestDialog();

        // recreate destroys and rebuilds the activity while the request is still pending. The
        // closing of the old dialog marks that the answer has come in.
        login.recreate();
        Host.await(() -> !progress.isShowing());

        // The late answer must not finish the rebuilt screen.
        assertFalse(login.get().isFinishing());
    }
}

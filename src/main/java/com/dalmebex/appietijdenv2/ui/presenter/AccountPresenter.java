/*
 * Backs the account settings screen: it pushes stored settings from SettingsManager into the View,
 * collects edited loan, contract and go-breaks values through setters, and writes back only the
 * changed ones in save(). Login, registration and logout run through ParseUser, and logout wipes
 * the stored shifts and settings before redrawing. Calendar and permission callbacks go straight
 * to a CalendarController built with the same activity and view. The view is held through a
 * WeakReference, so the presenter does not keep the screen alive.
 */
package com.dalmebex.appietijdenv2.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.ui.controllers.CalendarController;
import com.dalmebex.appietijdenv2.util.controller.ParsePremiumController;
import com.dalmebex.appietijdenv2.util.controller.PremiumController;
import com.parse.ParseUser;

import java.lang.ref.WeakReference;

public class AccountPresenter {

    /**
     * Application context taken from the activity, so content-resolver calls do not hold on to the
     * activity itself.
     */
    private Context context;
    private WeakReference<View> mView;
    private SettingsManager settingsManager;
    /**
     * Pending values that save() compares with the stored ones. They stay 0, 0 and false until a
     * setter or updateView fills them.
     */
    private float loan;
    private int contract;
    private boolean goBreaksEnabled;
    private PremiumController premiumController;
    private CalendarController calendarController;

    public AccountPresenter(Activity activity, View view, SettingsManager settingsManager) {
        this.context = activity.getApplicationContext();
        this.settingsManager = settingsManager;
        this.calendarController = new CalendarController(activity, view);
        this.premiumController = new ParsePremiumController();
        this.mView = new WeakReference<>(view);
    }

    public void setLoan(String loan) {
        try {
            // Accepts a decimal comma, so "12,5" becomes 12.5. If parsing fails, or the input is
            // null, the exception is swallowed and the previous loan stays.
            this.loan = Float.parseFloat(loan.replaceAll(",", "."));
        }
        catch (Exception ignored) {
        }
    }

    public void setContract(int contract) {
        this.contract = contract;
    }

    public void setCalendarEnabled(boolean enabled) {
        calendarController.setCalendarEnabled(enabled);
    }


    public void setGoBreaksEnabled(boolean enabled) {
        this.goBreaksEnabled = enabled;
    }

    public void onLoginClicked() {
        View view = mView.get();
        view.startLogin();
    }

    public void onRegisterOrLogoutClicked() {
        View view = mView.get();

        if(view != null) {
            // With no logged-in user the button acts as Register; otherwise it logs out.
            if (ParseUser.getCurrentUser() == null) {
                view.startRegister();
            } else {
                ParseUser.logOut();
                view.showLoggedOutDialog();
                // Logout deletes every row behind the shifts URI and resets settings, then start()
                // redraws the view with the defaults.
                context.getContentResolver().delete(AppieTijdenProvider.SHIFTS.URI, null, null);
                settingsManager.resetToDefaults();
                start();
            }
        }
    }

    public void start() {
        updateView();
    }

    private void updateView() {
        View view = mView.get();
        if (view != null) {
            view.showLoan(settingsManager.getLoan());
            view.showContract(settingsManager.getContract());
            view.showCalendarEnabled(settingsManager.isCalendarEnabled());
            // Syncs the pending go-breaks flag to the stored value here, so a later save() leaves
            // it alone unless setGoBreaksEnabled was called in between.
            view.showGoBreaksEnabled(goBreaksEnabled = settingsManager.isGoBreaksEnabled());
            view.showUsername(settingsManager.getCurrentUsername());
            // The remove-ads button appears only when a username is stored and the user is not
            // premium.
            view.showRemoveAdsButton(settingsManager.getCurrentUsername() != null && !premiumController.isPremium());
        }
    }

    public void upgradeToPremium() {
        // The button is hidden right after the upgrade request, without waiting for the premium
        // state to change.
        premiumController.upgradeToPremium();
        View view = mView.get();
        if(view != null)
            view.showRemoveAdsButton(false);
    }

    public void onLoginResult(int resultCode, Intent data) {
        // RESULT_OK redraws so the new username and ad button show; result codes other than
        // RESULT_OK and 3 are ignored.
        if(resultCode == Activity.RESULT_OK)
            updateView();
        else if(resultCode == 3) {
            // Login screen reports that a verification e-mail was sent
            View view = mView.get();
            if(view != null)
                view.showEmailSentMessage(data.getStringExtra("email"));
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results and rationale decisions go unchanged to the CalendarController, which
        // owns the calendar permission flow.
        calendarController.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onRationaleDismissed(boolean shouldShow) {
        calendarController.onRationaleDismissed(shouldShow);
    }

    public void onOpenPermissionSettingsClicked() {
        View view = mView.get();
        view.showPermissionSettings();
    }

    /**
     * The fields start at 0 and false. updateView loads the stored go-breaks value; loan and
     * contract come from the views, so their setters must run before save(), or the stored values
     * get replaced by those. Observers of the shifts URI are notified once, and only if at least
     * one value changed.
     */
    public void save() {
        boolean shouldNotify = false;

        if (loan != settingsManager.getLoan()) {
            settingsManager.setLoan(loan);
            shouldNotify = true;
        }


        if (contract != settingsManager.getContract()) {
            settingsManager.setContract(contract);
            shouldNotify = true;
        }


        if (goBreaksEnabled != settingsManager.isGoBreaksEnabled()) {
            settingsManager.setGoBreaksEnabled(goBreaksEnabled);
            shouldNotify = true;
        }

        if (shouldNotify){
            context.getContentResolver().notifyChange(AppieTijdenProvider.SHIFTS.URI, null);
        }
    }

    /**
     * Extends CalendarController.ViewContract so the same view object can be handed to the
     * CalendarController in the constructor.
     */
    public interface View extends CalendarController.ViewContract{

        void showLoan(float currentLoan);

        void showContract(int currentContract);

        void showGoBreaksEnabled(boolean isEnabled);

        void showUsername(String username);

        void startLogin();

        void startRegister();

        void showLoggedOutDialog();

        void showRemoveAdsButton(boolean show);

        void showEmailSentMessage(String email);

        void showPermissionSettings();
    }
}

/*
 * Account settings screen that acts as the view for AccountPresenter. It forwards user input to
 * the presenter and shows what the presenter sends back. That input includes the contract spinner,
 * the calendar and breaks switches, login, register or logout, and remove ads. The presenter
 * starts in onStart, and the loan text is passed on and saved in onStop, so edits are stored once
 * the screen leaves view. Login and register results return on request code 1, and
 * InAppBillingHelper handles the remove-ads purchase and sees every activity result first.
 */
package com.dalmebex.appietijdenv2.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.ui.presenter.AccountPresenter;
import com.dalmebex.appietijdenv2.util.AppieTijdenCalendarM;
import com.dalmebex.appietijdenv2.util.InAppBillingHelper;

import java.util.Locale;

public class AccountActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, AccountPresenter.View, InAppBillingHelper.Callback {

    /**
     * ButterKnife.bind in onCreate fills each bound view field, so none may be used before that
     * call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.calendar)
    SwitchCompat mCalendarSwitch;
    @BindView(R.id.breaks)
    SwitchCompat mBreaksSwitch;
    @BindView(R.id.register_or_logout)
    TextView mRegisterOrLogoutView;
    @BindView(R.id.login)
    TextView mLoginView;
    @BindView(R.id.username)
    TextView mUsernameView;
    @BindView(R.id.contract)
    Spinner mContractSpinner;
    @BindView(R.id.loan)
    EditText mLoan;
    @BindView(R.id.remove_ads)
    TextView removeAdsView;

    private AccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        // Built before any listener is attached, since every callback forwards to it.
        this.presenter = new AccountPresenter(this, this, SettingsManager.getInstance());

        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        // The items read 0 to 40, but onItemSelected passes position times 4, so the contract
        // values sent run 0, 4, ... up to 160.
        for (int i = 0; i < 41; i++) {
            adapter.add(String.valueOf(i));
        }
        mContractSpinner.setAdapter(adapter);

        mContractSpinner.setOnItemSelectedListener(this);
        mCalendarSwitch.setOnCheckedChangeListener(this);
        mBreaksSwitch.setOnCheckedChangeListener(this);

        // Set last in onCreate; onActivityResult and onDestroy call it without a null check.
        inAppBillingHelper = new InAppBillingHelper(this, this);
    }

    @Override
    public void showRemoveAdsButton(boolean show) {
        removeAdsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private InAppBillingHelper inAppBillingHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets every result first, and a true return ends handling here, so its
        // results never reach the login branch.
        if(inAppBillingHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // 1 is the request code that startLogin and startRegister use.
        if (requestCode == 1) {
            presenter.onLoginResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inAppBillingHelper.onDestroy();
    }

    @Override
    public void showContract(int contract) {
        // Inverse of onItemSelected: a contract of 16 selects position 4. Integer division rounds
        // down, so 18 also selects position 4.
        mContractSpinner.setSelection(contract / 4);
    }

    @Override
    public void showLoan(float loan) {
        // Two decimals in the device locale, for example 12.5 shows as 12.50, or 12,50 where the
        // locale uses a decimal comma.
        mLoan.setText(String.format(Locale.getDefault(), "%.2f", loan));
    }

    @Override
    public void showCalendarEnabled(boolean enabled) {
        // The field is null while setChecked runs, so onCheckedChanged matches neither branch and
        // a value set by the presenter is not sent back to it as a user change.
        SwitchCompat calendarSwitch = mCalendarSwitch;
        mCalendarSwitch = null;
        calendarSwitch.setChecked(enabled);
        mCalendarSwitch = calendarSwitch;
    }

    @Override
    public void showGoBreaksEnabled(boolean goBreaksEnabled) {
        // Same nulling as in showCalendarEnabled, so the presenter's own breaks value is not
        // echoed back.
        SwitchCompat breaksSwitch = mBreaksSwitch;
        mBreaksSwitch = null;
        breaksSwitch.setChecked(goBreaksEnabled);
        mBreaksSwitch = breaksSwitch;
    }

    @Override
    public void showUsername(String username) {
        // A null username means no one is logged in: the login link shows, and the second link
        // offers registration instead of logout.
        if(username == null) {
            mLoginView.setVisibility(View.VISIBLE);
            mRegisterOrLogoutView.setText("registreer");
            mUsernameView.setText("Niet ingelogd");
        } else {
            mLoginView.setVisibility(View.GONE);
            mRegisterOrLogoutView.setText("loguit");
            mUsernameView.setText(username);
        }
    }

    @Override
    public void showLoggedOutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Uitgelogd")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                }).show();
    }

    @Override
    public void startLogin() {
        startActivityForResult(LoginRegisterActivity.newIntentForLogin(this), 1);
    }

    @Override
    public void startRegister() {
        startActivityForResult(LoginRegisterActivity.newIntentForRegister(this), 1);
    }

    @Override
    public void showEmailSentMessage(String email) {
        Snackbar.make(mLoginView, "E-mail verstuurd naar " + email, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPermissionSettings() {
        AppieTijdenCalendarM.openPermissionSettings(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.login)
    public void loginClicked() {
        presenter.onLoginClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.register_or_logout)
    public void registerOrLogoutClicked() {
        presenter.onRegisterOrLogoutClicked();
    }

    @SuppressWarnings({"unused", "UnusedParameters"})
    @OnClick(R.id.remove_ads)
    void onRemoveAdsClicked() {
        // Disabled here and enabled again only by onPurchaseFailed, so a running purchase is not
        // started twice from this button.
        removeAdsView.setEnabled(false);
        inAppBillingHelper.startBuy(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mContractSpinner) {
            // Position 5 sends a contract of 20 to the presenter.
            presenter.setContract(position * 4);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // ignore
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loan text goes to the presenter as typed, unparsed, before save is called.
        presenter.setLoan(mLoan.getText().toString());
        presenter.save();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == mCalendarSwitch) {
            presenter.setCalendarEnabled(isChecked);
        } else if(buttonView == mBreaksSwitch) {
            presenter.setGoBreaksEnabled(isChecked);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result reaches the presenter after the superclass has seen it.
        presenter.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showRationale(final boolean enableCalendar) {
        new AlertDialog.Builder(this).setTitle("Toegang tot agenda")
                .setMessage(enableCalendar ? "Om je werktijden in je agenda te zetten heeft AppieTijden toegang tot je agenda nodig"
                        : "Om de werktijden uit je agenda te verwijderen heeft AppieTijden toegang tot je agenda nodig")
                .setPositiveButton("Oke", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including the OK button, since that button has
                        // no listener of its own.
                        presenter.onRationaleDismissed(enableCalendar);
                    }
                })
                .show();
    }

    @Override
    public void showPermanentDeniedMessage() {
        Snackbar.make(mCalendarSwitch, "Toegang tot agenda gewijgerd", Snackbar.LENGTH_LONG)
                .setAction("wijzig", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The snackbar action lets the presenter decide how to open the permission
                        // settings.
                        presenter.onOpenPermissionSettingsClicked();
                    }
                })
                .show();
    }

    @Override
    public void onPriceAvailable(String price) {
        removeAdsView.setText(String.format("Verwijder advertenties (%s)", price));
    }

    @Override
    public boolean onPurchaseSuccessful() {
        // On success the remove-ads view stays disabled; only a failed purchase enables it again.
        presenter.upgradeToPremium();
        return true;
    }

    @Override
    public void onPurchaseFailed() {
        removeAdsView.setEnabled(true);
    }
}

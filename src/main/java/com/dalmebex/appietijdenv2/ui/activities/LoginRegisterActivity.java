package com.dalmebex.appietijdenv2.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.services.GcmRegisterService;
import com.dalmebex.appietijdenv2.services.SyncService;
import com.dalmebex.appietijdenv2.ui.dialogs.PasswordResetDialog;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Logs in or registers a Parse user by e-mail and password. On success it registers the device,
 * starts a sync and finishes with RESULT_OK.
 */
public class LoginRegisterActivity extends BaseActivity {
    private static final String EXTRA_REGISTER = "register";

    private EditText emailView;
    private EditText passwordView;
    private TextView errorView;

    public static Intent newIntentForLogin(Context context) {
        return new Intent(context, LoginRegisterActivity.class).putExtra(EXTRA_REGISTER, false);
    }

    public static Intent newIntentForRegister(Context context) {
        return new Intent(context, LoginRegisterActivity.class).putExtra(EXTRA_REGISTER, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        final boolean register = getIntent().getBooleanExtra(EXTRA_REGISTER, false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(register ? "Registreren" : "Inloggen");
        setSupportActionBar(toolbar);

        emailView = findViewById(R.id.email);
        passwordView = findViewById(R.id.password);
        errorView = findViewById(R.id.error);
        Button submitView = findViewById(R.id.submit);
        submitView.setText(register ? "Registreer" : "Log in");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(register);
            }
        });
        View forgotPasswordView = findViewById(R.id.forgot_password);
        forgotPasswordView.setVisibility(register ? View.GONE : View.VISIBLE);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PasswordResetDialog().show(getSupportFragmentManager(), "password_reset");
            }
        });
    }

    private void submit(boolean register) {
        String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        errorView.setText(null);
        if (register) {
            ParseUser user = new ParseUser();
            user.setUsername(email);
            user.setEmail(email);
            user.setPassword(password);
            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(ParseException e) {
                    onDone(e);
                }
            });
        } else {
            ParseUser.logInInBackground(email, password, new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {
                    onDone(e);
                }
            });
        }
    }

    private void onDone(ParseException e) {
        if (e == null) {
            startService(new Intent(this, GcmRegisterService.class));
            SyncService.requestSync(this, "login");
            setResult(RESULT_OK);
            finish();
        } else {
            errorView.setText("Mislukt: " + e.getMessage());
        }
    }
}

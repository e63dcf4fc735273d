/*
 * Asks Parse to send a password-reset email for the address typed in. The layout is inflated in
 * onCreateView and bound in onViewCreated, which also clears the error whenever the text is
 * edited. send checks the field, shows a blocking progress dialog and starts the request in the
 * background. On success the hosting activity gets result code 3 with the address as an extra and
 * is finished; on failure the error appears on the email field's input layout.
 */
package com.dalmebex.appietijdenv2.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmebex.appietijdenv2.R;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

public class PasswordResetDialog extends DialogFragment
{
    @BindView(R.id.email)
    EditText mEmailView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_password_reset, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        // Any edit clears the shown error. A TextInputLayout keeps the email field in its input
        // frame, so the layout is the field's parent's parent.
        mEmailView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                ((TextInputLayout)mEmailView.getParent().getParent()).setErrorEnabled(false);
            }
        });
    }

    @OnClick(R.id.send)
    public void send()
    {
        final String email = mEmailView.getText().toString();
        // Only an empty string is rejected here; whitespace or a malformed address goes to the
        // server, whose error codes are mapped below.
        if(TextUtils.isEmpty(email)){
            ((TextInputLayout)mEmailView.getParent().getParent()).setError("Vil een e-mailadres in");
        }else {
            // Indeterminate and not cancelable, so it stays until the callback dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(getContext(), "Wachtwoord herstellen","Bezig met aanvragen van wachtwoord herstel", true, false);
            ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback()
            {
                @Override
                public void done(ParseException e)
                {
                    // Dismissed first, so it closes on both success and failure. A dialog that
                    // was closed or recreated meanwhile has no activity to report to.
                    dialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if(e==null){
                        // Finishes the activity hosting the dialog, not just the dialog, handing
                        // back the address under "email".
                        getActivity().setResult(3, new Intent().putExtra("email", email));
                        getActivity().finish();
                    }else{
                        // Other errors, such as no connection, show a general message.
                        String errorMsg = "Wachtwoord herstellen is mislukt";
                        // The two known codes get their own text; every other code keeps the
                        // general message set above.
                        switch (e.getCode()) {
                            case ParseException.INVALID_EMAIL_ADDRESS:
                                errorMsg = "Vul een geldig e-mailadres in";
                                break;
                            case ParseException.EMAIL_NOT_FOUND:
                                errorMsg = "Geen account gevonden met dit e-mailadres";
                        }
                        ((TextInputLayout) mEmailView.getParent().getParent()).setError(errorMsg);
                    }
                }
            });
        }
    }
}

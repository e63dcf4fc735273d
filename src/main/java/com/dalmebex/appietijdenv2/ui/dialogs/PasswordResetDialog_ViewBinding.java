/*
 * Binds a PasswordResetDialog: the email field is stored in mEmailView, and the send button gets a
 * debounced click listener that calls the dialog's send(). The button is kept in sendView so that
 * unbind can detach its listener as well as clear the field.
 */
package com.dalmebex.appietijdenv2.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class PasswordResetDialog_ViewBinding<T extends PasswordResetDialog> implements Unbinder {
  protected T target;

  private View sendView;

  @UiThread
  public PasswordResetDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    // The debounced listener ignores further clicks on any debounced view until its re-enable,
    // posted to the main thread, has run, so a quick double tap sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmailView = null;

    // Removing the listener drops the button's reference to this binding and, through target, to
    // the dialog.
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}

/*
 * Binds AccountActivity's views and click handlers for ButterKnife. The constructor looks up each
 * required view in source, casts it and stores it in the matching activity field. For the three
 * clickable views it also keeps its own reference and attaches a debouncing listener that calls
 * the activity's handler. unbind clears the activity fields, detaches those listeners and drops
 * the target, and a second call throws.
 */
package com.dalmebex.appietijdenv2.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  private View registerOrLogoutView;

  private View loginView;

  private View removeAdsView;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name when the id is missing or the view
    // has another type, so a layout mismatch fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameView'", TextView.class);
    target.mLoan = Utils.findRequiredViewAsType(source, R.id.loan, "field 'mLoan'", EditText.class);
    target.mContractSpinner = Utils.findRequiredViewAsType(source, R.id.contract, "field 'mContractSpinner'", Spinner.class);
    target.mCalendarSwitch = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendarSwitch'", SwitchCompat.class);
    target.mBreaksSwitch = Utils.findRequiredViewAsType(source, R.id.breaks, "field 'mBreaksSwitch'", SwitchCompat.class);
    // The clickable view is looked up once and cast separately, so the same View fills the field
    // and gets the listener; the description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.register_or_logout, "field 'mRegisterOrLogoutView' and method 'registerOrLogoutClicked'");
    target.mRegisterOrLogoutView = Utils.castView(view, R.id.register_or_logout, "field 'mRegisterOrLogoutView'", TextView.class);
    registerOrLogoutView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before its posted reset runs,
    // so a quick double tap calls registerOrLogoutClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerOrLogoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLoginView' and method 'loginClicked'");
    target.mLoginView = Utils.castView(view, R.id.login, "field 'mLoginView'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_ads, "field 'removeAdsView' and method 'onRemoveAdsClicked'");
    target.removeAdsView = Utils.castView(view, R.id.remove_ads, "field 'removeAdsView'", TextView.class);
    removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAdsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mUsernameView = null;
    target.mLoan = null;
    target.mContractSpinner = null;
    target.mCalendarSwitch = null;
    target.mBreaksSwitch = null;
    target.mRegisterOrLogoutView = null;
    target.mLoginView = null;
    target.removeAdsView = null;

    // Listeners are removed from the kept views so their anonymous classes no longer hold the
    // activity.
    registerOrLogoutView.setOnClickListener(null);
    registerOrLogoutView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    removeAdsView.setOnClickListener(null);
    removeAdsView = null;

    this.target = null;
  }
}

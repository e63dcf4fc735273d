/*
 * Connects the title, hours and payment text views of a PaymentRowViewHolder to its layout, and
 * clears them on unbind.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class PaymentRowViewHolder_ViewBinding<T extends PaymentRowViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentRowViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must be present under source as a TextView or the lookup throws; loanView comes from
    // the row_payment id.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.row_title, "field 'titleView'", TextView.class);
    target.hoursView = Utils.findRequiredViewAsType(source, R.id.row_hours, "field 'hoursView'", TextView.class);
    target.loanView = Utils.findRequiredViewAsType(source, R.id.row_payment, "field 'loanView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the fields are set to null; the views themselves stay in the layout.
    target.titleView = null;
    target.hoursView = null;
    target.loanView = null;

    this.target = null;
  }
}

/*
 * Connects a PaymentViewHolder to its item layout by storing the title, subtitle, parts and total
 * views in the holder's fields, and clears those fields again on unbind. Once unbound, the binding
 * refuses a second unbind.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class PaymentViewHolder_ViewBinding<T extends PaymentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class fails here with the quoted field name, so layout
    // and holder must agree on all four ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    target.partsLayout = Utils.findRequiredViewAsType(source, R.id.parts, "field 'partsLayout'", ViewGroup.class);
    target.totalView = Utils.findRequiredViewAsType(source, R.id.total, "field 'totalView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.subtitleView = null;
    target.partsLayout = null;
    target.totalView = null;

    // Dropping target is what makes a repeated unbind throw instead of clearing fields twice.
    this.target = null;
  }
}

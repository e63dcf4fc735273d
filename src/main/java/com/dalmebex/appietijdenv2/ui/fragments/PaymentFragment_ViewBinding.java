/*
 * Binds PaymentFragment's view fields from a root view and routes header clicks to
 * onHeaderClicked. Unbind clears every field and the click listener so the fragment stops holding
 * views.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class PaymentFragment_ViewBinding<T extends PaymentFragment> implements Unbinder {
  protected T target;

  private View bottomSheetHeaderView;

  @UiThread
  public PaymentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.paymentTitleView = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitleView'", TextView.class);
    target.grossPaymentView = Utils.findRequiredViewAsType(source, R.id.gross_payment, "field 'grossPaymentView'", TextView.class);
    target.paymentDateView = Utils.findRequiredViewAsType(source, R.id.payment_date, "field 'paymentDateView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.bottom_sheet_header, "field 'bottomSheetHeader' and method 'onHeaderClicked'");
    target.bottomSheetHeader = view;
    bottomSheetHeaderView = view;
    // The debouncing listener drops rapid repeat clicks so the presenter isn't triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
    target.paymentRecyclerView = Utils.findRequiredViewAsType(source, R.id.payment_recycler, "field 'paymentRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error: target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paymentTitleView = null;
    target.grossPaymentView = null;
    target.paymentDateView = null;
    target.bottomSheetHeader = null;
    target.paymentRecyclerView = null;

    // The header listener is cleared through the stored reference, because
    // target.bottomSheetHeader was already nulled just above.
    bottomSheetHeaderView.setOnClickListener(null);
    bottomSheetHeaderView = null;

    this.target = null;
  }
}

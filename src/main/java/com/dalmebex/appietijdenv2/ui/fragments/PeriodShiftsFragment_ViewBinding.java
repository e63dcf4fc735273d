/*
 * Binds a PeriodShiftsFragment's RecyclerView, found under the recycler id, into its recyclerView
 * field and clears it on unbind, which may be called only once per binding.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class PeriodShiftsFragment_ViewBinding<T extends PeriodShiftsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PeriodShiftsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The view must be a RecyclerView; a missing id or another class makes binding fail with the
    // quoted field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}

/*
 * Connects the day name text and the shifts container of a DayViewHolder to views in its layout,
 * and clears both on unbind.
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

public class DayViewHolder_ViewBinding<T extends DayViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong type.
    target.dayNameView = Utils.findRequiredViewAsType(source, R.id.day_name, "field 'dayNameView'", TextView.class);
    target.shiftsLayout = Utils.findRequiredViewAsType(source, R.id.shifts, "field 'shiftsLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dayNameView = null;
    target.shiftsLayout = null;

    this.target = null;
  }
}

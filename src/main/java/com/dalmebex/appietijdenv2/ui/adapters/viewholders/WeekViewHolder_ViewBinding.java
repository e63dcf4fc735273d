/*
 * Connects a WeekViewHolder to its row layout: title, subtitle, the container of its days, and the
 * worked and allowance texts are looked up by id and written into the holder's fields. unbind
 * nulls all five fields and then the target, after which it cannot run again.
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

public class WeekViewHolder_ViewBinding<T extends WeekViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WeekViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    // The days container is taken as a plain ViewGroup, so any layout class works there as long as
    // the id matches.
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.days, "field 'daysLayout'", ViewGroup.class);
    target.workedView = Utils.findRequiredViewAsType(source, R.id.worked, "field 'workedView'", TextView.class);
    target.allowanceView = Utils.findRequiredViewAsType(source, R.id.allowance, "field 'allowanceView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against unbinding the same holder twice, which would otherwise pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.subtitleView = null;
    target.daysLayout = null;
    target.workedView = null;
    target.allowanceView = null;

    this.target = null;
  }
}

/*
 * Wires the ad view of an AdViewHolder from its layout and clears it again on unbind.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dalmebex.appietijdenv2.R;

public class AdViewHolder_ViewBinding<T extends AdViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Looks up R.id.ad under the given view and fails if the view is missing or is not an AdView.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adView = null;

    this.target = null;
  }
}

/*
 * Binds a BreaksFragment's list view, found under fb_breaks, into its mListView field and clears
 * that field on unbind; a second unbind throws because target is already null.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class BreaksFragment_ViewBinding<T extends BreaksFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BreaksFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails straight away if the fragment's layout has no ListView under that id, so a
    // mismatch shows up when the view is bound.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fb_breaks, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}

/*
 * Fills the two TimePickerView fields of a ShiftTimePickerView from its inflated view tree, and
 * sets them back to null on unbind.
 */
package com.dalmebex.appietijdenv2.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class ShiftTimePickerView_ViewBinding<T extends ShiftTimePickerView> implements Unbinder {
  protected T target;

  @UiThread
  public ShiftTimePickerView_ViewBinding(T target, View source) {
    this.target = target;

    // Looks up each id under source and casts it; a missing view or one of the wrong type throws,
    // with the quoted field name in the message.
    target.mStartPickerView = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStartPickerView'", TimePickerView.class);
    target.mEndPickerView = Utils.findRequiredViewAsType(source, R.id.end, "field 'mEndPickerView'", TimePickerView.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStartPickerView = null;
    target.mEndPickerView = null;

    this.target = null;
  }
}

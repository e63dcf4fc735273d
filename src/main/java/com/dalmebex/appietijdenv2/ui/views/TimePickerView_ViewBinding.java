/*
 * Fills the label and the two NumberPicker fields of a TimePickerView from its inflated view tree,
 * and sets them back to null on unbind.
 */
package com.dalmebex.appietijdenv2.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmebex.appietijdenv2.R;

public class TimePickerView_ViewBinding<T extends TimePickerView> implements Unbinder {
  protected T target;

  @UiThread
  public TimePickerView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the named type; otherwise it throws,
    // naming the field in the quoted description.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.view_time_picker_label, "field 'mLabel'", TextView.class);
    target.mHourPicker = Utils.findRequiredViewAsType(source, R.id.view_time_picker_hour, "field 'mHourPicker'", NumberPicker.class);
    target.mMinutePicker = Utils.findRequiredViewAsType(source, R.id.view_time_picker_minute, "field 'mMinutePicker'", NumberPicker.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLabel = null;
    target.mHourPicker = null;
    target.mMinutePicker = null;

    this.target = null;
  }
}

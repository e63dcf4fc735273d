/*
 * Picks a time of day with two NumberPickers under a settable label: hours 0 to 23, and
 * quarter-hour slots shown as 0, 15, 30 and 45. The two picker values are packed into one double
 * of hours, hour plus slot divided by 4, both when a change is reported and in getTime; setTime
 * unpacks the same encoding. One shared value-change listener serves both pickers, so turning
 * either one reports the full combined time.
 */
package com.dalmebex.appietijdenv2.ui.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmebex.appietijdenv2.R;

public class TimePickerView extends RelativeLayout {

    @BindView(R.id.view_time_picker_label)
    TextView mLabel;

    @BindView(R.id.view_time_picker_hour)
    NumberPicker mHourPicker;

    @BindView(R.id.view_time_picker_minute)
    NumberPicker mMinutePicker;

    OnTimeChangedListener mOnTimeChangedListener;

    public interface OnTimeChangedListener {
        void timeChanged(double time);
    }

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_time_picker, this);
        ButterKnife.bind(this);

        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);

        mMinutePicker.setMaxValue(0);
        mMinutePicker.setMaxValue(3);
        // Minute picker works in quarter-hour steps
        mMinutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                // Only the shown label changes; the stored value stays the slot index, so slot 3
                // shows 45.
                return Integer.toString(i * 15);
            }
        });

        // Stops the pickers' inner edit fields from taking focus, so values change by scrolling or
        // tapping and not by typing.
        mHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        NumberPicker.OnValueChangeListener onValueChangedListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mOnTimeChangedListener != null) {
                    // Reads both pickers instead of using newVal, because the callback can come
                    // from either picker.
                    mOnTimeChangedListener.timeChanged(mHourPicker.getValue() + (mMinutePicker.getValue() / 4.0));
                }
            }
        };
        mHourPicker.setOnValueChangedListener(onValueChangedListener);
        mMinutePicker.setOnValueChangedListener(onValueChangedListener);

    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    public void setTitle(@StringRes int title) {
        mLabel.setText(title);
    }

    public void setTime(double time) {
        mHourPicker.setValue((int) time);
        // The hour is the truncated whole part, and the slot is the fraction times four, also
        // truncated: 9.75 gives hour 9 and slot 3, while 9.1 gives slot 0.
        mMinutePicker.setValue((int) ((time % 1) * 4));
    }

    public double getTime() {
        return mHourPicker.getValue() + (mMinutePicker.getValue() / 4.0);
    }

}

/*
 * Combines two TimePickerView children, a start and an end, into one horizontal control that works
 * in fractional hours. The layout is inflated and the child fields bound in the constructor,
 * before titles and listeners are set, because those calls need the bound children. A change in
 * either child goes to a single OnTimesChangeListener together with the other child's current
 * value, so the listener always receives a full start and end pair.
 */
package com.dalmebex.appietijdenv2.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmebex.appietijdenv2.R;

public class ShiftTimePickerView extends LinearLayout {

    @BindView(R.id.start)
    TimePickerView mStartPickerView;

    @BindView(R.id.end)
    TimePickerView mEndPickerView;

    private OnTimesChangeListener mOnTimesChangeListener;

    public interface OnTimesChangeListener {
        /**
         * Both times are hours with quarter-hour fractions, for example 9.75 for 9:45.
         */
        void timesChanged(double start, double end);
    }

    public ShiftTimePickerView(Context context) {
        this(context, null);
    }

    public ShiftTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiftTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_shift_time_picker, this);
        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);

        mStartPickerView.setTitle(R.string.dns_start);
        mStartPickerView.setOnTimeChangedListener(new TimePickerView.OnTimeChangedListener() {
            @Override
            public void timeChanged(double time) {
                // While no listener is registered, changes are dropped, not queued.
                if (mOnTimesChangeListener != null) {
                    mOnTimesChangeListener.timesChanged(time, mEndPickerView.getTime());
                }
            }
        });


        mEndPickerView.setTitle(R.string.dns_end);
        mEndPickerView.setOnTimeChangedListener(new TimePickerView.OnTimeChangedListener() {
            @Override
            public void timeChanged(double time) {
                if (mOnTimesChangeListener != null) {
                    mOnTimesChangeListener.timesChanged(mStartPickerView.getTime(), time);
                }
            }
        });
    }

    public void setOnTimesChangeListener(OnTimesChangeListener onTimesChangeListener) {
        mOnTimesChangeListener = onTimesChangeListener;
    }

    public double getStart() {
        return mStartPickerView.getTime();
    }

    public double getEnd() {
        return mEndPickerView.getTime();
    }

    /**
     * The children are set through NumberPicker.setValue, which does not fire value-change
     * listeners, so this call does not reach the OnTimesChangeListener.
     */
    public void setTimes(double start, double end) {
        mStartPickerView.setTime(start);
        mEndPickerView.setTime(end);
    }
}

/*
 * Shows one Shift as three centred text lines: the start time, a dash and the end time, on a
 * background drawable chosen by the shift's type. With no shift, the text is a lone dash between
 * two empty lines, so the view keeps its three-line height whether or not a shift is set.
 */
package com.dalmebex.appietijdenv2.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.util.Utils;

public class ShiftView extends TextView {

    private Shift mShift;

    public ShiftView(Context context) {
        this(context, null);
    }

    public ShiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ButterKnife.bind(this);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMinLines(3);
        setMaxLines(3);
        // Placeholder for the no-shift state; setShift(null) restores this same text and
        // background.
        setText("\n-\n");
        setBackgroundResource(R.drawable.vs_background);
    }

    public void setShift(Shift shift) {
        // The shift is kept as given, including null, so getShift returns whatever was set last.
        mShift = shift;

        if (mShift == null) {
            setText("\n-\n");
            setBackgroundResource(R.drawable.vs_background);
        } else {
            // Uses the same Utils.timeToString call with false that the widget uses for its start
            // and end cells.
            setText(String.format("%s\n-\n%s", Utils.timeToString(mShift.getStart(), false), Utils.timeToString(mShift.getEnd(), false)));
            switch (mShift.getShiftType()) {
                case PRODUCTIVE:
                    setBackgroundResource(R.drawable.vs_background);
                    break;
                case SICK:
                    setBackgroundResource(R.drawable.vs_background_sick);
                    break;
                case BD:
                    setBackgroundResource(R.drawable.vs_background_bd);
                    break;
            }
        }
    }

    public Shift getShift() {
        return mShift;
    }
}

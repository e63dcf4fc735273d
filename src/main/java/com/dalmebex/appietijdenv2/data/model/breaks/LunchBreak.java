/*
 * Unpaid lunch break whose length and label both follow one mutable flag: sixty minutes when
 * whole, thirty when half.
 */
package com.dalmebex.appietijdenv2.data.model.breaks;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Break;

public class LunchBreak extends Break {

    private boolean mHalfHour;

    public LunchBreak(double time, boolean halfHour) {
        super(time);
        mHalfHour = halfHour;
    }

    @Override
    public boolean isPayed() {
        return false;
    }

    @Override
    public int getMin() {
        return mHalfHour ? 30 : 60;
    }

    public boolean isHalfHour() {
        return mHalfHour;
    }

    @Override
    public int getName() {
        return mHalfHour ? R.string.br_lunch_half : R.string.br_lunch_whole;
    }

    /**
     * Lets a factory shorten a lunch it already created; getMin and getName read the flag on each
     * call, so both change together.
     */
    public void setHalfHour(boolean halfHour) {
        this.mHalfHour = halfHour;
    }
}

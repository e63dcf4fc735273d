/*
 * Unpaid fifteen-minute break labelled by the breakfast string resource; the break time passed to
 * the constructor is handed straight to Break.
 */
package com.dalmebex.appietijdenv2.data.model.breaks;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Break;

public class BreakfastBreak extends Break {

    public BreakfastBreak(double time) {
        super(time);
    }

    @Override
    public boolean isPayed() {
        return false;
    }

    @Override
    public int getMin() {
        return 15;
    }

    @Override
    public int getName() {
        return R.string.br_breakfast;
    }
}

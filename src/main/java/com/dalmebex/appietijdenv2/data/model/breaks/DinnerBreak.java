/*
 * Unpaid thirty-minute break labelled by the dinner string resource; RenRBreaksFactory creates it
 * for slots between 17:00 and 19:00.
 */
package com.dalmebex.appietijdenv2.data.model.breaks;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Break;

public class DinnerBreak extends Break {


    public DinnerBreak(double time) {
        super(time);
    }

    @Override
    public boolean isPayed() {
        return false;
    }

    @Override
    public int getMin() {
        return 30;
    }

    @Override
    public int getName() {
        return R.string.br_dinner;
    }
}

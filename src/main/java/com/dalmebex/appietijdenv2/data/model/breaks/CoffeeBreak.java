/*
 * Unpaid ten-minute break labelled by the coffee string resource, created by both break factories;
 * its start hour is handed to Break.
 */
package com.dalmebex.appietijdenv2.data.model.breaks;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Break;

public class CoffeeBreak extends Break {


    public CoffeeBreak(double time) {
        super(time);
    }

    @Override
    public int getMin() {
        return 10;
    }

    @Override
    public boolean isPayed() {
        return false;
    }

    @Override
    public int getName() {
        return R.string.br_coffee;
    }
}

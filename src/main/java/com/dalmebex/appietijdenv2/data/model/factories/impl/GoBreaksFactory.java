/*
 * Fixed break schedule chosen by shift length, with break times offset from the shift start. Every
 * lunch it creates is the half-hour kind.
 */
package com.dalmebex.appietijdenv2.data.model.factories.impl;

import com.dalmebex.appietijdenv2.data.model.Break;
import com.dalmebex.appietijdenv2.data.model.breaks.CoffeeBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.LunchBreak;
import com.dalmebex.appietijdenv2.data.model.factories.BreaksFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoBreaksFactory implements BreaksFactory {

    /**
     * Fixed break schedule chosen by the length of the shift in hours.
     */
    @Override
    public List<Break> getBreaks(double start, double end) {
        double time = end - start;
        // Thresholds are strict less-than, so exactly 4 hours already gets a coffee at start+2 (9
        // to 13 gives coffee at 11). The returned lists are immutable or fixed-size, so callers
        // cannot add breaks.
        return time < 4 ? Collections.<Break>emptyList() :
                time < 5.5 ? Collections.singletonList((Break) new CoffeeBreak(start + 2)) :
                        time < 8.5 ? Arrays.asList((Break) new CoffeeBreak(start + 2), new LunchBreak(start + 4, true)) :
                                time < 9.5 ? Arrays.asList((Break) new CoffeeBreak(start + 2), new LunchBreak(start + 4, true), new CoffeeBreak(start + 7)) :
                                        Arrays.asList((Break) new CoffeeBreak(start + 2), new LunchBreak(start + 4, true), new CoffeeBreak(start + 5.5), new CoffeeBreak(start + 7.25));
    }

}

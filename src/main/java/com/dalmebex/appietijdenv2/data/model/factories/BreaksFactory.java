/*
 * Contract that turns a shift's start and end hours into its breaks.
 */
package com.dalmebex.appietijdenv2.data.model.factories;

import com.dalmebex.appietijdenv2.data.model.Break;

import java.util.List;

public interface BreaksFactory {

    List<Break> getBreaks(double start, double end);

}

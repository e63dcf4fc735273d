/*
 * Declares what a time picker needs from its host: clock mode, AM/PM limits, theming, time
 * rounding, range checks and vibration.
 */
package com.dalmebex.appietijdenv2.ui.dialogs.shift.time;

public interface TimePickerController {
    boolean is24HourMode();

    boolean isAmDisabled();

    boolean isPmDisabled();

    int getAccentColor();

    boolean isThemeDark();

    Timepoint roundToNearest(Timepoint time, Timepoint.TYPE type);

    boolean isOutOfRange(Timepoint time, int index);

    void tryVibrate();
}

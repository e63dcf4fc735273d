package com.dalmebex.appietijdenv2.ui.dialogs.shift.time;

/**
 * A point of time in a time picker; TYPE names its parts.
 */
public class Timepoint {

    public enum TYPE {
        HOUR,
        MINUTE,
        SECOND
    }
}

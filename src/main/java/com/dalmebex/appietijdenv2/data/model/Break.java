/*
 * Abstract base for a break of a given time; subclasses supply isPayed, getMin and a string
 * resource for the name.
 */
package com.dalmebex.appietijdenv2.data.model;

import android.support.annotation.StringRes;

import java.io.Serializable;

public abstract class Break implements Serializable {
    private static final long serialVersionUID = 6316104671061641198L;
    double time;

    public Break(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        // Two breaks are equal only when they are of the same subclass and have the same time.
        return o instanceof Break && getClass().equals(o.getClass()) && ((Break) o).time == time;
    }

    public abstract boolean isPayed();

    public abstract int getMin();

    @StringRes
    public abstract int getName();
}

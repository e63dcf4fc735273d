// Part of the billing stand-in (the store's billing service can't be had here): the outcome of a
// billing call.
package com.dalmebex.appietijdenv2.util.iab;

public class IabResult {
    private final boolean success;

    IabResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

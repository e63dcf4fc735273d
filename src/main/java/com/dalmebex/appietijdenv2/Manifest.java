/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.dalmebex.appietijdenv2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalmebex.appietijdenv2.permission.C2D_MESSAGE";
    }
}

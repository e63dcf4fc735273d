/*
 * Queries, grants and removes premium status for the current user.
 */
package com.dalmebex.appietijdenv2.util.controller;

public interface PremiumController {
    boolean isPremium();
    void upgradeToPremium();
    void revokePremium();
}

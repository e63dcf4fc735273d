/*
 * Reads and sets a boolean premium flag on the currently logged-in Parse user. A missing user or
 * missing key reads as not premium. Upgrading or revoking with no user turns the resulting
 * NullPointerException into an IllegalStateException.
 */
package com.dalmebex.appietijdenv2.util.controller;

import com.parse.ParseUser;

public class ParsePremiumController implements PremiumController {

    public static final String PARSE_USER_PREMIUM_KEY = "premium";

    @Override
    public boolean isPremium() {
        final ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            return false;
        }
        // The has check keeps a user with no stored flag reading as false.
        if (user.has(PARSE_USER_PREMIUM_KEY)) {
            return user.getBoolean(PARSE_USER_PREMIUM_KEY);
        }
        return false;
    }

    @Override
    public void upgradeToPremium() {
        try {
            ParseUser user = ParseUser.getCurrentUser();
            user.put(PARSE_USER_PREMIUM_KEY, true);
            // The save runs in the background, so this returns before the change is stored.
            user.saveInBackground();
        } catch (NullPointerException exception) {
            throw new IllegalStateException("User must be logged in to upgrade to premium", exception);
        }
    }

    @Override
    public void revokePremium() {
        try {
            ParseUser.getCurrentUser().remove(PARSE_USER_PREMIUM_KEY);
        } catch (NullPointerException exception) {
            throw new IllegalStateException("User must be logged in to upgrade to premium", exception);
        }
    }
}

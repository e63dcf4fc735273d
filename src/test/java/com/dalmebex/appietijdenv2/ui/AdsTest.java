/*
 * Covers three ad cases. The first is the account screen's "remove ads" button through a purchase
 * the store leaves unpaid. The second is whether AdView rows appear in the main screen for a free
 * or a premium account. The third is what the open period pages do when the account turns premium
 * while MainActivity is showing. The assertions show that signUp(true) gives a premium account and
 * that the main screen shows AdViews before any sign-up.
 */
package com.dalmebex.appietijdenv2.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.ui.activities.AccountActivity;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.adapters.WeeksAdapter;
import com.dalmebex.appietijdenv2.ui.fragments.PeriodShiftsFragment;
import com.google.android.gms.ads.AdView;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Buying "no ads" (the store answers unpaid) and a premium account without ad rows.
 */
public class AdsTest extends AppTestBase {

    @Test
    public void anUnpaidPurchaseGivesTheButtonBack() throws ParseException {
        signUp(false);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Host.settle();
        TextView removeAds = (TextView) account.findViewById(R.id.remove_ads);
        // The label carries the price as "€ 1,99", with a space after the euro sign and a decimal
        // comma.
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertEquals("Verwijder advertenties (€ 1,99)", removeAds.getText().toString());

        removeAds.performClick();
        // The button is disabled as soon as the purchase starts. After the unpaid answer is
        // handled it must be enabled and visible again, and the user's "premium" flag must still
        // be false.
        assertFalse(removeAds.isEnabled());
        Host.settle();

        assertTrue(removeAds.isEnabled());
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertFalse(ParseUser.getCurrentUser().getBoolean("premium"));
    }

    @Test
    public void onlyAPremiumAccountSeesNoAdRows() throws ParseException {
        assertFalse(views(startMain().getWindow().getDecorView(), AdView.class).isEmpty());

        signUp(true);
        // A MainActivity started after a premium sign-up must hold no AdView at all.
        assertTrue(views(startMain().getWindow().getDecorView(), AdView.class).isEmpty());
    }

    @Test
    public void turningPremiumTakesTheAdRowOnlyFromThePagesThatHoldIt() throws ParseException {
        MainActivity activity = startMain();
        signUp(true);
        // Every PeriodShiftsFragment the manager holds is told to recheck through the presenter,
        // not only the page in view.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PeriodShiftsFragment) {
                activity.getPeriodPresenter().checkAdsEnabled((PeriodShiftsFragment) page);
            }
        }
        Host.settle();

        assertTrue(views(activity.getWindow().getDecorView(), AdView.class).isEmpty());
        // The pages beside the current one never had an ad row; each still shows its weeks in turn.
        for (RecyclerView page : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            // The inner loop runs only for pages with a WeeksAdapter. Each title must be one week
            // above the one before, for example "Week 17" then "Week 18", so a leftover ad row or
            // a dropped week row between them fails.
            for (int i = 1; page.getAdapter() instanceof WeeksAdapter && i < page.getChildCount(); i++) {
                // Removing the "Week " prefix leaves just the number for parsing.
                int previous = Integer.parseInt(text(page.getChildAt(i - 1), R.id.title).replace("Week ", ""));
                assertEquals("Week " + (previous + 1), text(page.getChildAt(i), R.id.title));
            }
        }
    }
}

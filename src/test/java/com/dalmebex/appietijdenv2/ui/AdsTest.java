package com.dalmebex.appietijdenv2.ui;

import android.view.View;
import android.widget.TextView;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.ui.activities.AccountActivity;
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
 * J16: buying "no ads" (the store answers unpaid) and a premium account without ad rows.
 */
public class AdsTest extends AppTestBase {

    @Test
    public void anUnpaidPurchaseGivesTheButtonBack() throws ParseException {
        signUp(false);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Host.settle();
        TextView removeAds = (TextView) account.findViewById(R.id.remove_ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertEquals("Verwijder advertenties (€ 1,99)", removeAds.getText().toString());

        removeAds.performClick();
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
        assertTrue(views(startMain().getWindow().getDecorView(), AdView.class).isEmpty());
    }
}

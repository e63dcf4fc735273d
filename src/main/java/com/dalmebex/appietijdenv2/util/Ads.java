/*
 * Builds an ad request tagged with two keywords and two registered test devices, then loads it
 * into the given banner; a null view is ignored.
 */
package com.dalmebex.appietijdenv2.util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Ads {
    public static void loadAd(AdView adView) {
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addKeyword("work")
                    .addKeyword("shop")
                    .addTestDevice("1E333FA4AC4C23A52991AC07170FE23D")
                    .addTestDevice("001E848EBF21917EA0E753B0054C6BFC")
                    .build();
            adView.loadAd(adRequest);
        }
    }
}

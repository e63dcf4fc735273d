/*
 * Holds one banner ad row and starts loading its ad when bound.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.view.View;

import butterknife.BindView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalmebex.appietijdenv2.R;

public class AdViewHolder extends BaseViewHolder {

    @BindView(R.id.ad) AdView adView;

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    public void loadAd() {
        // The ad request is posted to the view and runs one second later rather than at bind time.
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }
        }, 1000);
        // When the view is detached it calls removeCallbacks on the ad view; attaching does
        // nothing.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                adView.removeCallbacks(null);
            }
        });
    }

}

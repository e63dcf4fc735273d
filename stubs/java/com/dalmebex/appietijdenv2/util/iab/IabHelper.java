// Billing stand-in (the store's billing service can't be had here). It answers as a store would for
// a user who has not paid: setup succeeds, the inventory lists each asked product at a price and
// owns none, and a purchase flow ends unsuccessful. Answers come on the main thread, as the store's
// do.
package com.dalmebex.appietijdenv2.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final String PRICE = "€ 1,99";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The context and key are ignored; the library's helper keeps them to bind to billing and
     * verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(true));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                for (String sku : moreSkus) {
                    inventory.addSkuDetails(sku, new SkuDetails(PRICE));
                }
                listener.onQueryInventoryFinished(new IabResult(true), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        if (debugLogging) {
            Log.d(TAG, "purchase flow for " + sku);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(false), null);
            }
        });
    }

    /**
     * Always false here; the library's helper returns true and finishes the purchase flow when the
     * request code is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The listener is never called here, unlike the library's helper, which reports the consume
     * result to it.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Handles a single in-app product, ads. The constructor starts billing setup; when it succeeds,
 * the inventory for that product is queried, its price is reported, and any owned purchase goes to
 * processPurchase. startBuy launches the purchase flow once setup has succeeded. Its result must
 * be passed to onActivityResult, and onDestroy releases the billing helper.
 */
package com.dalmebex.appietijdenv2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dalmebex.appietijdenv2.util.iab.IabHelper;
import com.dalmebex.appietijdenv2.util.iab.IabResult;
import com.dalmebex.appietijdenv2.util.iab.Inventory;
import com.dalmebex.appietijdenv2.util.iab.Purchase;
import com.dalmebex.appietijdenv2.util.iab.SkuDetails;

import java.util.Collections;

public class InAppBillingHelper implements IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {

    private IabHelper iabHelper;
    private final Callback callback;
    /**
     * False until setup reports success; startBuy checks it before launching.
     */
    private boolean iabInitialized = false;

    private static final String ADS_SKU = "ads";

    private static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public InAppBillingHelper(Context context, @NonNull Callback callback) {
        this.callback = callback;
        iabHelper = new IabHelper(context, PUBLIC_KEY);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                iabInitialized = result.isSuccess();
                if (result.isSuccess()) {
                    iabHelper.queryInventoryAsync(true, Collections.singletonList(ADS_SKU), InAppBillingHelper.this);
                }
            }
        });
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isSuccess()) {
            processPurchase(info);
        } else {
            callback.onPurchaseFailed();
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        SkuDetails skuDetails = inv.getSkuDetails(ADS_SKU);
        if (skuDetails != null) {
            callback.onPriceAvailable(skuDetails.getPrice());
        }
        processPurchase(inv.getPurchase(ADS_SKU));
    }

    /**
     * A null purchase means nothing is owned. When the callback accepts the purchase by returning
     * true, it is consumed asynchronously with no completion listener.
     */
    private void processPurchase(Purchase info) {
        if (info != null && callback != null) {
            if (callback.onPurchaseSuccessful()) {
                iabHelper.consumeAsync(info, null);
            }
        }
    }

    /**
     * Forwards an Activity result to the billing helper and returns its answer on whether it
     * handled the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false without launching when setup has not succeeded; otherwise uses request code
     * 100 and a fixed developer payload. Debug logging is switched on either way.
     */
    public boolean startBuy(Activity activity) {
        iabHelper.enableDebugLogging(true);
        if (iabInitialized) {
            iabHelper.launchPurchaseFlow(activity, ADS_SKU, 100, this, "ads-free");
            return true;
        }
        return false;
    }

    public interface Callback {
        void onPriceAvailable(String price);

        void onPurchaseFailed();

        /**
         * Returning true lets the helper consume the purchase.
         */
        boolean onPurchaseSuccessful();
    }

    public void onDestroy() {
        iabHelper.dispose();
    }
}

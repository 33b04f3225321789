/*
 * Handles the inventory query that follows a successful billing setup, before any purchase is
 * launched. A failed query reports googleplay_purchase_failure. If the inventory already holds a
 * purchase for this product, that purchase is consumed instead of buying again. Otherwise a new
 * Google Play purchase is launched with the product id and developer payload captured at
 * construction.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.billing.sku.BillingResult;
import com.quamevo.zcsdk.billing.sku.Inventory;
import com.quamevo.zcsdk.billing.sku.InventoryListener;
import com.quamevo.zcsdk.billing.sku.Purchase;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;

class QueryInventoryListener implements InventoryListener {

    private final Activity activity;
    private final String orderId;
    private final String productId;
    private final String developerPayload;

    final AccountSdk host;

    QueryInventoryListener(AccountSdk host, Activity activity, String orderId,
                           String productId, String developerPayload) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }


    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Logger.logErrorWithTag("ZGame", "GooglePlay Query inventory finished.");

        if (result.isFailure()) {
            Logger.logErrorWithTag("ZGame", "Error inventory: " + result);
            this.host.onGooglePlayPayFailed(this.activity,
                    ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity,
                                    "googleplay_purchase_failure")), this.orderId);
            return;
        }

        Logger.logDebug("Query inventory was successful.");

        // Does the user have an outstanding purchase that has not been consumed?
        Purchase gasPurchase = inventory.getPurchase(this.productId);
        // A null result means the inventory holds no purchase for this product, which leads to
        // launching a fresh purchase below.
        if (gasPurchase != null) {
            Logger.logErrorWithTag("ZGame", "We have gas. Consuming it.");
            // The consume result goes to host.consumeListener, and no new purchase is launched.
            this.host.paymentHelper.consumeAsync(inventory.getPurchase(this.productId), this.host.consumeListener);
            return;
        }

        // The developer payload is passed through unchanged to the new purchase.
        this.host.launchGooglePlayPay(this.activity, this.productId, this.developerPayload);
        Logger.logDebug("Initial inventory query finished; enabling main UI.");
    }
}

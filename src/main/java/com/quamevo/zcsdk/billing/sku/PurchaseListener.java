/*
 * Called directly from handleActivityResult, not posted, on whatever thread passes in the activity
 * result.
 */
package com.quamevo.zcsdk.billing.sku;

/**
 * Told the end of PaymentHelper.launchPurchaseFlow. The purchase is null unless the result is a
 * success.
 */
public interface PurchaseListener {
    public void onPurchaseFinished(BillingResult result, Purchase purchase);
}

/*
 * Callback called on the main thread once a consume attempt ends.
 */
package com.quamevo.zcsdk.billing.sku;

/**
 * Told the end of PaymentHelper.consumeAsync for the purchase it was given.
 */
public interface ConsumeListener {
    public void onConsumeFinished(Purchase purchase, BillingResult result);
}

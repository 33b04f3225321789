/*
 * Called either at once from startSetup or later from the connection callback.
 */
package com.quamevo.zcsdk.billing.sku;

/**
 * Told when PaymentHelper.startSetup has bound the billing service, or failed to.
 */
public interface SetupListener {
    public void onSetupFinished(BillingResult result);
}

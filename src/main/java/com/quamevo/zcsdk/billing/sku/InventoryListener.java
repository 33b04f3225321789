/*
 * Called on the main thread. The inventory holds only the purchases added before any failure.
 */
package com.quamevo.zcsdk.billing.sku;

/**
 * Told the owned purchases found by PaymentHelper.queryInventoryAsync.
 */
public interface InventoryListener {
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}

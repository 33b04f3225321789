/*
 * A map from SKU to purchase, filled by PaymentHelper.queryPurchases and then handed to
 * InventoryListener.
 */
package com.quamevo.zcsdk.billing.sku;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store counts as owned and not yet consumed, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    /** Null when no unconsumed purchase of this SKU is owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // Purchases are keyed by SKU, so a second purchase with the same SKU replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }
}

/*
 * Built by PaymentHelper from the purchase JSON. The JSON and signature are kept unchanged next to
 * the parsed fields, so the same signed text can still be read back through getOriginalJson and
 * getSignature.
 */
package com.quamevo.zcsdk.billing.sku;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON, read into fields, and the store's signature of
 * that JSON. The developer payload carries the platform's order id.
 */
public class Purchase {
    private final String itemType;
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    /**
     * Throws JSONException when json is not a JSON object.
     */
    Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = json;
        this.signature = signature;
        // Only a JSON object string passes this line. Missing fields then read as "" or 0 through
        // the opt getters, so a purchase with no productId gets the SKU "" instead of failing.
        JSONObject o = new JSONObject(json);
        this.orderId = o.optString("orderId");
        // The JSON's productId becomes sku, the key that Inventory files purchases under.
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /** The developer payload given to launchPurchaseFlow: the platform's order id. */
    public String getSdkOrderId() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        // The text shows the whole original JSON, so logging it writes every field, the purchase
        // token included.
        return "Purchase(type:" + itemType + "):" + originalJson;
    }
}

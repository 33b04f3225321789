/*
 * Parses one product's details from a JSON string and keeps the raw text for toString. Of the
 * parsed fields, only the product id is exposed.
 */
package com.quamevo.zcsdk.billing.sku;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String sku;
    String type;
    String price;
    String title;
    String description;
    String json;
    String productId;

    public SkuDetails(String jsonSkuType, String json) throws JSONException {
        this.sku = jsonSkuType;
        this.json = json;
        // This throws JSONException if the text is not a JSON object. optString gives an empty
        // string for any missing key.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + this.json;
    }
}

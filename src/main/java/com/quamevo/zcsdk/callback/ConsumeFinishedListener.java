/*
 * Finishes a Google Play consumption for one order. A failed consume is reported as a payment
 * failure with the googleplay_consume_failure text. A successful one is logged, marked with status
 * 69, stored in the local pay_order.db order table and then reported to the server through the
 * host's notifyGooglePlayCallback. The goods name, price and currency are captured at construction
 * so they can be written into the stored row alongside the purchase data.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.billing.sku.BillingResult;
import com.quamevo.zcsdk.billing.sku.ConsumeListener;
import com.quamevo.zcsdk.billing.sku.Purchase;
import com.quamevo.zcsdk.database.OrderDatabase;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.SystemInfo;

class ConsumeFinishedListener implements ConsumeListener {
    private final Activity activity;
    private final String orderId;
    private final String goodsName;
    private final String price;
    private final String currency;
    private final String serverOrderId;

    final AccountSdk host;

    ConsumeFinishedListener(AccountSdk host, Activity activity, String orderId, String goodsName, String price, String currency, String serverOrderId) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
        this.goodsName = goodsName;
        this.price = price;
        this.currency = currency;
        this.serverOrderId = serverOrderId;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult googlePayResult) {
        Logger.logErrorWithTag("ZGame", "Consumption finished.");
        Logger.logDebug("Consumption finished. Purchase: " + purchase + ", result: " + googlePayResult);
        // The purchase is dereferenced here, before the result is checked, so it must be non-null
        // even when the consume failed.
        Logger.logDebug("orderId: " + purchase.getOrderId() + ", state: " + purchase.getPurchaseState() + ", token: " +
                purchase.getToken() + ", sku: " + purchase.getSku() + ", time: " + purchase.getPurchaseTime() + ", itemType: " +
                purchase.getItemType());

        // A failed consume returns before the status write and the database insert, so no local
        // row is stored for that order.
        if (googlePayResult.isFailure()) {
            Logger.logErrorWithTag("ZGame", "Error consumption: " + googlePayResult);
            this.host.onGooglePlayPayFailed(this.activity,
                    ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity,
                                    "googleplay_consume_failure")), this.orderId);
            return;
        }

        Logger.logDebug("Consumption successful. Provisioning.");
        SharedPrefsUtil.putConfigInt(this.activity, "googleplay_status", 69);


        // Store the order locally before reporting it to the server
        OrderDatabase orderDatabase = new OrderDatabase(this.activity, "pay_order.db", 2);
        // The row is inserted with status "0". GooglePayCallback later sets it to "1", matched by
        // the purchase's own platform order id (its payload), once the server accepts the order.
        // An earlier unconsumed purchase carries an older order id than this pay's.
        orderDatabase.insertOrder(purchase.getOriginalJson(), purchase.getSignature(),
                this.goodsName, this.price, this.currency, purchase.getSdkOrderId(), "0", SystemInfo.getCurrentTime(), this.host.pendingProductId, SdkManager.getCurrentUser().getName());


        // The flag "0" is passed for this first report, whereas the retry listeners pass "1" for
        // the same purchase.
        this.host.notifyGooglePlayCallback(this.activity, this.orderId,
                purchase, "0");
    }
}

/*
 * Handles the end of a Google Play purchase flow for one order. A response of -1005 writes status
 * 72 and reports a cancel. Any other failure reports googleplay_purchase_failure. A success writes
 * status 68 and starts consuming the purchase asynchronously. The purchase is not reported to the
 * server here; that report is sent after consumption succeeds.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.billing.sku.BillingResult;
import com.quamevo.zcsdk.billing.sku.PurchaseListener;
import com.quamevo.zcsdk.billing.sku.Purchase;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SharedPrefsUtil;

class PurchaseFinishedListener implements PurchaseListener {

    private final Activity activity;
    private final String orderId;

    final AccountSdk host;

    PurchaseFinishedListener(AccountSdk host, Activity activity, String orderId) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
    }


    @Override
    public void onPurchaseFinished(BillingResult googlePayResult, Purchase purchase) {
        Logger.logErrorWithTag("ZGame", "GooglePlay Purchase finished.");
        Logger.logDebug("Purchase finished: " + googlePayResult + ", purchase: " + purchase);

        // This is checked before isFailure, so a -1005 response always goes to payCancel, whatever
        // isFailure would say about it.
        if (googlePayResult.getResponse() == -1005) {
            SharedPrefsUtil.putConfigInt(this.activity, "googleplay_status", 72);
            this.host.getCallback().payCancel(this.orderId);
            return;
        }

        // Failure returns before any status write, so the stored status stays at whatever the
        // earlier stages left.
        if (googlePayResult.isFailure()) {
            Logger.logErrorWithTag("ZGame", "Error purchasing: " + googlePayResult);
            this.host.onGooglePlayPayFailed(this.activity,
                    ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity,
                                    "googleplay_purchase_failure")), this.orderId);
            return;
        }

        Logger.logDebugWithTag("ZGame", "Purchase successful.");
        SharedPrefsUtil.putConfigInt(this.activity, "googleplay_status", 68);
        // The consume result is delivered to host.consumeListener.
        this.host.paymentHelper.consumeAsync(purchase, this.host.consumeListener);
    }
}

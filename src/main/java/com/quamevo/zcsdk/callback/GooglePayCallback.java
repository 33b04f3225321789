/*
 * Handles the server's reply to a reported Google Play purchase. A readable reply with code 0
 * writes status 71, marks the local order row with "1" and tells the game callback that the
 * payment completed. Codes 20004 and 20005 show a dialog with one button, which reports the
 * failure and logs the user out. Any other code, and any network failure, shows a non-cancelable
 * dialog with cancel and retry buttons. Retry resends the stored purchase through the host's
 * notifyGooglePlayCallback with the flag "1".
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.billing.sku.Purchase;
import com.quamevo.zcsdk.database.OrderDatabase;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

import java.util.List;

class GooglePayCallback extends ResultCallback {

    private final Activity activity;
    private final String orderId;
    /**
     * This is the key for the local status update, separate from orderId, which identifies the
     * order to the game callback.
     */
    private final String sdkOrderId;
    private final Purchase purchase;

    final AccountSdk host;

    GooglePayCallback(AccountSdk host, Activity activity, String orderId, String sdkOrderId, Purchase purchase) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
        this.sdkOrderId = sdkOrderId;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(String result) {
        // A null result ends in a failure report with a fixed text. Otherwise index 0 holds the
        // code and index 1 the message, and on success index 2 holds the server's order id.
        List list = ResponseParser.parseOrderId(result);
        if (list == null) {
            Logger.logErrorWithTag("ZGame", "The GooglePlay payment callback interface return a incorrect json: " + result);
            this.host.onGooglePlayPayFailed(this.activity, "The GooglePlay payment callback interface return a incorrect json. ", this.orderId);
            return;
        }

        int code = (Integer) list.get(0);
        String msg = (String) list.get(1);

        if (code == 0) {
            SharedPrefsUtil.putConfigInt(this.activity, "googleplay_status", 71);
            // This server order id is only logged; payComplete still receives the orderId captured
            // at construction.
            String orderId = (String) list.get(2);
            Logger.logDebugWithTag("ZGame", "orderId: " + orderId);
            OrderDatabase orderDatabase = new OrderDatabase(this.activity, "pay_order.db", 2);
            // Marks the row stored by ConsumeFinishedListener as "1". The update is keyed by
            // sdkOrderId (column six), not by orderId.
            orderDatabase.updateStatus(this.sdkOrderId, "1");

            // The row is updated before payComplete is called, and "1" is passed as the first
            // argument.
            this.host.getCallback().payComplete("1", this.orderId);
        } else if (code == 20004 || code == 20005) {
            // For these two codes the dialog has only a positive button, and its listener receives
            // msg in its code parameter.
            new AlertDialogBuilder(this.activity).builder()
                    .setTitle(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "kindly_reminder")))
                    .setMessage(msg)
                    .setPositiveButton(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "i_know")),
                            new PayErrorOkListener(this, this.activity, msg, this.orderId))
                    .show();
        } else {
            // setCancelable(false) forces a choice between cancel, which reports the failure, and
            // retry, which resends the same purchase.
            new AlertDialogBuilder(this.activity).builder()
                    .setTitle(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "kindly_reminder"))).setCancelable(false)
                    .setMessage(msg)
                    .setNegativeButton(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "cancel")),
                            new PayErrorDismissListener(this, this.activity, msg, this.orderId))
                    .setPositiveButton(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "googleplay_pay_retry")),
                            new PayRetryListener(this, this.activity, this.orderId, this.purchase))
                    .show();
        }
    }

    /**
     * The dialog shows the network_error text instead of msg, but msg is still handed to the
     * cancel listener for its failure report.
     */
    @Override
    public void onFailure(int code, String msg) {
        new AlertDialogBuilder(this.activity).builder()
                .setTitle(ResourceValues.getString(this.activity,
                        ResourceIds.getStringId(this.activity, "kindly_reminder")))
                .setCancelable(false)
                .setMessage(ResourceValues.getString(this.activity,
                        ResourceIds.getStringId(this.activity, "network_error")))
                .setNegativeButton(ResourceValues.getString(this.activity,
                        ResourceIds.getStringId(this.activity, "cancel")),
                        new PayNetworkErrorDismissListener(this,
                                this.activity, msg, this.orderId))
                .setPositiveButton(ResourceValues.getString(this.activity,
                        ResourceIds.getStringId(this.activity, "googleplay_pay_retry")),
                        new PayNetworkRetryListener(this,
                                this.activity, this.orderId, this.purchase))
                .show();
    }
}

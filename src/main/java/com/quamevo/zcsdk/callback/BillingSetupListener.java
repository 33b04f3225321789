/*
 * Handles the end of in-app billing setup for one pending order. On failure it shows a dialog, and
 * both its dismiss listener and its OK-button listener are built with the same activity and
 * orderId. On success it turns on the host's loggingEnabled flag, writes a status value and starts
 * an asynchronous inventory query. That query's result goes to the host's inventory listener, not
 * back to this object.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.billing.sku.BillingResult;
import com.quamevo.zcsdk.billing.sku.SetupListener;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

class BillingSetupListener implements SetupListener {

    private final Activity activity;
    private final String orderId;

    final AccountSdk host;

    BillingSetupListener(AccountSdk host, Activity activity, String orderId) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
    }


    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.logErrorWithTag("ZGame", "GooglePlay Setup finished.");

        // Oh noes, there was a problem.
        if (!result.isSuccess()) {
            // Returning here means no inventory query runs for a failed setup; the order's outcome
            // is left to the dialog's listeners.
            Logger.logErrorWithTag("ZGame", "Problem setting up in-app billing: " + result);
            new AlertDialogBuilder(this.activity).builder()
                    .setOnChangeListener(new BillingInitDismissListener(this, this.activity, this.orderId))
                    .setMessage(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "googleplay_init_failure")))
                    .setPositiveButton(ResourceValues.getString(this.activity,
                            ResourceIds.getStringId(this.activity, "i_know")),
                            new BillingInitOkListener(this, this.activity, this.orderId))
                    .show();
            return;
        }
        // The host's loggingEnabled flag is turned on only on the successful path.
        this.host.loggingEnabled = true;
        Logger.logDebug("Setup successful. ");
        // Status 67 records finished setup. The inventory result is delivered to
        // host.inventoryListener.
        SharedPrefsUtil.putConfigInt(this.activity, "googleplay_status", 67);
        // The host's paymentHelper and inventoryListener must already be set when setup finishes.
        // The query starts only after the status value has been written.
        this.host.paymentHelper.queryInventoryAsync(this.host.inventoryListener);
    }
}

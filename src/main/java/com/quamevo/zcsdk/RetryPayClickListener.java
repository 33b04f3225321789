/*
 * Resends a failed Google Play purchase to the server when the retry control of a payment-record
 * row is tapped. It posts the stored purchase data, signature and order number with a loading
 * indicator, and hands the reply to GooglePayCallback with this order and its row position.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.callback.SdkManager;
import com.quamevo.zcsdk.model.PayOrder;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.SdkConfig;

class RetryPayClickListener implements View.OnClickListener {

    final PayRecordAdapter adapter;
    private final PayOrder order;
    private final int position;

    RetryPayClickListener(PayRecordAdapter adap, PayOrder order, int position) {
        this.adapter = adap;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 重试
        Logger.logDebug("重试");
        String payLoad = RequestBuilder.buildGooglePayCallbackRequest(
                adapter.activity.activity,
                SdkManager.getCurrentUser().getEmail(),
                SdkManager.getCurrentUser().getAvatar(),
                order.getPurchaseData(), order.getDataSignature(),
                order.getOrderNumber(),
                "1"
        );
        // The endpoint is the configured base URL with pay/googlepaycallback appended directly, so
        // the base URL must end with a slash.
        HttpHelper.postWithLoading(
                adapter.activity.activity,
                SdkConfig.getInstance().getBaseUrl() + "pay/googlepaycallback",
                payLoad,
                new GooglePayCallback(this, order, position)
        );
    }
}

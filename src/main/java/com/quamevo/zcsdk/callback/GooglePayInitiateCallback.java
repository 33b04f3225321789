/*
 * Network callback for the request that starts a Google Play payment. onSuccess parses the reply
 * into a list. Code 0 decrypts the payment key and hands everything to AccountSdk.setupHandlers,
 * which carries the purchase on. Codes 20004 and 20005 hold the user at a dialog. Any other code,
 * and any request failure, ends the payment through onGooglePlayPayFailed with the caller's tag.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.AesCipher;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

import java.util.List;

/**
 * Handles the reply to a Google Play payment launch request. Each path ends in setupHandlers, a
 * reminder dialog, or onGooglePlayPayFailed with the caller's tag.
 */
class GooglePayInitiateCallback extends ResultCallback {

    /**
     * The product id, price, currency and goods name are kept from the request only so the success
     * path can hand them to setupHandlers unchanged.
     */
    private final Activity activity;
    private final String productId;
    /**
     * The tag goes back in every failure report so the caller can tell which payment ended.
     */
    private final String tag;
    private final String price;
    private final String currency;
    private final String goodsName;

    GooglePayInitiateCallback(Activity activity, String tag, String productId, String price, String currency, String goodsName) {

        this.activity = activity;
        this.tag = tag;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.goodsName = goodsName;
    }

    @Override
    public void onSuccess(String responseString) {

        List<Object> resultList = ResponseParser.parseOrderKeys(responseString);
        // A null list means the reply could not be parsed, and the payment fails without a toast.
        if (resultList == null) {
            Logger.logError("The interface of launching GooglePlay payment returns a incorrect json");

            AccountSdk.getInstance().onGooglePlayPayFailed(activity, "The interface of launching GooglePlay payment" +
                    " returns a incorrect json.", tag);
            return;
        }

        // The parsed list holds the code at index 0 and the message at 1. On code 0, indexes 2 and
        // 3 hold cpid and the encrypted key.
        int code = (int) resultList.get(0);
        String msg = (String) resultList.get(1);

        if (0 == code) {

            String cpid = (String) resultList.get(2);

            String key = (String) resultList.get(3);
            // On an exception, the stack trace is printed and key keeps the value read from the
            // list, which is then passed on.
            try {
                // The cipher is keyed by "zcpay" plus cpid, so cpid must be read before the key is
                // decrypted.
                key = new AesCipher("zcpay" + cpid).decrypt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.logDebug("key received");

            // This is the only path that does not end the payment here; cpid and the key travel on
            // with the order details.
            AccountSdk.getInstance().setupHandlers(activity, productId, cpid, key, tag, price, currency, goodsName);

        } else if (20004 == code || 20005 == code) {

            // Codes 20004 and 20005 show the message in a reminder dialog. Both its change
            // listener and its button report failure, and the button also logs out.
            new AlertDialogBuilder(activity)
                    .init()
                    .setTitle(ResourceValues.getString(activity,ResourceIds.getStringId(activity, "kindly_reminder")))
                    .setOnChangeListener(new GooglePayDismissListener(this, activity, msg, tag))
                    .setMessage(msg)
                    .setPositiveButton(ResourceValues.getString(activity,ResourceIds.getStringId(activity, "i_know")),
                            new GooglePayInitiateOkListener(this, activity, msg, tag))
                    .show();
        } else {
            // Any other code shows the server's message as a toast and fails the payment with both
            // parts in the text. For example, code 30001 with msg "x" gives "code: 30001, msg: x".
            ToastUtil.showImportantToast(activity, msg);
            AccountSdk.getInstance().onGooglePlayPayFailed(activity, "code: " + code + ", msg: " + msg, tag);
        }
    }

    /**
     * Request-level failures are also reported as payment failures, with the error code in the
     * text.
     */
    @Override
    public void onFailure(int errorCode, String msg) {

        AccountSdk.getInstance().onGooglePlayPayFailed(activity, "code: " + errorCode + ", msg: " + msg, tag);
    }
}

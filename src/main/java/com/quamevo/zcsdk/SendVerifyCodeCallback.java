/*
 * Handles the reply to a request to send an SMS verification code. On code 0 it starts a
 * CodeCountdownTimer on the send button and shows a confirmation toast. Any other code is logged
 * and the server message is shown as a toast. An unreadable reply is only logged, and transport
 * failures do nothing.
 */
package com.quamevo.zcsdk;

import android.widget.Button;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.CodeCountdownTimer;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.ToastUtil;

import java.util.List;

/**
 * Handles network callbacks for sending the SMS verification code.
 */
class SendVerifyCodeCallback extends ResultCallback {

    SendVerifyCodeCallback(BindMobileActivity activity, Button sendButton) {
        this.activity = activity;
        this.sendButton = sendButton;
    }

    final BindMobileActivity activity;
    private final Button sendButton;

    @Override
    public void onSuccess(String result) {
        List<Object> dataList = ResponseParser.parseCodeMsg(result);
        if (dataList == null) {
            Logger.logError("The interface sending the SMS verification code returns a incorrect json: " + result);
            return;
        }
        // The code is cast from index 0 and the message from index 1 of the parsed list.
        int resultCode = (int) dataList.get(0);
        String msg = (String) dataList.get(1);
        if (resultCode == 0) {
            // The timer runs for 60000 ms at 1000 ms intervals, which counts one minute in
            // one-second steps.
            new CodeCountdownTimer(activity, 60000L, 1000L, sendButton).start();
            // The string key passes through adaptMailAddress before the resource lookup, so the
            // text shown depends on the key SdkConfig returns.
            ToastUtil.showImportantToast(activity.context,
                ResourceValues.getString(activity.context,
                    ResourceIds.getStringId(activity.context,
                        SdkConfig.getInstance().adaptMailAddress("mobile_verify_code_has_send"))));
        } else {
            Logger.logError("The interface sending the SMS verification code returns code:" + resultCode + ",msg :" + msg);
            ToastUtil.showImportantToast(activity.context, msg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // no-op
    }
}

/*
 * Handles the reply to checking an SMS code. On code 0 it moves the activity on: type 94 opens the
 * reset-password view, and every other type opens the set-password view with the type passed on. A
 * rejected check is logged and shown as a toast. Transport failures do nothing.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;

import java.util.List;

/**
 * Handles network callbacks for checking the SMS verification code.
 */
class VerifyCodeCallback extends ResultCallback {

    VerifyCodeCallback(BindMobileActivity activity, int requestType, String mobile, String code) {
        this.activity = activity;
        this.requestType = requestType;
        this.mobile = mobile;
        this.code = code;
    }

    final BindMobileActivity activity;
    private final int requestType;
    private final String mobile;
    private final String code;

    @Override
    public void onSuccess(String result) {
        List<Object> resultList = ResponseParser.parseCodeMsg(result);
        if (resultList == null) {
            Logger.logError("The interface checking the SMS verification code returns a incorrect json: " + result);
            return;
        }
        // The code is cast from index 0 of the parsed list and the message from index 1.
        int resultCode = (int) resultList.get(0);
        String msg = (String) resultList.get(1);
        if (resultCode == 0) {
            // The mobile and code captured at construction are passed forward, so the next view
            // has them without the user entering them again.
            if (requestType == 94) {
                activity.showResetPasswordView(mobile, code);
            } else {
                activity.showSetPasswordView(mobile, code, requestType);
            }
        } else {
            Logger.logError("The interface checking the SMS verification code returns code:" + resultCode + ",msg:" + msg);
            ToastUtil.showImportantToast(activity.context, msg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // no-op
    }
}

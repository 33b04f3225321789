/*
 * Handles the server reply to a Facebook unbind request. The body is parsed into a code and a
 * message, and code 0 counts as success: the SDK's facebookBound flag is cleared and the bind
 * listener hears onUnBindSuccess. Any other code, or a transport failure, is reported as
 * onUnBindFailed with the server or failure message.
 */
package com.quamevo.zcsdk.callback;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResponseParser;

import java.util.List;

class FacebookUnbindCallback extends ResultCallback {
    final FacebookUnbindClickListener clickListener;

    FacebookUnbindCallback(FacebookUnbindClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(String resultInfo) {
        // parseCodeMsg returns the code at index 0 and the message at index 1.
        List<Object> result = ResponseParser.parseCodeMsg(resultInfo);
        int code = (int) result.get(0);
        String msg = (String) result.get(1);

        if (code == 0) {
            // The flag is cleared before the listener is notified, so it already reads false when
            // the listener runs.
            clickListener.owner.facebookBound = false;
            AccountBindListener bindListener = (AccountBindListener) clickListener.owner.getCallback();
            bindListener.onUnBindSuccess(LoginType.FACEBOOK.value);

        } else {
            AccountBindListener bindListener = (AccountBindListener) clickListener.owner.getCallback();
            bindListener.onUnBindFailed(LoginType.FACEBOOK.value, msg);
        }
    }

    @Override
    public void onFailure(int failureCode, String failureMsg) {
        // failureCode is not passed on; only the message reaches the listener.
        AccountBindListener bindListener = (AccountBindListener) clickListener.owner.getCallback();
        bindListener.onUnBindFailed(LoginType.FACEBOOK.value, failureMsg);
    }
}

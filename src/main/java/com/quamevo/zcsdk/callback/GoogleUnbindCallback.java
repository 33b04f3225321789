/*
 * Handles the server reply to a Google unbind request. The body is parsed into a code and a
 * message. Code 0 clears the SDK's googleBound flag and signs out of Google, with no success call
 * made here. Any other code, or a transport failure, is reported to the bind listener as
 * onUnBindFailed.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResponseParser;

import java.util.List;

class GoogleUnbindCallback extends ResultCallback {
    private final Activity activity;
    final GoogleUnbindClickListener clickListener;

    GoogleUnbindCallback(GoogleUnbindClickListener clickListener, Activity activity) {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resultInfo) {
        List<Object> result = ResponseParser.parseCodeMsg(resultInfo);
        // parseCodeMsg puts the code at index 0 and the message at index 1.
        int code = (int) result.get(0);
        String msg = (String) result.get(1);

        if (code == 0) {
            // The flag is cleared before signOutGoogle runs, so it already reads false during
            // sign-out.
            clickListener.owner.googleBound = false;
            clickListener.owner.signOutGoogle(activity);
        } else {
            AccountBindListener bindListener = (AccountBindListener) clickListener.owner.getCallback();
            bindListener.onUnBindFailed(LoginType.GOOGLE.value, msg);
        }
    }

    @Override
    public void onFailure(int failureCode, String failureMsg) {
        // Only the failure message is passed on; failureCode is dropped.
        AccountBindListener bindListener = (AccountBindListener) clickListener.owner.getCallback();
        bindListener.onUnBindFailed(LoginType.GOOGLE.value, failureMsg);
    }
}

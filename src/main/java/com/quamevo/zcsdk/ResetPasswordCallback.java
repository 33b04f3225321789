/*
 * Handles the reply to a password reset. Only the new password is captured at construction. The
 * account is read from the activity's findUsername when the reply arrives. Code 0 saves and
 * reports the user and returns result 99. Any other code shows the message as a toast. That code,
 * and transport failures, are stored in mCode and mMsg.
 */
package com.quamevo.zcsdk;

import android.content.Intent;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.support.UserStorage;

/**
 * Handles network callbacks for resetting the password.
 */
class ResetPasswordCallback extends ResultCallback {

    ResetPasswordCallback(BindMobileActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    final BindMobileActivity activity;
    private final String password;

    @Override
    public void onSuccess(String result) {
        AccountInfo parseAuth = ResponseParser.parseAuth(result);
        if (parseAuth == null) {
            Logger.logError("The interface resetting the password returns a incorrect json: " + result);
            return;
        }
        // As in the other auth callbacks here, getLevel gives the status code and getNickname the
        // message.
        int code = parseAuth.getLevel();
        String msg = parseAuth.getNickname();
        if (code == 0) {
            // Account type 101 and the stored user are saved before the result is set and the
            // activity finishes. The new password is saved with the user, and saveUser gets false.
            activity.saveAccountType(101);
            UserInfo user = new UserInfo(activity.findUsername, password, parseAuth.getPhone(),
                    parseAuth.getCountry(), parseAuth.getAvatarUrl(), activity.getTimeStamp());
            UserStorage.saveUser(activity.context, user, false);
            // The UserInfo handed to the activity leaves out the password and timestamp that the
            // stored copy keeps.
            activity.setUserInfo(new UserInfo(activity.findUsername, parseAuth.getPhone(), parseAuth.getCountry(), parseAuth.getAvatarUrl()));
            Intent intent = new Intent();
            // The returned account is findUsername as it is at this moment, so a change to that
            // field before the reply would change what is saved and returned.
            intent.putExtra("account", activity.findUsername);
            intent.putExtra("isBind", true);
            activity.setResult(99, intent);
            activity.finish();
        } else {
            ToastUtil.showImportantToast(activity.context, msg);
            activity.mCode = code;
            activity.mMsg = msg;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed request keeps the activity open and only records the code and message; no toast
        // is shown.
        activity.mCode = code;
        activity.mMsg = msg;
    }
}

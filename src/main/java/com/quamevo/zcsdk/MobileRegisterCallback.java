/*
 * Handles the reply to a mobile registration request. On a readable reply with code 0, it records
 * account type 101 and stores the user with the password and a timestamp. It then gives the
 * activity a UserInfo without them, and finishes with result 99, the account and isBind true.
 * Other codes show the message as a toast. Those codes, and transport failures, are copied into
 * the activity's mCode and mMsg.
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
 * Handles network callbacks for mobile account registration.
 */
class MobileRegisterCallback extends ResultCallback {

    MobileRegisterCallback(BindMobileActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    final BindMobileActivity activity;
    private final String account;
    private final String password;

    @Override
    public void onSuccess(String result) {
        AccountInfo parseAuth = ResponseParser.parseAuth(result);
        if (parseAuth == null) {
            Logger.logError("The mobile-regist interface returns a incorrect json: " + result);
            return;
        }
        // In the parsed AccountInfo, getLevel carries the reply's status code and getNickname its
        // message.
        int code = parseAuth.getLevel();
        String msg = parseAuth.getNickname();
        if (code == 0) {
            activity.saveAccountType(101);
            UserInfo user = new UserInfo(account, password, parseAuth.getPhone(),
                    parseAuth.getCountry(), parseAuth.getAvatarUrl(), activity.getTimeStamp());
            // The stored copy keeps the password and timestamp, and saveUser is passed true. The
            // copy handed to setUserInfo leaves both out.
            UserStorage.saveUser(activity.context, user, true);
            activity.setUserInfo(new UserInfo(account, parseAuth.getPhone(), parseAuth.getCountry(), parseAuth.getAvatarUrl()));
            Intent intent = new Intent();
            intent.putExtra("account", account);
            intent.putExtra("isBind", true);
            // Result and extras are set before finish so the caller receives them.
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
        // A failed request leaves the activity open and only records the code and message; no
        // toast is shown.
        activity.mCode = code;
        activity.mMsg = msg;
    }
}

/*
 * Applies the Facebook login reply to LoginActivity. parseAuth maps the reply onto AccountInfo,
 * and its getters are reused for the reply: getLevel gives the code, getNickname the message, and
 * getPhone, getCountry and getAvatarUrl give the open id, session id and auth key. On code 0 the
 * credentials are stored, user info and account type 103 are set, and the game account is saved.
 * Otherwise the code and message go to a toast and to mCode and mMsg.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Handles the Facebook auth reply.
 */
class FacebookLoginResponseCallback extends ResultCallback {
    final LoginActivity activity;

    FacebookLoginResponseCallback(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(final String response) {
        AccountInfo info = ResponseParser.parseAuth(response);
        // Unlike the visitor and account callbacks, an unparseable reply here closes the activity
        // as well as logging.
        if (info == null) {
            Logger.logError(" The facebook logining interface returns a incorrect json: " + response);
            // Ends the host activity held in activity.activity.
            activity.activity.finish();
            return;
        }
        int code = info.getLevel();
        String message = info.getNickname();
        // Only code 0 stores credentials.
        if (code == 0) {
            String openId = info.getPhone();
            String sessionId = info.getCountry();
            String authKey = info.getAvatarUrl();
            // These use "facebook_" keys, so they never overwrite the visitor values under "uid",
            // "session" and "authkey".
            SharedPrefsUtil.putConfigString(activity.activity, "facebook_uid", openId);
            SharedPrefsUtil.putConfigString(activity.activity, "facebook_session", sessionId);
            SharedPrefsUtil.putConfigString(activity.activity, "facebook_authkey", authKey);
            // The display name is the localized "facebook_account" string, looked up by resource
            // name.
            UserInfo userInfo = new UserInfo(
                    ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "facebook_account")),
                    openId,
                    sessionId,
                    authKey
            );
            activity.setUserInfo(userInfo);
            // 103 is recorded for this login, while the visitor callback records 102.
            activity.saveAccountType(103);
            // Built from the same three credentials just stored. Unlike the visitor path, no
            // showPage call follows.
            final LoginInfo loginInfo = new LoginInfo(
                    openId,
                    sessionId,
                    authKey
            );
            // The game account is saved under the "facebook_user" string resource, not under an
            // entered account name.
            activity.saveGameAccounts(
                    ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "facebook_user")),
                    loginInfo
            );
        } else {
            // A non-zero code shows the message and keeps it in mCode and mMsg.
            ToastUtil.showImportantToast(activity.activity, message);
            activity.mCode = code;
            activity.mMsg = message;
        }
    }

    /**
     * Transport failures only record the code and message. The activity stays open and no toast is
     * shown.
     */
    @Override
    public void onFailure(final int code, final String message) {
        activity.mCode = code;
        activity.mMsg = message;
    }
}

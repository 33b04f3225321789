/*
 * Applies the visitor login reply to LoginActivity. parseAuth maps the reply onto AccountInfo, and
 * its getters are reused for the reply's fields. On code 0 the credentials are stored, user info
 * and account type 102 are set, and page 206 is shown; otherwise the code and message go to a
 * toast and to mCode and mMsg. Success leaves mCode and mMsg as they were, so values from an
 * earlier failure remain.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Handles the visitor login reply. A reply that cannot be parsed is only logged, so mCode and mMsg
 * keep their earlier values.
 */
class TrialLoginCallback extends ResultCallback {
    final LoginActivity activity;

    TrialLoginCallback(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(final String response) {
        AccountInfo info = ResponseParser.parseAuth(response);
        if (info == null) {
            Logger.logError("The visitor logining returns a incorrect json: " + response);
            return;
        }
        int code = info.getLevel();
        String message = info.getNickname();
        // getLevel() carries the result code and getNickname() the message; 0 means success.
        if (code == 0) {
            // getPhone, getCountry and getAvatarUrl carry the reply's open id, session id and auth
            // key.
            String openId = info.getPhone();
            String sessionId = info.getCountry();
            String authKey = info.getAvatarUrl();
            // Credentials go to config keys "uid", "session" and "authkey", separate from the
            // "facebook_" keys.
            SharedPrefsUtil.putConfigString(activity.activity, "uid", openId);
            SharedPrefsUtil.putConfigString(activity.activity, "session", sessionId);
            SharedPrefsUtil.putConfigString(activity.activity, "authkey", authKey);
            // The display name is the localized "try_account" string, looked up by resource name.
            UserInfo userInfo = new UserInfo(
                    ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "try_account")),
                    openId,
                    sessionId,
                    authKey
            );
            activity.setUserInfo(userInfo);
            // 102 is recorded for this login, while the Facebook callback records 103.
            activity.saveAccountType(102);
            // showPage runs last, after the stored credentials, the user info and type 102 are all
            // in place.
            activity.showPage(206);
        } else {
            ToastUtil.showImportantToast(activity.activity, message);
            // A non-zero code is shown as a toast and also kept in mCode and mMsg.
            activity.mCode = code;
            activity.mMsg = message;
        }
    }

    @Override
    public void onFailure(final int code, final String message) {
        // Transport failures are only recorded, with no toast.
        activity.mCode = code;
        activity.mMsg = message;
    }
}

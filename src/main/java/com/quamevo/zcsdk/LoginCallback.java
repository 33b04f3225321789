/*
 * Handles the login response. On result code 0 it saves the account with its password and
 * timestamp, passes the session details to LoginActivity and records the game account. Any other
 * code is shown as a toast and kept in mCode and mMsg. A transport failure only records the code
 * and message.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.support.UserStorage;
import com.quamevo.zcsdk.support.UserStore;

class LoginCallback extends ResultCallback {
    final LoginActivity activity;
    private final String account;
    private final String password;

    LoginCallback(LoginActivity act, String account, String password) {
        this.activity = act;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(final String response) {
        AccountInfo info = ResponseParser.parseLogin(response);
        // An unparsable response is only logged, and mCode and mMsg keep their earlier values.
        if (info == null) {
            Logger.logError("The logining interface returns a incorrect json" + response);
            return;
        }
        // The result code comes from getLevel and the message from getNickname of the parsed
        // AccountInfo.
        int code = info.getLevel();
        String message = info.getNickname();
        if (code == 0) {
            String openId = info.getPhone();
            String sessionId = info.getCountry();
            String authKey = info.getAvatarUrl();
            activity.selectedAccount = new UserInfo(
                    account, password,
                    openId, sessionId, authKey, activity.getTimeStamp()
            );
            UserStorage.saveUser(activity.activity, activity.selectedAccount, false);
            // Unlike selectedAccount, this UserInfo carries no password or timestamp.
            final UserInfo userInfo = new UserInfo(
                    account,
                    openId,
                    sessionId,
                    authKey
            );
            activity.setUserInfo(userInfo);
            activity.saveAccountType(101);
            // The account list is reloaded from UserStore after the save above.
            activity.accounts = UserStore.loadUsers(activity.getApplicationContext());
            final LoginInfo loginInfo = new LoginInfo(
                    openId,
                    sessionId,
                    authKey
            );
            activity.saveGameAccounts(account, loginInfo);
        } else {
            ToastUtil.showImportantToast(activity.activity, message);
            activity.mCode = code;
            activity.mMsg = message;
        }
    }

    @Override
    public void onFailure(final int code, final String message) {
        // No toast is shown here, unlike for a non-zero result code.
        activity.mCode = code;
        activity.mMsg = message;
    }
}

/*
 * Handles the login reply and reports the result to the callback held by AccountSdk. On code 0 it
 * updates the Google and Facebook binding flags, stores a UserInfo as the current user, marks
 * SdkManager active for the activity, and only then calls loginSuccess with a LoginInfo. A nonzero
 * code or a network failure calls loginFail instead.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResponseParser;

class LoginCallback extends ResultCallback {

    final AccountSdk accountSdk;
    private final Activity activity;

    LoginCallback(AccountSdk accountSdk, Activity activity) {

        this.accountSdk = accountSdk;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {

        AccountInfo accountInfo = ResponseParser.parseLogin(responseString);
        // The result code is read from getLevel and the message from getNickname of the parsed
        // AccountInfo.
        int code = accountInfo.getLevel();
        String msg = accountInfo.getNickname();
        if (0 == code) {

            if (accountInfo.getExpiry() != null) {

                // A null expiry leaves googleBound unchanged; an empty string sets it false and
                // any other value sets it true.
                accountSdk.googleBound = !"".equals(accountInfo.getExpiry());
            }

            if (accountInfo.getDeviceId() != null) {

                // The device id sets facebookBound the same way: null leaves it, empty means
                // false, anything else true.
                accountSdk.facebookBound = !"".equals(accountInfo.getDeviceId());
            }

            // LoginInfo gets all five values for the game callback, while the stored UserInfo gets
            // only phone, country and avatar url.
            LoginInfo user = new LoginInfo(
                    accountInfo.getPhone(), accountInfo.getCountry(),
                    accountInfo.getAvatarUrl(),
                    accountInfo.getExpiry(), accountInfo.getDeviceId());

            SdkManager.setCurrentUser(new UserInfo(accountInfo.getPhone(), accountInfo.getCountry(), accountInfo.getAvatarUrl()));
            SdkManager.setActive(activity, true);

            accountSdk.getCallback().loginSuccess(user);
        } else {
            accountSdk.getCallback().loginFail(code, msg);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {

        accountSdk.getCallback().loginFail(errorCode, msg);
    }
}

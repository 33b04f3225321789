/*
 * Receives the outcome of a Facebook login and turns it into an account bind on AccountSdk,
 * passing the login hint along. Success reads the user id and token from the access token. The
 * nickname comes from the current Profile when there is one; otherwise a FacebookProfileListener
 * supplies it later. Cancel and error show a toast and report failure to the caller's
 * AccountBindListener, as a switch failure when the bind request code is 8002 and as a bind
 * failure otherwise.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Receives the Facebook login result and turns it into a bind, carrying the login hint along.
 */
class FacebookLoginCallback implements FacebookCallback {
    /**
     * Package-visible so FacebookProfileListener can reach bindFacebookAccount through this
     * object.
     */
    final AccountSdk owner;
    private final Activity activity;
    private final String loginHint;


    FacebookLoginCallback(AccountSdk owner, Activity activity, String loginHint) {
        this.owner = owner;
        this.activity = activity;
        this.loginHint = loginHint;
    }

    @Override
    public void onSuccess(Object loginResult) {
        // The raw FacebookCallback hands over an Object, which is cast here to LoginResult.
        handleLoginResult((LoginResult) loginResult);
    }

    @Override
    public void onCancel() {
        // The user sees a toast, and the caller also gets a bind failure, or a switch failure
        // during a switch.
        ToastUtil.showImportantToast(activity, ResourceValues.getString(activity, ResourceIds.getStringId(activity, "facebook_login_cancel")));

        reportFailure("bind facebook action canceled");
    }

    @Override
    public void onError(FacebookException error) {
        ToastUtil.showImportantToast(activity, ResourceValues.getString(activity, ResourceIds.getStringId(activity, "facebook_login_fail")));
        Logger.logError("facebook login fail message：" + error.getMessage());

        // The exception message is passed on as the failure reason.
        reportFailure(error.getMessage());
    }

    private void reportFailure(String msg) {
        // The callback registered on the SDK must be an AccountBindListener, or this cast fails.
        AccountBindListener bindListener = (AccountBindListener) owner.getCallback();
        // Request code 8002 marks a switch; any other code is reported as a plain bind.
        if (owner.bindRequestCode == 8002) {
            bindListener.onSwitchFailed(LoginType.FACEBOOK.value, msg);
        } else {
            bindListener.onBindFailed(LoginType.FACEBOOK.value, msg);
        }
    }

    public void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        String userId = accessToken.getUserId();
        String token = accessToken.getToken();

        Profile mProfile;

        mProfile = Profile.getCurrentProfile();
        if (mProfile == null) {
            // the tracker reports the profile once it has been loaded
            new FacebookProfileListener(this, activity, userId, token, loginHint);

        } else {
            // Reads getCurrentProfile again rather than mProfile; both refer to the non-null
            // profile checked above.
            String nick = Profile.getCurrentProfile().getName();
            Logger.logDebug("userId：" + userId + ",name: " + nick);
            owner.bindFacebookAccount(activity, userId, token, loginHint, nick);
        }
    }

}

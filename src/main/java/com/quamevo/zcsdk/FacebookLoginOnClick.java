/*
 * Starts a Facebook login, or skips the SDK prompt when a current access token already exists.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.quamevo.zcsdk.support.Logger;

import java.util.Arrays;

class FacebookLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  FacebookLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    // The pending flag is set before either branch, so it is true whether the prompt opens or the
    // stored token is reused.
    activity.fbLoginPending = true;

    // With no token, the SDK shows its login UI for three read permissions, and the outcome
    // arrives later through the SDK callback, not from this call.
    if (AccessToken.getCurrentAccessToken() == null) {
      Logger.logDebug("currentAccessToken为空");
      LoginManager.getInstance()
          .logInWithReadPermissions(
              activity.activity, Arrays.asList("public_profile", "user_friends", "email"));
    } else {
      Logger.logDebug("currentAccessToken不为空");
      Logger.logDebug("userId: " + AccessToken.getCurrentAccessToken().getUserId());
      activity.requestFacebookLogin(AccessToken.getCurrentAccessToken().getUserId());
    }
  }
}

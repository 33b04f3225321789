/*
 * Begins a Facebook login for LoginActivity, marking it pending first.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.quamevo.zcsdk.support.Logger;

import java.util.Arrays;

class FacebookTokenLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  FacebookTokenLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.fbLoginPending = true;

    // With no current token, the SDK opens its login screen with public_profile, user_friends and
    // email and reports back through its callback. Otherwise the token's user id goes straight to
    // requestFacebookLogin with no prompt.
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

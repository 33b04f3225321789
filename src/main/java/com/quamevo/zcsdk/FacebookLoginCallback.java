/*
 * Receives Facebook login outcomes for LoginActivity. A successful result yields the access
 * token's user id, which is logged and handed to requestFacebookLogin. Cancel and error each show
 * a localized toast, and an error also logs the exception message.
 */
package com.quamevo.zcsdk;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

class FacebookLoginCallback implements FacebookCallback {
  final LoginActivity activity;

  FacebookLoginCallback(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * The class implements the raw FacebookCallback type, so the result arrives as Object and must
   * be cast to LoginResult.
   */
  @Override public void onSuccess(Object o) {
    handleLoginResult((LoginResult) o);
  }

  /**
   * 处理Facebook登录结果
   */
  public void handleLoginResult(LoginResult loginResult) {
    AccessToken accessToken = loginResult.getAccessToken();
    String userId = accessToken.getUserId();
    Logger.logDebug("userId："
        + userId);

    activity.requestFacebookLogin(userId);
  }

  @Override public void onCancel() {
    ToastUtil.showImportantToast(activity.activity, ResourceValues.getString(activity.activity,
        ResourceIds.getStringId(activity.activity, "facebook_login_cancel")));
  }

  /**
   * Because the message is joined by string concatenation, an exception with no message logs the
   * word null.
   */
  @Override public void onError(FacebookException e) {
    ToastUtil.showImportantToast(activity.activity, ResourceValues.getString(activity.activity,
        ResourceIds.getStringId(activity.activity, "facebook_login_fail")));
    Logger.logError("facebook login fail message："
        + e.getMessage());
  }
}

/*
 * Logs in again as a visitor using values kept in config preferences, with no request made here.
 */
package com.quamevo.zcsdk;

import android.content.Context;
import android.view.View;

import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SharedPrefsUtil;

/**
 * 使用已保存的游客信息登录
 */
class VisitorAutoLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  VisitorAutoLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    Context ctx = activity.activity;
    // Reads the uid, session and authkey keys that VisitorLoginCallback writes after a successful
    // visitor login.
    String userId = SharedPrefsUtil.getConfigString(ctx, "uid");
    String session = SharedPrefsUtil.getConfigString(ctx, "session");
    String authKey = SharedPrefsUtil.getConfigString(ctx, "authkey");
    LoginInfo user = new LoginInfo(userId, session, authKey);
    String nick =
        ResourceValues.getString(ctx, ResourceIds.getStringId(ctx, "visitor"));
    // The localized "visitor" string is passed as the first argument, where the saved-account path
    // passes an open id.
    activity.onLoginComplete(nick, user);
  }
}

/*
 * Completes login from the first saved account: its name, email and avatar fill a LoginInfo, and
 * its open id becomes the login id. The accounts list must hold at least one entry.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.model.LoginInfo;

/**
 * 使用第一个已保存账号登录
 */
class SavedAccountLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  SavedAccountLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    LoginInfo user =
        new LoginInfo(activity.accounts.get(0).getName(), activity.accounts.get(0).getEmail(),
            activity.accounts.get(0).getAvatar());
    activity.onLoginComplete(activity.accounts.get(0).getOpenId(), user);
  }
}

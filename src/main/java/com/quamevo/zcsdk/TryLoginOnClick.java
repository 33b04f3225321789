/*
 * Click handler for the login screen: it always hides the account list first and then starts the
 * trial login, both through the activity it was built with.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * 收起账号列表并发起游客登录
 */
class TryLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  TryLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Collapses the account list before starting the trial login request.
   */
  @Override public void onClick(View view) {
    activity.hideAccountList();
    activity.requestTrialLogin();
  }
}

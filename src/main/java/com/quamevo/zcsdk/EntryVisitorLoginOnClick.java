/*
 * Click handler that holds LoginActivity only to call requestTrialLogin; each click calls it
 * again.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * 发起游客登录
 */
class EntryVisitorLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  EntryVisitorLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Starts a new trial login without collapsing the account list.
   */
  @Override public void onClick(View view) {
    activity.requestTrialLogin();
  }
}

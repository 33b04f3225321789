/*
 * Aborts a pending automatic login and switches the activity to page 204.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * 取消自动登录
 */
class CancelAutoLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  CancelAutoLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    // Cancelling the CountDownTimer first keeps its onFinish from starting the login task.
    activity.loginTimer.cancel();
    activity.loadingDialog.dismiss();
    activity.showPage(204);
  }
}

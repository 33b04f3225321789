/*
 * Click handler that forwards to LoginActivity.toggleAccountList.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * 显示/隐藏账号列表
 */
class ToggleAccountListOnClick implements View.OnClickListener {
  final LoginActivity activity;

  ToggleAccountListOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows or hides the account list for the activity's accountLayout.
   */
  @Override public void onClick(View view) {
    // accountLayout is read at click time, so a layout set on the activity after construction is
    // still the one used.
    activity.toggleAccountList(activity.accountLayout);
  }
}

/*
 * Opens RegistActivity for a result after closing the account list and hiding rootLayout.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

/**
 * 注册
 */
class OpenRegisterOnClick implements View.OnClickListener {
  final LoginActivity activity;

  OpenRegisterOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.hideAccountList();
    activity.rootLayout.setVisibility(View.INVISIBLE);

    Intent intent = new Intent(activity.activity, RegistActivity.class);
    // Request code 66 is shared with the find-user and update-account screens, so the code alone
    // does not identify which screen returned.
    activity.startActivityForResult(intent, 66);
  }
}

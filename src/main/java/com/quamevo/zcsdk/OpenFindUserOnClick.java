/*
 * Closes the account list, hides rootLayout and starts FindUserActivity for a result under request
 * code 66. The register and update-account screens use that same code.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

/**
 * 找回密码
 */
class OpenFindUserOnClick implements View.OnClickListener {
  final LoginActivity activity;

  OpenFindUserOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.hideAccountList();
    activity.rootLayout.setVisibility(View.INVISIBLE);

    Intent intent = new Intent(activity.activity, FindUserActivity.class);
    activity.startActivityForResult(intent, 66);
  }
}

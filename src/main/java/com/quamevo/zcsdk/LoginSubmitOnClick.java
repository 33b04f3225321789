/*
 * Checks the login form and starts a password login.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

class LoginSubmitOnClick implements View.OnClickListener {
  final LoginActivity activity;

  LoginSubmitOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    // The account list is hidden before any check, so it closes even when validation fails.
    activity.hideAccountList();

    String account = activity.accountInput.getText().toString().trim();
    String password = activity.passwordInput.getText().toString().trim();

    // Both fields are trimmed, so input of only whitespace counts as empty. The account is checked
    // first, so with both fields blank only the username hint is shown and no login is requested.
    if (TextUtils.isEmpty(account)) {
      ToastUtil.showImportantToast(activity.activity, ResourceValues.getString(activity.activity,
          ResourceIds.getStringId(activity.activity, "username_hint")));
    } else if (TextUtils.isEmpty(password)) {
      ToastUtil.showImportantToast(activity.activity, ResourceValues.getString(activity.activity,
          ResourceIds.getStringId(activity.activity, "password_hint")));
    } else {
      activity.requestPasswordLogin(account, password);
    }
  }
}

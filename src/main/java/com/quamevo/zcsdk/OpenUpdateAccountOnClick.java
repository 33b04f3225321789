/*
 * Hides rootLayout and starts UpdateAccountActivity for a result under request code 66. Unlike the
 * find-user and register buttons, it does not call hideAccountList.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

class OpenUpdateAccountOnClick implements View.OnClickListener {
  final LoginActivity activity;

  OpenUpdateAccountOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.rootLayout.setVisibility(View.INVISIBLE);

    Intent intent = new Intent(activity.activity, UpdateAccountActivity.class);
    activity.startActivityForResult(intent, 66);
  }
}

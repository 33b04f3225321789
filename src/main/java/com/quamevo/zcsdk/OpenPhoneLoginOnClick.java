/*
 * Switches LoginActivity to page 205 when clicked, without starting another activity.
 */
package com.quamevo.zcsdk;

import android.view.View;

class OpenPhoneLoginOnClick implements View.OnClickListener {
  final LoginActivity activity;

  OpenPhoneLoginOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.showPage(205);
  }
}

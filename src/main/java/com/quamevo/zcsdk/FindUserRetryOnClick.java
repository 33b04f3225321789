/*
 * Returns the FindUserActivity screen to step 202 when the retry button is clicked.
 */
package com.quamevo.zcsdk;

import android.view.View;

class FindUserRetryOnClick implements View.OnClickListener {
  final FindUserActivity activity;

  FindUserRetryOnClick(FindUserActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.showStep(202);
  }
}

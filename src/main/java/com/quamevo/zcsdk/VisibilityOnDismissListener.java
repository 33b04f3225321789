package com.quamevo.zcsdk;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框关闭事件：显示页面
 */
class VisibilityOnDismissListener implements DialogInterface.OnDismissListener {
  final FindUsernameCallback activity;

  VisibilityOnDismissListener(FindUsernameCallback activity) {
    this.activity = activity;
  }

  /**
   * However the dialog closes, the content view hidden behind it is made visible again.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    activity.parent.activity.container.setVisibility(View.VISIBLE);
  }
}

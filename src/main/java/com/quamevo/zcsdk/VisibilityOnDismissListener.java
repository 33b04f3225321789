/*
 * Makes the container reached through parent.parent.activity visible again whenever the dialog
 * closes, by whatever route it is dismissed.
 */
package com.quamevo.zcsdk;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框关闭事件：显示页面
 */
class VisibilityOnDismissListener implements DialogInterface.OnDismissListener {
  final FindUsernameCallback parent;

  VisibilityOnDismissListener(FindUsernameCallback parent) {
    this.parent = parent;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    parent.parent.activity.container.setVisibility(View.VISIBLE);
  }
}

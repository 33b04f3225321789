/*
 * Closes the given ConfirmDialog when clicked; any dismiss listener set on that dialog runs as a
 * result.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;

/**
 * 关闭对话框
 */
class DismissDialogOnClick implements View.OnClickListener {
  final FindUsernameCallback parent;

  private final ConfirmDialog dialog;

  DismissDialogOnClick(FindUsernameCallback parent, ConfirmDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    dialog.dismiss();
  }
}

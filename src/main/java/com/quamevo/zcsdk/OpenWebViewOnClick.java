/*
 * Closes a ConfirmDialog and opens WebViewActivity, passing the stored url in the "url" extra.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.webview.WebViewActivity;

/**
 * 打开一个WebView访问地址
 */
class OpenWebViewOnClick implements View.OnClickListener {
  final FindUsernameCallback parent;

  private final ConfirmDialog dialog;
  private final String url;

  OpenWebViewOnClick(FindUsernameCallback parent, ConfirmDialog dialog, String url) {
    this.parent = parent;
    this.dialog = dialog;
    this.url = url;
  }

  @Override public void onClick(View view) {
    // Dismissing first means any dismiss listener on the dialog runs before the web view is
    // started.
    dialog.dismiss();

    // The context for the intent is reached through the parent callback's chain,
    // parent.parent.activity.activity.
    Intent intent = new Intent(parent.parent.activity.activity, WebViewActivity.class);
    intent.putExtra("url", url);
    parent.parent.activity.activity.startActivity(intent);
  }
}

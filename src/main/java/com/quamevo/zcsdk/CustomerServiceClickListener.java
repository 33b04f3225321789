/*
 * Click handler for the account-help dialog's button when the server sent a link: it dismisses the
 * dialog, then opens WebViewActivity with that link under the "url" extra.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.webview.WebViewActivity;

class CustomerServiceClickListener implements View.OnClickListener {

	final FindPasswordResultCallback parent;

	private final ConfirmDialog dialog;

	private final String url;

	CustomerServiceClickListener(FindPasswordResultCallback parent, ConfirmDialog dialog, String url) {
		this.parent = parent;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The Android Activity is reached through the callback chain and serves as the Context.
		Intent intent = new Intent(parent.parent.activity.activity, WebViewActivity.class);
		intent.putExtra("url", url);
		parent.parent.activity.activity.startActivity(intent);
	}
}

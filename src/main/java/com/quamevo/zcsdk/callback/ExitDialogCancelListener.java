/*
 * Handles the exit dialog's cancel button. It always closes the dialog, and when the ad flag is
 * exactly "1" it then opens WebViewActivity on the ad URL with index 99. Any other flag, including
 * null, only closes it.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.webview.WebViewActivity;

class ExitDialogCancelListener implements View.OnClickListener {

	private final ConfirmDialog dialog;
	private final String adFlag;
	private final Activity activity;
	private final String adUrl;

	ExitDialogCancelListener(ConfirmDialog dialog, String adFlag, Activity activity, String adUrl) {
		this.dialog = dialog;
		this.adFlag = adFlag;
		this.activity = activity;
		this.adUrl = adUrl;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if ("1".equals(adFlag)) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", adUrl);
			intent.putExtra("index", 99);
			activity.startActivity(intent);
		}
	}

}

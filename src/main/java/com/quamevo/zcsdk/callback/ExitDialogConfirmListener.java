/*
 * Confirms the exit by closing the dialog and running SdkManager.cleanSdk. It then sets
 * SdkManager.exiting so the later onDestroy skips a second cleanup, and finally calls confirmExit
 * on the AccountSdk callback.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;

class ExitDialogConfirmListener implements View.OnClickListener {

	private final ConfirmDialog dialog;
	private final Activity activity;

	ExitDialogConfirmListener(ConfirmDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		SdkManager.cleanSdk(activity);
		SdkManager.exiting = true;
		AccountSdk.getInstance().getCallback().confirmExit();
	}

}

/*
 * Click handler that only dismisses the given ConfirmDialog, used when the server sent no
 * customer-service link.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {

	final FindPasswordResultCallback parent;

	private final ConfirmDialog dialog;

	DialogDismissListener(FindPasswordResultCallback parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

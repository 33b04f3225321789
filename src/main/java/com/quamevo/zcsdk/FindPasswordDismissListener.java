/*
 * Dismiss handler that makes the FindUserActivity container visible again, undoing the hiding done
 * when the account-help dialog was shown.
 */
package com.quamevo.zcsdk;

import android.content.DialogInterface;
import android.view.View;

class FindPasswordDismissListener implements DialogInterface.OnDismissListener {

	final FindPasswordResultCallback parent;

	FindPasswordDismissListener(FindPasswordResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.parent.activity.container.setVisibility(View.VISIBLE);
	}
}

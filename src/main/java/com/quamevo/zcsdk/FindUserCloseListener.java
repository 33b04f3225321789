/*
 * Click handler that closes the FindUserActivity it was built with by calling its finish().
 */
package com.quamevo.zcsdk;

import android.view.View;

class FindUserCloseListener implements View.OnClickListener {

	final FindUserActivity activity;

	FindUserCloseListener(FindUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

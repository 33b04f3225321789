/*
 * Click handler that closes the BindMobileActivity it was built with by calling its finish().
 */
package com.quamevo.zcsdk;

import android.view.View;

class BindMobileFinishListener implements View.OnClickListener {

	final BindMobileActivity activity;

	BindMobileFinishListener(BindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

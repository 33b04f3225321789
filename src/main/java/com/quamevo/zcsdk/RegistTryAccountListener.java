/*
 * Ends registration with result 99, returning the "uid" held in shared config as the account
 * together with isTry true.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.support.SharedPrefsUtil;

class RegistTryAccountListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistTryAccountListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("account",
				SharedPrefsUtil.getConfigString(activity.activity, "uid"));
		data.putExtra("isTry", true);
		activity.setResult(99, data);
		activity.finish();
	}
}

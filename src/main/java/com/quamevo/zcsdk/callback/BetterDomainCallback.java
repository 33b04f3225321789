/*
 * Adapts a HostCallback result to a ResponseCallback. A non-empty host is passed on with code 0,
 * while a null or empty host becomes code 1 with an empty string, so the caller never receives
 * null.
 */
package com.quamevo.zcsdk.callback;

import android.text.TextUtils;

import com.quamevo.zcsdk.callback2.ResponseCallback;
import com.quamevo.zcsdk.ping.HostCallback;
import com.quamevo.zcsdk.support.Logger;

class BetterDomainCallback implements HostCallback {

	private final ResponseCallback callback;

	BetterDomainCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFastestHost(String host) {
		Logger.logDebug("final ip: " + host);
		int code = 0;
		String msg = "get better domain success.";
		if (TextUtils.isEmpty(host)) {
			code = 1;
			msg = "get better domain failed.";
			host = "";
		}

		callback.onResponse(code, msg, host);

	}

}

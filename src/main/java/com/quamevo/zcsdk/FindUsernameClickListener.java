/*
 * Click handler that posts the account-recovery request, built from the activity alone with no
 * user input, to the base URL plus "member/findusername". A loading indicator is shown during the
 * request, and the reply goes to FindUsernameCallback.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.SdkConfig;

class FindUsernameClickListener implements View.OnClickListener {
	
	
	final FindUserActivity activity;

	FindUsernameClickListener(FindUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = SdkConfig.getInstance().getBaseUrl() + "member/findusername";
		String postData = RequestBuilder.buildRecoverAccountRequest(activity.activity);
		HttpHelper.postWithLoading(activity.activity, url, postData, new FindUsernameCallback(this));
	}
}

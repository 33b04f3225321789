/*
 * Handles the reply to a lookup of the contact bound to a typed username. If a contact is found,
 * FindUserActivity moves on to its code-entry view. If the contact is empty, an account-recovery
 * request is sent and its reply goes to FindPasswordResultCallback. A nonzero code is logged and
 * shown as a toast.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;

import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.ToastUtil;

import java.util.List;

class FindUserMobileCallback extends ResultCallback {

	final FindUserActivity activity;

	private final String account;

	FindUserMobileCallback(FindUserActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onSuccess(String s) {
		List<Object> result = null;
		// The reply format follows the region: a mobile number on the Chinese mainland, a mail
		// address elsewhere.
		if(SdkConfig.getInstance().isChineseMainland()){
			result = ResponseParser.parseMobileNumber(s);
		}else{
			result = ResponseParser.parseMail(s);
		}
		if (result == null) {
			Logger.logError("The interface getting the binding mobile number by username returns a incorrect json: " + s);
			return;
		}
		int code = (Integer) result.get(0);
		String msg = (String) result.get(1);
		if (code == 0) {
			String mobileNumber = (String) result.get(2);
			// With no bound contact, the flow falls back to the same recovery endpoint the
			// find-username button uses, and passes this callback on as the parent of the reply
			// handler.
			if (TextUtils.isEmpty(mobileNumber)) {
				String url = SdkConfig.getInstance().getBaseUrl() + "member/findusername";
				String postData = RequestBuilder.buildRecoverAccountRequest(activity.activity);
				HttpHelper.postWithLoading(activity.activity, url, postData, new FindPasswordResultCallback(this));
			} else {
				// The username is stored on the activity only on this path, and before
				// showWriteMobileView runs.
				activity.username = account;
				activity.showWriteMobileView(mobileNumber);
			}

		} else {
			Logger.logError("The interface getting the binding mobile number by username returns code：" + code + ",msg :" + msg);
			ToastUtil.showImportantToast(activity.activity, msg);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}
}

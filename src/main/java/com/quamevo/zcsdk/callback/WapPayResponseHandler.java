/*
 * Handles the pay/entry reply requested by SdkManager.payViaEntry. ResponseParser.parseRequestUrls
 * turns the body into an error code, a message and, on success, a payment URL and an extra URL.
 * Code 0 opens WebViewActivity with both URLs, index 98 and the game's appData. Codes 20004 and
 * 20005 show a dialog whose button logs the user out, and any other code is logged and toasted.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.content.Intent;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;
import com.quamevo.zcsdk.webview.WebViewActivity;

import java.util.List;

class WapPayResponseHandler extends ResultCallback {

	private final Activity activity;
	/**
	 * Game data from the payment request, carried through to the web view as the "appData" extra.
	 */
	private final String appData;

	WapPayResponseHandler(Activity activity, String appData) {
		this.activity = activity;
		this.appData = appData;
	}

	@Override
	public void onFailure(int httpCode, String httpMessage) {
	}

	@Override
	public void onSuccess(String content) {
		List<Object> objects = ResponseParser.parseRequestUrls(content);
		// A null list is treated as an unparsable body, and only a log line results.
		if (objects == null) {
			Logger.logError("The interface of getting WAP payment address returns a incorrect json");
		} else {
			int errorCode = (Integer) objects.get(0);
			String errorInfo = (String) objects.get(1);
			if (errorCode == 0) {
				String url = (String) objects.get(2);
				String extraUrl = (String) objects.get(3);
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("index", 98);
				intent.putExtra("extraUrl", extraUrl);
				intent.putExtra("appData", appData);
				activity.startActivity(intent);
			} else if (errorCode == 20004 || errorCode == 20005) {

				// The dialog's title and button both use the "i_know" string, and pressing the
				// button calls AccountSdk.logout through PaymentAlertOkListener.
				new AlertDialogBuilder(activity)
						.builder()
						.setTitle(ResourceValues.getString(activity,
						ResourceIds.getStringId(activity, "i_know")))
						.setMessage(errorInfo)
						.setPositiveButton(ResourceValues.getString(activity,
						ResourceIds.getStringId(activity, "i_know")), new PaymentAlertOkListener(this, activity))
						.show();
			} else {
				Logger.logError("The interface of getting WAP payment address returns code: "
						+ errorCode + ",msg: " + errorInfo);
				ToastUtil.showImportantToast(activity, errorInfo);
			}
		}
	}

}

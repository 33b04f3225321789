/*
 * Handles the other/service reply. ResponseParser.parseUrl yields a list of error code, message
 * and, on success, a URL. Code 0 opens that URL in WebViewActivity with index 97, and any other
 * code shows the message as a toast.
 */
package com.quamevo.zcsdk.callback;

import android.content.Context;
import android.content.Intent;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.webview.WebViewActivity;

import java.util.List;

class ServiceResponseHandler extends ResultCallback {

	final ServiceClickListener host;

	private final Context context;

	ServiceResponseHandler(ServiceClickListener host, Context context) {
		this.host = host;
		this.context = context;
	}

	/**
	 * HTTP failures are dropped here, so the user sees nothing when the request fails.
	 */
	@Override
	public void onFailure(int httpCode, String httpMessage) {
	}

	@Override
	public void onSuccess(String content) {
		List<Object> objects = ResponseParser.parseUrl(content);
		int errorCode = (Integer) objects.get(0);
		String errorInfo = (String) objects.get(1);
		if (errorCode == 0) {
			String url = (String) objects.get(2);
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("index", 97);
			context.startActivity(intent);
		} else {
			ToastUtil.showImportantToast(context, errorInfo);
		}
	}

}

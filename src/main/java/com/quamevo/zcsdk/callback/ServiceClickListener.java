/*
 * On tap, posts a request built from the context to the base URL's other/service path behind a
 * loading indicator. It hands the reply to ServiceResponseHandler, which opens the returned page
 * or shows the error.
 */
package com.quamevo.zcsdk.callback;

import android.content.Context;
import android.view.View;

import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.SdkConfig;

class ServiceClickListener implements View.OnClickListener {

	final AccountBaseActivity host;
	private final Context context;

	ServiceClickListener(AccountBaseActivity activity, Context context) {
		this.host = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String url = SdkConfig.getInstance().getBaseUrl() + "other/service";
		String params = RequestBuilder.buildRecoverAccountRequest(context);
		HttpHelper.postWithLoading(context, url, params, new ServiceResponseHandler(this, context));
	}

}

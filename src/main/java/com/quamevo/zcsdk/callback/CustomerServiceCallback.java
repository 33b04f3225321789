/*
 * Handles the reply to a customer service request, which ResponseParser.parseUrl turns into a list
 * of code, message and url. Code 0 opens the url in WebViewActivity, codes 20004 and 20005 show a
 * reminder dialog, and other codes show a toast and log an error.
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

class CustomerServiceCallback extends ResultCallback {

    private final Activity activity;

    CustomerServiceCallback(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {

        List<Object> resultList = ResponseParser.parseUrl(responseString);
        // A null list means the reply could not be parsed; it is only logged, and no dialog, toast
        // or page is shown.
        if (resultList == null) {
            Logger.logError("The customer service interface returns a incorrect json: " + responseString);
            return;
        }

        // The casts rely on parseUrl putting an Integer code at index 0 and a String message at
        // index 1.
        int code = (int) resultList.get(0);
        String msg = (String) resultList.get(1);

        if (0 == code) {

            String url = (String) resultList.get(2);
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", url);
			// WebViewOpenListener opens the same activity with index 99.
			intent.putExtra("index", 96);
			activity.startActivity(intent);

        } else if (20004 == code || 20005 == code) {

            // Codes 20004 and 20005 show the message in a reminder dialog whose button calls
            // logout. Other nonzero codes show a toast and log the code.
            new AlertDialogBuilder(activity)
                    .init()
                    .setTitle(ResourceValues.getString(activity,ResourceIds.getStringId(activity, "kindly_reminder")))
                    .setMessage(msg)
                    .setPositiveButton(ResourceValues.getString(activity,ResourceIds.getStringId(activity, "i_know")), new CustomerServiceOkListener(this, activity))
                    .show();
        } else {

            ToastUtil.showImportantToast(activity, msg);
            Logger.logError("The customer service interface returns code:" + code + ":" + msg);
        }
    }

    /**
     * Network failures are dropped with no log and no UI.
     */
    @Override
    public void onFailure(int errorCode, String msg) {
    }
}

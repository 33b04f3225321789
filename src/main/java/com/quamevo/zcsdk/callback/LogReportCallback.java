/*
 * On a response with code 0, stores the returned data string as the host in the SdkConfig
 * singleton; any other code leaves the host as it was.
 */
package com.quamevo.zcsdk.callback;

import com.quamevo.zcsdk.callback2.ResponseCallback;
import com.quamevo.zcsdk.support.SdkConfig;

class LogReportCallback extends ResponseCallback<String> {

    final AccountSdk accountSdk;

    LogReportCallback(AccountSdk accountSdk) {

        this.accountSdk = accountSdk;
    }

    @Override
    public void onResponse(int code, String msg, String data) {

        if (0 == code) {
            SdkConfig.getInstance().setHost(data);
        }
    }
}

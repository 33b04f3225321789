/*
 * Handles the server's answer to whether a phone number is already registered, before a
 * verification code is sent. On code 0 it stores the answer in the host's mobileIsRegist flag. A
 * registered number only shows a toast, and an unregistered one makes the host send the code. A
 * nonzero code shows the server message, and a transport failure does nothing.
 */
package com.quamevo.zcsdk.callback;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.ToastUtil;

import java.util.List;

class RegisterCheckCallback extends ResultCallback {

    private final String phone;

    final AccountBaseActivity host;

    RegisterCheckCallback(AccountBaseActivity host, final String phone) {
        this.host = host;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String result) {
        List<Object> statusCount = ResponseParser.parseAddStatus(result);

        int code = (int) statusCount.get(0);
        String msg = (String) statusCount.get(1);

        if (code == 0) {
            // The status at index 2 is a string, and only a value that parses to 1 counts as
            // registered. A non-numeric value would throw NumberFormatException.
            int status = Integer.parseInt((String) statusCount.get(2));
            this.host.mobileIsRegist = (status == 1);
            if (this.host.mobileIsRegist) {
                ToastUtil.showImportantToast(this.host.context,
                        ResourceValues.getString(this.host.context,
                                ResourceIds.getStringId(this.host.context,
                                        SdkConfig.getInstance().adaptMailAddress("mobile_has_regist"))));
            } else {
                this.host.sendVerifyCode(this.phone);
            }
        } else {
            ToastUtil.showImportantToast(this.host.context, msg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}

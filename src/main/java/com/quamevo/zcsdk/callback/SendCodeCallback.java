/*
 * Handles the server reply to a verification-code send. Code 0 hands the phone number to the
 * host's handleAfterSend. Any other code shows the server message in a short toast, and a
 * transport failure is ignored.
 */
package com.quamevo.zcsdk.callback;

import android.widget.Toast;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResponseParser;

import java.util.List;

class SendCodeCallback extends ResultCallback {

    private final String phone;

    final AccountBaseActivity host;

    SendCodeCallback(AccountBaseActivity host, String phone) {
        this.host = host;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String result) {
        List<Object> codeMsg = ResponseParser.parseCodeMsg(result);
        int code = (int) codeMsg.get(0);
        String msg = (String) codeMsg.get(1);

        if (code == 0) {
            this.host.handleAfterSend(this.phone);
        } else {
            Toast.makeText(this.host.context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}

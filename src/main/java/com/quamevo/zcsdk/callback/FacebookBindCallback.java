/*
 * Handles the server reply to a Facebook bind or switch request and forwards the outcome to the
 * host's callback, which must be an AccountBindListener. The path is chosen from the host's shared
 * bindRequestCode: 8001 takes the bind path and 8002 the switch path. Any other value sends
 * nothing. Because the code lives on the host, it must still hold the value set when the request
 * began at the time the reply arrives.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.widget.Toast;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResponseParser;

import java.util.List;

class FacebookBindCallback extends ResultCallback {

    private final Activity activity;
    private final String accountName;

    final AccountSdk host;

    FacebookBindCallback(AccountSdk host, String accountName, Activity activity) {
        this.host = host;
        this.accountName = accountName;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // parseCodeMsg yields the code at index 0 and the message at index 1, and a code of 0
        // means success.
        List<Object> codeMsg = ResponseParser.parseCodeMsg(result);
        int code = (int) codeMsg.get(0);
        String msg = (String) codeMsg.get(1);

        if (code == 0) {
            if (this.host.bindRequestCode == 8001) {
                // facebookBound is set only for a successful bind, not for a successful switch.
                this.host.facebookBound = true;
                ((AccountBindListener) this.host.getCallback())
                        .onBindSuccess(LoginType.FACEBOOK.value, this.accountName);
            } else if (this.host.bindRequestCode == 8002) {
                ((AccountBindListener) this.host.getCallback())
                        .onSwitchSuccess(LoginType.FACEBOOK.value, this.accountName);
            }
        } else {
            Logger.logError("code: " + code + ", msg: " + msg);
            if (this.host.bindRequestCode == 8001) {
                ((AccountBindListener) this.host.getCallback())
                        .onBindFailed(LoginType.FACEBOOK.value, msg);
            } else if (this.host.bindRequestCode == 8002) {
                // For code 60051 during a switch, a short toast with the
                // switch_same_facebook_account text is shown before the switch-failure callback.
                if (code == 60051) {
                    Toast.makeText(this.activity, this.activity.getResources()
                            .getString(ResourceIds.getStringId(this.activity, "switch_same_facebook_account")),
                            Toast.LENGTH_SHORT).show();
                }
                ((AccountBindListener) this.host.getCallback())
                        .onSwitchFailed(LoginType.FACEBOOK.value, msg);
            }
        }
    }

    /**
     * A transport failure skips the code check and the toast, and reports msg straight to the bind
     * or switch failure callback.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (this.host.bindRequestCode == 8001) {
            ((AccountBindListener) this.host.getCallback())
                    .onBindFailed(LoginType.FACEBOOK.value, msg);
        } else if (this.host.bindRequestCode == 8002) {
            ((AccountBindListener) host.getCallback())
                    .onSwitchFailed(LoginType.FACEBOOK.value, msg);
        }
    }
}

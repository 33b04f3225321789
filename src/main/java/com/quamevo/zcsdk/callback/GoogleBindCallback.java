/*
 * Handles the server reply to a Google bind or switch. The path is chosen from the request code
 * fixed at construction. On success it sets googleBound for a bind and reports onBindSuccess, or
 * reports onSwitchSuccess for a switch. On a server error code it shows a reminder dialog with the
 * server message, and only that dialog's button reports the failure. For a bind, the button first
 * signs out of Google; for a switch, it reports directly. A transport failure is reported at once,
 * without a dialog.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

import java.util.List;

class GoogleBindCallback extends ResultCallback {

    private final Activity activity;
    /**
     * This is compared against AccountSdk.REQUEST_CODE_GOOGLE_BIND and REQUEST_CODE_GOOGLE_SWITCH,
     * and any other value makes every branch do nothing.
     */
    private final int requestCode;
    private final String accountName;

    final AccountSdk host;

    GoogleBindCallback(AccountSdk host, int requestCode, String accountName, Activity activity) {
        this.host = host;
        this.requestCode = requestCode;
        this.accountName = accountName;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        List<Object> codeMsg = ResponseParser.parseCodeMsg(result);
        int code = (int) codeMsg.get(0);
        String msg = (String) codeMsg.get(1);
        if (code == 0) {
            if (requestCode == AccountSdk.REQUEST_CODE_GOOGLE_BIND) {
                this.host.googleBound = true;
                ((AccountBindListener) this.host.getCallback())
                        .onBindSuccess(LoginType.GOOGLE.value, this.accountName);
            } else if (requestCode == AccountSdk.REQUEST_CODE_GOOGLE_SWITCH) {
                ((AccountBindListener) this.host.getCallback())
                        .onSwitchSuccess(LoginType.GOOGLE.value, this.accountName);
            }
        } else {
            // The OK button's GoogleSignOutClickListener signs the Google account out, and
            // onBindFailed with msg follows once the sign-out returns.
            if (requestCode == AccountSdk.REQUEST_CODE_GOOGLE_BIND) {
                new AlertDialogBuilder(this.activity).builder()
                        .setTitle(ResourceValues.getString(this.activity,
                                ResourceIds.getStringId(this.activity, "kindly_reminder")))
                        .setMessage(msg)
                        .setPositiveButton(ResourceValues.getString(this.activity,
                                ResourceIds.getStringId(this.activity, "i_know")),
                                new GoogleSignOutClickListener(this, msg)).show();
            } else if (requestCode == AccountSdk.REQUEST_CODE_GOOGLE_SWITCH) {
                // For a switch, the OK button reports onSwitchFailed with msg directly, with no
                // sign-out.
                new AlertDialogBuilder(this.activity).builder()
                        .setTitle(ResourceValues.getString(this.activity,
                                ResourceIds.getStringId(this.activity, "kindly_reminder")))
                        .setMessage(msg)
                        .setPositiveButton(ResourceValues.getString(this.activity,
                                ResourceIds.getStringId(this.activity, "i_know")),
                                new GoogleSwitchFailedListener(this, msg)).show();
            }
        }
    }

    /**
     * Only msg reaches the listener; the code argument is not passed on.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (requestCode == AccountSdk.REQUEST_CODE_GOOGLE_BIND) {
            ((AccountBindListener) this.host.getCallback())
                    .onBindFailed(LoginType.GOOGLE.value, msg);
        } else if (requestCode == AccountSdk.REQUEST_CODE_GOOGLE_SWITCH) {
            ((AccountBindListener) this.host.getCallback())
                    .onSwitchFailed(LoginType.GOOGLE.value, msg);
        }
    }

}

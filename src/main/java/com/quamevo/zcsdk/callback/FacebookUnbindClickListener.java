/*
 * Confirm button of the Facebook unbind dialog. It closes the dialog and posts an unbind request
 * built from the current user's email and avatar to member/unbindfacebook, with the reply handled
 * by FacebookUnbindCallback.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.view.ConfirmDialog;

class FacebookUnbindClickListener implements View.OnClickListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;
    private final Activity activity;

    FacebookUnbindClickListener(AccountSdk owner, ConfirmDialog confirmDialog, Activity activity) {
        this.owner = owner;
        dialog = confirmDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String requestUrl = SdkConfig.getInstance().getBaseUrl() + "member/unbindfacebook";
        // Uses the same request builder as the Google unbind. A current user must be set, since
        // its email and avatar are read here.
        String params = RequestBuilder.buildUnbindGoogleRequest(
                activity,
                SdkManager.getCurrentUser().getEmail(),
                SdkManager.getCurrentUser().getAvatar());
        // Posted without the loading overlay that the account screens use.
        HttpHelper.post(activity, requestUrl, params, new FacebookUnbindCallback(this));
    }
}

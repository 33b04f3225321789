/*
 * Confirm button of the Google unbind dialog. It closes the dialog and posts an unbind request
 * built from the current user's email and avatar to member/unbindgoogle. The reply goes to
 * GoogleUnbindCallback, which receives the activity so it can sign out.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.view.ConfirmDialog;

class GoogleUnbindClickListener implements View.OnClickListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;
    private final Activity activity;

    GoogleUnbindClickListener(AccountSdk owner, ConfirmDialog confirmDialog, Activity activity) {
        this.owner = owner;
        dialog = confirmDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String requestUrl = SdkConfig.getInstance().getBaseUrl() + "member/unbindgoogle";
        // A current user must be set, since its email and avatar are read here.
        String params = RequestBuilder.buildUnbindGoogleRequest(
                activity,
                SdkManager.getCurrentUser().getEmail(),
                SdkManager.getCurrentUser().getAvatar());
        // Posted without a loading overlay. The activity is passed to the callback because
        // sign-out needs it.
        HttpHelper.post(activity, requestUrl, params, new GoogleUnbindCallback(this, activity));
    }
}

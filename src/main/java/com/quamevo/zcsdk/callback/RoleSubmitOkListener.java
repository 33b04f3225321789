package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

/**
 * Button handler for the role submission reminder dialog. It calls logout on the stored activity.
 */
class RoleSubmitOkListener implements View.OnClickListener {

    final RoleSubmitCallback callback;
    private final Activity activity;

    RoleSubmitOkListener(RoleSubmitCallback callback, Activity activity) {

        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AccountSdk.getInstance().logout(activity);
    }
}

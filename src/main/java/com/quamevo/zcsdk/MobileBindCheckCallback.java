/*
 * Handles the check of whether a mobile number is already bound. On code 0 it either warns that
 * the number is bound or goes on to send a verification code to it. Codes 20004 and 20005 raise a
 * reminder dialog, and other codes are logged and toasted.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

import java.util.List;

class MobileBindCheckCallback extends ResultCallback {

    final LoginActivity activity;
    private final String mobile;

    MobileBindCheckCallback(LoginActivity act, String mobile) {
        this.activity = act;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(final String response) {
        List<Object> dataList = ResponseParser.parseBindStatus(response);
        if (dataList == null) {
            Logger.logError("The interface querying the mobile is bound or not returns a incorrent json: " + response);
            return;
        }
        // The parsed list must hold the code as an Integer at index 0 and the message at index 1.
        // For code 0 it must also hold the status as a numeric String at index 2, or the cast or
        // parseInt throws.
        int code = (int) dataList.get(0);
        String message = (String) dataList.get(1);
        if (code == 0) {
            int status = Integer.parseInt((String) dataList.get(2));
            // Status 1 means bound: pending becomes true and no code is sent; any other number,
            // for example 0, sends the verification code.
            activity.pending = status == 1;
            if (activity.pending) {
                ToastUtil.showImportantToast(activity.activity, ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, SdkConfig.getInstance().adaptMailAddress("mobile_has_bind"))));
            } else {
                activity.sendVerifyCode(mobile);
            }
        } else if (code == 20004 || code == 20005) {
            // The dialog's only button goes to ReminderConfirmListener, which finishes the
            // activity and logs out.
            new AlertDialogBuilder(activity.activity)
                    .builder()
                    .setTitle(ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "kindly_reminder")))
                    .setMessage(message)
                    .setPositiveButton(ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "i_know")), new ReminderConfirmListener(this))
                    .show();
        } else {
            Logger.logError("he interface querying the mobile is bound or not returns code:" + code + ",msg :" + message);
            ToastUtil.showImportantToast(activity.activity, message);
        }
    }

    @Override
    public void onFailure(final int code, final String message) {

    }
}

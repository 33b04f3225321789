/*
 * Interprets the server reply to a mobile-binding request. onSuccess reads a code and message from
 * the JSON. Code 0 moves the activity to step 201. Codes 20004 and 20005 raise a reminder dialog
 * whose button is a BindMobileErrorDismissListener holding this callback. Any other code is logged
 * and shown as a toast. Transport failures are ignored.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;

import java.util.List;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

/**
 * Handles network callbacks for binding a mobile account.
 */
class BindMobileCallback extends ResultCallback {

    BindMobileCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;
    @Override
    public void onSuccess(String result) {
        // The casts below take the int code from index 0 and the message from index 1. A null list
        // means the reply could not be read; it is logged and nothing else happens.
        List<Object> resultList = ResponseParser.parseCodeMsg(result);
        if (resultList == null) {
            Logger.logError("The interface binding the mobile returns a incorrect json: " + result);
            return;
        }
        int code = (int) resultList.get(0);
        String msg = (String) resultList.get(1);
        if (code == 0) {
            activity.showStep(201);
        } else if (code == 20004 || code == 20005) {
            // The dialog listener gets this callback rather than the activity, and reaches the
            // activity through the activity field.
            new AlertDialogBuilder(activity.context).builder()
                    .setTitle(ResourceValues.getString(activity.context,
                            ResourceIds.getStringId(activity.context, "kindly_reminder")))
                    .setMsg(msg)
                    .setPositiveButton(ResourceValues.getString(activity.context,
                        ResourceIds.getStringId(activity.context, "i_know")),
                        new BindMobileErrorDismissListener(this)).show();
        } else {
            Logger.logError("The interface binding the mobile returns code：" + code + ",msg:" + msg);
            ToastUtil.showImportantToast(activity.context, msg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // no-op
    }
}

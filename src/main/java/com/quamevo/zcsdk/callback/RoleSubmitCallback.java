/*
 * Handles the reply to a role information submission, which is parsed into a code and a message.
 * Code 0 only logs a debug line. Codes 20004 and 20005 show a reminder dialog. Other codes are
 * logged as errors. Unparsable json is logged and ends handling, and a network failure does
 * nothing.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

import java.util.List;

class RoleSubmitCallback extends ResultCallback {

    private final Activity activity;

    RoleSubmitCallback(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {

        List<Object> resultList = ResponseParser.parseCodeMsg(responseString);
        if (resultList == null) {
            Logger.logError("The interface submitting role information returns a incorrect json");
            return;
        }

        // The casts rely on parseCodeMsg putting an Integer code at index 0 and a String message
        // at index 1.
        int code = (int) resultList.get(0);
        String msg = (String) resultList.get(1);

        if (0 == code) {
            Logger.logDebugWithTag("ZGame","Successfully submit the role information.");
        } else if (20004 == code || 20005 == code) {

            // Codes 20004 and 20005 show the server message in a reminder dialog whose button
            // calls logout.
            new AlertDialogBuilder(activity)
                    .init()
                    .setTitle(ResourceValues.getString(activity,ResourceIds.getStringId(activity, "kindly_reminder")))
                    .setMessage(msg)
                    .setPositiveButton(ResourceValues.getString(activity,ResourceIds.getStringId(activity, "i_know")), new RoleSubmitOkListener(this, activity))
                    .show();
        } else {
            // Unlike the customer service reply, other codes here show no toast; the user sees
            // nothing.
            Logger.logError("The interface of submitting role infonmation returns code:" + code + ", msg: " + msg);
        }
    }

    /**
     * Network failures are dropped with no log and no UI.
     */
    @Override
    public void onFailure(int errorCode, String msg) {
    }
}

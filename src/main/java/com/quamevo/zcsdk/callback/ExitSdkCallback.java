/*
 * Turns the reply of the exit request into the four values passed to SdkManager.showExitDialog, so
 * the exit dialog opens on every path. The parsed list is read as code and message, then show
 * flag, button title, image url and jump url at indexes 2 to 5. Only code 0 fills these values.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;

import java.util.List;

class ExitSdkCallback extends ResultCallback {

    private final Activity activity;

    ExitSdkCallback(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {

        String isShow = null;
        String buttonTitle = null;
        String imageUrl = null;
        String jumpUrl = null;

        List<Object> resultList = ResponseParser.parseShowConfig(responseString);
        if (resultList == null) {
            Logger.logError("The interface of exiting the SDK returns a incorrect json. ");
        } else {

            int code = (int) resultList.get(0);
            String msg = (String) resultList.get(1);

            if (0 == code) {

                // Indexes 2 to 5 are read only here, since parseShowConfig is relied on to supply
                // them for code 0 alone.
                isShow = (String) resultList.get(2);
                buttonTitle = (String) resultList.get(3);
                imageUrl = (String) resultList.get(4);
                jumpUrl = (String) resultList.get(5);
            }
        }
        // An unparsable reply or a nonzero code still opens the dialog, with all four values null,
        // the same as onFailure.
        SdkManager.showExitDialog(activity, isShow, buttonTitle, imageUrl, jumpUrl);
    }

    /**
     * A network failure opens the same exit dialog, with all four values null.
     */
    @Override
    public void onFailure(int errorCode, String msg) {

        SdkManager.showExitDialog(activity, null, null, null, null);
    }
}

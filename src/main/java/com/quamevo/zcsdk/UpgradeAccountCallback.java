/*
 * Handles the reply to upgrading an existing account to a mobile account. Code 0 records account
 * type 101 and stores the user with the password and a timestamp. It then updates the activity's
 * user info and shows the success view with the stored "uid" value and the account, without
 * finishing. Codes 20004 and 20005 show a reminder dialog whose button runs
 * UpgradeErrorDismissListener with this callback. Other codes show a toast and record the code and
 * message in mCode and mMsg, as transport failures also do.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.support.UserStorage;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

/**
 * Handles network callbacks for upgrading an account to a mobile account.
 */
class UpgradeAccountCallback extends ResultCallback {

    UpgradeAccountCallback(BindMobileActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    final BindMobileActivity activity;
    private final String account;
    private final String password;

    @Override
    public void onSuccess(String result) {
        AccountInfo parseAuth = ResponseParser.parseAuth(result);
        if (parseAuth == null) {
            Logger.logError("The interface upgrading the account to mobile account returns a incorrect json: " + result);
            return;
        }
        // getLevel holds the reply's status code and getNickname its message.
        int code = parseAuth.getLevel();
        String msg = parseAuth.getNickname();
        if (code == 0) {
            activity.saveAccountType(101);
            UserInfo user = new UserInfo(account, password, parseAuth.getPhone(),
                    parseAuth.getCountry(), parseAuth.getAvatarUrl(), activity.getTimeStamp());
            // saveUser gets true here. The stored copy includes the password and timestamp, which
            // the copy given to setUserInfo leaves out.
            UserStorage.saveUser(activity.context, user, true);
            activity.setUserInfo(new UserInfo(account, parseAuth.getPhone(), parseAuth.getCountry(), parseAuth.getAvatarUrl()));
            // Unlike registration, the activity stays open. The uid is read from the config store
            // at this point, after the user has been saved.
            activity.showUpdateSuccessView(SharedPrefsUtil.getConfigString(activity.context, "uid"), account);
        } else if (code == 20004 || code == 20005) {
            // Only these two codes get a dialog, and they leave mCode and mMsg unchanged.
            new AlertDialogBuilder(activity.context).builder()
                    .setTitle(ResourceValues.getString(activity.context,
                            ResourceIds.getStringId(activity.context, "kindly_reminder")))
                    .setMsg(msg)
                    .setPositiveButton(ResourceValues.getString(activity.context,
                        ResourceIds.getStringId(activity.context, "i_know")),
                        new UpgradeErrorDismissListener(this)).show();
        } else {
            ToastUtil.showImportantToast(activity.context, msg);
            activity.mCode = code;
            activity.mMsg = msg;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A transport failure only records the code and message, with no toast and no dialog.
        activity.mCode = code;
        activity.mMsg = msg;
    }
}

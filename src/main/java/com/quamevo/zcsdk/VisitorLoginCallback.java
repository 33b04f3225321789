/*
 * Handles the reply to a visitor login posted by VisitorLoginTask, and both outcomes first stop
 * the loading animation and dismiss the dialog. A reply with level 0 is saved to config
 * preferences and user info, tagged with the localized try_account string, and then page 206 is
 * shown. A nonzero level or a transport failure puts a code and message in mCode and mMsg and
 * calls showLoginDialog.
 */
package com.quamevo.zcsdk;

import android.content.Context;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.ToastUtil;

class VisitorLoginCallback extends ResultCallback {
  final VisitorLoginTask task;

  VisitorLoginCallback(VisitorLoginTask task) {
    this.task = task;
  }

  @Override public void onSuccess(String result) {
    task.activity.loadingAnimation.cancel();
    task.activity.loadingDialog.dismiss();

    AccountInfo account = ResponseParser.parseAuth(result);
    // An unparseable reply is logged with its raw body, and the screen is finished.
    if (account == null) {
      // 记录错误的JSON串
      Logger.logError("The automatic logining of visitors returns a incorrect json: "
          + result);

      task.activity.activity.finish();
    } else {
      int level = account.getLevel();
      String msg = account.getNickname();

      if (level == 0) {
        // The phone, country and avatar URL fields carry the visitor uid, session and auth key.
        // They are saved under the keys that VisitorAutoLoginOnClick reads back.
        String userId = account.getPhone();
        String session = account.getCountry();
        String authKey = account.getAvatarUrl();
        Context ctx = task.activity.activity;
        SharedPrefsUtil.putConfigString(ctx, "uid", userId);
        SharedPrefsUtil.putConfigString(ctx, "session", session);
        SharedPrefsUtil.putConfigString(ctx, "authkey", authKey);

        int res = ResourceIds.getStringId(ctx, "try_account");
        String tag = ResourceValues.getString(ctx, res);
        task.activity.setUserInfo(new UserInfo(tag, userId, session, authKey));
        // 102 is the account type recorded for visitor logins.
        task.activity.saveAccountType(102);

        task.activity.showPage(206);
      } else {
        ToastUtil.showImportantToast(task.activity.activity, msg);

        // The level doubles as the error code and the nickname as the message, which is also shown
        // in a toast first.
        task.activity.mCode = level;
        task.activity.mMsg = msg;
        task.activity.showLoginDialog();
      }
    }
  }

  @Override public void onFailure(int code, String msg) {
    task.activity.loadingAnimation.cancel();
    task.activity.loadingDialog.dismiss();

    task.activity.mCode = code;
    task.activity.mMsg = msg;
    task.activity.showLoginDialog();
  }
}

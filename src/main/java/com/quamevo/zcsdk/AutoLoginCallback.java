/*
 * Handles the server reply to an automatic login posted by AutoLoginTask and writes the outcome
 * back into the task's LoginActivity. Both outcomes first stop the loading animation and dismiss
 * the loading dialog. A parsed reply with level 0 completes the login. Any other level, or a
 * transport failure, stores a code and message in mCode and mMsg and then calls showLoginDialog.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * 自动登录回调
 */
class AutoLoginCallback extends ResultCallback {
  final AutoLoginTask task;

  private final String userId;

  /**
   * The open id AutoLoginTask passes in is stored as userId and becomes the login id on success.
   */
  AutoLoginCallback(AutoLoginTask task, String userId) {
    this.task = task;
    this.userId = userId;
  }

  @Override public void onSuccess(String result) {
    task.activity.loadingAnimation.cancel();
    task.activity.loadingDialog.dismiss();

    // A null parse means the body was not a usable auth reply, so the screen is finished instead
    // of retried.
    AccountInfo account = ResponseParser.parseAuth(result);
    if (account == null) {
      // 记录错误的JSON串
      Logger.logError("The automatic logining returns a incorrect json: "
          + result);

      task.activity.activity.finish();
    } else {
      int level = account.getLevel();
      String msg = account.getNickname();

      // Level 0 is the only success path. A nonzero level doubles as the error code and the
      // nickname field as its message; for example, level 3 sets mCode to 3.
      if (level == 0) {
        task.activity.setUserInfo(
            new UserInfo(userId, account.getPhone(), account.getCountry(), account.getAvatarUrl()));
        // 101 is the account type recorded for this login path.
        task.activity.saveAccountType(101);
        LoginInfo user = new LoginInfo(account.getPhone(), account.getCountry(), account.getAvatarUrl());
        task.activity.onLoginComplete(userId, user);
      } else {
        ToastUtil.showImportantToast(task.activity.activity, msg);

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

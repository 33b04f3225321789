/*
 * Handles the reply to upgrading the current account to a custom account. On level 0 it stores
 * account type 101, saves the user with password and timestamp, sets the current user without the
 * password, and shows the bind-success view with the stored "uid" and the new user's open id.
 * Levels 20004 and 20005 show a reminder dialog whose button ends the screen with result 100 and
 * logs out. Other levels and transport failures record code and message on the activity, with a
 * toast only for levels reported by the server.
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

class UpdateAccountResponseCallback extends ResultCallback {
	final UpdateAccountActivity activity;
	private final String account;
	private final String password;

	UpdateAccountResponseCallback(UpdateAccountActivity activity,
			String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(String response) {
		AccountInfo info = ResponseParser.parseAuth(response);

		if (info == null) { // 解析服务器json数据失败
			Logger.logError("The interface upgrading to custom account return a incorrect json: "
					+ response);

			return;
		}

		int level = info.getLevel();
		// The message shown in the dialog or toast is read from the nickname field of the parsed
		// reply.
		String msg = info.getNickname();

		switch (level) {
		case 0:
			activity.saveAccountType(101);
			UserInfo user = new UserInfo(account, password,
					info.getPhone(), info.getCountry(),
					info.getAvatarUrl(), activity.getTimeStamp());
			UserStorage.saveUser(activity.activity, user, true);
			activity.setUserInfo(new UserInfo(account,
					info.getPhone(), info.getCountry(),
					info.getAvatarUrl()));

			activity.showBindSuccess(SharedPrefsUtil.getConfigString(
					activity.activity, "uid"), user.getOpenId());
			break;
		case 20004:
		case 20005:
			new AlertDialogBuilder(activity.activity).create()
					.setTitle(ResourceValues.getString(activity.activity,
							ResourceIds.getStringId(activity.activity, "kindly_reminder")))
					.setMessage(msg)
					.setPositiveButton(ResourceValues.getString(activity.activity,
							ResourceIds.getStringId(activity.activity, "i_know")), new UpdateAccountConfirmListener(UpdateAccountResponseCallback.this))
					.show();
			break;
		default: // 绑定失败
			ToastUtil.showImportantToast(activity.activity, msg);
			activity.mCode = level;
			activity.mMsg = msg;
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		activity.mCode = code;
		activity.mMsg = msg;
	}
}

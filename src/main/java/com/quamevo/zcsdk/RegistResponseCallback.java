/*
 * Handles the registration reply. On level 0 it stores account type 101, saves the user with
 * password and timestamp, sets the activity's current user without the password, then finishes
 * with result 99 carrying the account and isBind false. Other levels and transport failures record
 * the code and message on the activity; only levels reported by the server also show a toast.
 */
package com.quamevo.zcsdk;

import android.content.Intent;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.support.UserStorage;

class RegistResponseCallback extends ResultCallback {
	final RegistActivity activity;
	private final String account;
	private final String password;

	RegistResponseCallback(RegistActivity activity,
			String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(String response) {
		AccountInfo info = ResponseParser.parseAuth(response);

		if (info == null) { // 解析服务器json数据失败
			Logger.logError("The registration interface returns a incorrect json: "
					+ response);

			return;
		}

		int level = info.getLevel();
		// The message used for the failure toast is read from the nickname field of the parsed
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

			Intent data = new Intent();
			data.putExtra("account", account);
			data.putExtra("isBind", false);
			activity.setResult(99, data);
			activity.finish();
			break;
		default: // 注册失败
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

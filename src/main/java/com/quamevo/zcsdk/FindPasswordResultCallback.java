/*
 * Handles the account-recovery reply that is requested when a username has no bound contact. On
 * code 0 it hides the FindUserActivity container and shows a ConfirmDialog with the server's
 * solution text. The dialog's button either just closes it or opens a customer-service web page,
 * and a FindPasswordDismissListener brings the container back when the dialog is dismissed. Any
 * other code is logged and its message shown as a toast. The activity is reached through the
 * FindUserMobileCallback that made the request.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.ConfirmDialog;

import java.util.List;

class FindPasswordResultCallback extends ResultCallback {
	
	
	final FindUserMobileCallback parent;

	FindPasswordResultCallback(FindUserMobileCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String s) {
		// The parsed list is positional: code and message, then on success the link and the
		// solution text. Null means the body could not be parsed, so only a log line is written.
		List<Object> result = ResponseParser.parseUrlWithNote(s);
		if (result == null) {
			Logger.logError("The interface finding the account returns a incorrect json: " + s);
			return;
		}
		int code = (Integer) result.get(0);
		String msg = (String) result.get(1);
		if (code == 0) {
			String url = (String) result.get(2);
			String solution = (String) result.get(3);
			parent.activity.container.setVisibility(View.INVISIBLE);
			ConfirmDialog dialog = new ConfirmDialog(parent.activity.activity,
					ResourceIds.getLayoutId(parent.activity.activity, "dialog_find_hint"),
					ResourceIds.getStyleId(parent.activity.activity, "dialog_tran"));
			dialog.show();
			dialog.setOnDismissListener(new FindPasswordDismissListener(this));
			TextView title = (TextView) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity,
					"tv_find_hint_title"));
			title.setText(ResourceIds.getStringId(parent.activity.activity, "find_password"));
			TextView hint = (TextView) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity,
					"tv_find_hint"));
			// The key passes through adaptMailAddress, so the string id shown depends on the
			// region.
			hint.setText(ResourceIds.getStringId(parent.activity.activity,SdkConfig.getInstance().adaptMailAddress("account_not_bind_mobile")));
			TextView textView = (TextView) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity,
					"tv_find_hint_solution"));
			// The localized prefix is followed directly by the server's solution, with no
			// separator.
			textView.setText(ResourceValues.getString(parent.activity.activity, ResourceIds.getStringId(
					parent.activity.activity, "find_password_solution")) + solution);
			Button btn = (Button) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity, "bt_i_know"));
			if (TextUtils.isEmpty(url)) {
				btn.setText(ResourceIds.getStringId(parent.activity.activity, "i_know"));
				btn.setOnClickListener(new DialogDismissListener(this, dialog));
			} else {
				btn.setText(ResourceIds.getStringId(parent.activity.activity, "enter_customer_service_center"));
				btn.setOnClickListener(new CustomerServiceClickListener(this, dialog, url));
			}
		} else {
			Logger.logError("The interface finding the account returns code:" + code + ",msg :" + msg);
			ToastUtil.showImportantToast(parent.activity.activity, msg);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}
}

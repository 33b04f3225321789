/*
 * Handles the reply to the find-username request. On code 0 it hides the FindUserActivity
 * container and shows a ConfirmDialog in which the server's note is split into a tip line and a
 * name line. The dialog's button either just closes the dialog or opens the customer-service link,
 * and a VisibilityOnDismissListener is attached for when the dialog closes. Other codes are logged
 * and their message shown as a toast; an unparsable body is only logged.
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
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.ConfirmDialog;

import java.util.List;

class FindUsernameCallback extends ResultCallback {

	final FindUsernameClickListener parent;

	FindUsernameCallback(FindUsernameClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String s) {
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
					ResourceIds.getLayoutId(parent.activity.activity, "dialog_find_account"),
					ResourceIds.getStyleId(parent.activity.activity, "dialog_tran"));
			dialog.show();
			dialog.setOnDismissListener(new VisibilityOnDismissListener(this));
			TextView title = (TextView) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity,
					"tv_find_username_title"));
			title.setText(ResourceIds.getStringId(parent.activity.activity, "find_account"));
			TextView textView = (TextView) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity,
					"tv_find_username_solution"));
			// The note is split at the first colon, and the colon stays with the tip: "Tip:abc"
			// gives "Tip:" and "abc". With no colon, indexOf returns -1 and the +1 makes it 0, so
			// the tip is empty and the whole solution becomes the name.
			String forgetTip = solution.substring(0, solution.indexOf(":") + 1);
			String forgetName = solution.substring(solution.indexOf(":") + 1);
			// The text has three lines: the localized heading, the tip, then the name.
			textView.setText(ResourceValues.getString(parent.activity.activity,
					ResourceIds.getStringId(parent.activity.activity, "forget_username"))
					+ "\n"
					+ forgetTip
					+ "\n"
					+ forgetName);
			Button btn = (Button) dialog.findViewById(ResourceIds.getViewId(parent.activity.activity, "bt_call_custom_service"));
			// An empty or null link makes the button only close the dialog; any other link is
			// opened in the web view.
			if (TextUtils.isEmpty(url)) {
				btn.setText(ResourceIds.getStringId(parent.activity.activity, "i_know"));
				btn.setOnClickListener(new DismissDialogOnClick(this, dialog));
			} else {
				btn.setText(ResourceIds.getStringId(parent.activity.activity, "enter_customer_service_center"));
				btn.setOnClickListener(new OpenWebViewOnClick(this, dialog, url));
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

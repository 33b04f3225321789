/*
 * Drives a two-screen account recovery flow inside one activity by swapping layouts in a single
 * RelativeLayout container. The account-entry screen wires its buttons and input to listener
 * classes in this package, which call back through openStep, openWriteMobileView and
 * requestBoundMobile. requestBoundMobile posts the account to a region-dependent endpoint, and
 * FindUserMobileCallback then drives the next screen. handleAfterSend hides the container and
 * hands off to BindMobileActivity. onActivityResult either closes this activity or passes that
 * activity's account and bind flag back to its own caller.
 */
package com.quamevo.zcsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountBaseActivity;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;

/**
 * Layout and string lookups go through ResourceIds by name, so each name must exist in the
 * resources of the host app.
 */
public class FindUserActivity extends AccountBaseActivity {
	String username;
	/**
	 * Holds this same instance; it is used as the Context for resource lookups and HTTP calls.
	 */
	Activity activity;
	/**
	 * Every screen is inflated into this container, and it is cleared before each new screen is
	 * added.
	 */
	RelativeLayout container;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayoutId(this, "activity_find"));
		
		container = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "find_layout"));
		inflater = LayoutInflater.from(this);
		activity = this;

		// The account-entry screen is always the first one shown.
		showStep(FIND_USER);
	}

	// Accessors used by the listener classes of this package
	static void openStep(FindUserActivity activity, int step) {
		// These static entry points let package listeners switch screens without reaching into
		// instance methods.
		activity.showStep(step);
	}

	static void openWriteMobileView(FindUserActivity activity, String mobileNumber) {
		activity.showWriteMobileView(mobileNumber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	void showStep(int step) {
		// The container is cleared before the switch runs, so a step value other than FIND_USER
		// leaves it empty.
		container.removeAllViews();
		switch (step) {
			case FIND_USER:
				showFindPasswordView();
				break;
			default:
				break;
		}
	}

	private void showFindPasswordView() {
		// The view is inflated with a null parent, so its own root layout parameters are not
		// applied until addView places it.
		View findPwd = inflater.inflate(ResourceIds.getLayoutId(activity, "dialog_find_pwd"), null);
		container.addView(findPwd);
		// Lookups are scoped through the included title layout first, because sub-views such as
		// tv_title and rl_back share ids across includes.
		TextView title = (TextView) findPwd.findViewById(ResourceIds.getViewId(activity, "include_find_pwd_title")).findViewById(ResourceIds.getViewId(activity, "tv_title"));
		title.setText(ResourceIds.getStringId(activity, "find_password"));
		RelativeLayout back = (RelativeLayout) findPwd.findViewById(ResourceIds.getViewId(activity, 
				"include_find_pwd_title")).findViewById(ResourceIds.getViewId(activity, "rl_back"));

		EditText username = (EditText) findPwd.findViewById(ResourceIds.getViewId(activity, 
				"include_find_pwd_input_account")).findViewById(ResourceIds.getViewId(activity, "et_input_account"));
		LinearLayout delete = (LinearLayout) findPwd.findViewById(ResourceIds.getViewId(activity, 
				"include_find_pwd_input_account")).findViewById(ResourceIds.getViewId(activity, "ll_account_delete"));
		// The clear button and the focus and text listeners share the same delete view, so its
		// visibility can follow both focus and input.
		delete.setOnClickListener(new FindUserClearInputListener(this, username));
		username.setOnFocusChangeListener(new FocusClearVisibilityListener(this, delete, username));
		username.addTextChangedListener(new FindUserAccountInputWatcher(this, delete));

		Button next = (Button) findPwd.findViewById(ResourceIds.getViewId(activity, 
				"bt_find_pwd_next"));
		TextView findAccount = (TextView) findPwd.findViewById(ResourceIds.getViewId(activity, 
				"tv_find_account"));

		back.setOnClickListener(new FindUserCloseListener(this));
		findAccount.setOnClickListener(new FindUsernameClickListener(this));
		// The submit listener reads the account from this EditText when clicked, not when the
		// screen is built.
		next.setOnClickListener(new FindUserSubmitOnClick(this, username));
	}

	void showWriteMobileView(String mobileNumber) {
		// This screen replaces the account screen directly rather than going through showStep.
		container.removeAllViews();

		View writeMobile = inflater.inflate(ResourceIds.getLayoutId(activity, "dialog_write_mobile"), null);
		container.addView(writeMobile);
		TextView title = (TextView) writeMobile.findViewById(ResourceIds.getViewId(activity, "include_write_mobile_title")).findViewById(ResourceIds.getViewId(activity, "tv_title"));
		TextView showMobile= (TextView) writeMobile.findViewById(ResourceIds.getViewId(activity, "tv_show_mobile_number"));
		TextView tv = (TextView)writeMobile.findViewById(ResourceIds.getViewId(activity,"include_find_input_mobile")).findViewById(ResourceIds.getViewId(activity,"tv_mobile_dialog_mobile_regist"));
		EditText writewmobilenumber = (EditText) writeMobile.findViewById(ResourceIds.getViewId(activity, "include_find_input_mobile")).findViewById(ResourceIds.getViewId(activity, "et_mobile_regist_account"));


		// Each string key is passed through SdkConfig's adaptMailAddress before lookup, so the
		// text shown can differ from the plain key.
		title.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptMailAddress("write_mobile_number")));
		// The text is built as the account_bind string, then mobileNumber, then the adapted mobile
		// string, with no separators added.
		showMobile.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity, "account_bind")) + mobileNumber + ResourceValues.getString(activity, ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptMailAddress("mobile"))));
		tv.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptMailAddress("mobile_number")));
		writewmobilenumber.setHint(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptMailAddress("mobile_number_hint")));

		RelativeLayout back = (RelativeLayout) writeMobile.findViewById(ResourceIds.getViewId(activity, 
				"include_write_mobile_title")).findViewById(ResourceIds.getViewId(activity, "rl_back"));
		// Back goes through FindUserRetryOnClick rather than closing the activity.
		back.setOnClickListener(new FindUserRetryOnClick(this));
		
		LinearLayout delete = (LinearLayout) writeMobile.findViewById(ResourceIds.getViewId(activity, 
			"include_find_input_mobile")).findViewById(ResourceIds.getViewId(activity, "ll_regist_mobile_delete"));
		delete.setOnClickListener(new ClearTextOnClick(this, writewmobilenumber));
		writewmobilenumber.setOnFocusChangeListener(new FocusToggleVisibilityListener(this, delete, writewmobilenumber));
		writewmobilenumber.addTextChangedListener(new FindUserMobileInputWatcher(this, delete));

		Button confirm = (Button) writeMobile.findViewById(ResourceIds.getViewId(activity, "bt_next_step"));
		confirm.setOnClickListener(new FindUserSendCodeListener(this, writewmobilenumber));
	}

	/**
	 * Both branches post the same account; only the endpoint and the request builder depend on the
	 * region check.
	 */
	final void requestBoundMobile(String account) {
		String url = "";
		String params = "";
		if (SdkConfig.getInstance().isChineseMainland()) {
			url = SdkConfig.getInstance().getBaseUrl() + "member/getmobile";
			params = RequestBuilder.buildRecoverBindMobileRequest(activity, account);
		} else {
			url = SdkConfig.getInstance().getBaseUrl() + "member/getmail";
			params = RequestBuilder.buildRecoverPasswordByUsernameRequest(activity, account);
		}

		// The response is handled by FindUserMobileCallback, which receives the account it was
		// requested for.
		HttpHelper.postWithLoading(activity, url, params, new FindUserMobileCallback(this, account));
	}

	@Override
	public void handleAfterSend(String mobileNumber) {
		// The container is hidden while BindMobileActivity runs and is made visible again in
		// onActivityResult.
		container.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(activity, BindMobileActivity.class);
		intent.putExtra("index", 94);
		intent.putExtra("mobileNumber", mobileNumber);
		intent.putExtra("findUsername", username);
		// The result is handled in onActivityResult by matching REQUEST_CODE.
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Visibility is restored for every result, including request codes not handled below.
		container.setVisibility(View.VISIBLE);
		if (requestCode == REQUEST_CODE) {
			// Other result codes, or FINISH without data, leave this activity open on its current
			// screen.
			if (resultCode == GO_BACK) {
				finish();
			} else if (resultCode == FINISH && data != null) {
				// The account and bind flag from BindMobileActivity are passed on unchanged to
				// this activity's caller under the same keys.
				String u = data.getExtras().getString("account");
				boolean bind = data.getExtras().getBoolean("isBind");

				Intent backIntent = new Intent();
				backIntent.putExtra("account", u);
				backIntent.putExtra("isBind", bind);
				setResult(FINISH, backIntent);
				finish();
			}
		}
	}
}

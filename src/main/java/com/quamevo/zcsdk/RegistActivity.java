/*
 * Hosts the registration flow in one container view, switching through showStep between a username
 * and password form, a mobile-number form and an account-upgrade prompt. Form widgets get their
 * click, focus and text listeners from small helper classes that are given this activity, and
 * submitAccount and showStep are package-private, so those classes can call them. A submit posts
 * the account and password with a loading indicator and passes the reply to
 * RegistResponseCallback. handleAfterSend opens BindMobileActivity for a result, and
 * onActivityResult either closes this screen or passes the bound account back to the caller.
 */
package com.quamevo.zcsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountBaseActivity;
import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;

public class RegistActivity extends AccountBaseActivity {

	/**
	 * Parent of whichever sub-form is showing; it is hidden while BindMobileActivity is open and
	 * shown again on return.
	 */
	RelativeLayout container;
	private LayoutInflater inflater;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayoutId(this, "activity_regist"));
		container = (RelativeLayout) this.findViewById(ResourceIds.getViewId(this, "regist_layout"));
		inflater = LayoutInflater.from(this);
		activity = this;
		showStep(REGIST_DIALOG); // 默认显示注册表单
	}

	/**
	 * 根据动向切换到各子界面
	 * 
	 * @param step
	 */
	final void showStep(int step) {
		// Clearing the old views first stops forms from stacking, and a step that matches no case
		// leaves the container empty.
		container.removeAllViews();
		switch (step) {
		case UPDATE_ACCOUNT_DIALOG: // 完善账号信息
			showUpdateDialog();
			break;
		case REGIST_DIALOG: // 默认注册表单
			showRegistForm();
			break;
		case MOBILE_REGIST_DIALOG: // 切换到手机注册界面
			showMobileForm();
			break;
		}
	}

	/**
	 * 显示默认注册表单
	 */
	private void showRegistForm() {
		View registForm = inflater.inflate(
				ResourceIds.getLayoutId(activity, "dialog_regist"), null);
		container.addView(registForm);
		// Each lookup goes through the include's view first, so a child id used by several
		// included layouts resolves inside the intended include.
		RelativeLayout back = (RelativeLayout) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_title")).findViewById(
				ResourceIds.getViewId(activity, "rl_back"));
		EditText account = (EditText) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_account")).findViewById(
				ResourceIds.getViewId(activity, "et_input_account"));
		LinearLayout delAccount = (LinearLayout) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_account")).findViewById(
				ResourceIds.getViewId(activity, "ll_account_delete"));
		delAccount.setOnClickListener(new RegistClearUsernameListener(this,
				account));
		account.setOnFocusChangeListener(new RegistUsernameFocusListener(this,
				delAccount, account));
		account.addTextChangedListener(new RegistUsernameTextWatcher(this,
				delAccount));
		back.setOnClickListener(new RegistFinishListener(this));
		EditText password = (EditText) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_pwd")).findViewById(
				ResourceIds.getViewId(activity, "et_regist_password"));
		LinearLayout delPassword = (LinearLayout) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_pwd")).findViewById(
				ResourceIds.getViewId(activity, "ll_pwd_delete"));
		password.setTypeface(Typeface.SANS_SERIF);
		password.setOnFocusChangeListener(new RegistPasswordFocusListener(this,
				delPassword, password));
		password.addTextChangedListener(new RegistPasswordTextWatcher(this,
				delPassword));
		// Resets the inherited show-password flag, so each newly inflated form starts with it
		// false.
		isShow = false;
		LinearLayout setPassword = (LinearLayout) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_pwd")).findViewById(
				ResourceIds.getViewId(activity, "include_input_regist_option")).findViewById(
				ResourceIds.getViewId(activity, "ll_weither_show_password"));
		ImageView showPasswordIcon = (ImageView) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_pwd")).findViewById(
				ResourceIds.getViewId(activity, "include_input_regist_option")).findViewById(
				ResourceIds.getViewId(activity, "iv_weither_show_password"));

		setPassword(this, registForm,
				ResourceIds.getViewId(activity, "include_regist_pwd"));
		delPassword.setOnClickListener(new RegistClearPasswordListener(this,
				password));
		setPassword.setOnClickListener(new RegistPasswordToggleListener(this,
				password, showPasswordIcon));
		Button register = (Button) registForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_pwd")).findViewById(
				ResourceIds.getViewId(activity, "bt_complete_regist"));
		TextView telRegister = (TextView) registForm.findViewById(ResourceIds
				.getViewId(activity, "tv_mobile_regist"));
		SpannableStringBuilder spString;
		int start;
		int end;
		// Mainland configuration links to registration by mobile and other configurations link to
		// registration by mail; the highlighted range also depends on the language.
		if (SdkConfig.getInstance().isChineseMainland()) {
			spString = new SpannableStringBuilder(ResourceValues.getString(activity,
					ResourceIds.getStringId(activity, "regist_by_mobile")));
			// English colors the whole text, while other languages color a fixed slice, so that
			// string must be at least 7 characters long or setSpan throws
			// IndexOutOfBoundsException.
			if (AccountSdk.getInstance().getLocale().getLanguage()
					.equals("en")) {
				start = 0;
				end = spString.length();
			} else {
				start = 2;
				end = 7;
			}
		} else {
			spString = new SpannableStringBuilder(ResourceValues.getString(activity,
					ResourceIds.getStringId(activity, "regist_by_mail")));
			if (AccountSdk.getInstance().getLocale().getLanguage()
					.equals("en")) {
				start = 0;
				end = spString.length();
			} else {
				// Non-English mail text: indices 2 to 7 are colored, six characters in all, so the
				// string needs at least 8 characters.
				start = 2;
				end = 8;
			}
		}
		// The end index is exclusive: with start 2 and end 7, the five characters at indices 2 to
		// 6 turn blue.
		spString.setSpan(new ForegroundColorSpan(Color.rgb(11, 172, 255)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		telRegister.setText(spString);
		// The listener is given the two EditText views themselves, not their current text.
		register.setOnClickListener(new RegistSubmitListener(this, account,
				password));

		telRegister.setOnClickListener(new RegistShowMobileFormListener(this));
	}

	/**
	 * 切换到手机号注册界面
	 */
	private void showMobileForm() {
		View mobileForm = inflater.inflate(
				ResourceIds.getLayoutId(activity, "dialog_mobile_regist"), null);
		container.addView(mobileForm);
		TextView firstRegist = (TextView) mobileForm.findViewById(ResourceIds
				.getViewId(activity, "tv_mobile_title"));
		TextView hint = (TextView) mobileForm.findViewById(ResourceIds
				.getViewId(activity, "tv_hint_dialog_mobile_regist"));
		TextView fronMobile = (TextView) mobileForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_input_mobile")).findViewById(
				ResourceIds.getViewId(activity, "tv_mobile_dialog_mobile_regist"));
		EditText mobileNumber = (EditText) mobileForm.findViewById(
				ResourceIds.getViewId(activity, "include_regist_input_mobile")).findViewById(
				ResourceIds.getViewId(activity, "et_mobile_regist_account"));
		// Each resource name is first passed through SdkConfig's adaptMailAddress, and the
		// resulting name is resolved to a string id, which setText and setHint accept directly.
		firstRegist.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance()
				.adaptMailAddress("regist_by_mobile")));
		hint.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance()
				.adaptMailAddress("mobile_regist_good_info")));
		fronMobile.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance()
				.adaptMailAddress("mobile_number")));
		mobileNumber.setHint(ResourceIds.getStringId(activity, SdkConfig.getInstance()
				.adaptMailAddress("mobile_number_hint")));
		LinearLayout delMobileNumber = (LinearLayout) mobileForm
				.findViewById(ResourceIds.getViewId(activity, "include_regist_input_mobile"))
				.findViewById(ResourceIds.getViewId(activity, "ll_regist_mobile_delete"));
		delMobileNumber.setOnClickListener(new RegistClearMobileListener(this,
				mobileNumber));
		mobileNumber.setOnFocusChangeListener(new RegistMobileFocusListener(this,
				delMobileNumber, mobileNumber));
		mobileNumber.addTextChangedListener(new RegistMobileTextWatcher(this,
				delMobileNumber));
		Button next = (Button) mobileForm.findViewById(ResourceIds.getViewId(activity, "bt_mobile_regist_next_step"));

		TextView registV = (TextView) mobileForm.findViewById(ResourceIds
				.getViewId(activity, "tv_regist"));
		SpannableStringBuilder spStringV = new SpannableStringBuilder(ResourceValues.getString(activity,
				ResourceIds.getStringId(activity, "regist_normal_account")));
		int start;
		int end;
		// English colors the whole link text, while other languages color indices 6 to 11, since
		// end 12 is exclusive.
		if (AccountSdk.getInstance().getLocale().getLanguage().equals("en")) {
			start = 0;
			end = spStringV.length();
		} else {
			start = 6;
			end = 12;
		}
		spStringV.setSpan(new ForegroundColorSpan(Color.rgb(11, 172, 255)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		registV.setText(spStringV);
		// The next button passes the number field itself to RegistMobileCheckListener.
		next.setOnClickListener(new RegistMobileCheckListener(this,
				mobileNumber));

		registV.setOnClickListener(new RegistShowUsernameFormListener(this));
	}

	/**
	 * 显示完善账号信息的提示框
	 */
	private void showUpdateDialog() {
		View updateDialog = inflater.inflate(
				ResourceIds.getLayoutId(activity, "dialog_update_account"), null);
		container.addView(updateDialog);
		// The two buttons differ only in their listener: RegistTryAccountListener for later and
		// RegistUpdateAccountListener for now.
		Button next = (Button) updateDialog.findViewById(ResourceIds.getViewId(activity, "bt_update_next_time"));
		Button now = (Button) updateDialog.findViewById(ResourceIds.getViewId(activity, "bt_update_right_now"));
		next.setOnClickListener(new RegistTryAccountListener(this));
		now.setOnClickListener(new RegistUpdateAccountListener(this));
	}

	/**
	 * 提交注册信息
	 * 
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 */
	final void submitAccount(String account, String password) {
		// The endpoint path is appended directly to the configured base URL, with no separator
		// added here.
		String url = SdkConfig.getInstance().getBaseUrl() + "member/commonadd";
		String params = RequestBuilder.buildRegisterRequest(activity, account,
				password);
		// A loading indicator runs during the post, and the callback is given the same account and
		// password that were sent.
		HttpHelper.postWithLoading(activity, url, params,
				new RegistResponseCallback(this, account, password));
	}

	/**
	 * 跳转至手机号绑定界面
	 */
	@Override
	public void handleAfterSend(String accountString) {
		// The form is hidden while the bind screen is on top and made visible again in
		// onActivityResult.
		container.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(activity, BindMobileActivity.class);
		// The value passed in is sent as the mobileNumber extra, with index 95 as a second extra
		// for BindMobileActivity.
		intent.putExtra("mobileNumber", accountString);
		intent.putExtra("index", 95);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Visibility is restored for every result, including other request codes and cancelled
		// runs.
		container.setVisibility(View.VISIBLE);
		if (requestCode == REQUEST_CODE) {
			// GO_BACK closes this screen without setting a result, FINISH with data forwards
			// account and isBind to this activity's caller and closes, and any other code leaves
			// the form open.
			if (resultCode == GO_BACK) {
				this.finish();
			} else if (resultCode == FINISH && intent != null) {
				String account = intent.getExtras().getString("account");
				// getBoolean yields false if isBind was not put in the extras.
				boolean isBind = intent.getExtras().getBoolean("isBind");
				Intent i = new Intent();
				i.putExtra("account", account);
				i.putExtra("isBind", isBind);
				setResult(FINISH, i);
				this.finish();
			}
		}
	}
}

/*
 * Activity that upgrades the current session to a username-and-password account or, from a second
 * page, starts binding a mobile number or mail address. Both input pages are inflated into
 * contentLayout, and showPage and showBindSuccess clear it first, so one page is shown at a time.
 * submitAccountUpdate posts the upgrade with the stored session and auth key, and handleAfterSend
 * hands off to BindMobileActivity. onActivityResult then passes that activity's outcome back to
 * this activity's caller. The listener objects made on each page are given this activity and the
 * views they act on.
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
import com.quamevo.zcsdk.support.SharedPrefsUtil;

/*
 * 绑定邮箱/手机长帐号Activity
 */
public class UpdateAccountActivity extends AccountBaseActivity {

	/**
	 * Set to this in onCreate and used as the Context for every resource lookup, inflation and
	 * intent here, so no page can be built before onCreate has run.
	 */
	Activity activity;
	private LayoutInflater inflater;
	/**
	 * Host of the current page; it is cleared before each new page is added.
	 */
	private RelativeLayout contentLayout;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before contentLayout can be found in it.
		setContentView(ResourceIds.getLayoutId(this, "activity_update"));
		contentLayout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "update_layout"));
		
		inflater = LayoutInflater.from(this);
		activity = this;
		
		// This runs last because the page builders need inflater and activity to be set already.
		showPage(UPDATE_COMMON_ACCOUNT_DIALOG);
	}
	
	/**
	 * 页面控制器
	 * 通过index参数决定显示哪个页面。
	 * @param index 页面编号，210为普通帐号页面，211为手机帐号页面
	 */
	final void showPage(int index) {
		// Clearing first keeps a single page on screen; an index that matches neither case leaves
		// the host empty.
		contentLayout.removeAllViews();
		switch (index) {
			case UPDATE_COMMON_ACCOUNT_DIALOG:
				showCommonAccount();
				break;
			case UPDATE_MOBILE_ACCOUNT_DIALOG:
				showMobileRegist();
				break;
		}
	}
	
	/**
	 * 输入邮箱的页面
	 * 此方法应该是唯一关联dialog_update_common_account.xml布局文件的地方
	 */
	@SuppressWarnings("deprecation")
	private void showCommonAccount() {
		// Inflating with a null root means the page root's layout_ attributes are not applied;
		// addView gives it default layout parameters.
		View view = inflater.inflate(ResourceIds.getLayoutId(activity,
				"dialog_update_common_account"), null);
		contentLayout.addView(view);

		// The title, input and option blocks are includes, so each view is found by first finding
		// its include and then searching inside it. This keeps the same ids apart when they appear
		// in different includes.
		TextView textView = (TextView) view.findViewById(ResourceIds
				.getViewId(activity, "include_update_common_title"))
				.findViewById(ResourceIds.getViewId(activity, "tv_title"));
		RelativeLayout layout = (RelativeLayout) view.findViewById(ResourceIds
				.getViewId(activity, "include_update_common_title"))
				.findViewById(ResourceIds.getViewId(activity, "rl_back"));

		final EditText editText = (EditText) view.findViewById(ResourceIds
				.getViewId(activity, "include_update_common_input_account"))
				.findViewById(ResourceIds.getViewId(activity, "et_input_account"));
		final LinearLayout delete = (LinearLayout) view.findViewById(ResourceIds
				.getViewId(activity, "include_update_common_input_account"))
				.findViewById(ResourceIds.getViewId(activity, "ll_account_delete"));
		
		
		textView.setText(ResourceIds.getStringId(activity,
				"title_update_common_account"));

		layout.setOnClickListener(new UpdateFinishListener(this));
		
		delete.setOnClickListener(new UpdateClearUsernameListener(this, editText));

		editText.setOnFocusChangeListener(new UpdateUsernameFocusListener(this, delete, editText));

		editText.addTextChangedListener(new UpdateUsernameTextWatcher(this, delete));

		final EditText password = (EditText) view.findViewById(ResourceIds
				.getViewId(activity, "include_update_common_input_pwd"))
				.findViewById(ResourceIds.getViewId(activity, "et_regist_password"));

		final LinearLayout linear_delete = (LinearLayout) view.findViewById(ResourceIds
				.getViewId(activity, "include_update_common_input_pwd"))
				.findViewById(ResourceIds.getViewId(activity, "ll_pwd_delete"));

		password.setTypeface(Typeface.SANS_SERIF);
		
		password.setOnFocusChangeListener(new UpdatePasswordFocusListener(this, linear_delete, password));

		password.addTextChangedListener(new UpdatePasswordTextWatcher(this, linear_delete));

		// The inherited isShow flag is reset every time this page is rebuilt, so coming back from
		// the mobile page starts it again from false.
		isShow = false;
		final LinearLayout linearLayout = (LinearLayout) view.findViewById(ResourceIds.getViewId(activity,
						"include_update_common_input_pwd"))
						.findViewById(ResourceIds.getViewId(activity, "include_input_regist_option"))
						.findViewById(ResourceIds.getViewId(activity, "ll_weither_show_password"));
		final ImageView imageView = (ImageView) view.findViewById(ResourceIds.getViewId(activity,
						"include_update_common_input_pwd")).findViewById(ResourceIds
						.getViewId(activity, "include_input_regist_option")).findViewById(ResourceIds
						.getViewId(activity, "iv_weither_show_password"));

		setPassword(this, view, ResourceIds.getViewId(activity, "include_update_common_input_pwd"));
		
		linear_delete.setOnClickListener(new UpdateAccountClearInputListener(this, password));

		linearLayout.setOnClickListener(new UpdateAccountPasswordToggleListener(this, password, imageView));
		
		Button retrieve_password = (Button) view.findViewById(ResourceIds.getViewId(activity,
						"include_update_common_input_pwd")).findViewById(ResourceIds
						.getViewId(activity, "bt_complete_regist"));
		
		retrieve_password.setOnClickListener(new UpdateAccountSubmitListener(this, password,editText));
		
		TextView other_regist = (TextView) view.findViewById(ResourceIds.getViewId(activity,
						"tv_update_mobile_regist"));

		// Characters 6 through 12 of the link text are coloured, since end index 13 is exclusive;
		// for an English locale the whole text is coloured instead. For any other locale the
		// string must be at least 13 characters long, or setSpan throws IndexOutOfBoundsException.
		int start = 6;
		int end = 13;
		SpannableStringBuilder text;
		// Only the string key depends on the region: the mobile-account text on the Chinese
		// mainland, the mail-account text elsewhere. Both branches apply the same English rule.
		if(SdkConfig.getInstance().isChineseMainland()){
			text = new SpannableStringBuilder(
					ResourceValues.getString(activity, ResourceIds
							.getStringId(activity, "update_mobile_account")));
			if (AccountSdk.getInstance().getLocale().getLanguage().equals("en")) {
				start = 0;
				end = text.length();
			}
		}else{
			text = new SpannableStringBuilder(
					ResourceValues.getString(activity, ResourceIds
							.getStringId(activity, "update_mail_account")));
			if (AccountSdk.getInstance().getLocale().getLanguage().equals("en")) {
				start = 0;
				end = text.length();
			}
		}
		text.setSpan(new ForegroundColorSpan(Color.rgb(11, 172, 255)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		other_regist.setText(text);
		other_regist.setOnClickListener(new UpdateShowMobileFormListener(this));
	}
	
	
	/**
	 * Mobile number page (211). Its texts are picked by SdkConfig.adaptMailAddress keys, so which
	 * string ids are shown depends on the region.
	 */
	private void showMobileRegist() {
		View view = inflater.inflate(ResourceIds.getLayoutId(activity,
				"dialog_mobile_regist"), null);
		contentLayout.addView(view);
		
		TextView title = (TextView) view.findViewById(ResourceIds
				.getViewId(activity, "tv_mobile_title"));
		TextView hint = (TextView) view.findViewById(ResourceIds
				.getViewId(activity, "tv_hint_dialog_mobile_regist"));
		TextView mobile_tip = (TextView) view.findViewById(ResourceIds
				.getViewId(activity, "include_regist_input_mobile"))
				.findViewById(ResourceIds.getViewId(activity, "tv_mobile_dialog_mobile_regist"));
		
		final EditText mobile_account = (EditText) view.findViewById(ResourceIds
				.getViewId(activity, "include_regist_input_mobile"))
				.findViewById(ResourceIds.getViewId(activity, "et_mobile_regist_account"));
		
		title.setText(ResourceIds.getStringId(activity,
				SdkConfig.getInstance().adaptMailAddress("title_update_mobile_account")));
		hint.setText(ResourceIds.getStringId(activity,
				SdkConfig.getInstance().adaptMailAddress("mobile_regist_good_info")));
		mobile_tip.setText(ResourceIds.getStringId(activity,
				SdkConfig.getInstance().adaptMailAddress("mobile_number")));
		mobile_account.setHint(ResourceIds.getStringId(activity,
				SdkConfig.getInstance().adaptMailAddress("mobile_number_hint")));
		
		final LinearLayout delete = (LinearLayout) view.findViewById(ResourceIds
				.getViewId(activity, "include_regist_input_mobile"))
				.findViewById(ResourceIds.getViewId(activity, "ll_regist_mobile_delete"));

		delete.setOnClickListener(new UpdateClearMobileListener(this, mobile_account));

		mobile_account.setOnFocusChangeListener(new UpdateMobileFocusListener(this, delete, mobile_account));

		mobile_account.addTextChangedListener(new UpdateMobileTextWatcher(this, delete));

		Button bt_complete_regist = (Button)view.findViewById(ResourceIds.getViewId(activity,
				"bt_mobile_regist_next_step"));
		
		TextView other_regist = (TextView)view.findViewById(ResourceIds.getViewId(activity,
				"tv_regist"));
		// The link text on this page comes from one fixed key, whatever the region.
		SpannableStringBuilder ssb = new SpannableStringBuilder(ResourceValues.getString(activity,
				ResourceIds.getStringId(activity, "update_common_account")));
		// Same fixed 6 to 13 span as on page 210, with the same length rule.
		int start = 6;
		int end = 13;
		if (AccountSdk.getInstance().getLocale().getLanguage().equals("en")) {
			start = 0;
			end = ssb.length();
		}
		ssb.setSpan(new ForegroundColorSpan(Color.rgb(11, 172, 255)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		other_regist.setText(ssb);
		
		// The listener is given the contact field itself, not its text, so it sees whatever is
		// typed when the button is clicked.
		bt_complete_regist.setOnClickListener(new UpdateMobileCheckListener(this, mobile_account));

		other_regist.setOnClickListener(new UpdateShowUsernameFormListener(this));
	}
	
	/**
	 * Replaces the current page with a success page built around account; the confirm button's
	 * listener gets the same account.
	 */
	final void showBindSuccess(String name, final String account) {
		contentLayout.removeAllViews();
		View view = inflater.inflate(ResourceIds.getLayoutId(activity, "dialog_bind_success"), null);
		contentLayout.addView(view);

		TextView title = (TextView) view.findViewById(ResourceIds.getViewId(activity, "tv_success_title"));
		TextView result = (TextView) view.findViewById(ResourceIds.getViewId(activity, "tv_success_info"));
		Button btn = (Button) view.findViewById(ResourceIds.getViewId(activity, "bt_confirm"));
		String space = "";
		title.setText(ResourceIds.getStringId(activity, "update_success"));
		// Spaces are added only when the locale's full string form equals "en"; every other locale
		// joins the pieces with no spaces.
		if(AccountSdk.getInstance().getLocale().toString().equals("en")){
			space = " ";
		}else{
			space = "";
		}
		// The text is built in this order: visitor label, space, upgrade text, space, account,
		// use-account text with no space before it, space, account, space, login text. With
		// account "abc" and English spacing, it ends "...abc<use text> abc <login text>". Both
		// middle keys pass through adaptGameDomain.
		result.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity, "visitor_account"))+ space
				+ ResourceValues.getString(activity, ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptGameDomain("update_to_zgame_account")))+space
				+ account+ResourceValues.getString(activity, ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptGameDomain("use_zgame_account")))+ space+account+ space
				+ ResourceValues.getString(activity, ResourceIds.getStringId(activity,"login_game")));

		btn.setOnClickListener(new UpdateAccountResultListener(this, account));
	}
	
	/**
	 * Password comes first here, but the request builder takes account before password, so callers
	 * must pass the password as the first argument.
	 */
	final void submitAccountUpdate(final String password, final String account) {
		String url = SdkConfig.getInstance().getBaseUrl() + "member/commonup";
		// The upgrade applies to whatever session and auth key are stored in preferences at the
		// time of the call.
		String sessionId = SharedPrefsUtil.getConfigString(activity, "session");
		String authKey = SharedPrefsUtil.getConfigString(activity, "authkey");
		String postData = RequestBuilder.buildUpgradeAccountRequest(activity, sessionId, account,password, authKey);
		HttpHelper.postWithLoading(activity, url, postData, new UpdateAccountResponseCallback(this, account, password));
	}
	
	/**
	 * 发送验证码后跳转到BindMobileActivity完成手机号绑定。
	 * @param mobilePhoneNumber 绑定的手机号
	 */
	@Override
	public void handleAfterSend(String mobilePhoneNumber) {
		// The page is hidden while BindMobileActivity is on top; onActivityResult shows it again
		// for any result.
		contentLayout.setVisibility(View.INVISIBLE);

		Intent bindIntent = new Intent(activity, BindMobileActivity.class);
		bindIntent.putExtra("mobileNumber", mobilePhoneNumber);
		bindIntent.putExtra("index", 92);
		startActivityForResult(bindIntent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Visibility is restored before the request code is checked, so any returning result shows
		// the page again.
		contentLayout.setVisibility(View.VISIBLE);
		if (requestCode == REQUEST_CODE) {
			// GO_BACK closes this activity without setting a result of its own.
			if (resultCode == GO_BACK) {
				finish();
			} else if (resultCode == FINISH) {
				// A FINISH result with no data intent is ignored, and this activity stays open.
				if (data != null) {
					// The bound account and the isBind flag are passed on to this activity's
					// caller under the same keys; a missing isBind extra reads as false.
					String account = data.getExtras().getString("account");
					boolean isBind = data.getExtras().getBoolean("isBind");
					Intent intent = new Intent();
					intent.putExtra("account", account);
					intent.putExtra("isBind", isBind);
					setResult(FINISH, intent);
					finish();
				}
			} else if (resultCode == DISAPPEAR) {
				// DISAPPEAR is passed on with an empty intent before this activity closes.
				Intent intent = new Intent();
				setResult(DISAPPEAR, intent);
				finish();
			}
		}
	}

}

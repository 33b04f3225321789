/*
 * Runs the SDK login screen: on creation it either starts an automatic login (saved password
 * account or trial account) or shows one of several dialogs, which showPage swaps into rootLayout
 * one at a time. Each dialog wires its buttons to listener classes built with this activity, and
 * those call back into the package-level methods here to toggle the account list, start requests
 * or change pages. Every successful path goes through onLoginComplete, which stores userInfo and
 * sets loginSuc before finishLogin closes the screen. onDestroy then reports success or failure to
 * zgameCallbackListener. The accounts list loaded by UserStore from users.xml and the static
 * dialogState are shared across these paths, and element 0 of accounts is the only entry read for
 * login.
 */
package com.quamevo.zcsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.quamevo.zcsdk.callback.AccountBaseActivity;
import com.quamevo.zcsdk.callback.SdkManager;
import com.quamevo.zcsdk.model.Region;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.Sha1Hasher;
import com.quamevo.zcsdk.support.UserStore;
import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.view.CustomToast;

import java.io.File;
import java.util.List;

public class LoginActivity extends AccountBaseActivity {
	// 登录界面的各个布局
	RelativeLayout rootLayout;
	private LayoutInflater inflater;
	Activity activity;
	EditText accountInput, passwordInput;
	ImageView pullDownIcon;
	LinearLayout accountLayout;
	private LinearLayout pullDownLayout;

	/**
	 * Set once in onCreate from hasSavedAccounts(); later branches rely on that call having also
	 * filled accounts.
	 */
	private boolean hasSavedAccount;

	/**
	 * Reassigned by hasSavedAccounts, showPage(-1) and onActivityResult; code that reads get(0)
	 * assumes one of these ran and returned a non-empty list.
	 */
	List<UserInfo> accounts;
	UserInfo selectedAccount;
	ListView accountListView;
	private String blankText = " ";

	/**
	 * Only ever set to true here, just before an automatic login is started from onCreate.
	 */
	private boolean loggingIn;
	/**
	 * Static, so the last shown page code survives across instances; onKeyDown reads it to decide
	 * what the back key does.
	 */
	private static int dialogState = -1;
	/**
	 * Copy of SdkConfig's auto-retry flag taken in onCreate; when true, onLoginComplete skips the
	 * success bookkeeping and onDestroy sends no failure report.
	 */
	private boolean isProtect;
	private CallbackManager callbackManager; // Facebook登入的管理员
	/**
	 * Gates forwarding of activity results to callbackManager in onActivityResult.
	 */
	boolean fbLoginPending = false;
	/**
	 * loginSuc and userInfo are written only by onLoginComplete and read in onDestroy to pick
	 * between loginSuccess and loginFail.
	 */
	private boolean loginSuc = false;
	private LoginInfo userInfo;
	/**
	 * Cleared by checkBindStatus before each bind-status request.
	 */
	boolean pending = false;
	/**
	 * Created together with loadingDialog and loadingAnimation by performLogin for each automatic
	 * login.
	 */
	CountDownTimer loginTimer;
	ConfirmDialog loadingDialog;
	Animation loadingAnimation;
	/**
	 * Non-null only while the saved-account dropdown exists; hideAccountList dismisses it and sets
	 * it back to null.
	 */
	private PopupWindow popupWindow;

	/**
	 * 根据保存的帐号类型决定自动登录或显示登录选择界面
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before rootLayout is looked up below, or findViewById would not
		// find login_layout.
		setContentView(ResourceIds.getLayoutId(this, "activity_login"));
		initViews();
		activity = this;
		rootLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(activity,
				"login_layout"));
		inflater = LayoutInflater.from(this);


		loggingIn = false;

		// Besides returning the flag, this call loads accounts, which the get(0) calls further
		// down depend on.
		hasSavedAccount = hasSavedAccounts();
		Logger.logDebug("是否已经登录过:" + hasSavedAccount);
		isProtect = SdkConfig.getInstance().getAutoRetry();
		Logger.logDebug("isProtect: "+isProtect);
		if (isProtect) {
			// In protect mode the page comes from the launching intent's dialog_code extra,
			// defaulting to 0 when the extra is absent, and no automatic login is tried.
			showPage(getIntent().getIntExtra("dialog_code",0));
		} else {

			
			// -1 means no account type has been saved; a saved trial flag then decides between
			// trial login and the saved-account checks.
			int accountType = SharedPrefsUtil.getConfigIntOrDefault(activity, "accountType", -1);
			boolean isTryLogin = SharedPrefsUtil.getConfigBoolean(activity, "isTryLogin");
			// Example: no type saved, isTryLogin false, one saved account whose email is empty;
			// length 0 is at most 1, so a mainland region shows page 205 (login dialog) and other
			// regions show the entry dialog.
			if (accountType==-1) {
				if (isTryLogin) {
					loggingIn = true;
					startTrialLogin();
				} else {
					if (!hasSavedAccount){
						showPage(ENTRY_DIALOG);
					}else if (accounts.get(0).getEmail().length()<=1) {
						if(SdkConfig.getInstance().getRegion().equals(Region.CHINESE_MAINLAND.code)){
							showPage(205);
						}else{
							showPage(ENTRY_DIALOG);
						}
					} else {
						loggingIn = true;
						// The saved openId is passed as the name and the saved accessToken as the
						// password.
						loginWithPassword(accounts.get(0).getOpenId(), accounts.get(0).getAccessToken());
					}
				}
			}else if (accountType==VISITOR_ACCOUNT) {
				// A visitor type always goes to trial login, whatever accounts are saved.
				loggingIn = true;
				startTrialLogin();
			}else if (accountType==FACEBOOK_ACCOUNT) {
				// Facebook accounts never log in automatically; the user must tap Facebook again
				// on the entry dialog.
				showPage(ENTRY_DIALOG);
			}else if (accountType==ZGAME_ACCOUNT) {
				// Same checks as the untyped branch above, but without the trial-login flag.
				if (!hasSavedAccount){
					showPage(ENTRY_DIALOG);
				}else if (accounts.get(0).getEmail().length()<=1) {
					if(SdkConfig.getInstance().getRegion().equals(Region.CHINESE_MAINLAND.code)){
						showPage(205);
					}else{
						showPage(ENTRY_DIALOG);
					}
				}else {
					loggingIn = true;
							loginWithPassword(accounts.get(0).getOpenId(), accounts.get(0).getAccessToken());
				}
			}else {
				showPage(ENTRY_DIALOG);
			}
		}
	}

	private void initViews() {

	}
	
	public void showPage(int code) {
		// Clearing first means only one dialog is ever inside rootLayout, and dialogState always
		// matches what is on screen.
		rootLayout.removeAllViews();
		dialogState = code;
		switch (code) {
		case -1:
			// Code -1 skips any dialog: it reloads the saved users and completes login at once
			// with the first one, passing its openId as the welcome name.
			accounts = UserStore.loadUsers(getApplicationContext());
			LoginInfo userInfo;
			userInfo = new LoginInfo(accounts.get(0)
					.getName(), accounts.get(0)
					.getEmail(), accounts.get(0)
					.getAvatar());
			onLoginComplete(accounts.get(0).getOpenId(), userInfo);
			break;
		case ENTRY_DIALOG:
			showEntryDialog();
			break;
		case 205:
			showLoginDialog();
			break;
		case UPDATE_ACCOUNT_DIALOG:
			showUpdateAccountDialog();
			break;
		case BIND_MOBILE_DIALOG:
			showBindMobileDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出登录选择界面,点击相应按钮跳转相应界面
	 */
	private void showEntryDialog() {
		// Inflated with a null parent and then added by hand to rootLayout, which showPage has
		// just emptied.
		View dialog = inflater.inflate(ResourceIds.getLayoutId(activity,
				"dialog_entry"), null);
		rootLayout.addView(dialog);

		ImageButton visitorLoginButton = (ImageButton) dialog.findViewById(ResourceIds.getViewId(activity,
				"entry_visitor"));
		ImageButton facebookLoginButton = (ImageButton) dialog.findViewById(ResourceIds.getViewId(activity,
				"entry_facebook"));
		ImageButton openNormalLoginButton = (ImageButton) dialog.findViewById(ResourceIds.getViewId(activity,
				"entry_zhanyou"));
		LinearLayout facebookLl = (LinearLayout) dialog.findViewById(ResourceIds.getViewId(activity,"entry_ll_facebook"));
		TextView accontLogin = (TextView) dialog.findViewById(ResourceIds.getViewId(activity, "entry_tv_zagme_account"));
		accontLogin.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptGameDomain("entry_dialog_zgame_account")));
		// Facebook is hidden for the mainland region, so the Facebook SDK is initialised only when
		// its button can be used.
		if (SdkConfig.getInstance().getRegion().equals(Region.CHINESE_MAINLAND.code)){
			facebookLl.setVisibility(View.GONE);
		}else{
			facebookLl.setVisibility(View.VISIBLE);
			initFacebookSdk();
			facebookLoginButton.setOnClickListener(new FacebookLoginOnClick(this));
		}
		visitorLoginButton.setOnClickListener(new EntryVisitorLoginOnClick(this));
		openNormalLoginButton
				.setOnClickListener(new OpenPhoneLoginOnClick(this));
	}

	void onLoginComplete(String userName,
			LoginInfo userInfo) {

		// In protect mode there is no toast and loginSuc stays false, but the screen is still
		// finished.
		if (!isProtect) {
			setIsActive(true);
			loginSuc = true;
			this.userInfo = userInfo;
			// The welcome text is the localized welcome string followed directly by userName; 2 is
			// passed to CustomToast as the duration.
			CustomToast.makeText(activity,
					(ResourceValues.getString(activity,
							ResourceIds.getStringId(activity, "welcome")) + userName),
					2).show();
		}
		finishLogin();
	}

	/**
	 * 帐号已由调用方保存，这里结束登录
	 */
	final void saveGameAccounts(String userName, LoginInfo userInfo) {
		// Just forwards to onLoginComplete; nothing is written here.
		onLoginComplete(userName, userInfo);
	}

	private void finishLogin() {
		// Auto-retry is cleared before finishing, so the next LoginActivity created reads
		// isProtect as false and runs the normal onCreate branches.
		SdkConfig.getInstance().setAutoRetry(false);
		finish();
	}

	/**
	 * 检查是否保存过帐号，有保存文件时加载帐号列表
	 */
	private boolean hasSavedAccounts() {
		boolean isSaved = false;
		File userFile = new File(getApplicationContext().getFilesDir(),
				"users.xml");
		// The file check avoids asking UserStore to load when nothing was ever saved; in that case
		// accounts is left unchanged.
		if (userFile.exists()) {
			accounts = UserStore.loadUsers(getApplicationContext());
			// An existing but empty file still replaces accounts with the empty list and returns
			// false.
			if (accounts.size() > 0) {
				isSaved = true;
			}
		}
		return isSaved;
	}

	/**
	 * 登录
	 * 
	 */
	final void showLoginDialog() {

		View dialog = inflater.inflate(ResourceIds.getLayoutId(activity,
				"dialog_login"), null);
		rootLayout.addView(dialog);

		// The title and back views sit inside an included layout, so each lookup goes through the
		// include first.
		TextView titleTextView = (TextView) dialog.findViewById(ResourceIds.getViewId(activity, "include_login_title")).findViewById(ResourceIds.getViewId(activity, "tv_title"));
		RelativeLayout backPressLayout = (RelativeLayout) dialog.findViewById(ResourceIds.getViewId(activity, "include_login_title")).findViewById(ResourceIds.getViewId(activity, "rl_back"));
		titleTextView.setText(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptGameDomain("dialog_zgame_login")));
		backPressLayout.setOnClickListener(new ShowPageClickListener(this));
		accountLayout = (LinearLayout) dialog.findViewById(ResourceIds.getViewId(activity, "include_login_input_account")).findViewById(ResourceIds.getViewId(activity, "ll_account"));
		accountInput = (EditText) dialog.findViewById(ResourceIds.getViewId(activity,
				"include_login_input_account")).findViewById(ResourceIds.getViewId(
				activity, "et_login_input_account"));
        // The hint resource name is passed through adaptMailAddress, so the string shown can
        // differ by configuration.
        accountInput.setHint(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptMailAddress("account_mobile_hint")));
		LinearLayout deleteAccountLayout = (LinearLayout) dialog.findViewById(
				ResourceIds.getViewId(activity, "include_login_input_account")).findViewById(
				ResourceIds.getViewId(activity, "ll_login_account_delete"));
		deleteAccountLayout
				.setOnClickListener(new ClearInputClickListener(this));
		accountInput
				.setOnFocusChangeListener(new ClearButtonFocusListener(this,
						deleteAccountLayout));
		accountInput.addTextChangedListener(new ClearButtonTextWatcher(this,
				deleteAccountLayout));
 	    accountInput.setOnTouchListener(new LandscapeTouchListener(this));
		
		
		// The pull-down layout and icon are fields because toggleAccountList and hideAccountList
		// change the icon later.
		pullDownLayout = (LinearLayout) dialog.findViewById(ResourceIds.getViewId(activity, "include_login_input_account")).findViewById(ResourceIds.getViewId(activity, "ll_pull_down"));
		pullDownIcon = (ImageView) dialog.findViewById(ResourceIds.getViewId(activity, "iv_down_pull"));

		passwordInput = (EditText) dialog.findViewById(ResourceIds.getViewId(
				activity, "include_login_input_password")).findViewById(
				ResourceIds.getViewId(activity, "et_login_password"));
		LinearLayout deletePasswordLayout = (LinearLayout) dialog
				.findViewById(ResourceIds.getViewId(activity, "include_login_input_password"))
				.findViewById(ResourceIds.getViewId(activity, "ll_login_delete"));
		// The typeface is set explicitly on the password field.
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		passwordInput.setOnFocusChangeListener(new PasswordClearFocusListener(
				this, deletePasswordLayout));
		passwordInput.addTextChangedListener(new LoginTextWatcher(this,
				deletePasswordLayout));

		ImageButton facebookLogin = (ImageButton) dialog.findViewById(
				ResourceIds.getViewId(activity, "include_input_other")).findViewById(
				ResourceIds.getViewId(activity, "facebook_login"));
		Button registNowButton = (Button) dialog.findViewById(ResourceIds.getViewId(
				activity, "bt_fast_regist"));
		Button loginNowButton = (Button) dialog.findViewById(ResourceIds.getViewId(
				activity, "bt_login_right_now"));
		TextView trylogin = (TextView) dialog
				.findViewById(ResourceIds.getViewId(activity, "include_input_other")).findViewById(
						ResourceIds.getViewId(activity, "tv_try_login"));
		TextView findLogin = (TextView) dialog
				.findViewById(ResourceIds.getViewId(activity, "include_input_other")).findViewById(
						ResourceIds.getViewId(activity, "tv_find_user"));

		// This reloads accounts and prefills both fields from the first saved account, so a plain
		// tap on login resubmits it.
		if (hasSavedAccounts()) {
			accountInput.setText(accounts.get(0).getOpenId());
			passwordInput.setText(accounts.get(0).getAccessToken());
		}

		// Outside the mainland the Facebook button is shown and the SDK prepared before its
		// listener is set.
		if (!SdkConfig.getInstance().isChineseMainland()) {
			facebookLogin.setVisibility(View.VISIBLE);
			initFacebookSdk();
			facebookLogin.setOnClickListener(new FacebookTokenLoginOnClick(this));
		}
		registNowButton.setOnClickListener(new OpenRegisterOnClick(this));
		findLogin.setOnClickListener(new OpenFindUserOnClick(this));
		trylogin.setOnClickListener(new TryLoginOnClick(this));
		loginNowButton.setOnClickListener(new LoginSubmitOnClick(this));
		deletePasswordLayout.setOnClickListener(new ClearPasswordOnClick(this));
		pullDownLayout.setOnClickListener(new ToggleAccountListOnClick(this));
	}

	private void initFacebookSdk() {
		// The SDK is initialised only once per process, but each call creates a new
		// CallbackManager and registers a new callback, so the newest manager is the one
		// onActivityResult forwards to.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookLoginCallback(this));

	}

	/**
	 * 显示或隐藏已保存帐号的下拉列表
	 */
	void toggleAccountList(LinearLayout accountLayout) {
		// Acts as a toggle: a visible popup is closed, otherwise a new popup is built and shown.
		if (popupWindow != null && popupWindow.isShowing()) {
			hideAccountList();
		} else {
			pullDownIcon.setImageResource(ResourceIds.getDrawableId(activity,
					"up"));
			View convertView = View.inflate(activity,
					ResourceIds.getLayoutId(activity, "popupwindow"), null);
			accountListView = (ListView) convertView.findViewById(ResourceIds
					.getViewId(activity, "lv_account"));
			// The adapter and height are set only when accounts exist; otherwise the popup still
			// opens, showing an empty list.
			if (hasSavedAccounts()) {
				accountListView.setAdapter(new AccountListAdapter(this));
				accountListView.setDivider(ResourceValues.getDrawable(activity,
						ResourceIds.getColorId(activity, "dividing_line")));
				accountListView.setDividerHeight(1);
				// Three rows of 45dp: if dpToPx(45) returns 90, maxHeight is 270 px. Fewer than
				// three accounts wrap their content, while three or more are capped at that height
				// and scroll.
				int maxHeight = ResourceValues.dpToPx(activity, 45) * 3;
				ViewGroup.LayoutParams params;
				params = accountListView.getLayoutParams();
				if (accounts.size() < 3)
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				else
					params.height = maxHeight;
				accountListView.setLayoutParams(params);
			}

			// The popup is 260dp wide and anchored below the layout passed in, not below the
			// accountLayout field.
			popupWindow = new PopupWindow(convertView,
					ResourceValues.dpToPx(activity, 260),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.showAsDropDown(accountLayout);
		}
	}

	/**
	 * 隐藏列表（popupWindow）
	 */
	final void hideAccountList() {
		// The icon is reset even when no popup exists, so the arrow never stays pointing up.
		pullDownIcon.setImageResource(ResourceIds
				.getDrawableId(activity, "down"));
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 如果listview打开的话，关闭
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes close the dropdown, and the event still goes to the
		// default handling.
		if (popupWindow != null && popupWindow.isShowing()) {
			hideAccountList();
		}
		return super.onTouchEvent(event);
	}

	private void showUpdateAccountDialog() {

		View dialog = inflater.inflate(ResourceIds.getLayoutId(activity,
				"dialog_update_account"), null);
		rootLayout.addView(dialog);
		Button cancalButton = (Button) dialog.findViewById(ResourceIds.getViewId(
				activity, "bt_update_next_time"));
		Button updateNow = (Button) dialog.findViewById(ResourceIds.getViewId(
				activity, "bt_update_right_now"));

		// Choosing next time starts the visitor automatic login, and the other button opens the
		// update-account flow.
		cancalButton
				.setOnClickListener(new VisitorAutoLoginOnClick(this));
		updateNow.setOnClickListener(new OpenUpdateAccountOnClick(this));

	}

	private void showBindMobileDialog() {
		View dialog = inflater.inflate(ResourceIds.getLayoutId(activity,
				"dialog_bind_mobile"), null);
		rootLayout.addView(dialog);
		View bindMobileLayout = dialog.findViewById(ResourceIds.getViewId(activity,
				"include_regist_input_mobile"));
		EditText mobileEditText = (EditText) bindMobileLayout
				.findViewById(ResourceIds.getViewId(activity,
						"et_mobile_regist_account"));
		LinearLayout deleteLayout = (LinearLayout) bindMobileLayout
				.findViewById(ResourceIds.getViewId(activity,
						"ll_regist_mobile_delete"));
		TextView mobileFormat = (TextView) bindMobileLayout
				.findViewById(ResourceIds.getViewId(activity,
						"tv_mobile_dialog_mobile_regist"));
		TextView title = (TextView) dialog.findViewById(ResourceIds.getViewId(activity,"tv_title_dialog_bind"));

		TextView hint = (TextView) dialog.findViewById(ResourceIds.getViewId(activity,"tv_hint_dialog_bind"));

		// All four texts use resource names passed through adaptMailAddress, as in the login
		// dialog hint.
		title.setText(ResourceIds.getStringId(activity,SdkConfig.getInstance().adaptMailAddress("bind_mobile")));
		hint.setText(ResourceIds.getStringId(activity,SdkConfig.getInstance().adaptMailAddress("bind_mobile_hint")));
		mobileFormat.setText(ResourceIds.getStringId(activity,SdkConfig.getInstance().adaptMailAddress("mobile_number")));
		mobileEditText.setHint(ResourceIds.getStringId(activity, SdkConfig.getInstance().adaptMailAddress("input_mobile_hint")));
		deleteLayout.setOnClickListener(new ClearEditTextOnClick(this,
				mobileEditText));
		mobileEditText.setOnFocusChangeListener(new LoginFocusVisibilityListener(
				this, deleteLayout, mobileEditText));
		mobileEditText.addTextChangedListener(new ToggleVisibilityTextWatcher(
				this, deleteLayout));
		Button cancalButton = (Button) dialog.findViewById(ResourceIds.getViewId(
				activity, "bt_bind_next_time"));
		Button bindNow = (Button) dialog.findViewById(ResourceIds.getViewId(
				activity, "bt_bind_right_now"));
		// Skipping binding logs in with the saved account; binding submits the entered number
		// through SmsSubmitOnClick.
		cancalButton
				.setOnClickListener(new SavedAccountLoginOnClick(this));

		bindNow.setOnClickListener(new SmsSubmitOnClick(this,mobileEditText));
	}

	/**
	 * 帐号密码登录
	 */
	private void loginWithPassword(String name, String password) {
		String url;
		String buildLoginRequest;
		url = SdkConfig.getInstance().getBaseUrl() + "member/login";
		// Only the SHA-1 hex of the password goes into the request, while the plain value still
		// goes on to performLogin as access_token.
		buildLoginRequest = RequestBuilder.buildLoginRequest(activity, name,
				Sha1Hasher.sha1Hex(password));

		// Type 0 marks the password path; startTrialLogin passes 1.
		performLogin(0, url, buildLoginRequest, name, password);
	}

	/**
	 * 自动登录或跳转至试玩页面时的自动登录
	 */
	private void performLogin(int type, String url, String params,
			final String open_id, final String access_token) {
		// Nothing is sent here: a non-cancelable dialog shows the account and a preparing status,
		// and url, params and type are handed to AutoLoginCountDownTimer, which controls what
		// happens next.
		loadingDialog = new ConfirmDialog(this.activity,
				ResourceIds.getLayoutId(activity, "dialog_login_automatic"),
				ResourceIds.getStyleId(activity, "dialog_tran"));
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		TextView accountTextView = (TextView) loadingDialog.findViewById(ResourceIds
				.getViewId(activity, "tv_account"));
		TextView statusTextView = (TextView) loadingDialog.findViewById(ResourceIds
				.getViewId(activity, "tv_status"));
		final ImageView loadingImageView = (ImageView) loadingDialog
				.findViewById(ResourceIds.getViewId(activity, "iv_auto_login_login"));
		final Button switchAccountButton = (Button) loadingDialog
				.findViewById(ResourceIds.getViewId(activity, "bt_switch_account"));
		accountTextView.setText(open_id);
		statusTextView.setText(ResourceValues.getString(
				activity,
				ResourceIds
				.getStringId(activity, "login_preparing")));
		loadingAnimation = AnimationUtils.loadAnimation(activity,
				ResourceIds.getAnimId(activity, "loading"));
		loadingImageView.startAnimation(loadingAnimation);
		// A 2000 ms countdown with 1000 ms ticks gives about one tick at start and one after a
		// second, then finish at two seconds.
		loginTimer = new AutoLoginCountDownTimer(this, 2000,
				1000, statusTextView, switchAccountButton,
				type, open_id, access_token, url, params);
		loginTimer.start();
		// The switch-account button gives the user a way out during the countdown through
		// CancelAutoLoginOnClick.
		switchAccountButton
				.setOnClickListener(new CancelAutoLoginOnClick(this));

	}

	final void runAutoLoginTask(String open_id, String access_token,
			final String url, final String params) {
		// Posts the prepared url and params through AutoLoginTask, with open_id for display or
		// saving.
		AutoLoginTask auto = new AutoLoginTask(this,
				url, params, open_id);
		auto.execute();
	}

	final void runAccountCheckTask(String url, String params) {
		// Runs the visitor request through VisitorLoginTask with the same url and params shape as
		// startTrialLogin.
		VisitorLoginTask vt = new VisitorLoginTask(this, url,
				params);
		vt.execute();
	}

	/**
	 * 跳转至试玩页面时的自动登录
	 */
	private void startTrialLogin() {
		String url;
		String params;
		url = SdkConfig.getInstance().getBaseUrl() + "member/trial";
		params = RequestBuilder.buildGuestLoginRequest(activity);
		// The label shown during the countdown is the try_account string, and the access token is
		// empty because trial login needs none.
		performLogin(1, url, params, ResourceValues.getString(activity,
				ResourceIds.getStringId(activity, "try_account")), "");
	}

	final void requestTrialLogin() {
		// Same endpoint and parameters as startTrialLogin, but posted at once with a loading view
		// and no countdown dialog.
		String url = SdkConfig.getInstance().getBaseUrl() + "member/trial";
		String params = RequestBuilder.buildGuestLoginRequest(activity);
		HttpHelper.postWithLoading(activity, url, params,
				new TrialLoginCallback(this));
	}

	final void requestPasswordLogin(final String openId,
			final String accessToken) {
		String url = SdkConfig.getInstance().getBaseUrl() + "member/login";
		// Like loginWithPassword but immediate; LoginCallback gets the unhashed openId and
		// accessToken.
		String buildLoginRequest = RequestBuilder.buildLoginRequest(activity,
				openId, Sha1Hasher.sha1Hex(accessToken));
		HttpHelper.postWithLoading(activity, url, buildLoginRequest,
				new LoginCallback(this, openId, accessToken));
	}

	void requestFacebookLogin(String fbUserId) {
		String url = SdkConfig.getInstance().getBaseUrl() + "member/fblogin";
		// The request pairs the Facebook user id with the app's facebook_app_id string resource.
		String params = RequestBuilder.buildFacebookLoginRequest(activity,
				fbUserId, ResourceValues.getString(activity,
				ResourceIds.getStringId(activity, "facebook_app_id")));
		HttpHelper.postWithLoading(activity, url, params,
				new FacebookLoginResponseCallback(this));

	}

	final void checkBindStatus(String mobile) {
		String url;
		String params;
		pending = false;
		// Mainland checks the mobile binding and other regions the mail binding; both read the
		// first saved account's email and avatar, so accounts must already be loaded and
		// non-empty.
		if (SdkConfig.getInstance().isChineseMainland()) {
			url = SdkConfig.getInstance().getBaseUrl()
					+ "member/isbindmobile";
			params = RequestBuilder.buildMobileSessionRequest(activity, mobile,
					accounts.get(0).getEmail(),
					accounts.get(0).getAvatar());
		} else {
			url = SdkConfig.getInstance().getBaseUrl()
					+ "member/isbindmail";
			params = RequestBuilder.buildCheckEmailBoundRequest(activity, mobile,
					accounts.get(0).getEmail(),
					accounts.get(0).getAvatar());
		}
		HttpHelper.postWithLoading(activity, url, params,
				new MobileBindCheckCallback(this, mobile));
	}

	/**
	 * 短信发送成功后，跳转至填写验证码界面
	 */
	@Override
	public void handleAfterSend(String mobileStr) {
		// The login UI is hidden while BindMobileActivity is on top; onActivityResult makes it
		// visible again.
		rootLayout.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(activity, BindMobileActivity.class);
		intent.putExtra("mobileNumber", mobileStr);
		intent.putExtra("index", 93);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug("onActivityResult function was called.");
		// Visibility is restored on every result, including Facebook results, before any
		// branching.
		rootLayout.setVisibility(View.VISIBLE);
		// Facebook results are forwarded only while fbLoginPending is set and data exists, and
		// only outside the mainland, where initFacebookSdk created callbackManager.
		if (fbLoginPending && data != null) {
			if(!SdkConfig.getInstance().isChineseMainland()){
	        	callbackManager.onActivityResult(requestCode, resultCode, data);
				Logger.logDebug("callbackManager.onActivityResult function was called.");
	         }
		}
		if (requestCode == REQUEST_CODE) {
			if (resultCode == GO_BACK) {
				// Going back from the bind screen returns to the login dialog.
				showPage(205);
			} else if (resultCode == FINISH) {
				if (data != null) {
					String account = data.getExtras().getString("account");
					boolean isBind = data.getExtras().getBoolean("isBind");
					// A visitor completes with the uid, session and authkey stored in preferences,
					// and the visitor string as the welcome name.
					if (SharedPrefsUtil.getConfigInt(activity,
							"accountType") == VISITOR_ACCOUNT) {
						String uid = SharedPrefsUtil.getConfigString(activity,
								"uid");
						String session = SharedPrefsUtil.getConfigString(
								activity, "session");
						String authkey = SharedPrefsUtil.getConfigString(
								activity, "authkey");
						LoginInfo visitorInfo = new LoginInfo(uid, session, authkey);
						onLoginComplete(ResourceValues.getString(
								activity,
								ResourceIds.getStringId(activity, "visitor")), visitorInfo);
					} else {
						// For other accounts the saved list is reloaded; a completed binding
						// finishes login under the returned account name, otherwise the
						// bind-mobile dialog is shown again.
						accounts = UserStore.loadUsers(getApplicationContext());
						if (isBind) {
							onLoginComplete(account, new LoginInfo(accounts
									.get(0).getName(), accounts
									.get(0).getEmail(), accounts
									.get(0).getAvatar()));
						} else {
							showPage(BIND_MOBILE_DIALOG);
						}
					}
				}
			} else if (resultCode == DISAPPEAR) {
				// DISAPPEAR finishes without onLoginComplete, so loginSuc stays false and
				// onDestroy takes the failure path.
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Success sends the stored userInfo; otherwise, outside protect mode, loginFail gets mCode
		// and mMsg, which are then reset to 0 and null.
		if (loginSuc) {
			if (zgameCallbackListener != null) {
				zgameCallbackListener.loginSuccess(userInfo);
			}
		} else {
			if (!isProtect) {
				zgameCallbackListener.loginFail(mCode, mMsg);
				mCode = 0;
				mMsg = null;
			}
		}
		// Clearing the listener means this screen reports its result once only.
		zgameCallbackListener = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the login dialog, back returns to the entry dialog; returning false without
			// calling super keeps the activity open.
			if (dialogState == 205) {
				showPage(ENTRY_DIALOG);
			
			// When SdkManager already has a current user, back is likewise ignored; in every other
			// case the default handling runs.
			return false;
			} else if (keyCode == KeyEvent.KEYCODE_BACK && SdkManager.getCurrentUser() != null) {
				// 登录界面无法直接返回
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}

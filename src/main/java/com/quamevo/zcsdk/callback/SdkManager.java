/*
 * Static hub behind the SDK's public entry points. init stores the app id, key, package name, a
 * device-info token and a unique session id, and clears the "isActive" config flag that isLoggedIn
 * reads; that flag gates logout, both payment paths, role submission, customer service and the
 * floating ball. Server calls build params with RequestBuilder, post to the configured base URL
 * plus a path and pass replies to callback classes. Lifecycle hooks show and hide the ball, and
 * cleanSdk tears down the ball, network receiver and payment helper, with the exiting flag
 * stopping onDestroy from cleaning up again after a confirmed exit.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.quamevo.zcsdk.callback2.ResponseCallback;
import com.quamevo.zcsdk.model.Address;
import com.quamevo.zcsdk.model.LoginParams;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.ping.PingManager;
import com.quamevo.zcsdk.support.DeviceInfo;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.support.UserStore;
import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.view.RedDotFloat;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {

	/**
	 * appId and appKey are set only by init and exposed through getAppId and getAppKey.
	 */
	private static String appId;
	private static String appKey;

	/**
	 * init sets token to the device info JSON and sessionId to the device's unique id; the public
	 * setters let other classes replace either.
	 */
	private static String token;
	private static String sessionId;

	public static String getAppKey() {
		return appKey;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		SdkManager.token = token;
	}

	public static void setSessionId(String sessionId) {
		SdkManager.sessionId = sessionId;
	}

	public static String getSessionId() {
		return sessionId;
	}

	/**
	 * currentUser supplies the email and avatar sent by pay, payViaEntry, submitRoleInfo and
	 * openCustomerService; logout clears it. roleInfo keeps the last role JSON built by
	 * submitRoleInfo.
	 */
	private static UserInfo currentUser;
	private static String roleInfo;

	public static String getAppId() {
		return appId;
	}

	public static String getPackageName() {
		return packageName;
	}

	private static void setPackageName(String packageName) {
		SdkManager.packageName = packageName;
	}

	private static String packageName;

	private static LoginParams accountSession;

	/**
	 * The floating ball, or null when none exists; showRecommend creates it and cleanSdk resets
	 * and drops it.
	 */
	private static RedDotFloat floatingView;

	/**
	 * 初始化SDK
	 */

	static void init(Activity activity, String appId, String gameName, String key) {
		// Each init regenerates the token and session id from the device and writes isActive
		// false, so a login from an earlier run no longer counts.
		SdkManager.appId = appId;
		SdkConfig.getInstance().storeKey(activity, gameName);
		appKey = key;

		setPackageName(activity.getPackageName());
		DeviceInfo deviceInfo = new DeviceInfo();
		setToken(deviceInfo.getDeviceInfoJson(activity));
		setSessionId(deviceInfo.getUniqueId(activity));
		setActive(activity, false);

		Logger.logErrorWithTag("ZGame", "The init interface was called.");
		Logger.logErrorWithTag("ZGame", "sdk version: 1.3.2");

	}

	/**
	 * Pinging starts only when a network is available; without one nothing runs and the callback
	 * gets no reply at all, not even a failure code.
	 */
	static void fetchBetterDomain(Activity activity, String[] hosts, ResponseCallback<String> callback) {
		if (isNetworkAvailable(activity)) {
			PingManager pingManager = new PingManager(hosts);
			pingManager.startPing(new BetterDomainCallback(callback));
		}
	}

	/**
	 * No active network (a null NetworkInfo) counts as unavailable; otherwise the active network's
	 * isAvailable decides.
	 */
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}

		return false;
	}

	private static void setAccountSession(LoginParams loginSession) {
		accountSession = loginSession;
	}

	/**
	 * The ball is hidden before isActive is cleared, because pauseFloatingBall hides it only while
	 * still logged in; then the user is dropped and the AccountSdk callback gets logoutSuccess.
	 */
	private static void clearSessionState(final Activity activity) {
		pauseFloatingBall(activity);
		setActive(activity, false);
		setCurrentUser(null);
		AccountSdk.getInstance().getCallback().logoutSuccess();
	}

	/**
	 * 登出账号
	 *
	 * @param activity 当前Activity
	 */
	static void logout(final Activity activity) {
		Logger.logErrorWithTag("ZGame", "The logout interface was called.");

		// A logout without a login only shows the has_not_logined toast; the callback gets no
		// logoutSuccess.
		if (!isLoggedIn(activity)) {
			ToastUtil.showImportantToast(activity,
					ResourceValues.getString(activity, ResourceIds.getStringId(activity, "has_not_logined")));
		} else {
			// The stored accountType decides what is wiped: 102 clears uid, session and authkey,
			// 103 clears the facebook_ keys, and both reset the type to 0; 101 blanks the email,
			// name and avatar of the first saved user instead. Any other type wipes nothing but
			// still ends the session.
			int accountType = SharedPrefsUtil.getConfigInt(activity, "accountType");
			if (accountType == 102) {
				SharedPrefsUtil.putConfigInt(activity, "accountType", 0);
				SharedPrefsUtil.putConfigString(activity, "uid", "");
				SharedPrefsUtil.putConfigString(activity, "session", "");
				SharedPrefsUtil.putConfigString(activity, "authkey", "");
			} else if (accountType == 103) {
				SharedPrefsUtil.putConfigInt(activity, "accountType", 0);
				SharedPrefsUtil.putConfigString(activity, "facebook_uid", "");
				SharedPrefsUtil.putConfigString(activity, "facebook_session", "");
				SharedPrefsUtil.putConfigString(activity, "facebook_authkey", "");
			} else if (accountType == 101) {
				List<UserInfo> userList = UserStore.loadUsers(activity.getApplicationContext());
				userList.get(0).setEmail(" ");
				userList.get(0).setName(" ");
				userList.get(0).setAvatar(" ");
				UserStore.saveUsers(activity.getApplicationContext(), userList);
			}
			clearSessionState(activity);
		}
	}

	/**
	 * isLoggedIn reads this same "isActive" flag, so it is the login state every check in this
	 * class uses.
	 */
	static void setActive(Activity activity, boolean active) {
		SharedPrefsUtil.putConfigBoolean(activity, "isActive", active);
	}

	public static boolean isLoggedIn(Activity activity) {
		return SharedPrefsUtil.getConfigBoolean(activity, "isActive");
	}

	public static RedDotFloat getFloatingView() {
		return floatingView;
	}

	static void setFloatingView(RedDotFloat floatView) {
		floatingView = floatView;
	}

	static void onResume(Activity activity) {
		Logger.logErrorWithTag("ZGame", "The onResume function was called.");
		Logger.logDebug("url:" + SdkConfig.getInstance().getBaseUrl().toLowerCase());
		// The ball is shown only when logged in, when a view exists and when isFloatingBallEnabled()
		// returns true. onPause uses the same condition to hide it.
		if (isLoggedIn(activity) && getFloatingView() != null
				&& AccountSdk.getInstance().isFloatingBallEnabled()) {
			getFloatingView().show(activity);
		}
	}

	static void onPause(Activity activity) {
		Logger.logErrorWithTag("ZGame", "The onPause function was called.");
		if (isLoggedIn(activity) && getFloatingView() != null
				&& AccountSdk.getInstance().isFloatingBallEnabled()) {
			getFloatingView().hide();
		}
	}

	// set once the exit is confirmed, so that onDestroy skips the cleanup
	static boolean exiting = false;

	/**
	 * A confirmed exit has already run cleanSdk and set exiting, so cleanup is skipped once;
	 * resetting exiting afterwards makes the next onDestroy clean up normally.
	 */
	static void onDestroy(Activity activity) {
		Logger.logErrorWithTag("ZGame",
				ResourceValues.getString(activity, ResourceIds.getStringId(activity, "onDestory_hint")));

		if (!exiting) {
			cleanSdk(activity);
		}
		exiting = false;
	}

	/**
	 * The ball is hidden only while still logged in, since isActive is cleared a few steps later;
	 * resetFloat runs whenever a view exists. Dropping the view reference means onResume shows
	 * nothing until showRecommend builds a new ball.
	 */
	static void cleanSdk(Activity activity) {
		Logger.logErrorWithTag("ZGame", "clean sdk...");

		if (isLoggedIn(activity)) {

			if (getFloatingView() != null
					&& AccountSdk.getInstance().isFloatingBallEnabled()) {
				getFloatingView().hide();
			}
		}

		if (getFloatingView() != null) {
			getFloatingView().resetFloat();
		}
		setActive(activity, false);
		setFloatingView(null);

		// A missing googleplay_status reads as 66, which the range excludes, so an absent value,
		// 66 itself and anything above 69 stay unchanged.
		int status = SharedPrefsUtil.getConfigIntOrDefault(activity, "googleplay_status", 66);
		if (status > 66 && status <= 69) {
			// status 67 to 69 is moved on to 70
			SharedPrefsUtil.putConfigInt(activity, "googleplay_status", 70);
		}
		if (AccountSdk.getInstance().isSdkReady()) {
			AccountSdk.getInstance().unregisterNetworkReceiver(activity);
		}

		// destroy pay
		if (AccountSdk.getInstance().getPaymentHelper() != null) {
			// Destroying and then clearing the helper means a second cleanSdk finds null and does
			// not destroy it again.
			AccountSdk.getInstance().getPaymentHelper().destroy();
			AccountSdk.getInstance().setPaymentHelper(null);
		}
	}

	private static void pauseFloatingBall(Activity activity) {
		if (isLoggedIn(activity) && getFloatingView() != null
				&& AccountSdk.getInstance().isFloatingBallEnabled()) {
			getFloatingView().hide();
		}
	}

	/**
	 * 支付接口
	 *
	 * @param activity
	 *            当前UI Activity
	 * @param paymentInfo
	 *            支付信息
	 */
	static void pay(Activity activity, Address paymentInfo) {
		Logger.logErrorWithTag("ZGame", "The payment interface was called");
		// Without a login only the please_login toast appears; no request is sent.
		if (!isLoggedIn(activity)) {

			ToastUtil.showImportantToast(activity,
					ResourceValues.getString(activity, ResourceIds.getStringId(activity, "please_login")));
		} else {

			String email = currentUser.getEmail();

			String avatar = currentUser.getAvatar();

			// Payment fields travel in an Address: province, city, district, postal code, street,
			// house and country carry goods id, name, price, app order id, currency, game order
			// number and app data.
			String appGoodsId = paymentInfo.getProvince();// 商品ID
			String appGoodsName = paymentInfo.getCity(); // 商品名称
			String appGoodsPrice = paymentInfo.getDistrict();// 商品价格
			String appOrderId = paymentInfo.getPostalCode();
			String appGoodsCurrency = paymentInfo.getStreet();// 币种
			String gameOrderNo = paymentInfo.getHouse();// 游戏厂商订单号
			String appData = paymentInfo.getCountry();
			Logger.logErrorWithTag("ZGame", "appGoodsId：" + appGoodsId + ", appGoodsName: "
					+ appGoodsName + ", appGoodsPrice:" + appGoodsPrice + ", appOrderId:"
					+ appOrderId + ", appGoodsCurrency:" + appGoodsCurrency + ", appData: "
					+ appData);
			// Goods id, name, price, app order id and game order number must all be non-empty,
			// while currency and appData may be empty; failing this only logs, and no callback
			// fires.
			if (appGoodsId != null && !TextUtils.isEmpty(appGoodsId) && appGoodsName != null
					&& !TextUtils.isEmpty(appGoodsName) && appGoodsPrice != null
					&& !TextUtils.isEmpty(appGoodsPrice) && appOrderId != null
					&& !TextUtils.isEmpty(appOrderId) && gameOrderNo != null
					&& !TextUtils.isEmpty(gameOrderNo)) {

				// The request goes to pay/googlepayinitiate behind a loading indicator, and
				// GooglePayInitiateCallback is given appData, goods id, price, currency and name
				// alongside the reply.
				String url = SdkConfig.getInstance().getBaseUrl() + "pay/googlepayinitiate";
				String params = RequestBuilder.buildGooglePayUrlRequest(activity, email, avatar,
						appGoodsId, appGoodsName, appGoodsPrice, appOrderId, gameOrderNo,
						appGoodsCurrency);

				HttpHelper.postWithLoading(activity, url, params, new GooglePayInitiateCallback(activity, appData,
						appGoodsId, appGoodsPrice,appGoodsCurrency,appGoodsName));
			} else {
				Logger.logErrorWithTag("ZGame", "Payment parameters do not meet the requirements.");
			}
		}

	}

	/**
	 * 将用户角色信息提交给服务器
	 *
	 * @param activity 当前Activity
	 * @param user 角色信息的json
	 */
	static void submitRoleInfo(final Activity activity, final String user) {
		Logger.logErrorWithTag("ZGame", "The interface of submitting the role infornmation was called.");
		// Without a login this only logs; nothing is sent.
		if (!isLoggedIn(activity)) {
			Logger.logErrorWithTag("ZGame",
					ResourceValues.getString(activity, ResourceIds.getStringId(activity, "has_not_logined")));
		} else {

			Logger.logErrorWithTag("ZGame", "The role infornmation: " + user);

			String email = getCurrentUser().getEmail();
			String avatar = getCurrentUser().getAvatar();

			// 解析role对象
			JSONObject role = null;
			// A parse failure leaves role null, which is logged below instead of throwing.
			try {
				role = new JSONObject(user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (role == null) {
				Logger.logErrorWithTag("ZGame", "The json is incorrect : " + user);
			} else {
				// 获取role数据
				String appUId = role.optString("appUId");
				// optString gives an empty string for a missing key, so an absent field arrives as
				// empty rather than null.
				String roleId = role.optString("roleId");
				String roleName = role.optString("roleName");
				String roleLevel = role.optString("roleLevel");
				String roleVip = role.optString("roleVip");
				String serverId = role.optString("serverId");
				String serverName = role.optString("serverName");
				if (roleId == null || TextUtils.isEmpty(roleId) || roleName == null
						|| TextUtils.isEmpty(roleName) || roleLevel == null
						|| TextUtils.isEmpty(roleLevel) || roleVip == null
						|| TextUtils.isEmpty(roleVip) || serverName == null
						|| TextUtils.isEmpty(serverName) || serverId == null
						|| TextUtils.isEmpty(serverId)) {
					Logger.logErrorWithTag("ZGame", "The json is incorrect: " + user);
				}
				// 组装数据
				JSONObject result = new JSONObject();
				// The rebuilt JSON holds only these seven keys, so any other field in the input is
				// dropped.
				try {
					result.put("appUId", appUId);
					result.put("roleId", roleId);
					result.put("roleName", roleName);
					result.put("roleLevel", roleLevel);
					result.put("roleVip", roleVip);
					result.put("serverName", serverName);
					result.put("serverId", serverId);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// roleInfo is replaced before the request is sent, so getRoleInfo returns the new
				// role even if the server call fails.
				roleInfo = result.toString();

				String url = SdkConfig.getInstance().getBaseUrl() + "member/appinfo";
				// appUId goes into roleInfo but not into the member/appinfo request.
				String params = RequestBuilder.buildRoleInfoRequest(activity, email, avatar, roleId,
						roleName, roleLevel, roleVip, serverId, serverName);
				HttpHelper.post(activity, url, params, new RoleSubmitCallback(activity));
			}
		}
	}

	public static String getRoleInfo() {
		return roleInfo;
	}

	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	static void setCurrentUser(UserInfo user) {
		currentUser = user;
	}

	// The activity that asked for the ball's config; showRecommend shows the ball there.
	private static WeakReference<Activity> recommendActivity;

	static void fetchSuspensionBalls(Activity activity) {
		// A weak reference does not keep the activity alive while the request is pending;
		// showRecommend reads it back and gives up if it has been collected.
		recommendActivity = new WeakReference<Activity>(activity);
		String url = SdkConfig.getInstance().getBaseUrl() + "member/suspensionballs";
		String params = RequestBuilder.buildRecoverAccountRequest(activity);
		HttpHelper.post(activity, url, params, new RecommendGamesCallback(activity));

	}

	/**
	 * Shows the floating ball from the member/suspensionballs config: its image and the page a tap
	 * opens. Null or a show flag other than "1" leaves no ball.
	 */
	static void showRecommend(LoginParams params) {
		// Any earlier ball is dismissed and dropped first, so each config reply leaves at most one
		// ball.
		if (getFloatingView() != null) {
			getFloatingView().dismiss();
			setFloatingView(null);
		}
		Activity activity = recommendActivity == null ? null : recommendActivity.get();
		// A null config, a show flag other than "1" or a collected activity turns the ball off
		// through setFloatingBallEnabled(false), which also keeps onResume and onPause from
		// touching it.
		if (params == null || !"1".equals(params.token) || activity == null) {
			AccountSdk.getInstance().setFloatingBallEnabled(false);
			return;
		}
		// parseConfig puts data.isShow in token, data.imagesUrl in code and data.jumpUrl in userId.
		setFloatingView(new RedDotFloat(activity, params.code, params.userId));
		AccountSdk.getInstance().setFloatingBallEnabled(true);
		// When not yet logged in the new ball waits; a later onResume shows it once isActive is
		// true.
		if (isLoggedIn(activity)) {
			getFloatingView().show(activity);
		}
	}

	// 退出SDK的接口
	static void exitSdk(final Activity activity) {
		Logger.logErrorWithTag("ZGame", "The interface of exiting the SDK was called.");
		// No dialog is built here; the member/logoutentry reply goes to ExitSdkCallback.
		String url = SdkConfig.getInstance().getBaseUrl() + "member/logoutentry";

		String params = RequestBuilder.buildRecoverAccountRequest(activity);
		HttpHelper.postWithLoading(activity, url, params, new ExitSdkCallback(activity));

	}

	static void openCustomerService(Activity activity) {
		Logger.logErrorWithTag("ZGame", "The interface about customer service center was called.");
		// Without a login this only logs; the player sees nothing.
		if (!isLoggedIn(activity)) {
			Logger.logErrorWithTag("ZGame",
					ResourceValues.getString(activity, ResourceIds.getStringId(activity, "has_not_logined")));
		} else {

			String email = getCurrentUser().getEmail();
			String avatar = getCurrentUser().getAvatar();
			String url = SdkConfig.getInstance().getBaseUrl() + "workorder/entry";
			String params = RequestBuilder.buildTicketRequest(activity, email, avatar);
			HttpHelper.postWithLoading(activity, url, params, new CustomerServiceCallback(activity));
		}
	}

	/**
	 * Builds the exit dialog from the exit_sdk_confirm layout. Back dismisses it but touches
	 * outside do not. A non-empty btTitle relabels the cancel button, and flag "1" loads url into
	 * the image view with a default drawable while loading and on failure. linkUrl goes to the
	 * image's WebViewOpenListener and to the cancel listener, which opens it only when flag is
	 * "1".
	 */
	static void showExitDialog(final Activity activity, String flag, String btTitle, String url,
			final String linkUrl) {
		final ConfirmDialog dialog = new ConfirmDialog(activity,
				ResourceIds.getLayoutId(activity, "exit_sdk_confirm"),
				ResourceIds.getStyleId(activity, "dialog_tran"));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		final ImageView enterView = (ImageView) dialog
				.findViewById(ResourceIds.getViewId(activity, "iv_enter_exercise"));
		ImageView cancelImage = (ImageView) dialog
				.findViewById(ResourceIds.getViewId(activity, "iv_cancel"));
		final Button confirmButton = (Button) dialog
				.findViewById(ResourceIds.getViewId(activity, "bt_confirm_exit"));

		final Button cancelButton = (Button) dialog
				.findViewById(ResourceIds.getViewId(activity, "bt_cancel_exit"));
		if (!TextUtils.isEmpty(btTitle)) {
			cancelButton.setText(btTitle);
		}

		if ("1".equals(flag)) {// flag为1时加载网络图片
			BitmapUtils bitmap = new BitmapUtils(activity);
			BitmapDisplayConfig bitmapCfg = new BitmapDisplayConfig();
			// RGB_565 decodes at two bytes per pixel instead of four, halving image memory at the
			// cost of transparency.
			bitmapCfg.setBitmapConfig(Bitmap.Config.RGB_565);
			bitmapCfg.setLoadingDrawable(
					ResourceValues.getDrawable(activity, ResourceIds.getDrawableId(activity, "exit_confirm_dialog_default")));
			bitmapCfg.setLoadFailedDrawable(ResourceValues.getDrawable(activity,
					ResourceIds.getDrawableId(activity, "exit_confirm_dialog_default")));
			bitmap.display(enterView, url, bitmapCfg);
		}

		// The close image only dismisses, while the confirm button runs the full exit through
		// ExitDialogConfirmListener.
		cancelImage.setOnClickListener(new DialogDismissListener(dialog));

		enterView.setOnClickListener(new WebViewOpenListener(flag, activity, linkUrl));

		cancelButton.setOnClickListener(new ExitDialogCancelListener(dialog, flag, activity, linkUrl));

		confirmButton.setOnClickListener(new ExitDialogConfirmListener(dialog, activity));

	}

	static void payViaEntry(Activity activity, Address paymentInfo) { //WAP入口支付接口
		Logger.logErrorWithTag("ZGame", "The payment interface was called");
		// Same login check and required fields as pay, but the request goes to pay/entry and
		// WapPayResponseHandler opens the returned payment page.
		if (!isLoggedIn(activity)) {

			ToastUtil.showImportantToast(activity,
					ResourceValues.getString(activity, ResourceIds.getStringId(activity, "please_login")));
		} else {

			String url = SdkConfig.getInstance().getBaseUrl() + "pay/entry";

			String email = currentUser.getEmail();

			String avatar = currentUser.getAvatar();

			String appGoodsId = paymentInfo.getProvince();// 商品ID
			String appGoodsName = paymentInfo.getCity(); // 商品名称
			String appGoodsPrice = paymentInfo.getDistrict();// 商品价格
			String appGoodsCurrency = paymentInfo.getStreet();// 币种
			String appOrderId = paymentInfo.getPostalCode();
			String gameOrderNo = paymentInfo.getHouse();// 游戏厂商订单号
			String appData = paymentInfo.getCountry();
			Logger.logErrorWithTag("ZGame", "appGoodsId：" + appGoodsId + ", appGoodsName: "
					+ appGoodsName + ", appGoodsPrice" + appGoodsPrice + ", appOrderId"
					+ appOrderId + ", appGoodsCurrency" + appGoodsCurrency + ", appData: "
					+ appData);
			if (appGoodsId != null && !TextUtils.isEmpty(appGoodsId) && appGoodsName != null
					&& !TextUtils.isEmpty(appGoodsName) && appGoodsPrice != null
					&& !TextUtils.isEmpty(appGoodsPrice) && appOrderId != null
					&& !TextUtils.isEmpty(appOrderId) && gameOrderNo != null
					&& !TextUtils.isEmpty(gameOrderNo)) {

				// Unlike pay's builder call, currency comes before the app order id and game order
				// number in this argument list.
				String params = RequestBuilder.buildWapPayUrlRequest(activity, email, avatar,
						appGoodsId, appGoodsName, appGoodsPrice, appGoodsCurrency, appOrderId,
						gameOrderNo);

				// Of the payment fields only appData is kept in the handler; the rest reach the
				// server through params.
				HttpHelper.postWithLoading(activity, url, params, new WapPayResponseHandler(activity, appData));
			} else {
				Logger.logErrorWithTag("ZGame", "Payment parameters do not meet the requirements.");
			}
		}
	}

}

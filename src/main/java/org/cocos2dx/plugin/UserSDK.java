/*
 * Bridges the game engine to an account and payment SDK on Android. The game calls this class to
 * log in, pay, bind or switch accounts and report role data, and each call is forwarded to the
 * AccountSdk singleton, mostly posted onto the UI thread. Results come back asynchronously through
 * the one AccountBindListener that initSDK registers, which turns each SDK event into a named
 * AppController callback with a comma-separated string payload. initSDK must run before the other
 * calls for their results to reach the game, and the Activity given to the constructor must be an
 * AppController or the casts throw ClassCastException.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.Address;
import com.quamevo.zcsdk.model.Region;
import com.quamevo.zcsdk.model.LoginInfo;
import com.quamevo.zcsdk.support.Logger;
import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSDK implements SDKHelper {

	private static final String TAG = "alipay";
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	private static boolean isInit;
	/**
	 * Cleared by initSDK and logout; nothing in this class ever sets it to true.
	 */
	public static boolean isLogin;
	/**
	 * Host Activity shared by every method; most methods cast it to AppController to post
	 * callbacks and UI work.
	 */
	Activity context;

	public UserSDK(Activity context) {
		this.context = context;
	}

	@Override
	public void initSDK() {
		// Resets the flags before registering the listener, so a repeated init starts from a
		// logged-out state.
		isLogin = false;
		isInit = true;
		final AppController context = (AppController) this.context;

		// Registering replaces the SDK's single callback, so every later SDK result is routed
		// through these handlers to the named callbacks below.
		AccountSdk.getInstance().setCallback(new AccountBindListener() {

			@Override
			public void payComplete(String transactionId, String productId) {
				Log.d("quamevo", "支付成功");
				context.doCallbackByName("payResult", "");
			}

			@Override
			public void payCancel(String msg) {
				Log.d("quamevo", "支付取消");
				context.doCallbackByName("payCancel", "");
			}

			@Override
			public void payFailure(String orderId, String msg) {
				Log.e("quamevo", "支付失败");
				// Failure and cancel both report payCancel with an empty payload, so the game
				// cannot tell them apart.
				context.doCallbackByName("payCancel", "");
			}

			@Override
			public void logoutSuccess() {
				Log.d("quamevo", "注销成功");
				context.doCallbackByName("logoutResult", "");
			}

			@Override
			public void loginSuccess(LoginInfo data) {
				String pid = data.getPid();
				String token = data.getToken();
				String userName = data.getUserName();
				String channel = data.getChannel();
				String ext = data.getExt();

				// Joins six fields with commas in a fixed order the game side must split in the
				// same order; for token t, pid p, name n, ext e and channel c the payload is
				// "t,p,n,26,e,c". A null field becomes the text "null" through string
				// concatenation.
				String accessToken = "" + token + "," + pid + "," + userName + "," + "26" + "," + ext + "," + channel;
				context.doCallbackByName("loginResult", accessToken);
			}

			@Override
			public void loginFail(int code, String msg) {
				Log.d("quamevo", code + ":" + msg);
				context.doCallbackByName("loginCancel","");
			}

			@Override
			public void confirmExit() {
				// Finishes the Activity and then ends the whole process, so no further callbacks
				// are delivered.
				UserSDK.this.context.finish();
				System.exit(0);
			}

			@Override
			public void refreshReddot(List<Integer> list) {

			}

			@Override
			public void onBindSuccess(String type, String msg) {
				Logger.logDebug("bind " + type + " success: " + msg);
				// Success payloads start with 1 and include the message; failure payloads start
				// with 0 and carry only the type.
				context.doCallbackByName("bindAccountCallback", "1," + type + "," + msg);
			}

			@Override
			public void onBindFailed(String type, String msg) {
				Logger.logDebug("bind " + type + " failed: " + msg);
				context.doCallbackByName("bindAccountCallback", "0," + type);
			}

			@Override
			public void onUnBindSuccess(String type) {
				Logger.logDebug("unbind " + type + "  success");
				context.doCallbackByName("unBindAccountCallback", "1," + type);
			}

			@Override
			public void onUnBindFailed(String type, String msg) {
				Logger.logDebug("unbind " + type + " failed: " + msg);
				context.doCallbackByName("unBindAccountCallback", "0," + type);
			}

			@Override
			public void onSwitchSuccess(String type, String msg) {
				Logger.logDebug("switch " + type + " success: " + msg);
				context.doCallbackByName("switchAccountCallback", "1," + type);
			}

			@Override
			public void onSwitchFailed(String type, String msg) {
				Logger.logDebug("switch " + type + " failed: " + msg);
				context.doCallbackByName("switchAccountCallback", "0," + type);
			}
		});

		// Reported synchronously, right after registration, not from any SDK event.
		context.doCallbackByName("initSDK", "true");
	}

	// 判断是不是横屏
	public static boolean isLandscape(Activity activity) {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Any orientation other than landscape or portrait is treated as portrait, so only a true
		// landscape configuration returns true.
		return (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT : orientation) == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void loginSDK() {
		final AppController context = (AppController) this.context;
		// The login result arrives later through loginSuccess or loginFail, not as a return value.
		AccountSdk.getInstance().trial(context);
	}

	@Override
	public void logout() {
		isLogin = false;
		final AppController context = (AppController) this.context;
		AccountSdk.getInstance().logout(context);
	}

	@Override
	public void doSdkPay(final String order) {
		Log.d("quamevo", order);
		final AppController context = (AppController) this.context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Expects at least nine ampersand-separated fields; fewer throws
				// ArrayIndexOutOfBoundsException inside the UI-thread runnable, and a non-integer
				// price in field 1 throws NumberFormatException.
				String[] params = order.split("&");
				String pro_type = params[0];
				int pro_price = Integer.parseInt(params[1]);
				String pro_id = params[2];
				String role_id = params[3];
				String role_name = params[4];
				String server_id = params[5];
				String server_name = params[6];
				try {
					server_name = URLDecoder.decode(server_name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String order_id = params[7];
				String notifyUrl = "";
				try {
					// The decoded value is kept only in notifyUrl; if decoding fails it stays
					// empty.
					notifyUrl = URLDecoder.decode(params[8], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Address address = new Address();

				String url = "http://pay.game.example/pay.php";
				address.setHouse(url);
				String product_id = "";
				// Maps pro_type 1 to 6 onto a store product id; any other value leaves product_id
				// empty and that empty value is passed on as the province.
				if (pro_type.equals("1")) {
					product_id = "com.melriria.manhuang.google.gift1";
				}
				if (pro_type.equals("2")) {
					product_id = "com.melriria.manhuang.google.gift2";
				}
				if (pro_type.equals("3")) {
					product_id = "com.melriria.manhuang.google.gift3";
				}
				if (pro_type.equals("4")) {
					product_id = "com.melriria.manhuang.google.gift4";
				}
				if (pro_type.equals("5")) {
					product_id = "com.melriria.manhuang.google.gift5";
				}
				if (pro_type.equals("6")) {
					product_id = "com.melriria.manhuang.google.gift6";
				}
				address.setProvince(product_id);
				address.setCity(role_id);
				// Scales the price by 100 and sends it as text, so an order "3&30&..." yields
				// district "3000" and the gift3 product id.
				address.setDistrict(pro_price * 100 + "");
				address.setStreet("0");
				address.setPostalCode(pro_id);

				address.setCountry("");

				// The pay result arrives later through payComplete, payCancel or payFailure.
				AccountSdk.getInstance().pay(context, address);
			}
		});
	}

	public void switchLanguage(final String language) {
		Logger.logDebug("switchLanguage params: " + language);
		final AppController context = (AppController) this.context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// English is the fallback for any code other than cn or tw; a null language throws
				// NullPointerException on equals.
				Locale objLanguage = Locale.ENGLISH;
				if (language.equals("cn")) {
					objLanguage = Locale.SIMPLIFIED_CHINESE;
				} else if (language.equals("tw")) {
					objLanguage = Locale.TRADITIONAL_CHINESE;
				}
				Logger.logDebugWithTag("quamevo", "java_objLanguage:" + objLanguage.toString());
				AccountSdk.getInstance().setLanguage(context, objLanguage);
			}
		});
	}

	public void switchRegion(final String region) {
		Logger.logDebug("switchRegion params: " + region);
		final AppController context = (AppController) this.context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// North America is the default for null or any unrecognised code, so only the five
				// listed codes change the region.
				Region objRegion = Region.NORTH_AMERICA;
				if(region!=null){
					if (region.equals("cn")) {
						objRegion = Region.CHINESE_MAINLAND;
					} else if (region.equals("tw")) {
						objRegion = Region.CHINESE_GANGTAI;
					} else if(region.equals("sa")){
						objRegion = Region.SOUTHEAST_ASIA_ENGLISH;
					} else if (region.equals("sa-c")) {
						objRegion = Region.SOUTHEAST_ASIA_SIMPLE_CHINESE;
					} else if (region.equals("en")) {
						objRegion = Region.NORTH_AMERICA;
					}
				}

				Logger.logDebugWithTag("quamevo", "java_objRegion:" + objRegion.toString());
				AccountSdk.getInstance().setRegion(context, objRegion);
			}
		});
	}

	public void submitExtInfo(String info) {
		Logger.logDebugWithTag("quamevo", "参数：" + info);
		// Needs at least eight comma-separated fields: 0 appUId, 1 role name, 2 level, 3 role id,
		// 4 server id, 5 server name, 7 vip; field 6 is never read.
		String[] fields = info.split(",");
		String roleName = "";
		String serverName = "";
		try {
			// Role name is decoded first; if decoding throws, both names stay empty.
			roleName = URLDecoder.decode(fields[1], "utf-8");
			serverName = URLDecoder.decode(fields[5], "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.logDebugWithTag("quamevo", "roleName:" + roleName);
		final JSONObject object = new JSONObject();
		try {
			object.put("appUId", fields[0]);
			object.put("roleId", fields[3]);
			object.put("roleName", roleName);
			object.put("roleLevel", fields[2]);
			object.put("roleVip", fields[7]);
			object.put("serverId", fields[4]);
			object.put("serverName", serverName);
			// The JSON is built on the calling thread and only the SDK submission is posted to the
			// UI thread.
			final AppController context = (AppController) this.context;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AccountSdk.getInstance().submitRoleInfo(context, object.toString());
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void exitSDK() {
		final AppController context = (AppController) this.context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AccountSdk.getInstance().exitSdk(context);
			}
		});
	}

	@Override
	public void switchAccount() {
		final AppController context = (AppController) this.context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The login screen reports its end through the callback: loginSuccess or loginFail.
				context.startActivity(new android.content.Intent(context, com.quamevo.zcsdk.LoginActivity.class));
			}
		});
	}

	/**
	 * 客服中心
	 */
	public void showCustomerServiceCenter() {
		// Posted to the UI thread like the other SDK screens, since this opens the SDK's customer
		// service view.
		final AppController context = (AppController) this.context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AccountSdk.getInstance().openCustomerService(context);
			}
		});
	}

	/**
	 * 绑定google
	 */
	public void bindGoogle(GoogleApiClient googleClient) {
		Logger.logDebug("bindGoogle method called.");
		// Unlike the unbind and switch methods, this runs on the calling thread and reads the game
		// id and client id from string resources; the outcome arrives through onBindSuccess or
		// onBindFailed.
		AccountSdk.getInstance().bindGoogleAccount(context, context.getResources().getString(R.string.game_id), context.getResources().getString(R.string.google_client_id), googleClient);
	}

	/**
	 * 绑定facebook
	 */
	public void bindFacebook() {
		Logger.logDebug("bindFacebook method called.");
		// Also called on the calling thread; the outcome comes back through the same bind
		// callbacks as the Google path.
		AccountSdk.getInstance().bindFacebook(context, context.getResources().getString(R.string.facebook_login_hint));
	}

	/**
	 * 解绑定google
	 */
	public void unbindGoogle(final GoogleApiClient googleClient) {
		Logger.logDebug("unbindGoogle method called.");
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK shows its own dialog; the result is reported through onUnBindSuccess or
				// onUnBindFailed as unBindAccountCallback.
				AccountSdk.getInstance().showUnbindGoogleDialog(context, googleClient);
			}

		});
	}

	/**
	 * 解绑facebook
	 */
	public void unbindFacebook() {
		Logger.logDebug("unbindFacebook method called.");
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AccountSdk.getInstance().showUnbindFacebookDialog(context);
			}

		});
	}

	/**
	 * 切换google账号
	 */
	public void switchGoogle(final GoogleApiClient googleClient) {
		Logger.logDebug("switchGoogle method called.");
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Needs the same client id resource as bindGoogle; the outcome is reported as
				// switchAccountCallback through onSwitchSuccess or onSwitchFailed.
				AccountSdk.getInstance().showSwitchGoogleDialog(context, googleClient, context.getResources().getString(R.string.google_client_id));
			}

		});
	}

	/**
	 * 切换facebook账号
	 */
	public void switchFacebook() {
		Logger.logDebug("switchFacebook method called.");
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Passes the same hint string as bindFacebook; the result comes back through the
				// switch callbacks.
				AccountSdk.getInstance().showSwitchFacebookDialog(context, context.getResources().getString(R.string.facebook_login_hint));
			}

		});
	}

}

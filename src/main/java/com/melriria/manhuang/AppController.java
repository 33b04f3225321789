/*
 * Runs the game as a Cocos2d-x activity and exposes static entry points that the game's Lua calls
 * through the bridge. onCreate must run before any entry point. It stores this instance in app,
 * builds the main-looper handler, and sets up the notification bridge, AccountSdk, the Google
 * sign-in client and UserSDK, which the entry points then reach through app. Entry points that
 * touch views or dialogs post their work to the UI thread, and the rest call straight through on
 * the caller's thread. Lifecycle callbacks are forwarded to AccountSdk, and results go back to Lua
 * on the GL thread, either through doCallbackByName or through the job classes.
 */
package com.melriria.manhuang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.melriria.manhuang.cdxLocalNotification.NotificationBridge;
import com.melriria.manhuang.component.download.DownloadManager;
import com.melriria.manhuang.component.view.ActivityWebView;
import com.melriria.manhuang.component.view.DownloadDialogListener;
import com.melriria.manhuang.component.view.UnzipTask;
import com.melriria.manhuang.component.view.VideoPlayerView;
import com.melriria.manhuang.component.view.WaitingDialog;
import com.quamevo.zcsdk.PayRecordActivity;
import com.quamevo.zcsdk.callback.AccountSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.UserSDK;

/**
 * The game's activity. The game's Lua calls the static entry points below through the engine's
 * Lua-Java bridge; results go back to Lua on the GL thread.
 */
public class AppController extends Cocos2dxActivity {

	private static final String TAG = "AppController";

	/** The running game activity, for the static entry points. */
	private static AppController app;

	/**
	 * Built in onCreate on the main looper, so its messages run on the UI thread; it is null until
	 * then. Only what == 1000 is acted on, and every other message is ignored.
	 */
	public static Handler handler;

	/** The saved video position in ms. */
	public int cur_posttion = 0;

	/** The video over the game. */
	private VideoPlayerView videoView;

	/** Dismissed by the game, or by handler on message 1000 (its 30 s timeout). */
	private WaitingDialog waitingDialog;

	/**
	 * Created in onCreate. addNotification, cancelNotification and cancelAllNotifications call it
	 * on the caller's thread without posting to the UI thread.
	 */
	private NotificationBridge notificationBridge;

	/**
	 * Created and initialised last in onCreate. Login, logout and the Google and Facebook bind
	 * calls reach it on the UI thread; pay, exit, the switch calls, language, region and the other
	 * calls reach it on the caller's thread.
	 */
	private UserSDK userSDK;

	/** Google sign-in, for binding and switching a Google account. */
	private GoogleApiClient googleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so the static entry points reach this instance; a later
		// instance of the activity replaces it.
		app = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The null and isShowing checks make a 1000 that arrives after hideWaiting, or
				// before any showWaiting, do nothing.
				if (msg.what == 1000 && waitingDialog != null && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
			}
		};
		notificationBridge = new NotificationBridge(this);
		// The game id and both keys are read from string resources, and AccountSdk is initialised
		// here before onResume forwards to it.
		AccountSdk.getInstance().init(this, getString(R.string.game_id), getString(R.string.sdk_app_key),
				getString(R.string.sdk_public_key));
		// Default sign-in that also asks for an ID token for the client id in resources, and for
		// the email.
		GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.google_client_id)).requestEmail().build();
		googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).build();
		// Connected once here; this same client object is handed to bindGoogle, unbindGoogle and
		// switchGoogle.
		googleApiClient.connect();
		userSDK = new UserSDK(this);
		userSDK.initSDK();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AccountSdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AccountSdk.getInstance().onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AccountSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// AccountSdk is told before super.onDestroy, while onResume, onPause and onActivityResult
		// call super first.
		AccountSdk.getInstance().onDestroy(this);
		super.onDestroy();
	}

	/** Hands a result to the Lua global function of that name, on the GL thread. */
	public void doCallbackByName(final String name, final String value) {
		Log.d(TAG, "doCallbackByName " + name + ": " + value);
		// Lua is only called on the GL thread, so the call is queued there; name and value are
		// final so the Runnable can capture them.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
			}
		});
	}

	// ---- Entry points for the game's Lua (called on the GL thread; UI work goes to the UI thread) ----

	/**
	 * Downloads a script zip with the download dialog. The Lua function gets "status" or
	 * "status,detail" for each step: 1000 start, 1001 and the percent, 1002 and the file, 1003 and
	 * the message, 1004 cancelled, 1005 stopped.
	 */
	public static void downloadScripts(final String url, final String fileName, final int luaFunctionId) {
		// The manager and the dialog are built on the UI thread. Here 1002 is passed as the
		// DownloadDialog type, and downloadApk passes 1001.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DownloadManager.getInstance(app).downloadScripts(url, fileName,
						new DownloadDialogListener(app, 1002, luaFunctionId));
			}
		});
	}

	/** Downloads a new APK with the download dialog; the Lua function hears as for downloadScripts. */
	public static void downloadApk(final String url, final String version, final int luaFunctionId) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same path as downloadScripts, with the version passed to the manager instead of
				// a file name.
				DownloadManager.getInstance(app).downloadApk(url, version,
						new DownloadDialogListener(app, 1001, luaFunctionId));
			}
		});
	}

	/** Unpacks a zip into outDir with the unzip dialog; the Lua function gets "1", or "0,message". */
	public static void unzip(final String zipPath, final String outDir, final int luaFunctionId) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The UnzipTask constructor creates and shows its dialog, so it runs here on the
				// UI thread; start then moves the unpacking to a worker thread.
				new UnzipTask(app, zipPath, outDir, luaFunctionId).start();
			}
		});
	}

	/** Plays a video from the assets over the game; the Lua function is called when it ends. */
	public static void playVideo(final String assetPath, final int luaFunctionId) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The saved position is set back to 0 before the new view is made.
				app.cur_posttion = 0;
				app.videoView = new VideoPlayerView(app, assetPath);
				app.videoView.setLuaOnFinishCallback(luaFunctionId);
				// Added last to the engine's frame layout, so it draws on top of the game;
				// videoView keeps the latest such view.
				app.mFrameLayout.addView(app.videoView);
			}
		});
	}

	/** Opens a page in ActivityWebView. */
	public static void openWebView(final String url) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The page address travels in the "url" extra.
				app.startActivity(new Intent(app, ActivityWebView.class).putExtra("url", url));
			}
		});
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards. A call while it is showing does
	 * nothing, so the spin animation starts once per show and is not restarted.
	 */
	public static void showWaiting() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (app.waitingDialog == null) {
					app.waitingDialog = new WaitingDialog(app, 0);
				}
				if (!app.waitingDialog.isShowing()) {
					app.waitingDialog.show();
					app.waitingDialog.getSpinnerImage().startAnimation(app.waitingDialog.getSpinAnimation());
				}
			}
		});
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	public static void hideWaiting() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (app.waitingDialog != null && app.waitingDialog.isShowing()) {
					app.waitingDialog.dismiss();
				}
			}
		});
	}

	/** "id=epochSeconds=text=daily|weekly|once" */
	public static void addNotification(String notification) {
		// Runs on the caller's thread, and NotificationBridge parses the string.
		app.notificationBridge.addNotification(notification);
	}

	public static void cancelNotification(String notificationId) {
		app.notificationBridge.cancel(notificationId);
	}

	public static void cancelAllNotifications() {
		app.notificationBridge.cancelAll();
	}

	public static void loginSDK() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.userSDK.loginSDK();
			}
		});
	}

	public static void logout() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.userSDK.logout();
			}
		});
	}

	/** "type&price&proId&roleId&roleName&serverId&serverName&orderId&notifyUrl" */
	public static void doSdkPay(String order) {
		// The '&'-separated order string is passed through unparsed, on the caller's thread.
		app.userSDK.doSdkPay(order);
	}

	public static void exitSDK() {
		app.userSDK.exitSDK();
	}

	public static void switchAccount() {
		app.userSDK.switchAccount();
	}

	/** cn, tw or other */
	public static void switchLanguage(String language) {
		app.userSDK.switchLanguage(language);
	}

	/** cn, tw, sa, sa-c or en */
	public static void switchRegion(String region) {
		app.userSDK.switchRegion(region);
	}

	/** "appUId,roleName,level,roleId,serverId,serverName,x,vip" */
	public static void submitExtInfo(String info) {
		// Passed through unparsed on the caller's thread, as for doSdkPay.
		app.userSDK.submitExtInfo(info);
	}

	public static void showCustomerServiceCenter() {
		app.userSDK.showCustomerServiceCenter();
	}

	public static void bindGoogle() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the bind call is posted to the UI thread; unbindGoogle and switchGoogle
				// call on the caller's thread with the same client.
				app.userSDK.bindGoogle(app.googleApiClient);
			}
		});
	}

	public static void unbindGoogle() {
		app.userSDK.unbindGoogle(app.googleApiClient);
	}

	public static void switchGoogle() {
		app.userSDK.switchGoogle(app.googleApiClient);
	}

	public static void bindFacebook() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As with Google, only binding is posted to the UI thread.
				app.userSDK.bindFacebook();
			}
		});
	}

	public static void unbindFacebook() {
		app.userSDK.unbindFacebook();
	}

	public static void switchFacebook() {
		app.userSDK.switchFacebook();
	}

	/** The orders kept on the device for this account. */
	public static void showPayRecords() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Started with no extras.
				app.startActivity(new Intent(app, PayRecordActivity.class));
			}
		});
	}
}

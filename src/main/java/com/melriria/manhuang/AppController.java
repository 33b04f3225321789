package com.melriria.manhuang;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.melriria.manhuang.cdxLocalNotification.NotificationBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity. The game's Lua calls the static entry points below through the engine's
 * Lua-Java bridge; results go back to Lua on the GL thread.
 */
public class AppController extends Cocos2dxActivity {

	private static final String TAG = "AppController";

	/** The running game activity, for the static entry points. */
	private static AppController app;

	public static Handler handler;

	/** The saved video position in ms. */
	public int cur_posttion = 0;

	private NotificationBridge notificationBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		notificationBridge = new NotificationBridge(this);
	}

	/** Hands a result to the Lua global function of that name, on the GL thread. */
	public void doCallbackByName(final String name, final String value) {
		Log.d(TAG, "doCallbackByName " + name + ": " + value);
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
			}
		});
	}

	// ---- Entry points for the game's Lua ----

	/** "id=epochSeconds=text=daily|weekly|once" */
	public static void addNotification(String notification) {
		app.notificationBridge.addNotification(notification);
	}

	public static void cancelNotification(String notificationId) {
		app.notificationBridge.cancel(notificationId);
	}

	public static void cancelAllNotifications() {
		app.notificationBridge.cancelAll();
	}
}

/*
 * Starts the local platform server once per test class, and before each test launches
 * AppController against it on a device with mounted storage. The static helpers then drive the
 * running game from outside. They pump the main looper while real time passes for background
 * requests, feed it surface and touch events, and wait for what it hands to Lua or shows in a
 * dialog. The waits read Cocos2dxLuaJavaBridge.calls and consume each call they match. The launch
 * clears that list so each test starts with none.
 */
package com.melriria.manhuang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.quamevo.zcsdk.support.SdkConfig;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import platform.PlatformServer;

/**
 * Runs the game as the program does: the platform stand-in on localhost, the SDK pointed at it,
 * AppController launched, and what reaches Lua read back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Static and shared by every test in a subclass: started before the first and stopped after
     * the last, so its state (such as dropped sessions) carries from one test to the next.
     */
    protected static PlatformServer server;
    protected ActivityController<AppController> game;
    protected AppController app;

    @BeforeClass
    public static void startServer() {
        server = PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launchGame() {
        // Storage must be mounted before setup, since the activity is created inside setup below.
        prepareDevice();
        // Set before the activity is built so every SDK request of this launch goes to the local
        // server.
        SdkConfig.getInstance().setHost(server.host());
        // Calls left from an earlier test would otherwise satisfy awaitLua at once.
        Cocos2dxLuaJavaBridge.calls.clear();
        game = Robolectric.buildActivity(AppController.class).setup();
        app = game.get();
    }

    /** A device with its storage mounted and room on it, as the downloads need. */
    public static void prepareDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** The device's media player: every source plays for the given time, as a 320×240 video. */
    public static void videosPlayFor(int ms) {
        // Every source gets a duration of ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Set on the shadow by reflection, so each player created from now on reports 320×240.
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
    }

    /** The surface coming (as the window shows) or going (as the app is left). */
    public static void surface(SurfaceView video, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        // Each registered callback hears the change in turn, then the looper runs whatever they
        // posted.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            if (created) {
                cb.surfaceCreated(holder);
            } else {
                cb.surfaceDestroyed(holder);
            }
        }
        settle(0);
    }

    /** A finger's touch event at (x, y), dispatched to v as its window would. */
    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The first view of the class in the tree, or null. */
    public static <T extends View> T find(Class<T> cls, View v) {
        // Depth-first and pre-order: v itself is checked before its children, and the first match
        // down the earliest branch wins.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(cls, ((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and background requests run for the given time. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // A do-while, so even settle(0) idles the looper and sleeps once. settle(300) goes round
        // about 30 times, each with a 10 ms sleep in which background threads can run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < end);
        // Catches what was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 10 s) for a call of the named Lua function and returns its value. */
    protected static String awaitLua(String name) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Entries have the form name(value). Matching on name plus "(" keeps "pay" from
            // matching "payResult(…)".
            for (String call : Cocos2dxLuaJavaBridge.calls) {
                if (call.startsWith(name + "(")) {
                    // Removed so a second wait on the same name needs a second call. The loop
                    // returns at once, so it never iterates past the removal.
                    Cocos2dxLuaJavaBridge.calls.remove(call);
                    // The text between the parentheses: "payCancel()" gives "".
                    return call.substring(name.length() + 1, call.length() - 1);
                }
            }
            sleep();
        }
        // fail throws, so the return below is never reached; it is there only to satisfy the
        // compiler.
        fail("Lua got no " + name + "; it got " + Cocos2dxLuaJavaBridge.calls);
        return null;
    }

    /** Waits (at most 10 s) for a showing dialog with a btn_pos button (the SDK's reminders and confirms). */
    protected static Dialog awaitButtonDialog() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle(20);
            // Only the latest dialog is checked. A btn_pos button tells reminders and confirms
            // apart from other dialogs.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.btn_pos) != null) {
                return d;
            }
        }
        fail("no dialog");
        return null;
    }

    /** Logs in as a guest and returns the loginResult value. */
    protected static String loginAsGuest() {
        AppController.loginSDK();
        return awaitLua("loginResult");
    }

    private static void sleep() {
        try {
            // The 10 ms used by both settle and awaitLua between looper passes.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Thrown instead of ending the JVM when the game calls System.exit. */
    public static class ExitTrapped extends SecurityException {
    }

    /**
     * SecurityManager is deprecated for removal, hence the suppression.
     */
    @SuppressWarnings("removal")
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
    }
}

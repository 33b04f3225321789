/*
 * Runs the game's AppController inside Robolectric and reads commands, one a line, from a script
 * file, a system property or standard input, printing what happens. Known words such as click,
 * type, back or result act on the screen or on Android; any other word is taken as a static
 * AppController method and called with the rest of the line. Between commands, settle advances the
 * main looper in real time and followAndroid plays the system: it launches started activities onto
 * the stack, runs started services, and closes finished activities while handing their results
 * back. After each settle, report prints the new warnings, toasts and dialogs, so the output reads
 * as a session log.
 */
package com.melriria.manhuang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevo.zcsdk.support.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import com.billing.vending.service.BillingService;

import platform.PlatformServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: runs AppController in Robolectric (its Android host here) and does the
 * engine's and a person's part from a script, one command a line. Started by the README's start
 * command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    /**
     * Open activities bottom to top, aligned by index with requestCodes; the game is the bottom
     * entry and is never closed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * A negative code means the screen was started without a result, so nothing is delivered back
     * when it closes.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    private Application app;
    /**
     * How many log entries and toasts are already printed, and the dialog last announced, so that
     * report prints each one only once.
     */
    private int logsShown;
    private int toastsShown;
    private Dialog dialogShown;
    private PlatformServer server;
    private String host;
    /**
     * The SurfaceView followSurface last gave a surface to, null when none has one.
     */
    private SurfaceView withSurface;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = PlatformServer.start();
        host = server.host();
        // The SDK is pointed at the local server before the game launches, so every platform call
        // goes there.
        SdkConfig.getInstance().setHost(server.host());
        say("platform stand-in on " + server.host());
        // trapExit's ExitTrapped is what the command loop reports as the game exiting.
        GameTestBase.trapExit();
        GameTestBase.prepareDevice();
        GameTestBase.videosPlayFor(5000);
        // The Play store's billing service, bound as Android binds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BillingService.class),
                Robolectric.setupService(BillingService.class).onBind(null));
        // -1: the game is the root and has no caller to answer.
        launch(new Intent(app, AppController.class), -1);
        // The script property wins unless it is "-", then commands with ';' as line breaks, then
        // standard input; commands "screen;wait 500" runs two lines.
        String script = System.getProperty("script");
        String commands = System.getProperty("commands");
        Reader source = script != null && !script.equals("-") ? new FileReader(script)
                : commands != null ? new StringReader(commands.replace(';', '\n'))
                : new InputStreamReader(System.in);
        BufferedReader in = new BufferedReader(source);
        String line;
        while ((line = in.readLine()) != null) {
            // {host} in a line becomes the server's host.
            line = line.trim().replace("{host}", host);
            if (line.isEmpty() || line.startsWith("#")) continue;
            say("> " + line);
            // A failing command does not stop the script; reflection wraps an entry point's
            // exception, so its cause is printed, and a trapped System.exit is reported in words.
            try {
                exec(line);
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                say(cause instanceof GameTestBase.ExitTrapped ? "the game exits (System.exit)" : "! " + cause);
            }
            // Every command gets 300 ms of settling so its effects are printed before the next
            // line is read.
            settle(300);
        }
        server.stop();
        System.setSecurityManager(null);
    }

    private void exec(String line) throws Exception {
        // Splits off the first word only, so rest keeps its inner spaces: "type et_name two words"
        // gives "type" and "et_name two words".
        String[] parts = line.split("\\s+", 2);
        String cmd = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        switch (cmd) {
            case "screen": printScreen(); return;
            // Sets the text after the id, or empties the field when no text follows.
            case "type": { String[] a = rest.split("\\s+", 2); EditText e = (EditText) find(a[0]); e.setText(a.length > 1 ? a[1] : ""); return; }
            // A checkbox or a view with a click listener is clicked directly; otherwise a list row
            // is item-clicked, else a tap goes to the nearest touch listener, and performClick
            // runs only when both fail.
            case "click": { View v = find(rest); if (v instanceof CompoundButton || v.hasOnClickListeners() || !clickListItem(v) && !tap(v)) v.performClick(); return; }
            // "item list N" clicks position N; the child index is shifted by the first visible
            // position, so row N must be on screen.
            case "item": { String[] a = rest.split("\\s+"); ListView l = (ListView) find(a[0]); int i = Integer.parseInt(a[1]); l.performItemClick(l.getChildAt(i - l.getFirstVisiblePosition()), i, l.getItemIdAtPosition(i)); return; }
            case "back": back(); return;
            case "link": link(rest); return;
            // "result REQUEST [RESULT] key=value..." answers a screen outside the program.
            case "result": deliverResult(rest); return;
            // "code ID TARGET" types the code the server recorded for TARGET.
            case "code": { String[] a = rest.split("\\s+", 2); ((EditText) find(a[0])).setText(server.lastCode(a[1])); return; }
            case "wait": settle(Long.parseLong(rest)); return;
            case "png": savePng(rest); return;
            case "alarms": printAlarms(); return;
            case "fire": fireAlarm(); return;
            case "notifications": printNotifications(); return;
            // Broadcasts BOOT_COMPLETED to the receivers the app registers.
            case "boot": app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); return;
            case "pause": top().pause(); return;
            case "resume": top().resume(); return;
            // Any other word is tried as an entry point.
            default: callEntryPoint(cmd, rest);
        }
    }

    /** Calls AppController's static entry point as the engine's Lua-Java bridge would. */
    private void callEntryPoint(String name, String arg) throws Exception {
        // Takes the first public static method with this name, so overloads are not told apart.
        for (Method m : AppController.class.getMethods()) {
            if (!m.getName().equals(name) || !java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] types = m.getParameterTypes();
            // With one parameter the whole rest is the argument, spaces included; with more, rest
            // splits into at most that many words, the last keeping its spaces. For f(int, String)
            // and "3 a b" the values are 3 and "a b"; too few words throw, which the command loop
            // reports.
            String[] args = types.length > 1 ? arg.split("\\s+", types.length) : new String[]{arg};
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only int is parsed; every other parameter is passed as a string.
                values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
            }
            Object r = m.invoke(null, values);
            // A return value is printed; void methods print nothing.
            if (m.getReturnType() != void.class) say("= " + r);
            return;
        }
        say("! no entry point or command " + name);
    }

    // ---- Android's part: activities, services, results ----

    private void launch(Intent intent, int requestCode) {
        try {
            // An intent with no component, or a class that is not an activity, is reported as
            // outside and not pushed; its request then stays open until a result command answers
            // it.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The caller is paused before the new screen is set up, as Android orders it.
            if (!stack.isEmpty()) top().pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
            say("started " + cls.getSimpleName());
        } catch (Exception e) {
            say("started outside the program: " + intent + (requestCode >= 0 ? " for result " + requestCode : ""));
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void settle(long ms) throws InterruptedException {
        // Runs at least one round, even for 0 ms. Each round advances looper time 20 ms, follows
        // Android and sleeps 20 ms of wall time so that other threads can progress.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            followAndroid();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A final idle runs whatever is already due; followAndroid and report then pick up its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        followAndroid();
        report();
    }

    private void followAndroid() {
        followSurface();
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top().get()).getNextStartedActivityForResult()) != null) {
            // The application shadow records the same start, and it is taken off that queue so it
            // is not seen twice.
            shadowOf(app).getNextStartedActivity();
            launch(started.intent, started.requestCode);
        }
        Intent next;
        // Each started service runs once, in the order started.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            runService(next);
        }
        // Finished screens close top down, never the root; a non-negative request code sends the
        // closed screen's result code and intent to the caller before the caller resumes.
        while (stack.size() > 1 && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int rc = requestCodes.remove(requestCodes.size() - 1);
            done.pause().stop().destroy();
            say("closed " + done.get().getClass().getSimpleName());
            Activity caller = top().get();
            if (rc >= 0) {
                org.robolectric.shadows.ShadowActivity s = shadowOf(done.get());
                shadowOf(caller).receiveResult(new Intent(done.get(), done.get().getClass()), s.getResultCode(), s.getResultIntent());
            }
            top().resume();
        }
    }

    /** A device's part for the video: a SurfaceView has its surface while it is on the resumed top activity. */
    private void followSurface() {
        Activity a = top().get();
        // Only the resumed top activity's SurfaceView has a surface; when that view changes, the
        // old one loses its surface before the new one gets it, and nothing happens while it stays
        // the same.
        SurfaceView shown = a.isResumed() ? GameTestBase.find(SurfaceView.class, a.getWindow().getDecorView()) : null;
        if (shown == withSurface) return;
        if (withSurface != null) GameTestBase.surface(withSurface, false);
        if (shown != null) GameTestBase.surface(shown, true);
        withSurface = shown;
    }

    private void runService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Creates the service and sends one start command with flags 0 and start id 1; it is
            // not destroyed afterwards.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            say("service ran: " + cls.getSimpleName());
        } catch (Exception e) {
            say("service outside the program: " + intent);
        }
    }

    private void deliverResult(String rest) {
        // "result 5 -1 id=7" gives request code 5, result code -1 and an extra id "7"; extras
        // start at the third word, the result code defaults to RESULT_OK, and a word with no '='
        // becomes an empty extra.
        String[] a = rest.split("\\s+");
        Intent data = new Intent();
        for (int i = 2; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            data.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int requestCode = Integer.parseInt(a[0]);
        int resultCode = a.length > 1 ? Integer.parseInt(a[1]) : Activity.RESULT_OK;
        Activity activity = top().get();
        try {
            // onActivityResult is protected, so it is called by reflection; the top activity's
            // override runs, straight on that activity, with no stack change.
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void back() {
        // A showing dialog takes back first, as on a device.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            top().get().onBackPressed();
        }
    }

    // ---- What a person sees ----

    private View window() {
        // The showing dialog's window when it has one, else the top activity's.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return top().get().getWindow().getDecorView();
    }

    private View find(String idName) {
        // Looks in the front window, then the top activity, then each panel, keeping the first
        // hit; an unknown name resolves to 0 and is reported as not on the screen.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null && id != 0) v = top().get().findViewById(id);
        for (View panel : panels()) {
            if (v == null && id != 0) v = panel.findViewById(id);
        }
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on the screen");
        return v;
    }

    /** A finger's tap on a view with no click listener: down and up on the nearest view above it that listens to touches. */
    private boolean tap(View v) {
        View p = v;
        while (p != null && shadowOf(p).getOnTouchListener() == null) p = p.getParent() instanceof View ? (View) p.getParent() : null;
        if (p == null) return false;
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        p.getLocationInWindow(base);
        // Down then up at v's centre in the listener's coordinates: v at 100,200, 40x20 in size,
        // inside p at 80,150, is touched at 40,60.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            GameTestBase.touch(p, action, at[0] - base[0] + v.getWidth() / 2f, at[1] - base[1] + v.getHeight() / 2f);
        }
        return true;
    }

    /** The shown page loads URL as its script would: its WebViewClient may take the link, else the WebView loads it. */
    private void link(String url) {
        WebView web = GameTestBase.find(WebView.class, window());
        if (web == null) throw new IllegalArgumentException("no web page on the screen");
        String before = shadowOf(web).getLastLoadedUrl();
        // A true answer from the client means the page took the link itself, so the WebView does
        // not load it.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        String loaded = shadowOf(web).getLastLoadedUrl();
        if (loaded != before) say("page loads " + loaded); // a new load, even of the same URL again
    }

    private boolean clickListItem(View v) {
        // Only a direct child of a ListView counts; its position comes from the laid-out row.
        if (!(v.getParent() instanceof ListView)) return false;
        ListView l = (ListView) v.getParent();
        int i = l.getPositionForView(v);
        return l.performItemClick(v, i, l.getItemIdAtPosition(i));
    }

    private void printScreen() {
        // Prints the top activity, the dialog if one shows, then the front window's view tree and
        // each panel with its size and position.
        Dialog d = ShadowDialog.getLatestDialog();
        boolean dialog = d != null && d.isShowing();
        say("screen: " + top().get().getClass().getSimpleName() + (dialog ? " with dialog " + d.getClass().getSimpleName() : ""));
        printView(window(), "  ");
        for (View v : panels()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            say("  window " + lp.width + "x" + lp.height + " at " + lp.x + "," + lp.y);
            printView(v, "    ");
        }
    }

    private void printView(View v, String indent) {
        // Hidden and gone views are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        // An id that is no resource makes getResourceEntryName throw, and the id is then left out.
        if (v.getId() > 0) {
            try {
                id = "#" + app.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (Exception ignored) {
            }
        }
        String text = "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Empty text shows the hint instead, and a checkable button gets [x] or [ ].
            text = (t != null && t.length() > 0) ? " \"" + t + "\"" : (h != null ? " hint \"" + h + "\"" : "");
            if (v instanceof CompoundButton) text += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
        }
        // Only views with an id or text are printed; the children of an unprinted view keep its
        // indent, so only meaningful nesting shows.
        if (!id.isEmpty() || !text.isEmpty()) say(indent + id + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printView(g.getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
        }
    }

    private void savePng(String path) throws Exception {
        View root = window();
        // A window not laid out yet is drawn at 480x800, measured and laid out exactly at that
        // size first.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View v : panels()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            // A panel's size comes from its layout params, else its own size, else the full width
            // and half the height; it is drawn over the window at its x,y.
            int pw = lp.width > 0 ? lp.width : v.getWidth() > 0 ? v.getWidth() : w;
            int ph = lp.height > 0 ? lp.height : v.getHeight() > 0 ? v.getHeight() : h / 2;
            v.measure(View.MeasureSpec.makeMeasureSpec(pw, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ph, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, pw, ph);
            canvas.save();
            canvas.translate(lp.x, lp.y);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + path);
    }

    /** Small windows over the activity (the SDK's floating ball, drop-down lists), placed at x,y. */
    private List<View> panels() {
        List<View> panels = new ArrayList<>();
        // Views held by the window manager count as panels when they are sub-windows or
        // application windows of fixed positive size; MATCH_PARENT and WRAP_CONTENT are negative,
        // so dialogs using them are left out.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                boolean subWindow = lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                        && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
                if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION && lp.width > 0 && lp.height > 0 || subWindow) panels.add(v);
            }
        }
        return panels;
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        boolean all = "all".equals(System.getProperty("log"));
        // logsShown moves past every entry, printed or not; only WARN and above print unless the
        // log property is "all".
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (all || item.type >= Log.WARN) say("log " + item.tag + ": " + item.msg);
        }
        // Toasts are compared by count, so of several shown since the last report only the latest
        // is printed; a toast with no text has its view printed.
        if (toastsShown < ShadowToast.shownToastCount()) {
            toastsShown = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            say("toast: " + (text != null ? text : ""));
            if (text == null && t.getView() != null) printView(t.getView(), "  ");
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog is announced once while it stays showing and again if another takes its place.
        if (d != null && d.isShowing() && d != dialogShown) say("dialog shows: " + d.getClass().getSimpleName());
        dialogShown = d != null && d.isShowing() ? d : null;
    }

    // ---- Alarms and notifications ----

    private void printAlarms() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Hours use integer division, so an interval of 5400000 ms prints as 1 h; an interval
            // of 0 prints once.
            say("alarm " + i.getAction() + " at " + new java.util.Date(a.triggerAtTime)
                    + (a.interval > 0 ? " every " + a.interval / 3600000 + " h" : " once")
                    + ": " + i.getStringExtra("ALARM_SUBTITLE"));
        }
    }

    /** Waits (up to two minutes) until the next alarm is due, then fires it as AlarmManager does. */
    private void fireAlarm() throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the next scheduled alarm is fired, and only if it is due within two minutes.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).peekNextScheduledAlarm();
        if (next == null) {
            say("no alarm set");
            return;
        }
        long wait = next.triggerAtTime - System.currentTimeMillis();
        if (wait > 120000) {
            say("the next alarm is more than two minutes away");
            return;
        }
        // Sleeps the real time left, then cancels a one-shot alarm before sending so that alarms
        // no longer lists it, while a repeating one stays scheduled.
        if (wait > 0) Thread.sleep(wait);
        PendingIntent operation = next.operation;
        if (next.interval == 0) am.cancel(operation);
        operation.send();
        say("alarm fired: " + shadowOf(operation).getSavedIntent().getAction());
    }

    private void printNotifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An icon that is not one of the app's resources makes getResourceEntryName throw, and the
        // command loop reports it.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            say("notification \"" + shadowOf(n).getContentTitle() + "\": \"" + shadowOf(n).getContentText()
                    + "\" ticker \"" + n.tickerText + "\" icon " + app.getResources().getResourceEntryName(n.icon)
                    + " sound " + n.sound);
        }
    }

    private static void say(String s) {
        // Everything goes to standard output, one line per message.
        System.out.println(s);
    }
}

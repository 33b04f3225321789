/*
 * Logs in as a guest and switches language or region, so the SDK loads its config from the test
 * server. It then looks for the floating ball among the views Robolectric's WindowManager shadow
 * holds, looking it up again with ball() after each pause or resume. awaitBall and the other loops
 * poll by settling 20 ms up to 500 times, about ten seconds, because the config and the cached
 * script arrive asynchronously. The @After puts the server's show flag back and tears the game
 * down unless a test already did.
 */
package com.quamevo.zcsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.GameTestBase;
import com.melriria.manhuang.R;
import com.quamevo.zcsdk.callback.SdkManager;
import com.quamevo.zcsdk.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

/** The floating ball over the game, and the web pages' script cache. */
public class FloatingBallTest extends GameTestBase {

    @After
    public void leaveGame() {
        // Back to 1, so a test that turned the ball off does not leave the next test without it.
        server.setBallShow("1");
        // One test destroys the game itself, so teardown runs only while it is still alive.
        if (!app.isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void ballShowsAfterLanguageChangeHidesOnPauseOpensItsPageAndGoesOnLogout() {
        loginAsGuest();
        AppController.switchLanguage("tw");
        // The ball comes only after the switch; awaitBall waits for it.
        View ball = awaitBall(true);

        // Pausing removes the ball's window, and resuming puts it back.
        game.pause();
        assertNull(ball());
        game.resume();
        assertNotNull(ball());

        // A down and an up at the same point make a tap, which opens WebViewActivity on base plus
        // page/ball.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        Intent page = nextStarted(WebViewActivity.class);
        assertEquals(base() + "page/ball", page.getStringExtra("url"));

        AppController.logout();
        // Once logout has been reported to Lua, the ball is gone and stays gone across pause and
        // resume.
        awaitLua("logoutResult");
        assertNull(ball());
        game.pause().resume();
        assertNull(ball());
    }

    @Test
    public void draggedBallDocksToTheNearerEdgeAndKeepsItsPlace() {
        loginAsGuest();
        AppController.switchRegion("en");
        View ball = awaitBall(true);
        // right is the x of a ball docked against the right edge: screen width minus the ball's
        // width.
        int right = app.getResources().getDisplayMetrics().widthPixels - ball.getLayoutParams().width;

        drag(ball, 200, 100);
        // After the 200 px move right, the ball slides to the right edge, while its y stays at
        // 100, where the drag left it.
        assertEquals(right, params(ball).x);
        assertEquals(100, params(ball).y);

        game.pause().resume(); // shown anew at the saved side and height
        ball = ball();
        assertEquals(right, params(ball).x);
        assertEquals(100, params(ball).y);

        drag(ball, -(right - 100), 0); // to x 100: the left edge is nearer
        assertEquals(0, params(ball).x);

        game.pause().stop().destroy(); // AccountSdk.logout: the SDK's cleanup
        assertNull(ball());
    }

    @Test
    public void configWithoutTheShowFlagLeavesNoBall() {
        loginAsGuest();
        AppController.switchLanguage("cn");
        awaitBall(true);
        // With the flag at 0, the next config reload must take away the ball already shown and not
        // bring it back on resume.
        server.setBallShow("0");
        AppController.switchRegion("tw"); // the reload takes the shown ball away
        // Polls the SDK's own reference, up to 500 times 20 ms, until the reload drops it.
        for (int i = 0; i < 500 && SdkManager.getFloatingView() != null; i++) {
            settle(20);
        }
        assertNull(SdkManager.getFloatingView());
        game.pause().resume();
        assertNull(ball());
    }

    @Test
    public void pageGetsTheCachedScriptFromFilesJs() throws Exception {
        loginAsGuest();
        AppController.switchLanguage("en");
        awaitBall(true);
        // After login the page script is cached under files/js; the loop waits until the file
        // exists.
        File cached = new File(app.getFilesDir(), "js/workorder.js");
        for (int i = 0; i < 500 && !cached.isFile(); i++) {
            settle(20);
        }

        // Built directly with a url extra, without going through the ball.
        WebViewActivity pageActivity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", base() + "page/service")).setup().get();
        WebView webView = (WebView) pageActivity.findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        // A request for the cached script is answered from the file with the JavaScript mime type.
        WebResourceResponse script = client.shouldInterceptRequest(webView, request(base() + "js/workorder.js"));
        assertNotNull(script);
        assertEquals("application/x-javascript", script.getMimeType());
        // The \A delimiter makes Scanner return the whole stream as one token.
        String text = new Scanner(script.getData(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(text, text.contains("Work orders are answered"));
        // A resource with no cached file gives null, which leaves the web view to load it
        // normally.
        assertNull(client.shouldInterceptRequest(webView, request(base() + "img/ball.png")));
    }

    // ---- helpers ----

    private String base() {
        return "http://" + server.host() + "/";
    }

    /**
     * Scans every view added through the WindowManager for one containing iv_float_ball; gives
     * null when none is shown.
     */
    private static View ball() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
            if (v.findViewById(R.id.iv_float_ball) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Polls until the ball's presence matches present, settling 20 ms between tries, and fails
     * after 500 tries. It returns the ball, or null when it was waiting for the ball to go.
     */
    private static View awaitBall(boolean present) {
        for (int i = 0; i < 500; i++) {
            if ((ball() != null) == present) {
                return ball();
            }
            settle(20);
        }
        fail(present ? "no ball" : "the ball stays");
        return null;
    }

    /**
     * Views added to the WindowManager carry WindowManager.LayoutParams, so the cast holds.
     */
    private static WindowManager.LayoutParams params(View ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    /** Drags the ball by (dx, dy), releases it and lets its slide run out. */
    private static void drag(View ball, int dx, int dy) {
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Down at (10, 10) inside the ball, one move to (10 + dx, 10 + dy) and up there, so the
        // gesture spans exactly (dx, dy).
        touch(ball, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(ball, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        // One second of looper time lets the docking slide finish before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Drains started intents until one targets cls. Others, such as pages started earlier, are
     * thrown away, and if none matches the test fails.
     */
    private Intent nextStarted(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        fail("not started: " + cls.getSimpleName());
        return null;
    }

    private static WebResourceRequest request(final String url) {
        // WebResourceRequest is an interface, so a bare GET for a sub-resource, with no headers,
        // is built by hand.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}

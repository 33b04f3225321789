/*
 * Drives the game's video overlay, its native web page and its waiting dialog through
 * AppController's static calls, then checks views, Robolectric shadows and the Lua calls that
 * Cocos2dxLuaJavaBridge.calls records. Video tests find the VideoPlayerView in the game window's
 * decor view and give it a surface with surface(). They move playback time on by idling the paused
 * main looper, so positions and the end depend only on the milliseconds idled. Web view tests
 * build ActivityWebView from the intent AppController started and call its WebViewClient directly,
 * as the page would.
 */
package com.melriria.manhuang.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.GameTestBase;
import com.melriria.manhuang.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.TimerTask;

/** The video over the game, the native web view and the waiting dialog. */
public class GameViewsTest extends GameTestBase {

    @Test
    public void videoPlaysOverTheGameResumesWhereItWasLeftAndCallsLuaOnceAtItsEnd() {
        // The 3000 ms idled before leaving and the 8000 ms after add up to 11000, past the 10000
        // given here, so the last idle has to reach the video's end.
        videosPlayFor(10000);
        // 71 is the Lua handler; the bridge records its call as function#71() and its release as
        // release function#71, which the last asserts count.
        AppController.playVideo("opening.mp4", 71);
        VideoPlayerView video = find(VideoPlayerView.class, app.getWindow().getDecorView());
        surface(video, true);
        idleFor(3000);
        assertTrue(video.isPlaying());

        video.setMediaController(new MediaController(app)); // kept: the play/pause key works
        // Each press of the play/pause key is consumed: the first pauses and the second resumes,
        // so it is playing again before the app is left.
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null));
        assertFalse(video.isPlaying());
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null));

        game.pause(); // leaving the app: the surface goes
        surface(video, false);
        // Losing the surface stores the position in the app's cur_posttion field, here the 3000 ms
        // played so far.
        assertEquals(3000, app.cur_posttion);
        game.resume();
        surface(video, true);
        // The new surface restarts playback at the stored position, within 50 ms.
        assertEquals(3000, video.getCurrentPosition(), 50);

        idleFor(8000);
        // At the end the view takes itself out of the window, and the stored position goes back to
        // 0.
        assertNull(video.getParent());
        assertEquals(0, app.cur_posttion);
        // Exactly one call of handler 71, even though playback was paused, left and resumed on the
        // way.
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.stream().filter("function#71()"::equals).count());
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("release function#71"));
    }

    @Test
    public void videoStartsWhereASeekBeforeItsSurfacePutIt() {
        videosPlayFor(10000);
        AppController.playVideo("opening.mp4", 74);
        VideoPlayerView video = find(VideoPlayerView.class, app.getWindow().getDecorView());
        // A seek made before the surface exists is kept: 4000 plus the 1000 ms idled after the
        // surface gives the 5000 asserted.
        video.seekTo(4000);
        surface(video, true);
        idleFor(1000);
        assertEquals(5000, video.getCurrentPosition(), 50);
    }

    @Test
    public void videoEndsOnceOnErrorAndAtZeroSize() {
        videosPlayFor(10000);
        AppController.playVideo("opening.mp4", 72);
        VideoPlayerView video = find(VideoPlayerView.class, app.getWindow().getDecorView());
        surface(video, true);
        // The shadow of the player held in the view's mediaPlayer field, so the test can fire its
        // listeners by hand.
        ShadowMediaPlayer player = shadowOf(video.mediaPlayer);
        player.invokeErrorListener(1, 0);
        player.invokeCompletionListener(); // a late end after the error changes nothing
        idleFor(100);
        assertNull(video.getParent());
        // One call of handler 72, although both the error and the completion fired.
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.stream().filter("function#72()"::equals).count());

        // The one-slot array lets the lambda keep the shadow of the next MediaPlayer created, so
        // its state can be read after the view has let it go.
        ShadowMediaPlayer[] made = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> made[0] = shadow); // 0×0: nothing to show
        AppController.playVideo("opening.mp4", 73);
        video = find(VideoPlayerView.class, app.getWindow().getDecorView());
        surface(video, true);
        idleFor(100);
        assertNull(video.getParent());
        assertEquals(ShadowMediaPlayer.State.END, made[0].getState()); // released
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.stream().filter("function#73()"::equals).count());
    }

    @Test
    public void webViewOpensTheUrlWithItsLoadingDialogAndObeysThePage() {
        String url = "http://" + server.host() + "/page/recommend";
        AppController.openWebView(url);
        // openWebView only starts an activity; setup() on a controller built from that intent
        // takes it through create, start and resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ActivityWebView> page = Robolectric.buildActivity(ActivityWebView.class, intent).setup();
        WebView web = (WebView) page.get().findViewById(R.id.web_browser);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Page start shows a loading dialog and page finish hides it.
        client.onPageStarted(web, url, null);
        settle(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(web, url);
        settle(0);
        assertFalse(loading.isShowing());
        client.shouldOverrideUrlLoading(web, "native://showLoading");
        settle(0);
        assertTrue(ActivityWebView.dialog.isShowing());
        client.shouldOverrideUrlLoading(web, "native://hideLoading");
        settle(0);
        assertFalse(ActivityWebView.dialog.isShowing());

        client.shouldOverrideUrlLoading(web, url + "?more");
        assertEquals(url + "?more", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        // With history behind it, the back key is consumed and goes back one page instead of
        // closing the activity.
        assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.get().isFinishing());

        // closeWebView finishes the page with result code 1.
        client.shouldOverrideUrlLoading(web, "native://closeWebView");
        settle(0);
        assertTrue(page.get().isFinishing());
        assertEquals(1, shadowOf(page.get()).getResultCode());
    }

    @Test
    public void webViewWithoutUrlClosesWithResultZero() {
        // Without a url extra the page finishes at once with result 0, unlike the 1 of a page
        // closed by closeWebView.
        ActivityWebView page = Robolectric.buildActivity(ActivityWebView.class,
                new Intent(app, ActivityWebView.class)).setup().get();
        settle(0);
        assertTrue(page.isFinishing());
        assertEquals(0, shadowOf(page).getResultCode());
    }

    @Test
    public void waitingDialogShowsForTheGameAndGoesWhenHiddenOrAfterThirtySeconds() {
        AppController.showWaiting();
        WaitingDialog waiting = (WaitingDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertNotNull(waiting.getSpinnerImage().getAnimation());
        AppController.hideWaiting();
        assertFalse(waiting.isShowing());

        // Showing again reuses the same dialog object and schedules a new timeout.
        AppController.showWaiting();
        assertTrue(waiting.isShowing());
        // dismissTask is private, so it is read by reflection; its run time should lie 30000 ms
        // ahead, give or take 2000 for the test's own running time.
        TimerTask timeout = ReflectionHelpers.getField(waiting, "dismissTask");
        assertEquals(30000, timeout.scheduledExecutionTime() - System.currentTimeMillis(), 2000);
        timeout.run(); // what its Timer runs 30 s on: AppController.handler gets message 1000
        // Running the task by hand and then settling shows that the timeout alone dismisses the
        // dialog.
        settle(0);
        assertFalse(waiting.isShowing());
    }

    // ---- helpers ----

    private static void idleFor(long ms) {
        // Moves the paused main looper's clock on by ms, running every task and delayed message
        // that falls due; this is how these tests let video time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

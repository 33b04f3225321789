/*
 * Drives the SDK calls the game makes through AppController and checks what reaches Lua, the SDK
 * singletons, config preferences, dialogs and started activities. Most tests run against the
 * shared test server. To force a failure, a test points SdkConfig's host at a dead path or at a
 * throwaway local HttpServer, and restores the usual host in finally when the next steps depend on
 * it. The work finishes asynchronously, so the helpers poll in 20 ms settle steps until a
 * condition holds, a newer ConfirmDialog shows or a WebViewActivity intent is started. They fail,
 * or return null, after a deadline.
 */
package com.melriria.manhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.callback.SdkManager;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.webview.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/** The SDK core jobs as the game calls them: init, login, logout, role, exit, service, language, domain. */
public class SdkCoreTest extends GameTestBase {

    /**
     * Comma-separated role fields with percent-encoded spaces. The role test expects the second
     * field as roleName, the third as roleLevel and the sixth as serverName, each decoded so that
     * '%20' comes back as a space.
     */
    private static final String ROLE = "99,Ann%20Lee,12,r7,s1,Server%20One,x,3";

    @Test
    public void initTellsLuaTheSdkIsReady() {
        assertEquals("true", awaitLua("initSDK"));
    }

    @Test
    public void guestLoginGivesLuaTheAccountAndARefusalCancels() {
        // The limit of -1 keeps trailing empty fields, so the count of six holds even when the
        // last fields are empty. The second field is the numeric account id, which must also
        // become the current user's name.
        String[] result = loginAsGuest().split(",", -1);
        assertEquals(6, result.length);
        assertTrue(result[1].matches("\\d+"));
        assertEquals("26", result[3]);
        assertTrue(SdkManager.isLoggedIn(app));
        assertEquals(result[1], SdkManager.getCurrentUser().getName());

        // A path the server does not serve makes the next login request fail, and the SDK then
        // reports loginCancel to Lua with an empty value.
        SdkConfig.getInstance().setHost(server.host() + "/gone");
        AppController.loginSDK();
        assertEquals("", awaitLua("loginCancel"));
    }

    @Test
    public void logoutTellsLuaOnlyWhenLoggedIn() {
        // Before any login, logout only shows the not-logged-in toast. Searching the bridge's
        // recorded calls proves that nothing named logout went to Lua.
        AppController.logout();
        settle(100);
        assertEquals(string("has_not_logined"), ShadowToast.getTextOfLatestToast());
        assertFalse(String.valueOf(Cocos2dxLuaJavaBridge.calls), Cocos2dxLuaJavaBridge.calls.toString().contains("logout"));

        // After a guest login the same call reaches Lua as logoutResult and clears the logged-in
        // state.
        loginAsGuest();
        AppController.logout();
        assertEquals("", awaitLua("logoutResult"));
        assertFalse(SdkManager.isLoggedIn(app));
    }

    @Test
    public void roleInfoIsKeptAndAnExpiredSessionLogsOut() throws Exception {
        loginAsGuest();
        AppController.submitExtInfo(ROLE);
        // getRoleInfo returns JSON, and the fields read here prove that the submitted string was
        // split and percent-decoded.
        JSONObject role = new JSONObject(SdkManager.getRoleInfo());
        assertEquals("Ann Lee", role.getString("roleName"));
        assertEquals("Server One", role.getString("serverName"));
        assertEquals("12", role.getString("roleLevel"));

        // member/appinfo reached the server with the session: once the server forgets it,
        // the reminder's button logs out.
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the first appinfo request to be answered, so that dropSessions does
        // not run before the session was sent. On timeout the loop ends quietly rather than
        // failing.
        while (server.answered("member/appinfo") == 0 && System.currentTimeMillis() < end) {
            settle(20);
        }
        server.dropSessions();
        // This second submit meets a forgotten session, which shows the reminder ConfirmDialog.
        // Its positive button must lead to logoutResult.
        AppController.submitExtInfo(ROLE);
        Dialog reminder = awaitDialog();
        reminder.findViewById(R.id.btn_pos).performClick();
        assertEquals("", awaitLua("logoutResult"));
    }

    @Test
    public void exitDialogShowsTheImageAndItsButtonsDoAsTheyShould() {
        // The exit dialog is opened three times. First, 'More games' must close it and open a
        // WebViewActivity on the test server's host with index 99. Then the close icon must only
        // dismiss it. Last, the confirm button must finish the activity.
        AppController.exitSDK();
        Dialog dialog = awaitDialog();
        final ImageView image = dialog.findViewById(R.id.iv_enter_exercise);
        // The image arrives asynchronously, so the test waits until the ImageView holds a bitmap
        // before reading its width.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("More games", ((TextView) dialog.findViewById(R.id.bt_cancel_exit)).getText().toString());

        dialog.findViewById(R.id.bt_cancel_exit).performClick();
        assertFalse(dialog.isShowing());
        // Up to 10 s is allowed for the page start, because it follows the click asynchronously.
        Intent page = startedPage(10000);
        assertEquals(server.host(), android.net.Uri.parse(page.getStringExtra("url")).getAuthority());
        assertEquals(99, page.getIntExtra("index", 0));

        AppController.exitSDK();
        dialog = awaitDialog();
        dialog.findViewById(R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Seeing no WebViewActivity start within 300 ms shows that the close icon starts nothing.
        assertNull(startedPage(300));

        AppController.exitSDK();
        final Dialog confirm = awaitDialog();
        // With trapExit in place the confirm button is expected to throw ExitTrapped out of
        // performClick. The security manager is cleared in finally even when the assertion fails,
        // so later tests are not affected.
        trapExit();
        try {
            assertThrows(ExitTrapped.class, () -> confirm.findViewById(R.id.bt_confirm_exit).performClick());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(app.isFinishing());
        game.pause().stop().destroy(); // as the finishing activity would, before the process ends
    }

    @Test
    public void exitDialogWithoutTheFlagKeepsItsImageAndCancelOnlyCloses() {
        // With exitShow set to '0', no bitmap arrives even after 300 ms, tapping the image starts
        // nothing, and cancel only closes the dialog. The flag goes back to '1' in finally, so
        // later tests see the default.
        server.setExitShow("0");
        try {
            AppController.exitSDK();
            Dialog dialog = awaitDialog();
            settle(300);
            ImageView image = dialog.findViewById(R.id.iv_enter_exercise);
            assertFalse(image.getDrawable() instanceof BitmapDrawable);
            image.performClick();
            dialog.findViewById(R.id.bt_cancel_exit).performClick();
            assertFalse(dialog.isShowing());
            assertNull(startedPage(300));
        } finally {
            server.setExitShow("1");
        }
    }

    @Test
    public void anUnreadableExitReplyStillShowsTheExitDialog() throws Exception {
        // Port 0 picks a free port. Every path gets status 200 with the six bytes '<html>', so the
        // exit reply cannot be read as data, yet the dialog must still show its confirm label.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        garbled.start();
        try {
            SdkConfig.getInstance().setHost("127.0.0.1:" + garbled.getAddress().getPort());
            AppController.exitSDK();
            assertEquals("Exit game", ((TextView) awaitDialog().findViewById(R.id.bt_confirm_exit)).getText().toString());
        } finally {
            garbled.stop(0);
            SdkConfig.getInstance().setHost(server.host());
        }
    }

    @Test
    public void customerServiceOpensItsPageWhoseBridgeGivesTheRoleAndGoesBack() {
        // The account id from the login reply is the uid that the service page URL must end with.
        // The intent also carries 96 as its index extra.
        String pid = loginAsGuest().split(",")[1];
        AppController.submitExtInfo(ROLE);
        AppController.showCustomerServiceCenter();
        Intent intent = startedPage(10000);
        assertEquals(96, intent.getIntExtra("index", 0));
        assertTrue(intent.getStringExtra("url").endsWith("page/service?uid=" + pid));

        // The started intent is replayed into a real WebViewActivity so that its WebViewClient can
        // be driven directly. The getCurUserGameInfo link must load a javascript: URL carrying the
        // role JSON, and backGame must finish the activity.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://zcpub/getCurUserGameInfo");
        assertEquals("javascript:getCurUserGameInfo('" + SdkManager.getRoleInfo() + "')",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(SdkManager.getRoleInfo().contains("Ann Lee"));
        assertFalse(page.isFinishing());
        client.shouldOverrideUrlLoading(web, "http://zcpub/backGame");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPlainLinkOnThePageIsLoadedOnceByThePage() {
        // A link with no bridge command is taken over by the client: shouldOverrideUrlLoading
        // returns true, and the link is loaded into the same WebView.
        String base = "http://" + server.host() + "/";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", base + "page/agreement")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "page/recommend"));
        assertEquals(base + "page/recommend", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void languageAndRegionReachConfigPrefsAndTheNextRequest() throws Exception {
        // Each row holds the argument, the language SdkConfig must keep and the code saved in
        // config prefs. An argument other than cn or tw, such as 'other', maps to en.
        String[][] languages = {{"cn", "cn", "zh_CN"}, {"tw", "tw", "zh_TW"}, {"other", "en", "en"}};
        for (String[] l : languages) {
            AppController.switchLanguage(l[0]);
            assertEquals(l[1], SdkConfig.getInstance().getLanguage());
            assertEquals(l[2], SharedPrefsUtil.getConfigString(app, "languageCode"));
        }
        // Each row holds the region argument and the code that both SdkConfig and the prefs must
        // hold afterwards.
        String[][] regions = {{"cn", "zhCN"}, {"tw", "zhTW"}, {"sa-c", "zhCNSA"}, {"en", "US"}, {"sa", "enSA"}};
        for (String[] r : regions) {
            AppController.switchRegion(r[0]);
            assertEquals(r[1], SdkConfig.getInstance().getRegion());
            assertEquals(r[1], SharedPrefsUtil.getConfigString(app, "regionCode"));
        }
        // The loop leaves region 'sa' set, stored as enSA, so the sys tag must read '1.3.2_enSA_',
        // then 1 or 2, then '_tw'. The finally block puts language and region back to en for later
        // tests.
        AppController.switchLanguage("tw");
        try {
            String sys = loginRequestParam("sys");
            // The tag is the part of sys after its last '|'. With no '|' present, lastIndexOf
            // gives -1 and the whole value is used.
            String tag = sys.substring(sys.lastIndexOf('|') + 1);
            assertTrue(tag, tag.matches("1\\.3\\.2_enSA_[12]_tw"));
        } finally {
            AppController.switchLanguage("other");
            AppController.switchRegion("en");
        }
    }

    @Test
    public void testModeMovesTheSyncReturnAddress() {
        SdkConfig config = SdkConfig.getInstance();
        // Test mode must move syncReturnUrl to another base, and turning it off must bring back
        // the normal address. The try/finally keeps test mode from leaking into later tests.
        config.setTestMode(true);
        try {
            assertTrue(config.syncReturnUrl, config.syncReturnUrl.startsWith("http://192.168.21.34:12357/"));
        } finally {
            config.setTestMode(false);
        }
        assertEquals("http://pay.platform.example/pay/syncreturn?", config.syncReturnUrl);
    }

    @Test
    public void betterDomainKeepsTheHostWhenNoneAnswersAndTheDeviceIsNoSimulator() {
        // The test relies on isSimulator being false on the Robolectric device.
        assertFalse(AccountSdk.getInstance().isSimulator(app));
        // Logging is switched on so that the ping's final report shows up in ShadowLog, and it is
        // switched off again in finally.
        AccountSdk.getInstance().setLogEnabled(true);
        try {
            AccountSdk.getInstance().pingServers(app);
            // the platform's hosts do not resolve here: the ping still reports, with no host
            await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("final ip: ")));
        } finally {
            AccountSdk.getInstance().setLogEnabled(false);
        }
        // With no host answering, the base URL must still point at the test server, and a guest
        // login must still give six fields.
        assertEquals("http://" + server.host() + "/", SdkConfig.getInstance().getBaseUrl());
        assertEquals(6, loginAsGuest().split(",", -1).length);
    }

    // ---- helpers

    private String string(String name) {
        // Looks up a string resource by its name at run time. An unknown name gives id 0, and
        // getString then throws.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /**
     * Polls every 20 ms through settle so that queued work can run, and fails with 'timed out'
     * after 10 s. A condition that is already true returns at once without settling.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(20);
        }
    }

    /** The WebViewActivity started within the given time, or null. */
    private Intent startedPage(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while settles and checks at least once, even when ms is already used up.
        do {
            settle(20);
            // Every started activity is taken off the queue and intents for other classes are
            // dropped, so a later call will not see them again.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                    return i;
                }
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The next SDK dialog (not the loading one) once it shows. */
    private static Dialog awaitDialog() {
        // Comparing against the dialog that was newest on entry means that an older ConfirmDialog
        // still showing cannot satisfy the wait.
        final Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d instanceof ConfirmDialog && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Points the SDK at a listener that keeps the body of the next request and refuses it, logs in
     * (which the refusal cancels), and decodes the body as the platform does: Base64 with spaces,
     * of sig=…&key=value….
     */
    private String loginRequestParam(String key) throws Exception {
        // A one-element array lets the server's handler thread hand the body back to the test
        // thread.
        final String[] body = new String[1];
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            // ISO-8859-1 maps each byte to one char, so the Base64 text passes through unchanged.
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Status 404 with no body makes the login fail and end in loginCancel. Because the
            // handler stores the body before it answers, that Lua value also means body[0] is set.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        capture.start();
        try {
            SdkConfig.getInstance().setHost("127.0.0.1:" + capture.getAddress().getPort());
            AppController.loginSDK();
            awaitLua("loginCancel");
        } finally {
            capture.stop(0);
            SdkConfig.getInstance().setHost(server.host());
        }
        // Whitespace is removed first because the basic java.util.Base64 decoder rejects it.
        String plain = new String(Base64.getDecoder().decode(body[0].replaceAll("\\s", "")), StandardCharsets.UTF_8);
        for (String pair : plain.split("&")) {
            if (pair.startsWith(key + "=")) {
                // For key 'sys' and the plain text 'sig=a&sys=b|c', this returns 'b|c'.
                return pair.substring(key.length() + 1);
            }
        }
        // A key missing from the decoded body fails the test and shows the whole plain text.
        throw new AssertionError("no " + key + " in " + plain);
    }
}

/*
 * Exercises AppController's static bind, unbind and switch entry points for Google and Facebook
 * against the platform server, checking the Lua callbacks, toasts and dialogs they produce. The
 * sign-in screens never run: await polls the application's started-for-result queue for the
 * expected action and request code, and answer hands back a result shaped as those screens return
 * it. Before the game launches, each test writes a random ANDROID_ID, and its Google and Facebook
 * ids are made unique, so one test's guest and bindings never clash with another's on the server.
 */
package com.melriria.manhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Bind, unbind and switch a Google or Facebook account, from the game's entry points. */
public class BindTest extends GameTestBase {

    /**
     * The actions of the two sign-in intents, which await matches started intents against.
     */
    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    private static final String FACEBOOK_LOGIN = "com.facebook.LOGIN";
    /**
     * The two confirmations switchGoogle can show, chosen by whether the logged-in account has a
     * binding.
     */
    private static final String BOUND = "Your current account is bound. Switching signs you out of it and in with another account. Continue?";
    private static final String NOT_BOUND = "Your current account is not bound to anything, so you may not get it back after switching. Continue?";

    /** Each test on a device of its own, so that it signs in as a guest of its own on the platform. */
    private final String device = UUID.randomUUID().toString().replace("-", "");

    @Before
    @Override
    public void launchGame() {
        // The device id must be written before super.launchGame runs, so the game starts with this
        // test's id already in place.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        super.launchGame();
    }

    @Test
    public void bindGoogleNeedsLoginThenBindsTheSignedInAccount() {
        // Before any login, bindGoogle starts no sign-in and sends no callback; it only logs that
        // the user is not logged in.
        AppController.bindGoogle();
        settle(200);
        assertNoSignIn();
        assertFalse(Cocos2dxLuaJavaBridge.calls.toString().contains("bindAccountCallback"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("not already logged in")));

        loginAsGuest();
        AppController.bindGoogle();
        signInGoogle(9001, "ann@example.com");
        // A successful bind reports a success flag, the provider, then the signed-in email.
        assertEquals("1,google,ann@example.com", awaitLua("bindAccountCallback"));
    }

    @Test
    public void bindGoogleReportsACancelledSignInOrARefusedBind() {
        loginAsGuest();
        AppController.bindGoogle();
        // A cancelled sign-in reports 0 and the provider with no email.
        answer(await(GOOGLE_SIGN_IN, 9001), Activity.RESULT_CANCELED, new Intent());
        assertEquals("0,google", awaitLua("bindAccountCallback"));

        AppController.bindGoogle();
        signInGoogle(9001, "ann@example.com");
        awaitLua("bindAccountCallback");
        AppController.bindGoogle(); // a second Google account: the platform refuses
        signInGoogle(9001, "bob@example.com");
        // The platform's refusal shows as a reminder dialog, and the 0 callback arrives only after
        // its button is pressed.
        Dialog reminder = awaitButtonDialog();
        assertEquals("A Google account is already bound to this account", text(reminder, R.id.txt_msg));
        reminder.findViewById(R.id.btn_pos).performClick();
        assertEquals("0,google", awaitLua("bindAccountCallback"));
    }

    @Test
    public void bindFacebookBindsTheLoggedInNameOrReportsCancelAndError() {
        loginAsGuest();
        AppController.bindFacebook();
        // Facebook sign-ins use request code 64206; a cancel gives 0 and a cancellation toast.
        answer(await(FACEBOOK_LOGIN, 64206), Activity.RESULT_CANCELED, new Intent());
        assertEquals("0,facebook", awaitLua("bindAccountCallback"));
        assertEquals("Facebook login was cancelled", ShadowToast.getTextOfLatestToast());

        AppController.bindFacebook();
        // RESULT_OK carrying an error extra still counts as a failure, with its own toast.
        answer(await(FACEBOOK_LOGIN, 64206), Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
        assertEquals("0,facebook", awaitLua("bindAccountCallback"));
        assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());

        AppController.bindFacebook();
        loginFacebook("Ann");
        assertEquals("1,facebook,Ann", awaitLua("bindAccountCallback"));
    }

    @Test
    public void unbindAsksFirstThenUnbindsOrReportsTheRefusal() {
        loginAsGuest();
        AppController.unbindFacebook();
        // Unbinding always asks first, even when nothing is bound.
        Dialog confirm = awaitButtonDialog();
        assertEquals("After unbinding, you can no longer sign in to this game account with it. Unbind now?",
                text(confirm, R.id.txt_msg));
        // Declining closes the dialog and sends no callback at all.
        confirm.findViewById(R.id.btn_neg).performClick();
        settle(300);
        assertFalse(confirm.isShowing());
        assertFalse(Cocos2dxLuaJavaBridge.calls.toString().contains("unBindAccountCallback"));

        AppController.unbindGoogle(); // nothing is bound: refused
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("0,google", awaitLua("unBindAccountCallback"));

        // Binding first makes the following unbind succeed with 1, for Google and then Facebook.
        AppController.bindGoogle();
        signInGoogle(9001, "ann@example.com");
        awaitLua("bindAccountCallback");
        AppController.unbindGoogle();
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("1,google", awaitLua("unBindAccountCallback"));

        AppController.bindFacebook();
        loginFacebook("Ann");
        awaitLua("bindAccountCallback");
        AppController.unbindFacebook();
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("1,facebook", awaitLua("unBindAccountCallback"));
    }

    @Test
    public void switchGoogleAsksBySignedStateThenSignsInAgain() {
        loginAsGuest();
        AppController.switchGoogle();
        Dialog confirm = awaitButtonDialog();
        // With nothing bound, the warning says the account may be lost; declining starts no
        // sign-in.
        assertEquals(NOT_BOUND, text(confirm, R.id.txt_msg));
        confirm.findViewById(R.id.btn_neg).performClick();
        settle(200);
        assertNoSignIn();

        AppController.bindGoogle();
        signInGoogle(9001, "ann@example.com");
        awaitLua("bindAccountCallback");
        // Once bound, the other warning shows; confirming starts a sign-in with request code 9002,
        // not 9001 as for binding, and success reports 1 with no email.
        AppController.switchGoogle();
        confirm = awaitButtonDialog();
        assertEquals(BOUND, text(confirm, R.id.txt_msg));
        confirm.findViewById(R.id.btn_pos).performClick();
        signInGoogle(9002, "bob@example.com");
        assertEquals("1,google", awaitLua("switchAccountCallback"));

        AppController.switchGoogle();
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        // A cancelled switch, answered with null data, reports 0.
        answer(await(GOOGLE_SIGN_IN, 9002), Activity.RESULT_CANCELED, null);
        assertEquals("0,google", awaitLua("switchAccountCallback"));

        AppController.switchGoogle();
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        IntentForResult signIn = await(GOOGLE_SIGN_IN, 9002);
        server.dropSessions(); // the platform refuses the switch
        answer(signIn, Activity.RESULT_OK, googleAccount("cy@example.com"));
        // The refusal shows as a dialog whose button must be pressed before the 0 callback
        // arrives.
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("0,google", awaitLua("switchAccountCallback"));
    }

    @Test
    public void switchFacebookSignsInAgainOrReportsCancelAndTheSameAccount() {
        loginAsGuest();
        AppController.switchFacebook();
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        // The Facebook id used for the first switch is kept to sign in with it again below.
        String first = loginFacebook("Ann");
        assertEquals("1,facebook", awaitLua("switchAccountCallback"));

        AppController.switchFacebook();
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        answer(await(FACEBOOK_LOGIN, 64206), Activity.RESULT_CANCELED, new Intent());
        assertEquals("0,facebook", awaitLua("switchAccountCallback"));
        assertEquals("Facebook login was cancelled", ShadowToast.getTextOfLatestToast());

        AppController.switchFacebook();
        Dialog confirm = awaitButtonDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        // Signing back in with the Facebook account already in use is refused with a toast and a
        // 0, and nothing is bound on the way.
        answer(await(FACEBOOK_LOGIN, 64206), Activity.RESULT_OK,
                new Intent().putExtra("id", first).putExtra("token", "t").putExtra("name", "Ann"));
        assertEquals("0,facebook", awaitLua("switchAccountCallback"));
        assertEquals("This Facebook account is the one you are using already.", ShadowToast.getTextOfLatestToast());
        assertFalse(Cocos2dxLuaJavaBridge.calls.toString().contains("bindAccountCallback"));
    }

    // ---- the sign-in screens outside the game and what they hand back

    private void signInGoogle(int requestCode, String email) {
        answer(await(GOOGLE_SIGN_IN, requestCode), Activity.RESULT_OK, googleAccount(email));
    }

    /** A Google account of this test's own: the platform keeps one owner per Google account. */
    private Intent googleAccount(String email) {
        // The id joins the email with this test's device, so the same email in two tests names two
        // separate Google accounts.
        String id = email + "-" + device;
        return new Intent().putExtra("id", id).putExtra("token", "g-" + id).putExtra("email", email).putExtra("name", "Ann");
    }

    /** Logs in to a Facebook account of this test's own; returns its id. */
    private String loginFacebook(String name) {
        // A random id per call, so every call signs in to a new Facebook account.
        String id = "fb-" + UUID.randomUUID();
        answer(await(FACEBOOK_LOGIN, 64206), Activity.RESULT_OK,
                new Intent().putExtra("id", id).putExtra("token", "t-" + id).putExtra("name", name));
        return id;
    }

    private IntentForResult await(String action, int requestCode) {
        // Polls for ten seconds of wall time, settling 20 ms each round; started intents with
        // other actions are taken off the queue and dropped, so they cannot be awaited later.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle(20);
            IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                if (action.equals(started.intent.getAction())) {
                    // The first intent with the action must carry this request code or the test
                    // fails at once.
                    assertEquals(requestCode, started.requestCode);
                    return started;
                }
            }
        }
        fail("nothing started " + action);
        return null;
    }

    private void assertNoSignIn() {
        // Drains every start recorded so far and fails on any Google sign-in; it does not wait, so
        // it relies on the settle before it.
        for (IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            assertFalse(GOOGLE_SIGN_IN.equals(started.intent.getAction()));
        }
    }

    /** The screen's result, handed to AppController.onActivityResult as Android does. */
    private void answer(IntentForResult started, int resultCode, Intent data) {
        // The started intent tells which pending request the result answers.
        shadowOf(app).receiveResult(started.intent, resultCode, data);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

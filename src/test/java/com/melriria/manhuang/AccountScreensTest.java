/*
 * Drives the SDK's account screens end to end from AppController.switchAccount, clicking and
 * typing by view id as a person would, and checks what reaches Lua through
 * Cocos2dxLuaJavaBridge.calls. A small activity stack, kept index by index with request codes,
 * plays Android's part. waitFor advances the main looper, and follow builds every activity started
 * for result and pops finished ones back to their caller with the result. Intents whose class
 * cannot be loaded are kept in outside. Accounts are prepared on the platform directly with post,
 * and every lookup or expected call waits up to ten seconds before failing.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamevo.zcsdk.support.Sha1Hasher;
import com.quamevo.zcsdk.support.UserStore;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;

/** The account screens, run from the game's switchAccount as a person would use them. */
public class AccountScreensTest extends GameTestBase {

    /**
     * Open activities, bottom to top; the game is the bottom entry, follow never pops it, and
     * top() is always the last entry.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code of each stack entry at the same index; a negative code means nothing is
     * delivered back when that screen closes.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Started intents that could not be built as an activity here, such as an action with no
     * component, kept for a test to find and answer by hand.
     */
    private final List<Intent> outside = new ArrayList<>();

    @Before
    public void screens() {
        stack.add(game);
        // -1 keeps requestCodes aligned with stack and means the game has no caller to answer.
        requestCodes.add(-1);
        // The English region, so the toasts and texts asserted below are the English ones.
        AppController.switchRegion("en");
    }

    @Test
    public void switchAccountShowsEntryThenASavedGuestLogsInAfterTheCountdown() {
        // First run: the guest entry, then postponing the upgrade, logs in a new guest whose pid
        // is kept for comparison.
        AppController.switchAccount();
        click("entry_visitor");
        click("bt_update_next_time");
        String guest = uidOf(lua("loginResult"));

        // The second switchAccount shows the saved guest as "Guest", and postponing again must log
        // the very same pid back in.
        AppController.switchAccount();
        assertEquals("Guest", text("tv_account"));
        click("bt_update_next_time");
        assertEquals(guest, uidOf(lua("loginResult")));
    }

    @Test
    public void accountLoginShowsHintsAndRefusalsThenLogsIn() throws Exception {
        // The account is created on the server directly, so only its login goes through the
        // screens.
        String uid = uid(post("member/commonadd", "username=loginone&pw=secret1"));
        AppController.switchAccount();
        click("entry_zhanyou");
        click("bt_login_right_now");
        // Empty fields are refused one at a time by toast before any request is made.
        toast("Please enter your account name");
        type("et_login_input_account", "loginone");
        click("bt_login_right_now");
        toast("Please enter your password");
        type("et_login_password", "wrong12");
        click("bt_login_right_now");
        toast("Wrong password");
        // A wrong password must leave the login screen open so the person can try again.
        assertFalse(top().isFinishing());

        type("et_login_password", "secret1");
        click("bt_login_right_now");
        assertEquals(uid, uidOf(lua("loginResult")));
    }

    @Test
    public void savedAccountLogsInAfterTheCountdownOrSwitchesToTheListThatFillsAndDeletes() throws Exception {
        // Two accounts are created; the second one's uid is the one expected after the auto-login.
        post("member/commonadd", "username=listone&pw=pwlistone");
        String uid = uid(post("member/commonadd", "username=listtwo&pw=pwlistwo"));
        // The first login starts from an empty saved list; the second passes true because a saved
        // account now shows and would log itself in.
        logIn("listone", "pwlistone", false);
        logIn("listtwo", "pwlistwo", true);
        // With listtwo saved last, switchAccount shows it and logs it in after the countdown with
        // no click at all.
        AppController.switchAccount();
        assertEquals("listtwo", text("tv_account"));
        assertEquals(uid, uidOf(lua("loginResult")));

        AppController.switchAccount();
        // Switching away must cancel the countdown: after three seconds of looper time plus
        // settle, no loginResult may have reached Lua.
        click("bt_switch_account");
        view("entry_zhanyou");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(700);
        assertFalse(Cocos2dxLuaJavaBridge.calls.toString().contains("loginResult"));
        click("entry_zhanyou");
        click("ll_pull_down");
        // The drop-down lists both saved accounts, and picking a row fills the name and its saved
        // password.
        assertEquals(2, ((ListView) view("lv_account")).getCount());
        click(row("listone", "tv_account"));
        assertEquals("listone", text("et_login_input_account"));
        assertEquals("pwlistone", text("et_login_password"));

        click("ll_pull_down");
        // Deleting the picked account needs confirmation, then the list shrinks, the name field is
        // cleared and UserStore keeps only one user.
        click(row("listone", "ll_delete_account"));
        click("bt_confirm");
        assertEquals(1, ((ListView) view("lv_account")).getCount());
        assertEquals("", text("et_login_input_account"));
        assertEquals(1, UserStore.loadUsers(app).size());
    }

    @Test
    public void facebookLoginGoesThroughTheStandIn() {
        AppController.switchAccount();
        click("entry_facebook");
        // com.facebook.LOGIN carries no component, so follow cannot build it and puts it in
        // outside, where this finds it.
        Intent login = waitFor("the Facebook login", () -> outside.stream()
                .filter(i -> "com.facebook.LOGIN".equals(i.getAction())).findFirst().orElse(null));
        Intent signedIn = new Intent().putExtra("id", "4201").putExtra("token", "t4201").putExtra("name", "Ann");
        // The sign-in is answered on the top screen with the extras a successful login hands back;
        // the test passes once any loginResult arrives.
        shadowOf(top()).receiveResult(login, Activity.RESULT_OK, signedIn);
        lua("loginResult");
    }

    @Test
    public void registerByNameRefusesTakenNamesNeedsTheAgreementThenBindsAMail() throws Exception {
        post("member/commonadd", "username=takenone&pw=secret1");
        AppController.switchAccount();
        click("entry_zhanyou");
        click("bt_fast_regist");
        type("et_input_account", "takenone");
        type("et_regist_password", "secret1");
        click("bt_complete_regist");
        // A name already on the server is refused by toast and the form stays open.
        toast("This username is already taken");

        click("tv_show_protocol");
        // The agreement link opens WebViewActivity; its url extra must end with page/agreement,
        // and finishing it lets follow pop it.
        Activity page = waitFor("the agreement page", () -> top().getClass().getSimpleName().equals("WebViewActivity") ? top() : null);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("page/agreement"));
        page.finish();
        // The agreement box starts ticked: one click unticks it and the submit is refused, a
        // second click ticks it so the submit goes through.
        click("iv_weither_agree_protocol");
        type("et_input_account", "newnameone");
        click("bt_complete_regist");
        toast("Please agree to the user agreement first");
        click("iv_weither_agree_protocol");
        click("bt_complete_regist");

        // After registering comes the bind step: the mail gets a code, the code the server
        // recorded for it is typed, and the last confirmation logs in.
        type("et_mobile_regist_account", "dora@example.com");
        click("bt_bind_right_now");
        typeCode("dora@example.com");
        click("bt_next_step_check_code");
        click("bt_confirm");
        lua("loginResult");
    }

    @Test
    public void registerByMobileWithAVerifyCodeOnTheMainland() throws Exception {
        // Region cn selects the mainland flow, where registration by mobile number and verify code
        // is offered.
        AppController.switchRegion("cn");
        post("seccode/send", "mobileNumber=13800000002");
        // 13800000002 is registered on the server first, with the code sent to it, so the screens
        // must refuse that number as taken.
        post("member/mobileadd", "mobileNumber=13800000002&pw=secret1&seccode=" + server.lastCode("13800000002"));
        AppController.switchAccount();
        click("entry_zhanyou");
        click("bt_fast_regist");
        click("tv_mobile_regist");
        type("et_mobile_regist_account", "13800000002");
        click("bt_mobile_regist_next_step");
        toast("This mobile number is already registered.");

        type("et_mobile_regist_account", "13800000001");
        click("bt_mobile_regist_next_step");
        typeCode("13800000001");
        String code = text("et_write_code");
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it can
        // never match by chance; a real 000000 gives 111111.
        type("et_write_code", code.equals("000000") ? "111111" : "000000");
        click("bt_next_step_check_code");
        toast("Wrong verification code");
        // Typing the real code back moves on to the password step, and completing it logs in.
        type("et_write_code", code);
        click("bt_next_step_check_code");
        type("et_regist_password", "secret1");
        click("bt_complete_regist");
        lua("loginResult");
    }

    @Test
    public void findAccountResetsThePasswordByMailAndShowsTheUsernameHints() throws Exception {
        // Sets up one account bound to a mail and one with only a name, to cover both branches of
        // finding an account.
        post("seccode/mailsend", "mail=carl@example.com");
        post("member/mailadd", "mail=carl@example.com&pw=secret1&seccode=" + server.lastCode("carl@example.com"));
        post("member/commonadd", "username=unboundone&pw=secret1");
        AppController.switchAccount();
        click("entry_zhanyou");
        click("tv_find_user");
        click("tv_find_account");
        // The username hints dialog must end with the customer service mail line; it is dismissed
        // before going on.
        assertTrue(text("tv_find_username_solution").endsWith("Customer service mail:\nservice@platform.example"));
        ShadowDialog.getLatestDialog().dismiss();
        // An account with nothing bound cannot reset by code, so only an information dialog with
        // bt_i_know shows, dismissed to try again.
        type("et_input_account", "unboundone");
        click("bt_find_pwd_next");
        view("bt_i_know");
        ShadowDialog.getLatestDialog().dismiss();

        type("et_input_account", "carl@example.com");
        click("bt_find_pwd_next");
        // The mail account shows where the code goes, masked to its first letter and domain.
        assertTrue(text("tv_show_mobile_number").contains(" to c***@example.com ("));
        type("et_mobile_regist_account", "carl@example.com");
        click("bt_next_step");
        typeCode("carl@example.com");
        click("bt_next_step_check_code");
        type("et_login_password", "newpass1");
        click("bt_reset_pwd_success");
        lua("loginResult");
        // The reset must hold on the server too: member/login with the SHA-1 hex of the new
        // password answers code 0.
        assertTrue(post("member/login", "username=carl@example.com&shapw=" + Sha1Hasher.sha1Hex("newpass1")).contains("\"code\":0"));
    }

    @Test
    public void guestUpgradesToAnAccountNameThenToAMailAccount() {
        AppController.switchAccount();
        click("entry_visitor");
        click("bt_update_right_now");
        type("et_input_account", "upgradedone");
        type("et_regist_password", "secret1");
        click("bt_complete_regist");
        // Registering a name confirms, the mail binding is postponed, and the upgraded account
        // logs in.
        click("bt_confirm");
        click("bt_bind_next_time");
        lua("loginResult");

        // The saved account shows now, so switching away and taking the guest entry again lets the
        // upgrade go by mail instead.
        AppController.switchAccount();
        click("bt_switch_account");
        click("entry_visitor");
        click("bt_update_right_now");
        click("tv_update_mobile_regist");
        type("et_mobile_regist_account", "gus@example.com");
        click("bt_mobile_regist_next_step");
        typeCode("gus@example.com");
        click("bt_next_step_check_code");
        type("et_regist_password", "secret2");
        click("bt_complete_regist");
        click("bt_confirm");
        lua("loginResult");
    }

    @Test
    public void aRejectedSessionClosesTheScreensAndLogsOut() {
        loginAsGuest();
        AppController.switchAccount();
        click("entry_visitor");
        click("bt_update_right_now");
        // Sessions are dropped on the server just before the upgrade is submitted, so the platform
        // refuses it.
        server.dropSessions();
        type("et_input_account", "rejectedone");
        type("et_regist_password", "secret1");
        click("bt_complete_regist");
        // Confirming the refusal dialog must send loginCancel then logoutResult and close every
        // SDK screen, leaving only the game.
        click("btn_pos");
        lua("loginCancel");
        lua("logoutResult");
        assertEquals(1, stack.size());
    }

    // ---- a person's part

    private int id(String name) {
        // Resolves the id by name in the app's package; an unknown name gives 0.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The shown view with this id in the dialog, the drop-down or the top screen, once it shows. */
    private View view(String name) {
        // Looks in a showing dialog, then a showing popup, then the top activity, so a dialog's
        // view wins over one of the same id beneath it; a match that is not shown counts as absent
        // and the wait goes on.
        int id = id(name);
        return waitFor(name, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View v = d != null && d.isShowing() ? d.findViewById(id) : null;
            if (v == null && p != null && p.isShowing()) v = p.getContentView().findViewById(id);
            if (v == null) v = top().findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
    }

    private void click(String name) {
        click(view(name));
    }

    /**
     * performClick is false when no click listener ran, so a click on a dead view fails; the
     * always-true wait then runs one looper step and follow, so whatever the click opened is on
     * the stack.
     */
    private void click(View v) {
        assertTrue(v.performClick());
        waitFor("the click", () -> true);
    }

    /**
     * Sets the text directly, with no key events, and does not wait afterwards.
     */
    private void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    /** Logs in by name on the login page, from switchAccount (stopping the auto-login of a saved account). */
    private void logIn(String name, String password, boolean saved) {
        // Pass saved when an account is already saved, because its screen would log that account
        // in after the countdown unless bt_switch_account is pressed.
        AppController.switchAccount();
        if (saved) click("bt_switch_account");
        click("entry_zhanyou");
        type("et_login_input_account", name);
        type("et_login_password", password);
        click("bt_login_right_now");
        lua("loginResult");
    }

    /**
     * Types the code the server recorded for the target number or mail.
     */
    private void typeCode(String target) {
        ((EditText) view("et_write_code")).setText(server.lastCode(target));
    }

    /** The view of this id in the drop-down's row for the account. */
    private View row(String account, String name) {
        // Only rows laid out as children are searched, so the account's row must be on screen;
        // rows are matched by their tv_account text.
        ListView list = (ListView) view("lv_account");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(id("tv_account"))).getText().toString().equals(account)) {
                return row.findViewById(id(name));
            }
        }
        throw new AssertionError("no row " + account);
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private void toast(String text) {
        // Compares with the latest toast only, so a matching toast followed by any other toast is
        // missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits (at most 10 s) for the next call of this Lua function and returns its value. */
    private String lua(String name) {
        // Takes the first recorded call with this name, removes it so the next call of lua waits
        // for a new one, and returns what is inside the parentheses; "loginResult(a,b)" gives
        // "a,b". The "(" keeps a longer name with the same start from matching.
        return waitFor(name, () -> {
            for (String call : Cocos2dxLuaJavaBridge.calls) {
                if (call.startsWith(name + "(")) {
                    Cocos2dxLuaJavaBridge.calls.remove(call);
                    return call.substring(name.length() + 1, call.length() - 1);
                }
            }
            return null;
        });
    }

    // ---- Android's part, as Console.followAndroid does it

    private Activity top() {
        // The activity of the last controller; the list is never empty since follow leaves the
        // game in place.
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (its clock going on) and the started and finished screens until check holds. */
    private <T> T waitFor(String what, Supplier<T> check) {
        // The deadline is ten seconds of wall time; each round advances the looper by 20 ms, then
        // follow opens and closes screens before the check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            T value = check.get();
            // Any value but null or Boolean.FALSE ends the wait, so a Boolean check and a lookup
            // that returns an object both work.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            settle(10);
        }
        // The failure lists every Lua call still recorded, to show what did arrive instead.
        fail("no " + what + "; Lua got " + Cocos2dxLuaJavaBridge.calls);
        // Never reached, since fail throws; Java still needs a return here.
        return null;
    }

    private void follow() {
        ShadowActivity.IntentForResult started;
        // Every screen the top activity started is built in order before any finished ones are
        // closed.
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            // The application shadow records the same start, and it is taken off that queue too,
            // so it is not found there again.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try {
                // An intent with no component, or a class that is not an activity, throws here and
                // the intent lands in outside.
                Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The caller is paused before the new screen is set up, as Android orders it.
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(cls, started.intent).setup());
                requestCodes.add(started.requestCode);
            } catch (Exception e) {
                outside.add(started.intent);
            }
        }
        // Finished screens close top down, never the root; when their request code is not
        // negative, their result code and intent go to the new top's onActivityResult before it
        // resumes.
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            done.pause().stop().destroy();
            if (requestCode >= 0) {
                shadowOf(top()).receiveResult(new Intent(done.get(), done.get().getClass()),
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            stack.get(stack.size() - 1).resume();
        }
    }

    // ---- the platform, as another device would use it (setup only)

    private static String post(String path, String body) throws Exception {
        // The form body is sent Base64-encoded rather than as plain form text.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.host() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(Base64.getEncoder().encode(body.getBytes(StandardCharsets.UTF_8)));
        // getInputStream throws on an HTTP error status, which fails the setup; the reply is read
        // whole as UTF-8.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String uid(String reply) throws Exception {
        // Reads data.uId from the JSON reply; {"data":{"uId":"7"}} gives "7".
        return new org.json.JSONObject(reply).getJSONObject("data").getString("uId");
    }

    /** The pid of the game's loginResult value "token,pid,userName,26,ext,channel". */
    private static String uidOf(String loginResult) {
        // Takes the second comma-separated field; "tk,123,name,26,x,ch" gives "123", so a comma
        // inside the token would shift it.
        return loginResult.split(",")[1];
    }
}

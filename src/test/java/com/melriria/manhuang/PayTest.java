/*
 * Drives Google Play pay, the WAP pay page and the pay records through the game's entry points,
 * against a BillingService in the test process and the local platform server. An RSA key pair made
 * once per class signs store purchases, and the server is given its public key. A second pair
 * signs purchases that must be refused. Helpers run the purchase screen and deliver its result to
 * the app, open the activities the app started, and read orders back from pay_order.db for the
 * logged-in uid. Each test begins with a store that answers unpaid and owns nothing.
 */
package com.melriria.manhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.billing.vending.service.BillingService;
import com.billing.vending.service.PurchaseScreen;
import com.quamevo.zcsdk.PayRecordActivity;
import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.database.OrderDatabase;
import com.quamevo.zcsdk.model.Address;
import com.quamevo.zcsdk.model.PayChannel;
import com.quamevo.zcsdk.model.PayOrder;
import com.quamevo.zcsdk.webview.WebViewActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;

/** Google Play pay, the WAP pay page and the pay records, run from the game's entry points. */
public class PayTest extends GameTestBase {

    /**
     * Fields split by &. Tests read "r1" back as an order's goods and "600" as its amount.
     */
    private static final String ORDER = "1&6&p1&r1&Ann&s1&Server1&o1&http%3A%2F%2Fgame.example%2Fnotify";
    private static KeyPair playKey;
    private static KeyPair otherKey;

    @BeforeClass
    public static void makePlayKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048-bit keys take time to generate, so both are made once per class rather than per
        // test.
        generator.initialize(2048);
        playKey = generator.generateKeyPair();
        otherKey = generator.generateKeyPair();
    }

    /** A store that answers unpaid, with nothing bought and not consumed. */
    @Before
    public void emptyStore() throws Exception {
        // Null means purchases come back unpaid until sellNextPurchase supplies a signing key.
        BillingService.answerPaid(null);
        BillingService store = Robolectric.setupService(BillingService.class);
        // Consumes whatever is still owned, such as the purchase the unconsumed-purchase test
        // leaves behind, so it is not credited in the next test.
        for (String data : store.getPurchases().getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            store.consumePurchase(new JSONObject(data).getString("purchaseToken"));
        }
    }

    @Test
    public void payNeedsLoginAndAnUnpaidPurchaseIsCancelled() {
        AppController.doSdkPay(ORDER);
        settle(300);
        assertEquals("Please log in first.", ShadowToast.getTextOfLatestToast());
        // Nothing starting with "pay" may have reached Lua while logged out.
        assertFalse(Cocos2dxLuaJavaBridge.calls.toString().contains("pay"));

        loginAsGuest();
        connectStore();
        AppController.doSdkPay(ORDER);
        runPurchaseScreen();
        assertEquals("", awaitLua("payCancel"));
    }

    @Test
    public void paidPurchaseIsConsumedSavedReportedAndMarkedDone() {
        String uid = uid(loginAsGuest());
        connectStore();
        // Without this the store answers unpaid, as in the test above.
        sellNextPurchase();
        AppController.doSdkPay(ORDER);
        runPurchaseScreen();
        assertEquals("", awaitLua("payResult"));
        List<PayOrder> orders = orders(uid);
        assertEquals(1, orders.size());
        // Status "1" is a credited order; the retry test shows "0" until the report succeeds.
        assertEquals("1", orders.get(0).getStatus());
        assertEquals("r1", orders.get(0).getGoods());
        assertEquals("600", orders.get(0).getAmount());
    }

    @Test
    public void aPurchaseNotSignedWithThePlayKeyIsRefused() {
        String uid = uid(loginAsGuest());
        connectStore();
        sellNextPurchase();
        // The server still holds the play key's public key, so this signature does not verify.
        BillingService.answerPaid(otherKey.getPrivate());
        AppController.doSdkPay(ORDER);
        runPurchaseScreen();
        assertEquals("", awaitLua("payCancel"));
        // A refused purchase is not saved at all.
        assertTrue(orders(uid).isEmpty());
    }

    @Test
    public void anUnconsumedPurchaseOfTheItemIsCreditedInsteadOfBoughtAgain() {
        loginAsGuest();
        connectStore();
        sellNextPurchase();
        AppController.doSdkPay(ORDER);
        runPurchaseScreen(false); // the store sold it, but the game ended before it heard back
        // The first launch ends with the purchase owned but not consumed, and no order recorded.
        game.pause().stop().destroy();
        game = Robolectric.buildActivity(AppController.class).setup();
        app = game.get();

        String uid = uid(loginAsGuest());
        // Changing the first field makes a different item, which the store answers unpaid.
        AppController.doSdkPay("2" + ORDER.substring(1)); // another item first, left unpaid
        runPurchaseScreen();
        assertEquals("", awaitLua("payCancel"));
        AppController.doSdkPay(ORDER);
        assertEquals("", awaitLua("payResult"));
        // Drains every started-for-result intent; none may name a component, so no purchase screen
        // was started.
        for (IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            assertNull(started.intent.getComponent()); // no purchase screen this time
        }
        assertEquals("1", orders(uid).get(0).getStatus());
    }

    @Test
    public void failedBillingSetupShowsTheReminderAndCancels() {
        loginAsGuest();
        AppController.doSdkPay(ORDER); // no store to bind
        Dialog reminder = awaitButtonDialog();
        assertEquals("Google Play billing could not start. Please check that Google Play is installed and signed in.",
                text(reminder, R.id.txt_msg));
        reminder.findViewById(R.id.btn_pos).performClick();
        assertEquals("", awaitLua("payCancel"));
        settle(200);
        // The first payCancel() was removed by awaitLua, so this checks that no second cancel
        // arrives.
        assertFalse(Cocos2dxLuaJavaBridge.calls.contains("payCancel()"));
    }

    @Test
    public void rejectedSessionShowsTheReminderAndLogsOut() {
        loginAsGuest();
        // The server no longer accepts the current session, so the pay request is rejected.
        server.dropSessions();
        AppController.doSdkPay(ORDER);
        Dialog reminder = awaitButtonDialog();
        assertEquals("Reminder", text(reminder, R.id.txt_title));
        reminder.findViewById(R.id.btn_pos).performClick();
        assertEquals("", awaitLua("payCancel"));
        // A rejected session also logs the player out after the cancel.
        assertEquals("", awaitLua("logoutResult"));
    }

    @Test
    public void wapPayPageReportsHowItWasLeft() throws Exception {
        loginAsGuest();
        ActivityController<WebViewActivity> page = openWapPay();
        assertEquals("Payment", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        WebView view = (WebView) page.get().findViewById(R.id.webview);
        // Tells the activity the page has loaded; the back steps below act on a loaded page.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Checkout"); // the page has loaded
        page.get().findViewById(R.id.bt_next).performClick(); // my orders
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("/pay/myorders?uid="));
        page.get().findViewById(R.id.ll_back).performClick(); // back to the pay page
        // The first back only returns the WebView from my orders to the pay page.
        assertFalse(page.get().isFinishing());
        page.get().findViewById(R.id.ll_back).performClick(); // leaving asks first
        Dialog confirm = awaitButtonDialog();
        assertEquals("Your payment is not complete yet. Leave the payment page?", text(confirm, R.id.txt_msg));
        confirm.findViewById(R.id.btn_pos).performClick();
        close(page);
        assertEquals("", awaitLua("payCancel"));

        page = openWapPay();
        // The page's status 0 is reported as payResult, and -1 below as payCancel.
        page(page, zcpub("paySyncBack", "{\"status\":\"0\"}"));
        close(page);
        assertEquals("", awaitLua("payResult"));

        page = openWapPay();
        page(page, zcpub("paySyncBack", "{\"status\":\"-1\"}"));
        close(page);
        assertEquals("", awaitLua("payCancel"));
    }

    @Test
    public void payRecordsListTenAtATimeWithLoadMoreOrTheEmptyMessage() {
        String uid = uid(loginAsGuest());
        PayRecordActivity records = openPayRecords();
        // With no orders, the message is shown and the list hidden.
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_message).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.lv_pay_record).getVisibility());

        // Same name and version as the helper orders, so rows written here are what the activity
        // reads.
        OrderDatabase db = new OrderDatabase(app, "pay_order.db", 2);
        for (int i = 1; i <= 12; i++) {
            db.insertOrder("{}", "sig", "goods" + i, "600", "0", "ZC" + i, "1", "2024-01-01 10:00", "sku", uid);
        }
        // Belongs to another uid and must never be listed.
        db.insertOrder("{}", "sig", "other", "600", "0", "ZC99", "1", "2024-01-01 10:00", "sku", "someone-else");
        records = openPayRecords();
        ListView list = (ListView) records.findViewById(R.id.lv_pay_record);
        assertEquals(10, rows(list));
        // Position 1, not 0, holds the last-inserted order.
        assertEquals("goods12", ((PayOrder) list.getItemAtPosition(1)).getGoods());
        // The last row is the load-more footer; clicking it pages in the remaining two, giving 12.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the footer
        settle(500);
        assertEquals(12, rows(list));
    }

    @Test
    public void payRecordsOfAnAccountShowItsKeptOrdersFirstWithTheirCents() {
        String uid = uid(loginAsGuest()); // not a visitor (type 102): the account query
        OrderDatabase db = new OrderDatabase(app, "pay_order.db", 2);
        // Stored under uid "account", it is listed alongside the player's own order.
        db.insertOrder("{}", "sig", "kept", "1234", "0", "ZC1", "1", "2024-01-01 10:00", "sku", "account");
        db.insertOrder("{}", "sig", "goods", "600", "0", "ZC2", "1", "2024-01-01 10:00", "sku", uid);
        ListView list = (ListView) openPayRecords().findViewById(R.id.lv_pay_record);
        assertEquals(2, rows(list));
        View kept = list.getAdapter().getView(2, null, list);
        // Amounts are kept in cents: "1234" is shown as 12.34.
        assertEquals("￥12.34", ((TextView) kept.findViewById(R.id.tv_order_money)).getText().toString());
    }

    @Test
    public void aFailedOrderIsRetriedFromThePayRecordsAndMarkedDone() {
        loginAsGuest();
        connectStore();
        sellNextPurchase();
        AppController.doSdkPay(ORDER);
        IntentForResult buy = awaitStartedForResult(PurchaseScreen.class.getName());
        // Dropped after the purchase screen started but before its result arrives, so the purchase
        // succeeds and only the report fails.
        server.dropSessions(); // the report after the purchase is refused: 20004
        handBack(buy);
        awaitButtonDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("", awaitLua("payCancel"));
        assertEquals("", awaitLua("logoutResult"));

        String uid = uid(loginAsGuest());
        // The order was saved with status "0" even though crediting failed.
        assertEquals("0", orders(uid).get(0).getStatus());
        PayRecordActivity records = openPayRecords();
        assertEquals("Not credited", text(records, R.id.tv_order_status));
        records.findViewById(R.id.tv_order_retry).performClick();
        long end = System.currentTimeMillis() + 10000;
        // The retry runs in the background, so the database is polled for up to 10 s.
        while (!"1".equals(orders(uid).get(0).getStatus()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        assertEquals("1", orders(uid).get(0).getStatus());
        // Gives the list time to redraw with the new status.
        settle(100);
        assertEquals("Paid", text(records, R.id.tv_order_status));
    }

    // ---- the store, the screens outside the game, and what they hand back

    private static void connectStore() {
        Application application = RuntimeEnvironment.getApplication();
        // Binding to BillingService now gets this binder. Without it, as in the billing-setup
        // test, bindService fails.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, BillingService.class),
                Robolectric.setupService(BillingService.class).onBind(null));
    }

    private static void sellNextPurchase() {
        // The server verifies purchases with this public key, and the store signs with the
        // matching private key.
        server.setPlayPublicKey(Base64.getEncoder().encodeToString(playKey.getPublic().getEncoded()));
        BillingService.answerPaid(playKey.getPrivate());
    }

    private void runPurchaseScreen() {
        runPurchaseScreen(true);
    }

    private void runPurchaseScreen(boolean handBack) {
        IntentForResult buy = awaitStartedForResult(PurchaseScreen.class.getName());
        // The request code the app's onActivityResult is expected to use for purchases.
        assertEquals(10001, buy.requestCode);
        if (handBack) {
            handBack(buy);
        } else {
            // The screen runs and the store records the sale, but the result never reaches the
            // app.
            Robolectric.buildActivity(PurchaseScreen.class, buy.intent).setup();
        }
    }

    private void handBack(IntentForResult buy) {
        // The screen sets its result during setup, and receiveResult delivers it to the app's
        // onActivityResult.
        Activity screen = Robolectric.buildActivity(PurchaseScreen.class, buy.intent).setup().get();
        shadowOf(app).receiveResult(buy.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private IntentForResult awaitStartedForResult(String className) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle(20);
            IntentForResult started;
            // Every queued intent is taken off the queue; those for other classes are discarded.
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() != null
                        && className.equals(started.intent.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        fail("nothing started " + className);
        return null;
    }

    private Intent awaitStarted(Class<? extends Activity> cls) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle(20);
            Intent started;
            // Robolectric does not launch started activities itself, so callers build one from the
            // returned intent.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        fail("nothing started " + cls.getSimpleName());
        return null;
    }

    private ActivityController<WebViewActivity> openWapPay() {
        // The Address fields carry the pay parameters handed to AccountSdk.pay.
        Address address = new Address();
        address.setProvince("com.melriria.manhuang.google.gift1");
        address.setCity("r1");
        address.setDistrict("600");
        address.setStreet("0");
        address.setPostalCode("p1");
        address.setHouse("http://pay.game.example/pay.php");
        address.setCountry("");
        AccountSdk.getInstance().pay(app, address, PayChannel.ZGamePay);
        Intent started = awaitStarted(WebViewActivity.class);
        // The pay page must come from the local server's wap pay path.
        assertTrue(started.getStringExtra("url").startsWith("http://" + server.host() + "/pay/wap?orderId="));
        return Robolectric.buildActivity(WebViewActivity.class, started).setup();
    }

    /** The page's link as the WebView would hand it to the activity's WebViewClient. */
    private static void page(ActivityController<WebViewActivity> page, String url) {
        WebView view = (WebView) page.get().findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // true means the activity's client handled the link instead of letting the WebView load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(view, url));
    }

    private static void close(ActivityController<WebViewActivity> page) {
        // Leaving must have finished the activity before it is torn down; the result then reaches
        // Lua.
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    private static String zcpub(String function, String json) throws Exception {
        // A zcpub link naming the function, with the JSON URL-encoded into the path.
        return "http://zcpub/" + function + "/" + URLEncoder.encode(json, "UTF-8");
    }

    private PayRecordActivity openPayRecords() {
        AppController.showPayRecords();
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class,
                awaitStarted(PayRecordActivity.class)).setup().get();
        // Lets the records load before the caller inspects the list.
        settle(500);
        return records;
    }

    private List<PayOrder> orders(String uid) {
        // Opens the same database the app writes, for the given uid.
        return new OrderDatabase(app, "pay_order.db", 2).queryOrders(0, 10, uid);
    }

    private static int rows(ListView list) {
        // Data rows only, without header and footer.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String uid(String loginResult) {
        // The uid is the second comma-separated field of the loginResult value.
        return loginResult.split(",")[1];
    }

    private static String text(Object window, int id) {
        // Dialogs and activities share no findViewById type, so each is cast by what it is.
        View v = window instanceof Dialog ? ((Dialog) window).findViewById(id) : ((Activity) window).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}

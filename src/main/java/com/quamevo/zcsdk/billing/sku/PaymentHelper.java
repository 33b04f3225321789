/*
 * The flow starts with startSetup, which binds the service and stores it in service once it
 * connects. After that, queryInventoryAsync and consumeAsync post their work to the main thread.
 * launchPurchaseFlow opens the store screen, and the activity must then pass its result to
 * handleActivityResult. The fields service, requestCode and purchaseListener are state shared by
 * these calls, so every call but startSetup needs a completed setup, because each uses service
 * directly. After destroy sets disposed, posted work and connection callbacks return without
 * calling any listener.
 */
package com.quamevo.zcsdk.billing.sku;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.billing.vending.service.BillingService;
import com.quamevo.zcsdk.support.Logger;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * The SDK's helper over the Google Play billing service: binds it, lists the owned purchases,
 * runs a purchase through the store's screen and consumes purchases. Every purchase the store
 * reports is checked against the game's public key (SHA1withRSA over the purchase JSON) before it
 * is handed on. Listeners are called on the main thread.
 */
public class PaymentHelper {
    /**
     * The RESULT_ codes share the store's numbering. The HELPER_ codes are negative so they cannot
     * be mistaken for a store code.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int HELPER_BAD_RESPONSE = -1002;
    static final int HELPER_VERIFICATION_FAILED = -1003;
    static final int HELPER_USER_CANCELLED = -1005;
    static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * This is the only item type this class gives to the Purchase objects it creates.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "PaymentHelper";

    /**
     * The application context is used so the helper does not keep the activity alive. Binding and
     * unbinding go through this same context.
     */
    private final Context context;
    private final String base64PublicKey;
    /**
     * Posted queries and consumes run on the main looper, so their listeners are called on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;
    /**
     * Only destroy sets this, and nothing clears it, so a destroyed helper stays inert.
     */
    private boolean disposed = false;
    /**
     * The connection is kept so destroy can unbind the same one that was bound.
     */
    private ServiceConnection serviceConn;
    /**
     * This is null until the connection arrives. It is cleared on disconnect and by destroy.
     */
    private BillingService service;

    /** Set by launchPurchaseFlow and cleared when handleActivityResult takes its result. */
    private int requestCode;
    /**
     * Non-null only while a purchase flow waits for its result. handleActivityResult takes it and
     * clears it, so each result is delivered once.
     */
    private PurchaseListener purchaseListener;

    public PaymentHelper(Activity activity, String base64PublicKey) {
        this.context = activity.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        this.debugLog = enable;
    }

    /**
     * Binds the billing service with an explicit intent. The listener hears success once it is
     * connected, or failure when it cannot be bound.
     */
    public void startSetup(final SetupListener listener) {
        logDebug("Starting in-app billing setup.");
        // The connection is stored before binding so destroy can unbind it even when setup never
        // finished.
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after destroy is ignored, and the listener is not
                // called.
                if (disposed) return;
                // The binder must be the in-process StoreBinder. Any other binder is reported as
                // code 3.
                if (!(binder instanceof BillingService.StoreBinder)) {
                    listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                service = ((BillingService.StoreBinder) binder).getService();
                logDebug("Billing service connected.");
                listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                service = null;
            }
        };
        Intent serviceIntent = new Intent(context, BillingService.class);
        // When bindService returns false, the listener hears the failure at once, on the caller's
        // thread, and no connection callback follows.
        if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Lists the owned purchases. A purchase whose signature does not match the public key fails
     * the query.
     */
    public void queryInventoryAsync(final InventoryListener listener) {
        // The listener runs on a later pass of the main loop, even when this is called from the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If destroy runs between the post and the run, the query is dropped and the
                // listener never hears.
                if (disposed) {
                    return;
                }
                // A fresh inventory is made each time, so one query never mixes in purchases from
                // an earlier one.
                Inventory inventory = new Inventory();
                BillingResult result = queryPurchases(inventory);
                logDebug("Inventory query finished: " + result);
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Fills the inventory from the service's owned-items bundle and returns the first problem it
     * finds. Purchases added before a failing item stay in the inventory.
     */
    private BillingResult queryPurchases(Inventory inventory) {
        Bundle owned = service.getPurchases();
        // A bundle with no RESPONSE_CODE counts as success, because the default is 0.
        int response = owned.getInt("RESPONSE_CODE", RESULT_OK);
        if (response != RESULT_OK) {
            return new BillingResult(response, "Error refreshing inventory (querying owned items).");
        }
        List<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Both lists are needed. They are read in parallel, item i of one with item i of the
        // other.
        if (dataList == null || signatureList == null) {
            return new BillingResult(HELPER_BAD_RESPONSE, "Owned items answer lacks its lists.");
        }
        // Each item is verified and then parsed, and the first bad one ends the loop. For example,
        // with three items where the second is bad, only the first is in the inventory and the
        // result is a failure.
        for (int i = 0; i < dataList.size(); i++) {
            if (!verifyPurchase(dataList.get(i), signatureList.get(i))) {
                return new BillingResult(HELPER_VERIFICATION_FAILED,
                        "Signature verification failed for an owned item.");
            }
            try {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
            } catch (JSONException e) {
                return new BillingResult(HELPER_BAD_RESPONSE, "Owned item data is not JSON.");
            }
        }
        return new BillingResult(RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Starts the store's purchase screen for a result. The result must be passed to
     * handleActivityResult, which tells the listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String payload) {
        logDebug("Constructing buy intent for " + sku);
        // The payload goes into the buy intent together with this app's package name and the SKU.
        Intent buyIntent = service.getBuyIntent(context.getPackageName(), sku, payload);
        // The request code and listener are stored before the screen starts so the result can be
        // matched. Only one flow can be pending, because a second launch replaces both.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        activity.startActivityForResult(buyIntent, requestCode);
    }

    /**
     * Takes the result of the purchase screen. Returns false when it is not the result of the
     * purchase flow in progress.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code return false, so the activity can pass every result
        // here and handle the rest itself. Once a result is taken the listener is null, so a
        // repeat of the same code also returns false.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // The listener is cleared before any callback, so a listener that starts a new purchase
        // flow is not wiped out afterwards.
        purchaseListener = null;
        // Cancel is checked first, so it is reported as -1005 even when the intent carries a
        // response code.
        if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled.");
            listener.onPurchaseFinished(new BillingResult(HELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        // Any other activity result code, or RESULT_OK with no intent, is reported as -1006.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onPurchaseFinished(new BillingResult(HELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
            return true;
        }
        // A missing RESPONSE_CODE extra is taken as success. A nonzero code is passed to the
        // listener unchanged.
        int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        if (response != RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (purchaseData == null || signature == null) {
            listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE,
                    "Purchase result lacks its data or signature."), null);
            return true;
        }
        // Verification comes before parsing, so a purchase reaches the listener only with a valid
        // signature.
        if (!verifyPurchase(purchaseData, signature)) {
            listener.onPurchaseFinished(new BillingResult(HELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
            return true;
        }
        Purchase purchase;
        try {
            purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE,
                    "Purchase data is not JSON."), null);
            return true;
        }
        logDebug("Purchase successful: " + purchase.getSku());
        // This is the only path that passes a non-null purchase.
        listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), purchase);
        return true;
    }

    /** Tells the store the purchase is used up, so the item can be bought again. */
    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                // The store identifies the purchase by its token; the SKU is used only in the
                // message. Whatever code the service returns is passed through, with 0 meaning
                // success.
                int response = service.consumePurchase(purchase.getToken());
                BillingResult result = response == RESULT_OK
                        ? new BillingResult(RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new BillingResult(response, "Error consuming sku " + purchase.getSku());
                logDebug("Consume finished: " + result);
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** Unbinds the service; no listener is called after this. */
    public void destroy() {
        logDebug("Disposing.");
        // This is set first, so a query or consume posted earlier sees it when it runs and
        // returns.
        disposed = true;
        if (serviceConn != null) {
            // Unbinding happens only when startSetup has run. Clearing serviceConn afterwards
            // stops a second destroy from unbinding again.
            context.unbindService(serviceConn);
        }
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    /** Whether signature is the SHA1withRSA signature of the purchase JSON by the public key. */
    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            // The key is decoded and rebuilt on every call. A base64PublicKey that is not a Base64
            // X.509 key throws here, and the call returns false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signed bytes are the UTF-8 JSON exactly as received, so the text must not be
            // changed before it is checked.
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.logErrorWithTag(TAG, "Signature check failed: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        // Debug messages are dropped unless enableDebugLogging(true) was called. Errors from
        // verifyPurchase are logged either way.
        if (debugLog) {
            Logger.logDebugWithTag(TAG, msg);
        }
    }
}

/*
 * Stand-in for the Google Play store's in-app billing service (a bound service of the store app,
 * outside this project). It is a plain store: it hands out the intent of its purchase screen
 * (PurchaseScreen), keeps the purchases it sold until they are consumed, and lists them.
 *
 * It answers unpaid: its purchase screen comes back cancelled. Only a test's own call of
 * answerPaid(key) makes the next purchase come back paid, with a purchase signed by that key.
 *
 * Bound as Android binds a service: onBind returns a StoreBinder, whose getService() gives the
 * calls. Under Robolectric a bound service is connected with
 *   shadowOf(application).setComponentNameAndServiceForBindService(
 *       new ComponentName(application, BillingService.class),
 *       Robolectric.setupService(BillingService.class).onBind(null));
 * Without that, the binding comes back with no binder and billing setup fails.
 */
package com.billing.vending.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BillingService extends Service {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Bought and not yet consumed: purchase token → {purchase JSON, signature}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    /** Set only by answerPaid; null means the next purchase is answered unpaid. */
    private static PrivateKey paidKey;
    private static int orderCount;

    /** A test's call: the next purchase comes back paid, its JSON signed (SHA1withRSA) with this key. */
    public static void answerPaid(PrivateKey signingKey) {
        paidKey = signingKey;
    }

    public class StoreBinder extends Binder {
        public BillingService getService() {
            return BillingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new StoreBinder();
    }

    /** The intent of the store's purchase screen for one item; the screen answers for a result. */
    public Intent getBuyIntent(String packageName, String sku, String developerPayload) {
        // Returns the purchase screen's Intent itself, unlike the Play billing service, whose
        // getBuyIntent returns a Bundle holding RESPONSE_CODE and a BUY_INTENT PendingIntent.
        return new Intent()
                .setClassName(packageName, PurchaseScreen.class.getName())
                .putExtra("packageName", packageName)
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
    }

    /** The owned purchases, in INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST. */
    public Bundle getPurchases() {
        // Lists every owned purchase at once, with no INAPP_PURCHASE_ITEM_LIST or continuation
        // token and no package or type filter, all of which the Play service's getPurchases has.
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** Removes an owned purchase; RESULT_ITEM_NOT_OWNED when the token is not owned. */
    public int consumePurchase(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    /**
     * The purchase screen's answer: unpaid (cancelled) unless answerPaid armed a key, in which case
     * the purchase is sold, kept as owned, and its JSON and signature are returned.
     */
    static Intent answer(String packageName, String sku, String developerPayload)
            throws JSONException, GeneralSecurityException {
        if (paidKey == null) {
            return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        }
        PrivateKey key = paidKey;
        paidKey = null;
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        json.put("orderId", "store." + (++orderCount));
        json.put("packageName", packageName);
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("developerPayload", developerPayload);
        json.put("purchaseToken", token);
        String data = json.toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.put(token, new String[]{data, signature});
        return new Intent()
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }
}

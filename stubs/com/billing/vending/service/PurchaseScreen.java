/*
 * Stand-in for the Google Play store's purchase screen (an activity of the store app, outside this
 * project), started for a result by the intent BillingService.getBuyIntent gives. It shows
 * nothing: it takes the store's answer and finishes at once. Unpaid, it finishes RESULT_CANCELED;
 * paid (after a test's BillingService.answerPaid), RESULT_OK with RESPONSE_CODE 0,
 * INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
 */
package com.billing.vending.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer;
        try {
            answer = BillingService.answer(request.getStringExtra("packageName"),
                    request.getStringExtra("productId"), request.getStringExtra("developerPayload"));
        } catch (Exception e) {
            throw new IllegalStateException("the store could not sign the purchase", e);
        }
        int response = answer.getIntExtra("RESPONSE_CODE", BillingService.RESULT_USER_CANCELED);
        setResult(response == BillingService.RESULT_OK ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}

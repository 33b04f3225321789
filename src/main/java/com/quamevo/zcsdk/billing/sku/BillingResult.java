/*
 * Immutable pair of a response code and a message, which PaymentHelper hands to every listener.
 */
package com.quamevo.zcsdk.billing.sku;

/**
 * The outcome of a billing step: 0 is success, the store's own codes are positive and
 * PaymentHelper's are negative (-1005 is a purchase the user cancelled).
 */
public class BillingResult {
    private final int response;
    private final String message;

    /**
     * The constructor is package-private, so only the billing package creates results.
     */
    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    /**
     * Only code 0 counts as success. Every other code, positive or negative, makes isFailure true.
     */
    public boolean isSuccess() {
        return response == PaymentHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // The message is exposed only through this text, which PaymentHelper writes to its debug
        // log.
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}

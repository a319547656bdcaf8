/*
 * An immutable pair handed to every billing listener, where only code 0 counts as success. For
 * example, BillingResult(-1005, "User canceled.") prints "BillingResult: -1005 User canceled.".
 */
package com.jaltelio.sdk.billing.iab;

/**
 * The outcome of a billing call: 0 is success, positive codes come from the billing service and
 * negative ones from BillingHelper itself.
 */
public final class BillingResult {

    public final int responseCode;
    public final String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return "BillingResult: " + responseCode + " " + message;
    }
}

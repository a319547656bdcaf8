/*
 * Parses a purchase's JSON once and keeps the raw text and signature beside the fields read from
 * it.
 */
package com.jaltelio.sdk.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its JSON and signature, and what they hold.
 */
public final class PayOrder {

    /** the product id (sku) */
    public final String orderCode;
    public final String payload;
    /**
     * This is what consumeAsync hands to consumePurchase.
     */
    public final String token;
    public final String signatureData;
    public final String purchaseInfo;

    /**
     * Throws JSONException when the text is not JSON or lacks productId or purchaseToken. A
     * missing developerPayload becomes an empty string.
     */
    public PayOrder(String purchaseInfo, String signatureData) throws JSONException {
        JSONObject json = new JSONObject(purchaseInfo);
        this.orderCode = json.getString("productId");
        this.payload = json.optString("developerPayload");
        this.token = json.getString("purchaseToken");
        this.purchaseInfo = purchaseInfo;
        this.signatureData = signatureData;
    }

    @Override
    public String toString() {
        return "PayOrder: " + purchaseInfo;
    }
}

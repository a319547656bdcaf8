/*
 * Starts a purchase on the UI thread: goodId becomes the SKU, and goodType becomes the text that
 * FacebookHelper.startPayment packs into the purchase payload with the user id.
 */
package com.jaltelio.coreelement;

import java.util.Map;

/**
 * 支付runnable
 */
final class PayRunnable implements Runnable {

    final String goodId;
    final String goodType;
    final Map payMap;

    PayRunnable(final String goodId, final String goodType, final Map payMap) {
        this.goodId = goodId;
        this.goodType = goodType;
        this.payMap = payMap;
    }

    @Override
    public final void run() {
        FacebookHelper.startPayment(goodId, goodType);
    }
}

package com.jaltelio.coreelement;

import java.util.Map;

/**
 * 支付runnable
 */
final class PayRunnable implements Runnable {

    final String orderId;
    final String description;
    final Map payMap;

    PayRunnable(final String orderId, final String description, final Map payMap) {
        this.orderId = orderId;
        this.description = description;
        this.payMap = payMap;
    }

    @Override
    public final void run() {
        FacebookHelper.startPayment(orderId, description);
    }
}

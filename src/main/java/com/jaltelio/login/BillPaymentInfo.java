/*
 * Exposes a verified purchase as a TraceInfo: the code comes from the owning task's order, and the
 * message is the bill string the server returned.
 */
package com.jaltelio.login;

import com.jaltelio.callback.TraceInfo;

final class BillPaymentInfo implements TraceInfo {

    final PayVerifyTask owner;
    final String bill;

    BillPaymentInfo(final PayVerifyTask owner, final String bill) {
        this.owner = owner;
        this.bill = bill;
    }

    @Override
    public final String getCode() {
        return owner.order.orderCode;
    }

    @Override
    public final String getMessage() {
        return this.bill;
    }

}

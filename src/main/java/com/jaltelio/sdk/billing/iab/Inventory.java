/*
 * Filled by queryPurchases and keyed by product id; the map is mutable and starts empty.
 */
package com.jaltelio.sdk.billing.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases that the billing service reports as owned, by sku.
 */
public final class Inventory {

    public final Map<String, PayOrder> purchaseMap = new HashMap<String, PayOrder>();
}

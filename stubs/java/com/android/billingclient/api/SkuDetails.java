// Stand-in for the Play Billing Library 4.
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * A product as the store describes it: its id and type (this store has no prices).
 */
public class SkuDetails {
    private final String mSku;
    private final String mOriginalJson;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mOriginalJson = "{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type) + "}";
    }

    public String getSku() {
        return mSku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}

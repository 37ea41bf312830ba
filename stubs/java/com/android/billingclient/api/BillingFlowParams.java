// Stand-in for the Play Billing Library 4.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails mSkuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        /**
         * Accepts no SkuDetails; the library's build throws instead.
         */
        public BillingFlowParams build() {
            return mParams;
        }
    }
}

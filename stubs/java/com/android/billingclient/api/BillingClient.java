// Stand-in for the Play Billing Library 4.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also plays the store: it knows every product asked for, holds no purchase, and ends every purchase flow
 * cancelled (unpaid), unless a test hands it a purchase. Every listener is called later on the main thread.
 */
public class BillingClient {
    // What the store holds for the device's account
    private static final List<Purchase> sPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * A test's own purchase: purchase queries list it, and the next flow for its product returns it while unacknowledged.
     */
    public static void handIn(Purchase purchase) {
        sPurchases.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds here; the real client can report failures such as
        // BILLING_UNAVAILABLE.
        later(() -> {
            mReady = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.mSkus) {
            skuDetailsList.add(new SkuDetails(sku, params.mType));
        }
        later(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(sPurchases);
        later(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    /**
     * Opens no purchase screen and ignores the Activity; the real client shows the store's
     * purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.mSkuDetails.getSku();
        for (Purchase purchase : sPurchases) {
            if (purchase.getSkus().get(0).equals(sku) && !purchase.isAcknowledged()) {
                later(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
                return new BillingResult(BillingResponseCode.OK);
            }
        }
        later(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        later(() -> {
            Purchase purchase = find(params.mPurchaseToken);
            if (purchase != null) {
                purchase.acknowledge();
            }
            listener.onAcknowledgePurchaseResponse(new BillingResult(ownedCode(purchase)));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        later(() -> {
            Purchase purchase = find(params.mPurchaseToken);
            sPurchases.remove(purchase);
            listener.onConsumeResponse(new BillingResult(ownedCode(purchase)), params.mPurchaseToken);
        });
    }

    private static Purchase find(String purchaseToken) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static int ownedCode(Purchase purchase) {
        return purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Checks nothing here; the real builder throws when no listener was set or pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }
}

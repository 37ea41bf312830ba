/*
 * Drives Google Play Billing for in-app products and reports every outcome to IapHelper as a
 * billing response code. The constructor parses "id-type" entries into product ids and
 * consumable/non-consumable types, connects, then caches product details and sorts existing
 * purchases into tokens still to consume or acknowledge and ids already owned.
 * initiatePurchaseFlow checks readiness, known details, pending tokens and ownership before
 * launching the flow and remembering mPurchasingSkuId; the result comes through onPurchasesUpdated
 * or, if that never arrives, through resume, and both paths go through handlePurchase. Service
 * calls go through executeServiceRequest, which reconnects when the connection flag is down.
 */
package com.obralix.iap;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obralix.IapHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Responsible for deal with {@link BillingClient} commands.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /**
     * Type codes parsed from the suffix of each "id-type" entry.
     */
    private static final int CONSUMABLE = 0;
    private static final int NON_CONSUMABLE = 1;

    // Member Variables
    private final Activity mActivity;
    private final String mLicenseKey;
    private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();
    private final Map<String, Integer> mSkuTypes = new HashMap<>();

    /**
     * Product id to purchase token for purchases that still need consuming or acknowledging; an
     * entry is removed only after that call returns OK.
     */
    private final Map<String, String> mUnAckPurchases = new HashMap<>();
    /**
     * Filled only from the startup purchase query, holding acknowledged purchases whose type is
     * not consumable.
     */
    private final List<String> mAckSkuIds = new ArrayList<>();

    private final List<String> mSkuIds = new ArrayList<>();
    private String mPurchasingSkuId;
    private boolean mIsServiceConnected;

    private BillingClient mBillingClient;

    public BillingManager(Activity activity, String key, List<String> skuIds) {
        mActivity = activity;
        mLicenseKey = key;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        // Update sku id list
        for (String skuId : skuIds) {
            // "coins-0" yields id "coins" with type 0; entries without exactly one dash, such as
            // "a-b-0", are dropped, and a non-numeric type makes Integer.valueOf throw.
            String[] array = skuId.split("-");
            if (array.length == 2) {
                mSkuIds.add(array[0]);
                mSkuTypes.put(array[0], Integer.valueOf(array[1]));
            }
        }
        // Start the setup, then query necessary info if needed
        startServiceConnection(() -> {
            // Runs only after a successful setup, so mIsServiceConnected is already true here.
            querySkuDetails();

            // Process purchases that are still unacknowledged or not yet consumed
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (Purchase purchase : list) {
                    if (!purchase.isAcknowledged()) {
                        // Only the first product id of each purchase is used as its key.
                        mUnAckPurchases.put(purchase.getSkus().get(0), purchase.getPurchaseToken());
                    } else {
                        // Add consumable purchase to unack list for consuming later
                        Integer skuType = mSkuTypes.get(purchase.getSkus().get(0));
                        if (skuType != null && skuType == CONSUMABLE) {
                            // Acknowledged consumables still hold their token until consumed, so
                            // they are queued for consumption rather than marked owned.
                            mUnAckPurchases.put(purchase.getSkus().get(0), purchase.getPurchaseToken());
                        } else {
                            mAckSkuIds.add(purchase.getSkus().get(0));
                        }
                    }
                }

                // Ack all pending purchases
                for (String skuId : mUnAckPurchases.keySet()) {
                    ackPurchase(skuId);
                }
            });
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "Purchases updated: " + billingResult.getResponseCode());
        // Only a single purchase is handled; an OK result with zero or several purchases, or any
        // other code, is passed on as the raw response code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && purchases.size() == 1) {
            handlePurchase(purchases.get(0));
        } else {
            IapHelper.onPurchaseUpdated(billingResult.getResponseCode());
        }
        // Cleared so a later resume does not report this purchase a second time.
        mPurchasingSkuId = null;
    }

    public void querySkuDetails() {
        // A non-empty cache means details were fetched; an empty OK response leaves the cache
        // empty, so the next call queries again.
        if (mSkuDetails.size() > 0) { // Already fetched
            return;
        }

        querySkuDetailsAsync(mSkuIds, (billingResult, skuDetailsList) -> {
            Log.d(TAG, "SkuDetails response: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null) {
                // The raw JSON of each detail is passed to IapHelper in the order the billing
                // client returned them.
                String[] skuDetailsArray = new String[skuDetailsList.size()];
                for (int i = 0, count = skuDetailsArray.length; i < count; ++i) {
                    skuDetailsArray[i] = skuDetailsList.get(i).getOriginalJson();
                    mSkuDetails.put(skuDetailsList.get(i).getSku(), skuDetailsList.get(i));
                }
                IapHelper.onSkuDetailsResponse(billingResult.getResponseCode(), skuDetailsArray);
            } else {
                IapHelper.onSkuDetailsResponse(billingResult.getResponseCode(), null);
            }
        });
    }

    public void initiatePurchaseFlow(final String skuId) {
        if(mBillingClient == null || !mBillingClient.isReady() || !mIsServiceConnected) {
            // Error to purchase due to billing is not ready
            IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }

        // Without cached details no flow can be built, so products missing from the query result
        // can never be bought.
        if (!mSkuDetails.containsKey(skuId)) {
            // Error to purchase due to failure query product info
            IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }

        // Un Ack but purchased case here, try ack again then fire callback ITEM_UNAVAILABLE
        if (mUnAckPurchases.containsKey(skuId)) {
            // A token from an earlier purchase is still pending, so it is retried instead of
            // starting a new flow.
            ackPurchase(skuId);
            IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }

        // Non-consumable sku already acknowledged
        if (mAckSkuIds.contains(skuId)) {
            Integer skuType = mSkuTypes.get(skuId);
            if (skuType != null && skuType == NON_CONSUMABLE) {
                // Error to purchase due to item have already owned before
                IapHelper.onPurchaseUpdated(9);
                return;
            }
        }

        executeServiceRequest(() -> {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(Objects.requireNonNull(mSkuDetails.get(skuId)))
                    .build();
            mBillingClient.launchBillingFlow(mActivity, flowParams);
            // Remembered after launching so resume can look the purchase up if no purchase update
            // arrives.
            mPurchasingSkuId = skuId;
        });
    }

    public void resume() {
        // Null means no flow is in progress or onPurchasesUpdated has already reported it.
        if (mPurchasingSkuId == null) {
            return;
        }
        if(mBillingClient == null || !mBillingClient.isReady() || !mIsServiceConnected) {
            // Error to purchase due to billing is not ready
            IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.USER_CANCELED);
            mPurchasingSkuId = null;
            return;
        }

        // Find out what just purchased
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
            Purchase purchase = null;
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase p : list) {
                    // An unacknowledged purchase for the remembered id is taken as the one just
                    // completed.
                    if (p.getSkus().get(0).equals(mPurchasingSkuId) && !p.isAcknowledged()) { // Just purchased yet
                        purchase = p;
                        break;
                    }
                }
            }

            if (purchase != null) {
                // Purchase successfully
                handlePurchase(purchase);
            } else {
                // Canceled by user
                IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.USER_CANCELED);
            }
            mPurchasingSkuId = null;
        });
    }

    public void destroy() {
        // The client is ended and dropped only when ready; otherwise it is kept and later calls
        // still see it.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        if (mBillingClient == null) { return; }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Billing setup finished: " + billingResult.getResponseCode());
                // On any non-OK setup result the pending runnable is dropped and nothing is
                // reported.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Billing disconnected");
                // Clearing the flag makes the next executeServiceRequest reconnect before running.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Query purchase details from account to get product detail information
     */
    private void querySkuDetailsAsync(final List<String> skuList, final SkuDetailsResponseListener listener) {
        executeServiceRequest(() -> {
            SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(), listener);
        });
    }

    /**
     * Consume purchased token for next purchase(only for consumable product)
     */
    private void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        executeServiceRequest(() -> {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            mBillingClient.consumeAsync(consumeParams, listener);
        });
    }

    /// Ack purchased token for next purchase(only for non-consumable product)
    private void acknowledgePurchase(final String purchaseToken, final AcknowledgePurchaseResponseListener listener) {
        executeServiceRequest(() -> {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
        });
    }


    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected && mBillingClient != null) {
            runnable.run();
        } else {
            // If billing service was disconnected, try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Consume or acknowledge the purchase
     * Call this function when purchase success or app init(in case purchase try, but app crash before process)
     *
     */
    private void ackPurchase(final String skuId) {
        Integer skuType = mSkuTypes.get(skuId);
        String purchaseToken = mUnAckPurchases.get(skuId);
        // An id with no parsed type or no stored token is ignored.
        if (skuType != null && purchaseToken != null) {
            if (skuType == CONSUMABLE) {
                consumeAsync(purchaseToken,
                        (billingResult, s) -> {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    mUnAckPurchases.remove(skuId);
                                }
                        });
            } else {
                acknowledgePurchase(purchaseToken,
                        billingResult -> {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    mUnAckPurchases.remove(skuId);
                                }
                        });
            }
        }
    }

    /**
     * OK is reported before the asynchronous consume or acknowledge finishes; a failed one leaves
     * the token in mUnAckPurchases for a retry from initiatePurchaseFlow.
     */
    private void handlePurchase(final Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user, and enable features
            if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                // A purchase failing signature checking is reported without being acknowledged or
                // consumed.
                IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.DEVELOPER_ERROR);
                return;
            }

            if (!purchase.isAcknowledged()) {
                // In case app crash before finish entitlement, then restore from pending state, we can perform ack again
                mUnAckPurchases.put(purchase.getSkus().get(0), purchase.getPurchaseToken());
                ackPurchase(purchase.getSkus().get(0));
            }

            // Purchased successfully
            IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.OK);
        } else { // for PENDING purchase, wait for user to pay done
            // Purchase is pending, waiting for users to complete payment
            IapHelper.onPurchaseUpdated(BillingClient.BillingResponseCode.ERROR);
        }
    }

    /**
     * Verifies if the purchase is valid.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(mLicenseKey, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Validate signature exception: " + e);
            return false;
        }
    }
}

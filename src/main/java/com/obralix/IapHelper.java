package com.obralix;

/**
 * The engine's side of in-app billing.
 */
public class IapHelper {
    public static native void onPurchaseUpdated(int responseCode);

    public static native void onSkuDetailsResponse(int responseCode, String[] skuDetailsJsons);
}

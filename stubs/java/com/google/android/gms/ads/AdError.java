// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads;

/**
 * Holds only a code, unlike the SDK's AdError, which also carries a message and a domain.
 */
public class AdError {
    private final int mCode;

    public AdError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads;

/**
 * Holds only a code, unlike the SDK's LoadAdError, which also gives response info.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}

// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    /**
     * Sets no options, unlike the SDK's builder, which can set placement and media aspect ratio.
     */
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}

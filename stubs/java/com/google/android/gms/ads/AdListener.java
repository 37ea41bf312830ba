// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads;

/**
 * Has only these two callbacks, unlike the SDK's AdListener, which also has onAdLoaded, onAdClosed
 * and others.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

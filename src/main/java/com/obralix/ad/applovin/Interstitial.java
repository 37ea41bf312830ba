/*
 * Wraps an AppLovin MAX interstitial and reports its lifecycle through BaseAd's callOn methods,
 * using the long handle given at construction. The ad object is created on the first load and
 * reused afterwards. Loading and showing run on the UI thread through AdHelper. The close result
 * is 1 after a shown ad is hidden, and 0 when the ad was not ready or failed to display.
 */
package com.obralix.ad.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

public class Interstitial extends BaseAd implements MaxAdListener {
    private MaxInterstitialAd mInterAd;

    public Interstitial(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    @Override
    public void load(String key) {
        // The key is only read on the first call, so later loads with a different key still use
        // the first ad unit.
        if(mInterAd == null) {
            mInterAd = new MaxInterstitialAd(key, AdHelper.getActivity());
            mInterAd.setListener(this);
        }
        if (mInterAd != null) {
            AdHelper.runOnUiThread(() -> {
               mInterAd.loadAd();
            });
        }
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mInterAd != null && mInterAd.isReady()) {
                mInterAd.showAd(AdHelper.getActivity());
            } else {
                // The caller still gets a close result, 0, when no ad could be shown.
                callOnClosed(0);
            }
        });
    }

    @Override public void onAdLoaded(final MaxAd maxAd) { callOnLoaded(); }
    @Override public void onAdDisplayed(final MaxAd maxAd) {}
    @Override public void onAdClicked(final MaxAd maxAd) {}
    /**
     * A result of 1 marks an ad that was actually displayed and dismissed.
     */
    @Override public void onAdHidden(final MaxAd maxAd) { callOnClosed(1); }
    @Override public void onAdLoadFailed(final String unitId, final MaxError error) {
        AdHelper.logError("applovin inter %s load failed: %s", unitId, error.getMessage());
        callOnFailedToLoad(error.getCode());
    }
    @Override public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        callOnClosed(0);
    }
}

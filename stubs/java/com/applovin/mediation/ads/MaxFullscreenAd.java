// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * What the interstitial and the rewarded ad share: one loaded ad at a time, played by showAd.
 */
abstract class MaxFullscreenAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;
    private MaxAd mAd;

    MaxFullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        MaxAd.load(mAdUnitId, mListener, ad -> mAd = ad);
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void showAd(Activity activity) {
        if (mAd == null) {
            return;
        }
        mAd.play(activity, mListener);
        mAd = null;
    }
}

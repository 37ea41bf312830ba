/*
 * Wraps an AppLovin MAX rewarded ad and reports load, failure and close events through BaseAd. It
 * uses the same lazy creation and UI-thread calls as the interstitial. The close result carries
 * whether a reward was granted: onUserRewarded sets a flag, show clears it, and onAdHidden passes
 * it to callOnClosed.
 */
package com.obralix.ad.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

public class Rewarded extends BaseAd implements MaxRewardedAdListener {
    private MaxRewardedAd mRewardAd;
    /**
     * Holds 0 or 1, not the SDK's reward amount, and is passed as the close result.
     */
    private int               mRewardAmount;

    public Rewarded(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    @Override
    public void load(String key) {
        // The instance is obtained only once, so the key from the first load sticks for later
        // loads.
        if(mRewardAd == null) {
            mRewardAd = MaxRewardedAd.getInstance(key, AdHelper.getActivity());
            mRewardAd.setListener(this);
        }
        if (mRewardAd != null) {
            AdHelper.runOnUiThread(() -> mRewardAd.loadAd());
        }
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mRewardAd != null && mRewardAd.isReady()) {
                mRewardAd.showAd(AdHelper.getActivity());
                // Clears any reward flag left from an earlier show, so each close reports only the
                // reward from the current showing.
                mRewardAmount = 0;
            } else {
                callOnClosed(0);
            }
        });
    }

    @Override public void onAdLoaded(final MaxAd maxAd) { callOnLoaded(); }
    @Override public void onAdDisplayed(final MaxAd maxAd) {}
    @Override public void onAdClicked(final MaxAd maxAd) {}
    /**
     * Reports 1 if onUserRewarded set the flag since the last clear in show, otherwise 0.
     */
    @Override public void onAdHidden(final MaxAd maxAd) { callOnClosed(mRewardAmount); }
    @Override public void onAdLoadFailed(final String unitId, final MaxError error) {
        AdHelper.logError("applovin reward %s load failed: %s", unitId, error.getMessage());
        callOnFailedToLoad(error.getCode());
    }
    @Override public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        callOnClosed(0);
    }
    /**
     * The reward's label and amount are ignored, and any grant sets the flag to 1.
     */
    @Override public void onUserRewarded(final MaxAd maxAd, final MaxReward reward) {
        mRewardAmount = 1;
    }
}

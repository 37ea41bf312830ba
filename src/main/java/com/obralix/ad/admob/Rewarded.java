/*
 * Loads and shows one AdMob rewarded ad at a time, running both steps on the UI thread. Load, load
 * failure, paid events and close go to the BaseAd callbacks. The reward amount earned during a
 * showing is passed to the close callback, and a failed show reports 0. show does nothing until a
 * load has succeeded, and each loaded ad can be shown only once.
 */
package com.obralix.ad.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

public class Rewarded extends BaseAd {
    private RewardedAd mRewardAd;
    /**
     * Set by the reward listener while the ad is on screen and read when the ad is dismissed.
     */
    private int mRewardAmount;

    public Rewarded(long adCallbackPtr) {
        super(adCallbackPtr);
    }

    @Override
    public void load(String adUnitId) {
        AdHelper.runOnUiThread(() -> {
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(AdHelper.getActivity(), adUnitId, request, new RewardedAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Rewarded.this.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    Rewarded.this.onAdLoaded(rewardedAd);
                }
            });
        });
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mRewardAd != null) {
                // The reward listener runs after show returns, so the amount it stores overrides
                // the reset below.
                mRewardAd.show(AdHelper.getActivity(), item -> mRewardAmount = item.getAmount());

                // Dropping the reference stops a second show of the same ad, so a fresh load is
                // needed. Zeroing the amount makes a dismissal without a reward report 0.
                mRewardAd = null;
                mRewardAmount = 0;
            }
        });
    }

    public void onAdLoaded(RewardedAd ad) {
        mRewardAd = ad;
        callOnLoaded();
        // Paid events are attributed to the ad's own unit id.
        ad.setOnPaidEventListener(value -> AdHelper.onPaidEvent(ad.getAdUnitId(), ad.getResponseInfo(), value));
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callOnClosed(mRewardAmount);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show still closes the cycle, with no reward.
                callOnClosed(0);
            }
        });
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        callOnFailedToLoad(loadAdError.getCode());
    }
}

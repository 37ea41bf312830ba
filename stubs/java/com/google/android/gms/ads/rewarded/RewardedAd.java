// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * A served rewarded ad: it plays after show() returns, earns its value, then rewards (0: not earned) and closes.
 */
public class RewardedAd {
    // The full-screen callback's code when the app can't show the ad
    private static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    private final int mRewardAmount;
    private final AdValue mPaidValue;
    private String mAdUnitId;
    private OnPaidEventListener mOnPaidEventListener;
    private FullScreenContentCallback mFullScreenContentCallback;

    /**
     * Public so tests can build ads; the real RewardedAd is abstract and is only obtained through
     * load.
     */
    public RewardedAd(int rewardAmount, AdValue paidValue) {
        mRewardAmount = rewardAmount;
        mPaidValue = paidValue;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdRequest.answer(adUnitId, fill -> {
            RewardedAd ad = (RewardedAd) fill;
            ad.mAdUnitId = adUnitId;
            callback.onAdLoaded(ad);
        }, callback::onAdFailedToLoad);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    /**
     * No full-screen content appears here; the real ad also calls onAdShowedFullScreenContent and
     * onAdImpression before it is dismissed.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                mFullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_APP_NOT_FOREGROUND));
                return;
            }
            if (mPaidValue != null && mOnPaidEventListener != null) {
                mOnPaidEventListener.onPaidEvent(mPaidValue);
            }
            if (mRewardAmount > 0) {
                rewardListener.onUserEarnedReward(() -> mRewardAmount);
            }
            mFullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}

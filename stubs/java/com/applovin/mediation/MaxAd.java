// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A served ad. The class also plays the ad server: each load of an ad unit gets what was served to it, in turn, or no fill.
 */
public class MaxAd {
    // The display failure's code when the app can't show the ad
    private static final int UNSPECIFIED = -1;

    private static final Map<String, Deque<Object>> sServed = new HashMap<>();

    private final boolean mRewardsUser;

    /**
     * In the SDK MaxAd is an interface the app never builds; here tests construct it and choose
     * whether it rewards.
     */
    public MaxAd(boolean rewardsUser) {
        mRewardsUser = rewardsUser;
    }

    /**
     * Queues what the next load of the ad unit gets: a MaxAd, or the code of a failure.
     */
    public static void serve(String adUnitId, Object adOrErrorCode) {
        sServed.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(adOrErrorCode);
    }

    /**
     * Answers a load of the ad unit later on the main thread, as the SDK does.
     */
    public static void load(String adUnitId, MaxAdListener listener, Consumer<MaxAd> onLoaded) {
        Object served = sServed.getOrDefault(adUnitId, new ArrayDeque<>()).poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served instanceof MaxAd) {
                onLoaded.accept((MaxAd) served);
                listener.onAdLoaded((MaxAd) served);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(served == null ? MaxError.NO_FILL : (Integer) served));
            }
        });
    }

    /**
     * Plays the ad full screen after the call returns: displayed, the reward when it gives one, hidden.
     */
    public void play(Activity activity, MaxAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                listener.onAdDisplayFailed(this, new MaxError(UNSPECIFIED));
                return;
            }
            listener.onAdDisplayed(this);
            if (mRewardsUser && listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(this, new MaxReward());
            }
            listener.onAdHidden(this);
        });
    }
}

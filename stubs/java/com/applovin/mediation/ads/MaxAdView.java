// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * A banner view: it shows the ad it last loaded, and a click on it goes to its listener.
 */
public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;
    private MaxAd mAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
        setOnClickListener(v -> {
            if (mAd != null) {
                mListener.onAdClicked(mAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        // No parameter changes what this stand-in serves
    }

    public void loadAd() {
        MaxAd.load(mAdUnitId, mListener, ad -> mAd = ad);
    }

    public void startAutoRefresh() {
        // The ad server refreshes; this stand-in serves only what is loaded
    }

    public void stopAutoRefresh() {
        // As startAutoRefresh
    }

    public void destroy() {
        mAd = null;
    }
}

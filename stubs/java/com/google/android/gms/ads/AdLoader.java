// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mOnLoaded;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mOnLoaded = builder.mOnLoaded;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(mAdUnitId, fill -> {
            NativeAd ad = (NativeAd) fill;
            ad.setOnClickListener(mAdListener::onAdClicked);
            mOnLoaded.onNativeAdLoaded(ad);
        }, mAdListener::onAdFailedToLoad);
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mOnLoaded;
        private AdListener mAdListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            mOnLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        /**
         * The options are ignored here; the real builder applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

/*
 * Loads an AdMob native ad and hands each loaded ad to every registered NativeView, keyed by view
 * id. One id is picked as current, and show, hide and sizing act only on that view. Call
 * setViewIds before an ad arrives, because views added later get no ad until the next load. Each
 * new ad destroys the one held before it. Clicks, load failures and paid events go to the BaseAd
 * callbacks.
 */
package com.obralix.ad.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Native extends BaseAd {
    /**
     * Every view here gets each newly loaded ad. Calling setViewIds again with the same id puts a
     * new view in place of the old one.
     */
    private final Map<Integer, NativeView> mViews = new HashMap<>();
    /**
     * Starts at -1, which matches a view only if one was registered under that id, so show, hide
     * and sizing do nothing until setCurViewIdx picks a registered id.
     */
    private int mCurViewIdx = -1;
    /**
     * The one native ad this object owns. It is released before it is replaced and again in
     * destroy.
     */
    private NativeAd mNativeAd;

    public Native(long adCallbackPtr) {
        super(adCallbackPtr);
    }

    @Override
    public void load(String adUnitId) {
        // Each loaded ad goes to onAdLoaded together with the unit id, so paid events can be
        // attributed to that unit. A failed load passes only the error code.
        new AdLoader.Builder(AdHelper.getActivity(), adUnitId)
                .forNativeAd(ad -> onAdLoaded(ad, adUnitId))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        callOnClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        callOnFailedToLoad(loadAdError.getCode());
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // Does nothing unless the current index names a registered view.
        if (mViews.containsKey(mCurViewIdx)) {
            Objects.requireNonNull(mViews.get(mCurViewIdx)).show();
        }
    }

    @Override
    public void hide() {
        if (mViews.containsKey(mCurViewIdx)) {
            Objects.requireNonNull(mViews.get(mCurViewIdx)).hide();
        }
    }

    @Override
    public void destroy() {
        destroyAd();
        for (NativeView view : mViews.values()) {
            view.destroy();
        }
    }

    public void setViewIds(int[] viewIds) {
        for (int id: viewIds) {
            mViews.put(id, new NativeView(id));
        }
    }

    public void setCurViewIdx(int index) {
        mCurViewIdx = index;
    }

    public void setSizeAndPosition(int w, int h, int x, int y) {
        if (mViews.containsKey(mCurViewIdx)) {
            Objects.requireNonNull(mViews.get(mCurViewIdx)).setSizeAndPosition(w, h, x, y);
        }
    }

    private void onAdLoaded(NativeAd ad, String adUnitId) {
        // An ad that arrives after the activity is gone is released at once, and it is neither
        // stored nor reported as loaded.
        if (AdHelper.getActivity().isDestroyed()) {
            ad.destroy();
            return;
        }

        // Releases the previous ad first, so at most one native ad is held.
        destroyAd();
        mNativeAd = ad;
        callOnLoaded();
        ad.setOnPaidEventListener(value -> AdHelper.onPaidEvent(adUnitId, ad.getResponseInfo(), value));

        // Only views registered by now receive this ad.
        for (NativeView view : mViews.values()) {
            view.setNativeAd(ad);
        }
    }

    private void destroyAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}

// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * A served native ad: its assets, and the value it earns once it is first shown in a view.
 */
public class NativeAd {
    private final String mHeadline;
    private final String mBody;
    private final Image mIcon;
    private final String mCallToAction;
    private final Double mStarRating;
    private final String mStore;
    private final AdValue mPaidValue;
    private boolean mPaid;
    private OnPaidEventListener mOnPaidEventListener;
    private Runnable mOnClickListener;

    /**
     * Public so tests can build ads; the real NativeAd is abstract and only the SDK creates one.
     */
    public NativeAd(String headline, String body, Drawable icon, String callToAction, Double starRating, String store, AdValue paidValue) {
        mHeadline = headline;
        mBody = body;
        mIcon = icon == null ? null : new Image(icon);
        mCallToAction = callToAction;
        mStarRating = starRating;
        mStore = store;
        mPaidValue = paidValue;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public Image getIcon() {
        return mIcon;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public String getStore() {
        return mStore;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    /**
     * Called by the loader with what a click on the ad tells its listener.
     */
    public void setOnClickListener(Runnable listener) {
        mOnClickListener = listener;
    }

    /**
     * Only drops the listeners here; the real destroy also releases the ad's resources.
     */
    public void destroy() {
        mOnPaidEventListener = null;
        mOnClickListener = null;
    }

    void onShown() {
        if (mPaid || mPaidValue == null || mOnPaidEventListener == null) {
            return;
        }
        mPaid = true;
        mOnPaidEventListener.onPaidEvent(mPaidValue);
    }

    void onClicked() {
        if (mOnClickListener != null) {
            mOnClickListener.run();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable mDrawable;

        Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}

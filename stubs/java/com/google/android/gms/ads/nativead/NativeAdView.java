// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a native ad is drawn in: a click on its call-to-action goes to the ad.
 */
public class NativeAdView extends FrameLayout {
    private View mHeadlineView;
    private View mBodyView;
    private View mIconView;
    private View mCallToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getIconView() {
        return mIconView;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    /**
     * Only the call-to-action view gets a click handler here; the real view registers all its
     * asset views for clicks and impression tracking.
     */
    public void setNativeAd(NativeAd ad) {
        if (mCallToActionView != null) {
            mCallToActionView.setOnClickListener(v -> ad.onClicked());
        }
        ad.onShown();
    }

    public void destroy() {
        if (mCallToActionView != null) {
            mCallToActionView.setOnClickListener(null);
        }
    }
}

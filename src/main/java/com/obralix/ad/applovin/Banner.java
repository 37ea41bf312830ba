/*
 * Wraps an AppLovin MaxAdView as a banner that is created hidden, laid into the activity's content
 * view, and toggled with show and hide. Every view change is posted through
 * AdHelper.runOnUiThread, so create must have run on the UI thread before load, show or position
 * calls find a view. Placement lives in fields (position code, dp offsets, pixel size), and
 * getLayoutParams turns them into FrameLayout params; updatePosition re-applies these params
 * whenever the banner is visible, including after root-view layout changes. SDK listener events
 * are forwarded to the BaseAd callbacks.
 */
package com.obralix.ad.applovin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;
import com.obralix.ad.Utils;

public class Banner extends BaseAd implements MaxAdViewAdListener {
    private MaxAdView              mAdView;
    /**
     * Predefined position code passed to Utils for gravity; -1 selects the custom dp offsets below
     * instead.
     */
    private int                    mPositionCode     = 1;
    /**
     * Offsets are in dp and converted to pixels only when layout params are built.
     */
    private int                    mHorizontalOffset;
    private int                    mVerticalOffset;
    /**
     * Not assigned in this class, so it stays zero and the width falls back to MATCH_PARENT.
     */
    private int                    mWidthPx;
    private int                    mHeightPx;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    public Banner(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    public void create(String key) {
        AdHelper.runOnUiThread(() -> this.createAdView(key));
    }

    @Override
    public void load(String key) {
        // Before create's posted task has built the view this is a no-op, and no load is queued
        // for later.
        if (mAdView != null) {
            AdHelper.runOnUiThread(mAdView::loadAd);
        }
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
                // Visibility is set first because updatePosition skips hidden views.
                updatePosition();
                mAdView.startAutoRefresh();
            }
        });
    }

    @Override
    public void hide() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                mAdView.stopAutoRefresh();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.destroy();
                ViewParent adViewParent = mAdView.getParent();
                if (adViewParent instanceof ViewGroup) {
                    ((ViewGroup) adViewParent).removeView(mAdView);
                }
            }
        });

        // The layout listener is removed directly on the calling thread, while the view teardown
        // above is posted.
        View rootView = AdHelper.getActivity().getWindow().getDecorView().getRootView();
        rootView.removeOnLayoutChangeListener(mLayoutChangeListener);
    }

    public void setPosition(int positionCode) {
        AdHelper.runOnUiThread(() -> {
            mPositionCode = positionCode;
            updatePosition();
        });
    }

    public void setPosition(int x, int y) {
        AdHelper.runOnUiThread(() -> {
            // -1 means custom offsets instead of a predefined position
            mPositionCode = -1;
            mHorizontalOffset = x;
            mVerticalOffset = y;
            updatePosition();
        });
    }

    public int getHeightInPixels() { return mHeightPx; }
    /**
     * With mWidthPx at zero or below, the content view's current pixel width is reported instead.
     */
    public int getWidthInPixels() { return mWidthPx > 0 ? mWidthPx : AdHelper.getActivity().findViewById(android.R.id.content).getWidth(); }

    // Internals
    private void createAdView(String key) {
        boolean isTablet = AppLovinSdkUtils.isTablet(AdHelper.getActivity());
        // Height is 90dp on tablets and 50dp otherwise, stored in pixels and reused by every
        // getLayoutParams call.
        mHeightPx = Utils.dip2px(isTablet ? 90.0f : 50.0f);

        mAdView = new MaxAdView(key, AdHelper.getActivity());
        mAdView.setListener(this);
        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        // Refresh stays off until show starts it, so a hidden banner does not keep refreshing.
        mAdView.stopAutoRefresh(); // We will use show/hide mechanism
        mAdView.setBackgroundColor(Color.TRANSPARENT);
        mAdView.setVisibility(View.GONE);
        AdHelper.getActivity().addContentView(mAdView, getLayoutParams());

        // Auto reload layout
        mLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a real change in bounds re-applies params, so a layout pass that leaves the
            // root where it was does not trigger another setLayoutParams call.
            boolean changed = left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop;
            if (changed) {
                updatePosition();
            }
        };
        View rootView = AdHelper.getActivity().getWindow().getDecorView().getRootView();
        rootView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    private void updatePosition() {
        // Hidden banners are not relaid; the stored position is applied on the next show.
        if (mAdView != null && (mAdView.getVisibility() == View.VISIBLE)) {
            AdHelper.runOnUiThread(() -> mAdView.setLayoutParams(getLayoutParams()));
        }
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        int defWidth = mWidthPx <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : mWidthPx;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defWidth, mHeightPx);
        params.gravity = Utils.getLayoutGravityForPositionCode(mPositionCode);
        if (mPositionCode == -1) {
            int left = Utils.dip2px(mHorizontalOffset);
            // Negative offsets are clamped, e.g. x = -5 gives a left margin of 0.
            left = left < 0 ? 0 : left;
            int top = Utils.dip2px(mVerticalOffset);
            top = top < 0 ? 0 : top;
            params.leftMargin = left;
            params.topMargin = top;
        } else {
            params.leftMargin = 0;
            // For codes other than 0, 2 and 3 the top margin keeps the FrameLayout.LayoutParams
            // default.
            if (mPositionCode == 0
                || mPositionCode == 2
                || mPositionCode == 3) {
                params.topMargin = 0;
            }
        }
        return params;
    }

    @Override public void onAdLoaded(final MaxAd maxAd) { callOnLoaded(); }
    @Override public void onAdDisplayed(final MaxAd maxAd) {}
    @Override public void onAdHidden(final MaxAd maxAd) {}
    @Override public void onAdClicked(final MaxAd maxAd) { callOnClicked(); }
    @Override public void onAdLoadFailed(final String unitId, final MaxError error) {
        AdHelper.logError("applovin banner %s load failed: %s", unitId, error.getMessage());
        callOnFailedToLoad(error.getCode());
    }
    @Override public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {}
    @Override public void onAdExpanded(final MaxAd maxAd) {}
    @Override public void onAdCollapsed(final MaxAd maxAd) {}
}

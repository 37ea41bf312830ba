/*
 * Builds an AdMob native ad view for one game screen, chosen by an index that picks the layout,
 * background color and button tint. The constructor queues inflation on the UI thread, which adds
 * the view to the activity hidden. setNativeAd then fills the headline, body, icon, call-to-action
 * and star assets and binds the ad. show, hide and the size and position setters change visibility
 * or the stored fields, and updatePosition rebuilds FrameLayout params from those fields. destroy
 * detaches the view and nulls it, so later view-touching calls return without effect.
 */
package com.obralix.ad.admob;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.two.legend.ninja.warrior.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obralix.AdHelper;
import com.obralix.ad.Utils;

import java.util.HashMap;
import java.util.Objects;

public class NativeView {

    /**
     * Screen indices passed to the constructor; they key the two maps below and the cases in
     * getButtonColor.
     */
    private static final int NATIVE_IDX_SPLASH = 0;
    private static final int NATIVE_IDX_MAIN = 1;
    private static final int NATIVE_IDX_WIN = 2;
    private static final int NATIVE_IDX_LV_COMPLETE = 3;
    private static final int NATIVE_IDX_LAST_CHANCE = 4;
    private static final int NATIVE_IDX_LOSE = 5;
    private static final int NATIVE_IDX_BANNER = 6;
    private static final int NATIVE_IDX_QUIT = 7;

    private static final int BUTTON_COLOR_GREEN = 0xFF0A9224;
    private static final int BUTTON_COLOR_BLUE = 0xFF029DE0;

    /**
     * Layout per screen index, where LAST_CHANCE and LOSE share one layout; an index not in the
     * map falls back to ad_unified in createAdView.
     */
    private static final HashMap<Integer, Integer> sScreenLayouts = new HashMap<Integer, Integer>() {{
        put(NATIVE_IDX_SPLASH, R.layout.ad_unified);
        put(NATIVE_IDX_MAIN, R.layout.ad_unified_3);
        put(NATIVE_IDX_WIN, R.layout.ad_unified_1);
        put(NATIVE_IDX_LV_COMPLETE, R.layout.ad_unified_2);
        put(NATIVE_IDX_LAST_CHANCE, R.layout.ad_unified_2_1);
        put(NATIVE_IDX_LOSE, R.layout.ad_unified_2_1);
        put(NATIVE_IDX_BANNER, R.layout.ad_unified_banner);
        put(NATIVE_IDX_QUIT, R.layout.ad_unified_quit);
    }};

    /**
     * Only these screens get a background color; every other screen keeps whatever background its
     * layout defines.
     */
    private static final HashMap<Integer, Integer> sScreenBgColors = new HashMap<Integer, Integer>() {{
        put(NATIVE_IDX_WIN, 0x80323232);
        put(NATIVE_IDX_LAST_CHANCE, Color.TRANSPARENT);
        put(NATIVE_IDX_LOSE, Color.TRANSPARENT);
        put(NATIVE_IDX_LV_COMPLETE, Color.TRANSPARENT);
    }};

    private final int mIdx;

    private NativeAdView mAdView;
    /**
     * Pixel size and offsets stay 0 until a setter runs, so the params built in createAdView start
     * at 0 by 0 with no margins.
     */
    private int mWidthPx;
    private int mHeightPx;
    private int mVerticalOffset;
    private int mHorizontalOffset;

    public NativeView(int idx) {
        this.mIdx = idx;
        // Inflation is deferred to the UI thread, so mAdView can still be null right after
        // construction; show, hide and setNativeAd check for that.
        AdHelper.runOnUiThread(this::createAdView);
    }

    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
                // updatePosition skips hidden views, so size and offsets set while hidden are
                // applied here once the view is visible.
                updatePosition();
            }
        });
    }

    public void hide() {
        if (mAdView != null) {
            AdHelper.runOnUiThread(() -> mAdView.setVisibility(View.GONE));
        }
    }

    public void setSize(int w, int h) {
        AdHelper.runOnUiThread(() -> {
            mWidthPx = w;
            mHeightPx = h;
            updatePosition();
        });
    }

    public void setPosition(int x, int y) {
        AdHelper.runOnUiThread(() -> {
            mHorizontalOffset = x;
            mVerticalOffset = y;
            updatePosition();
        });
    }

    public void setSizeAndPosition(int w, int h, int x, int y) {
        AdHelper.runOnUiThread(() -> {
            mWidthPx = w;
            mHeightPx = h;
            mHorizontalOffset = x;
            mVerticalOffset = y;
            updatePosition();
        });
    }

    public void destroy() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.destroy();
                final ViewParent parent = mAdView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mAdView);
                }
                mAdView = null;
            }
        });
    }

    /**
     * White means keep the layout's own button styling, because setNativeAd skips tinting for it;
     * unknown indices fall to green, the same as MAIN.
     */
    private int getButtonColor() {
        int color;
        switch (mIdx) {
            case NATIVE_IDX_SPLASH:
            case NATIVE_IDX_BANNER:
            case NATIVE_IDX_QUIT:
                color = BUTTON_COLOR_BLUE;
                break;
            case NATIVE_IDX_LAST_CHANCE:
            case NATIVE_IDX_LOSE:
                color = Color.WHITE;
                break;
            case NATIVE_IDX_MAIN:
                color = BUTTON_COLOR_GREEN;
                break;
            default:
                color = BUTTON_COLOR_GREEN;
        }
        return color;
    }

    @SuppressWarnings("ConstantConditions")
    public void setNativeAd(NativeAd nativeAd) {
        // Add assets to view.
        NativeAdView adView = mAdView;
        if (adView == null) {
            // Destroyed before the ad arrived.
            return;
        }
        // A null or empty store marks a non-store ad, which decides below whether the body text or
        // the star rating is shown.
        boolean storeIsMissing = nativeAd.getStore() == null || nativeAd.getStore().isEmpty();

        TextView headlineView = (TextView) adView.getHeadlineView();
        if (headlineView != null) {
            // Headlines over 30 characters are cut and get "..." appended, so a 40-character
            // headline becomes 33 characters.
            headlineView.setText(truncateAfter(nativeAd.getHeadline(), 30));
        }

        TextView bodyView = (TextView) adView.getBodyView();
        if (bodyView != null) {
            // The body is shown only for ads without a store; store ads show the star rating instead.
            if (nativeAd.getBody() == null || !storeIsMissing) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
                // Body text is capped at 90 characters plus "...", giving at most 93 shown
                // characters.
                bodyView.setText(truncateAfter(nativeAd.getBody(), 90));
            }
        }

        ImageView imageView = (ImageView) adView.getIconView();
        if (imageView != null) {
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(icon.getDrawable());
            }
        }

        Button callToActionView = (Button) adView.getCallToActionView();
        if (callToActionView != null) {
            if (nativeAd.getCallToAction() == null) {
                callToActionView.setVisibility(View.GONE);
            } else {
                int color = getButtonColor();

                callToActionView.setVisibility(View.VISIBLE);
                callToActionView.setText(nativeAd.getCallToAction());
                // Skipping the tint for white leaves the tint list defined by the layout in place.
                if (color != Color.WHITE) {
                    callToActionView.setBackgroundTintList(ColorStateList.valueOf(color));
                }
            }
        }

        LinearLayout linearLayout = adView.findViewById(R.id.star_layout);
        if (linearLayout != null) {
            // The stars appear only for store ads that report a rating, which is the inverse of
            // the body rule above.
            if (nativeAd.getStarRating() == null || storeIsMissing) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                // intValue drops the fraction, so a rating of 4.5 shows children 0 to 3 and hides
                // the rest; this relies on the layout's children being one star each, in order.
                int ratingValue = nativeAd.getStarRating().intValue();
                int childCount = linearLayout.getChildCount();
                for (int idx = 0; idx < childCount; idx++) {
                    linearLayout.getChildAt(idx).setVisibility(idx < ratingValue ? View.VISIBLE : View.GONE);
                }
            }
        }

        // Binding comes after the assets are filled and registered, so the SDK sees the final
        // asset views.
        adView.setNativeAd(nativeAd);
    }

    private void createAdView() {
        final int layoutId;
        if (sScreenLayouts.containsKey(mIdx)) {
            layoutId = Objects.requireNonNull(sScreenLayouts.get(mIdx));
        } else {
            layoutId = R.layout.ad_unified;
        }

        Activity activity = AdHelper.getActivity();
        // The view is inflated without a parent, and the cast requires each mapped layout's root
        // to be a NativeAdView.
        mAdView = (NativeAdView) activity.getLayoutInflater().inflate(layoutId, null, false);
        // The view starts hidden and only becomes visible through show.
        mAdView.setVisibility(View.GONE);

        // It is placed over the activity content using params built from the current size and
        // offset fields.
        activity.addContentView(mAdView, getLayoutParams());

        // Set the ad view's views.
        mAdView.setHeadlineView(mAdView.findViewById(R.id.ad_headline));
        // Registering the asset views lets setNativeAd fetch them through the getters; a layout
        // lacking an id yields null, which setNativeAd skips.
        mAdView.setBodyView(mAdView.findViewById(R.id.ad_body));
        mAdView.setIconView(mAdView.findViewById(R.id.ad_app_icon));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.ad_call_to_action));

        // Screens without a map entry keep the background that comes from the layout.
        if (sScreenBgColors.containsKey(mIdx)) {
            mAdView.setBackgroundColor(Objects.requireNonNull(sScreenBgColors.get(mIdx)));
        }
    }

    private void updatePosition() {
        // Hidden or destroyed views are left alone; changes made while hidden are applied on the
        // next show.
        if (mAdView != null && mAdView.getVisibility() == View.VISIBLE) {
            AdHelper.runOnUiThread(() -> mAdView.setLayoutParams(getLayoutParams()));
        }
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The position code is fixed at -1, so every instance gets the same gravity from Utils,
        // and placement varies only through the margins.
        final int position = -1;
        layoutParams.gravity = Utils.getLayoutGravityForPositionCode(position);
        layoutParams.bottomMargin = layoutParams.rightMargin = 0;

        // Negative offsets are clamped to 0, so setPosition(-20, 50) gives leftMargin 0 and
        // topMargin 50.
        final int x = mHorizontalOffset < 0 ? 0 : mHorizontalOffset;
        final int y = mVerticalOffset < 0 ? 0 : mVerticalOffset;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        layoutParams.width = mWidthPx;
        layoutParams.height = mHeightPx;

        return layoutParams;
    }

    /**
     * Truncates a string after the given number of characters.
     */
    private static String truncateAfter(String text, int numOfChars) {
        // A limit of 0 or less disables truncation; for example, "abcdef" with a limit of 3
        // returns "abc...", which is three characters longer than the limit.
        if (numOfChars > 0 && text.length() > numOfChars) {
            return text.substring(0, numOfChars) + "...";
        }
        return text;
    }
}

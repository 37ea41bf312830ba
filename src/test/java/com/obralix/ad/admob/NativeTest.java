/*
 * Tests the AdMob native wrapper: each test queues an ad, or an int error code, for a unit id with
 * AdRequest.serve and loads a Native with callback id 7 over some screen ids. It then checks the
 * NativeAdViews in the content frame, one per screen id in order, and the engine lines that
 * received() collects after idling the main looper.
 */
package com.obralix.ad.admob;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.two.legend.ninja.warrior.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obralix.BridgeTest;

import org.junit.Test;

public class NativeTest extends BridgeTest {
    /**
     * 100 characters: past the 30-character headline cut and the 90-character body cut.
     */
    private static final String LONG_TEXT = "0123456789".repeat(10);

    /**
     * Every expected engine line carries this callback id, 7.
     */
    private Native load(Object adOrErrorCode, int... screens) {
        AdRequest.serve("native", adOrErrorCode);
        Native nativeAd = new Native(7);
        nativeAd.setViewIds(screens);
        nativeAd.load("native");
        return nativeAd;
    }

    private static NativeAd storeAd(double rating) {
        return new NativeAd(LONG_TEXT, "Body", null, "Install", rating, "Google Play", null);
    }

    private NativeAdView screen(int order) {
        ViewGroup content = mApp.get().findViewById(android.R.id.content);
        return (NativeAdView) content.getChildAt(order);
    }

    /**
     * A hidden star row counts as 0 stars, whatever its children show.
     */
    private int visibleStars() {
        LinearLayout stars = screen(0).findViewById(R.id.star_layout);
        if (stars.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int visible = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            visible += stars.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void loadedAdFillsTheScreenAndShowsAtItsSizeAndOffsets() {
        Native nativeAd = load(storeAd(4), 1);
        assertEquals(asList("ad 7 loaded"), received());
        NativeAdView view = screen(0);
        assertEquals(LONG_TEXT.substring(0, 30) + "...", ((TextView) view.getHeadlineView()).getText().toString());
        // With a store name, the body is expected hidden.
        assertEquals(View.GONE, view.getBodyView().getVisibility());
        assertEquals("Install", ((TextView) view.getCallToActionView()).getText().toString());
        assertEquals(4, visibleStars());

        // Takes the screen id 1, not a position.
        nativeAd.setCurViewIdx(1);
        // Expected as raw pixels: 300x200 at left 10 and top 20, with top-left gravity.
        nativeAd.setSizeAndPosition(300, 200, 10, 20);
        nativeAd.show();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(asList(300, 200, 10, 20, Gravity.TOP | Gravity.LEFT),
                asList(params.width, params.height, params.leftMargin, params.topMargin, params.gravity));
        nativeAd.hide();
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * One Native is reloaded, so each ad must reset what the last one set: rating 2 shows 2 stars,
     * an ad with no store name shows its body cut at 90 characters and no stars despite rating 3,
     * and rating 5 shows 5.
     */
    @Test
    public void eachAdShowsItsOwnBodyAndStars() {
        Native nativeAd = load(storeAd(2), 1);
        received();
        assertEquals(2, visibleStars());

        AdRequest.serve("native", new NativeAd("Headline", LONG_TEXT, null, "Open", 3.0, null, null));
        nativeAd.load("native");
        received();
        TextView body = (TextView) screen(0).getBodyView();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(LONG_TEXT.substring(0, 90) + "...", body.getText().toString());
        assertEquals(0, visibleStars());

        AdRequest.serve("native", storeAd(5));
        nativeAd.load("native");
        received();
        assertEquals(5, visibleStars());
    }

    @Test
    public void eachScreenHasItsButtonTintAndBackground() {
        // Views 0, 1 and 2 belong to screens 1, 7 and 2.
        load(storeAd(4), 1, 7, 2);
        received();
        assertEquals(0xFF0A9224, screen(0).getCallToActionView().getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF029DE0, screen(1).getCallToActionView().getBackgroundTintList().getDefaultColor());
        assertEquals(0x80323232, ((android.graphics.drawable.ColorDrawable) screen(2).getBackground()).getColor());
    }

    @Test
    public void failuresAndClicksReachTheEngine() {
        load(2, 1);
        assertEquals(asList("ad 7 failed to load 2"), received());

        load(storeAd(4), 1);
        received();
        // Index 1, since the failed Native's view is still at index 0.
        screen(1).getCallToActionView().performClick();
        assertEquals(asList("ad 7 clicked"), received());
    }

    @Test
    public void paidEventReachesTheEngineOnce() {
        // Two screens but one paid line, holding unit id, adapter class, 1500 micros, currency and
        // precision 2.
        load(new NativeAd("Headline", null, null, "Install", null, null, new AdValue(2, "EUR", 1500)), 1, 7);
        assertEquals(asList("ad 7 loaded", "paid native com.google.ads.mediation.admob.AdMobAdapter 1500 EUR 2"), received());
    }

    @Test
    public void adLoadedAfterDestroyLeavesTheDestroyedScreensAlone() {
        // Destroyed before the looper delivers the ad, so the late ad must not put the removed
        // views back.
        load(storeAd(4), 1).destroy();
        received();
        assertEquals(0, mApp.get().<ViewGroup>findViewById(android.R.id.content).getChildCount());
    }

    @Test
    public void adLoadedAfterTheActivityIsDestroyedIsNotReported() {
        // With the activity gone before delivery, nothing reaches the engine and the view keeps
        // its empty headline.
        load(storeAd(4), 1);
        mApp.destroy();
        assertEquals(emptyList(), received());
        assertEquals("", ((TextView) screen(0).getHeadlineView()).getText().toString());
    }
}

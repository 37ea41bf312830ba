/*
 * Tests the AppLovin banner wrapper with callback id 5: its view is expected as the content
 * frame's first child, placed by position codes or dp offsets, 50 dp high on phones and 90 dp on
 * tablets, and removed on destroy. Loads, clicks and load failures are expected to reach the
 * engine.
 */
package com.obralix.ad.applovin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.obralix.BridgeTest;
import com.obralix.ad.Utils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class BannerTest extends BridgeTest {
    private View mView;

    /**
     * The view is fetched once; later checks read its live layout params.
     */
    private Banner create() {
        Banner banner = new Banner(5);
        banner.create("banner");
        banner.load("banner");
        FrameLayout content = mApp.get().findViewById(android.R.id.content);
        mView = content.getChildAt(0);
        return banner;
    }

    private FrameLayout.LayoutParams params() {
        return (FrameLayout.LayoutParams) mView.getLayoutParams();
    }

    @Test
    public void loadedBannerShowsAtTheBottomUntilHiddenOrDestroyed() {
        MaxAd.serve("banner", new MaxAd(false));
        Banner banner = create();
        assertEquals(asList("ad 5 loaded"), received());
        banner.show();
        assertEquals(View.VISIBLE, mView.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params().gravity);
        assertEquals(Utils.dip2px(50), params().height);
        // At dip2px(50), the height in the view params and getHeightInPixels agree.
        assertEquals(Utils.dip2px(50), banner.getHeightInPixels());
        mView.performClick();
        assertEquals(asList("ad 5 clicked"), received());

        banner.hide();
        assertEquals(View.GONE, mView.getVisibility());
        banner.destroy();
        assertNull(mView.getParent());
    }

    @Test
    public void positionCodesAndCustomOffsetsPlaceTheBanner() {
        Banner banner = create();
        banner.show();
        // The array index is the position code: 0 top centre, 1 bottom centre, 2 to 5 the corners,
        // 6 centre.
        int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};
        for (int code = 0; code < gravities.length; code++) {
            banner.setPosition(code);
            assertEquals(gravities[code], params().gravity);
        }
        // Offsets are in dp: (10, 20) becomes top-left gravity with margins dip2px(10) and
        // dip2px(20).
        banner.setPosition(10, 20);
        assertEquals(asList(Gravity.TOP | Gravity.LEFT, Utils.dip2px(10), Utils.dip2px(20)),
                asList(params().gravity, params().leftMargin, params().topMargin));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletBannerIs90dpHigh() {
        assertEquals(Utils.dip2px(90), create().getHeightInPixels());
    }

    @Test
    public void loadFailureIsLoggedAndReportedWithItsCode() {
        // Nothing was served for the unit, so the load is expected to fail with 204 and log one
        // error line under the AdHelper tag.
        create();
        assertEquals(asList("ad 5 failed to load 204"), received());
        assertEquals("applovin banner banner load failed: No Fill", ShadowLog.getLogsForTag("AdHelper").get(0).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("AdHelper").get(0).type);
    }
}

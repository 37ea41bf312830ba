/*
 * Starts AppActivity under Robolectric and checks that onCreate registers it with AdHelper, and
 * that a NativeView built afterwards puts an ad layout, with headline and star row, into that
 * activity's content frame.
 */
package com.game.two.legend.ninja.warrior;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.obralix.AdHelper;
import com.obralix.ad.admob.NativeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startRegistersTheActivityForAdsAndNativeViewsInflateIntoIt() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertSame(activity, AdHelper.getActivity());

        new NativeView(1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The NativeView's view is expected as the last child added to the content frame.
        NativeAdView adView = (NativeAdView) content.getChildAt(content.getChildCount() - 1);
        assertNotNull(adView.findViewById(R.id.ad_headline));
        assertNotNull(adView.findViewById(R.id.star_layout));
    }
}

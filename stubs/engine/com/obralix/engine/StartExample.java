// Stand-in for the game's native engine at start: launches the app and drives the bridge as the engine does through JNI.
package com.obralix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.game.two.legend.ninja.warrior.AppActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obralix.ad.BaseAd;
import com.obralix.ad.admob.Native;
import com.obralix.ad.applovin.Banner;
import com.obralix.ad.applovin.Interstitial;
import com.obralix.ad.applovin.Rewarded;
import com.obralix.iap.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        print("AppActivity started");

        AdRequest.serve("admob-native", new NativeAd("Shadow Ninja: Legends of the Blade", null, null, "Install", 4.0,
                "Google Play", new AdValue(1, "USD", 1500)));
        Native nativeAd = new Native(1);
        nativeAd.setViewIds(new int[]{1, 7});
        nativeAd.load("admob-native");
        print("AdMob native (screens main and quit): load");
        nativeAd.setCurViewIdx(7);
        nativeAd.setSizeAndPosition(600, 300, 40, 80);
        nativeAd.show();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View quit = content.getChildAt(1);
        print("AdMob native: show on quit, " + placed(quit) + ", headline \"" + ((TextView) ((NativeAdView) quit).getHeadlineView()).getText() + "\"");
        nativeAd.hide();
        print("AdMob native: hide, " + placed(quit));

        AdRequest.serve("admob-rewarded", new RewardedAd(10, new AdValue(1, "USD", 2500)));
        loadAndShow("AdMob rewarded", new com.obralix.ad.admob.Rewarded(2), "admob-rewarded");

        MaxAd.serve("max-banner", new MaxAd(false));
        Banner banner = new Banner(3);
        banner.create("max-banner");
        banner.load("max-banner");
        print("AppLovin banner: create, load");
        banner.show();
        banner.setPosition(0);
        View bannerView = content.getChildAt(2);
        print("AppLovin banner: show at the top, " + placed(bannerView));
        banner.setPosition(20, 40);
        print("AppLovin banner: at 20,40 dp, " + placed(bannerView));
        banner.hide();
        print("AppLovin banner: hide, " + placed(bannerView));

        MaxAd.serve("max-inter", new MaxAd(false));
        Interstitial interstitial = new Interstitial(4);
        loadAndShow("AppLovin interstitial", interstitial, "max-inter");
        interstitial.show();
        print("AppLovin interstitial: show again, not loaded");

        MaxAd.serve("max-rewarded", new MaxAd(true));
        loadAndShow("AppLovin rewarded", new Rewarded(5), "max-rewarded");

        BillingManager billing = new BillingManager(activity, "app-public-key", Arrays.asList("coins-0", "no_ads-1"));
        print("Billing: start with coins (consumable) and no_ads (non-consumable)");
        billing.initiatePurchaseFlow("coins");
        print("Billing: buy coins");
        billing.initiatePurchaseFlow("sword");
        print("Billing: buy sword, not a product");
        billing.destroy();
    }

    private static void loadAndShow(String name, BaseAd ad, String adUnitId) {
        ad.load(adUnitId);
        print(name + ": load");
        ad.show();
        print(name + ": show");
    }

    private static String placed(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return (view.getVisibility() == View.VISIBLE ? "visible, " : "hidden, ") + params.width + "x" + params.height
                + " px, gravity 0x" + Integer.toHexString(params.gravity) + ", margins " + params.leftMargin + "," + params.topMargin;
    }

    private static void print(String step) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("engine: " + step);
        for (String callback : Engine.take()) {
            System.out.println("  <- " + callback);
        }
    }
}

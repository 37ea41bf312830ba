// Stand-in for the game's native engine at start: launches the app and drives the bridge as the engine does through JNI.
package com.obralix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.two.legend.ninja.warrior.AppActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.nativead.NativeAd;
import com.obralix.ad.admob.Native;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        Robolectric.setupActivity(AppActivity.class);
        print("AppActivity started");

        AdRequest.serve("native-unit", new NativeAd("Ninja Run", "Run and jump", null, "Install", 4.0, "Google Play",
                new AdValue(1, "USD", 1500)));
        Native nativeAd = new Native(1);
        nativeAd.setViewIds(new int[]{1, 7});
        nativeAd.load("native-unit");
        print("AdMob native: load");
    }

    private static void print(String step) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("engine: " + step);
        for (String callback : Engine.take()) {
            System.out.println("  <- " + callback);
        }
    }
}

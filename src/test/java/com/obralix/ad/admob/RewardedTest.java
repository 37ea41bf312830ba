/*
 * Checks the AdMob rewarded wrapper with callback id 3: a served ad worth 10 loads, show reports
 * its paid event before closing with 10, and a failed show still closes, with 0.
 */
package com.obralix.ad.admob;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obralix.BridgeTest;

import org.junit.Test;

public class RewardedTest extends BridgeTest {

    private Rewarded load() {
        AdRequest.serve("rewarded", new RewardedAd(10, new AdValue(1, "USD", 2500)));
        Rewarded rewarded = new Rewarded(3);
        rewarded.load("rewarded");
        // Load is checked here, so each test starts from a loaded ad.
        assertEquals(asList("ad 3 loaded"), received());
        return rewarded;
    }

    @Test
    public void closedWithTheAmountAfterTheReward() {
        load().show();
        assertEquals(asList("paid rewarded com.google.ads.mediation.admob.AdMobAdapter 2500 USD 1", "ad 3 closed 10"), received());
    }

    @Test
    public void closedWithZeroWhenItFailsToShow() {
        Rewarded rewarded = load();
        // A finished activity makes the show fail.
        mApp.get().finish();
        rewarded.show();
        assertEquals(asList("ad 3 closed 0"), received());
    }
}

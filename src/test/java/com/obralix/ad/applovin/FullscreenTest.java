/*
 * Checks the close codes of the AppLovin interstitial and rewarded wrappers. A show with nothing
 * loaded, or after the activity has finished, closes with 0; an interstitial that was seen closes
 * with 1, and a rewarded ad with 1 only when the served MaxAd rewards the user.
 */
package com.obralix.ad.applovin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.applovin.mediation.MaxAd;
import com.obralix.BridgeTest;

import org.junit.Test;

public class FullscreenTest extends BridgeTest {

    @Test
    public void interstitialClosesWithOneOnceSeenAndZeroOtherwise() {
        Interstitial interstitial = new Interstitial(8);
        interstitial.show();
        assertEquals(asList("ad 8 closed 0"), received());

        MaxAd.serve("inter", new MaxAd(false));
        interstitial.load("inter");
        assertEquals(asList("ad 8 loaded"), received());
        interstitial.show();
        assertEquals(asList("ad 8 closed 1"), received());

        MaxAd.serve("inter", new MaxAd(false));
        interstitial.load("inter");
        received();
        // The ad is loaded, but the finished activity makes show close with 0.
        mApp.get().finish();
        interstitial.show();
        assertEquals(asList("ad 8 closed 0"), received());
    }

    @Test
    public void rewardedClosesWithOneOnlyWhenRewarded() {
        Rewarded rewarded = new Rewarded(9);
        rewarded.show();
        assertEquals(asList("ad 9 closed 0"), received());

        // One load per round: first a rewarding ad, then a non-rewarding one.
        for (boolean rewardsUser : new boolean[]{true, false}) {
            MaxAd.serve("reward", new MaxAd(rewardsUser));
            rewarded.load("reward");
            assertEquals(asList("ad 9 loaded"), received());
            rewarded.show();
            assertEquals(asList("ad 9 closed " + (rewardsUser ? 1 : 0)), received());
        }
    }
}

// Stand-in for the game's native (C++) engine: Robolectric shadows take the bridge's JNI callbacks and record them.
package com.obralix.engine;

import com.obralix.AdHelper;
import com.obralix.IapHelper;
import com.obralix.ad.BaseAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Engine {
    private static final List<String> sReceived = new ArrayList<>();

    /**
     * What the engine received since the last call, oldest first, one line a callback.
     */
    public static List<String> take() {
        List<String> received = new ArrayList<>(sReceived);
        sReceived.clear();
        return received;
    }

    private static void receive(String callback) {
        sReceived.add(callback);
    }

    @Implements(BaseAd.class)
    public static class ShadowBaseAd {
        @Implementation
        protected static void onLoaded(long adCallbackPtr) {
            receive("ad " + adCallbackPtr + " loaded");
        }

        @Implementation
        protected static void onClicked(long adCallbackPtr) {
            receive("ad " + adCallbackPtr + " clicked");
        }

        @Implementation
        protected static void onFailedToLoad(long adCallbackPtr, int errorCode) {
            receive("ad " + adCallbackPtr + " failed to load " + errorCode);
        }

        @Implementation
        protected static void onClosed(long adCallbackPtr, int rewardAmount) {
            receive("ad " + adCallbackPtr + " closed " + rewardAmount);
        }
    }

    @Implements(AdHelper.class)
    public static class ShadowAdHelper {
        @Implementation
        protected static void onPaidEvent(String adUnitId, String network, long valueMicros, String currencyCode, int precision) {
            receive("paid " + adUnitId + " " + network + " " + valueMicros + " " + currencyCode + " " + precision);
        }
    }

    @Implements(IapHelper.class)
    public static class ShadowIapHelper {
        @Implementation
        protected static void onPurchaseUpdated(int responseCode) {
            receive("purchase updated " + responseCode);
        }

        @Implementation
        protected static void onSkuDetailsResponse(int responseCode, String[] skuDetailsJsons) {
            receive("products " + responseCode + " " + Arrays.toString(skuDetailsJsons));
        }
    }
}

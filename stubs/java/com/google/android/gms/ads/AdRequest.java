// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Also plays the ad server: each load of an ad unit gets what was served to it, in turn, or no fill.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Map<String, Deque<Object>> sServed = new HashMap<>();

    /**
     * Queues what the next load of the ad unit gets: an ad, or the code of a failure.
     */
    public static void serve(String adUnitId, Object adOrErrorCode) {
        sServed.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(adOrErrorCode);
    }

    /**
     * Answers a load of the ad unit later on the main thread, as the SDK does.
     */
    public static void answer(String adUnitId, Consumer<Object> onLoaded, Consumer<LoadAdError> onFailed) {
        Object served = sServed.getOrDefault(adUnitId, new ArrayDeque<>()).poll();
        Object fill = served == null ? ERROR_CODE_NO_FILL : served;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill instanceof Integer) {
                onFailed.accept(new LoadAdError((Integer) fill));
            } else {
                onLoaded.accept(fill);
            }
        });
    }

    /**
     * Takes no settings, unlike the SDK's builder, which can also add keywords and network extras.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

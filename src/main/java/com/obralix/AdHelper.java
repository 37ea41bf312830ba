/*
 * Keeps the game's Activity in a static field, set from its onCreate, so ad code can reach it and
 * its UI thread. It also turns an AdMob paid event into plain values for the engine's native
 * onPaidEvent. setActivity must run before runOnUiThread or getActivity is used, since both read
 * the stored Activity.
 */
package com.obralix;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Shared by the ads: the game's Activity, its UI thread, and the engine's revenue and error reports.
 */
public class AdHelper {
    private static final String TAG = "AdHelper";

    private static Activity sActivity;

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnUiThread(Runnable runnable) {
        sActivity.runOnUiThread(runnable);
    }

    public static void onPaidEvent(String adUnitId, ResponseInfo responseInfo, AdValue value) {
        // A missing ResponseInfo gives an empty network name instead of failing.
        String network = responseInfo == null ? "" : responseInfo.getMediationAdapterClassName();
        onPaidEvent(adUnitId, network, value.getValueMicros(), value.getCurrencyCode(), value.getPrecisionType());
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    private static native void onPaidEvent(String adUnitId, String network, long valueMicros, String currencyCode, int precision);
}

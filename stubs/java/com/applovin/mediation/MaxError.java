// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/**
 * Built here from a bare code, while the SDK's MaxError is an interface.
 */
public class MaxError {
    public static final int NO_FILL = 204;

    private final int mCode;

    public MaxError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mCode == NO_FILL ? "No Fill" : "Error " + mCode;
    }
}

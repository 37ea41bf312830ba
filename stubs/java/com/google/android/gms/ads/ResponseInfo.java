// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads;

/**
 * Every ad of this stand-in is served by AdMob itself, through its own adapter.
 */
public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}

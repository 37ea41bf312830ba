// Stand-in for the AdMob SDK (Google Mobile Ads).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}

// Stand-in for AdMob's RewardItem: no ad server here, so no reward is ever handed out.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    int getAmount();
}

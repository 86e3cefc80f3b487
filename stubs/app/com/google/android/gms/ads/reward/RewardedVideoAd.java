// Stand-in for the AdMob SDK interface com.google.android.gms.ads.reward.RewardedVideoAd, written for
// this project. The instance from MobileAds.getRewardedVideoAdInstance never loads ads.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}

// Stand-in for the AdMob SDK interface com.google.android.gms.ads.reward.RewardedVideoAdListener,
// written for this project. This stand-in never loads ads, so only onRewardedVideoAdFailedToLoad is called.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}

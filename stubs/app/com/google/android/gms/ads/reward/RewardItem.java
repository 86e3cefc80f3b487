// Stand-in for the AdMob SDK interface com.google.android.gms.ads.reward.RewardItem, written for this
// project. This stand-in never loads ads, so no reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

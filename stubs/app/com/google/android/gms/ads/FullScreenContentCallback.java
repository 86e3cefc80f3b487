// Stand-in for the AdMob SDK class com.google.android.gms.ads.FullScreenContentCallback, written for
// this project. This stand-in never loads or shows ads, so these are never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}

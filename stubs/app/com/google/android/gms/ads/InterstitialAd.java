// Stand-in for the AdMob SDK class com.google.android.gms.ads.InterstitialAd, written for this project.
// It never loads ads: loadAd reports "no fill" to its listener on the main thread, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    // Same value as the SDK's AdRequest.ERROR_CODE_NO_FILL.
    private static final int NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    public void show() {
    }
}

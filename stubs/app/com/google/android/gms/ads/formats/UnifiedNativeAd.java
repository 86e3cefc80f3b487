// Stand-in for the AdMob SDK class com.google.android.gms.ads.formats.UnifiedNativeAd, written for this
// project. This stand-in never loads ads, so it never makes one of these.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}

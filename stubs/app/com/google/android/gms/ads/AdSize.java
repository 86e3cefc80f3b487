// Stand-in for the AdMob SDK class com.google.android.gms.ads.AdSize, written for this project.
// This stand-in never loads ads, so the size is only a marker.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

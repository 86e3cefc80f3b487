// Stand-in for the AdMob SDK class com.google.android.gms.ads.LoadAdError, written for this project.
// Every load in this stand-in fails with one of these; it never loads ads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

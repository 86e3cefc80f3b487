// Stand-in for the AdMob SDK class com.google.android.gms.ads.AdRequest, written for this project.
// An empty request; this stand-in never loads ads.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

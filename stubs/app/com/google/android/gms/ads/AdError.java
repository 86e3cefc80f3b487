// Stand-in for the AdMob SDK class com.google.android.gms.ads.AdError, written for this project.
// It only carries the code and message of a failure; this stand-in never loads or shows ads.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

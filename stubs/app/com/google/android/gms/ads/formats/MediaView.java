// Stand-in for the AdMob SDK class com.google.android.gms.ads.formats.MediaView, written for this
// project. An empty FrameLayout: this stand-in never loads ads and shows no media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows the privacy policy text with clickable links and joins the shared ad setup. Each onCreate
 * constructs a new AdsManager and registers this activity as its listener. Of the listener
 * callbacks, only the end of an interstitial does anything: it closes the screen. onResume and
 * onPause keep AdsManager.inApp in step with the visible screen.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.ads.AdsManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PrivacyPolicyActivity extends Activity
        implements AdsManager.AdManagerListener{


        @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
            //Init Ads Manager
            new AdsManager(this, false);
            if(AdsManager.getInstance() !=null)
            AdsManager.getInstance().setAdManagerListener(this);

        TextView txtPrivacyPolicyBody = findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod makes the links in these texts respond to taps.
        txtPrivacyPolicyBody.setMovementMethod(LinkMovementMethod.getInstance());
        TextView txtPrivacyPolicyLink = findViewById(R.id.txtPrivacyPolicyLink);
        txtPrivacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.inApp = true;
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onInterstitialLoaded(String network) {

    }

    @Override
    public void onInterstitialShow(String network) {

    }

    @Override
    public void onInterstitialClose(String network) {

        // Closing an interstitial also closes this screen.
        finish();

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onRewardedVideoEnds(String admobType, boolean completed) {

    }
}

/*
 * Runs a settings screen whose cards open a language picker, the store rating page, a share sheet,
 * a more-apps page, the privacy policy and the tutorial, while hosting a banner and a native ad
 * from the shared AdsManager. onClick only records which control was tapped in idBtnClick and
 * plays the shared click animation, and the matching action runs in the animation's end callback.
 * The back control asks AdsManager for an interstitial and closes the screen either at once or
 * later in onInterstitialClose. The banner is attached on resume, and a loaded native ad hides it
 * and takes its place, tracked by nativeLoaded and nativeClicked.
 */
package com.lorvirio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvirio.R;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class SettingsActivity extends Activity implements View.OnClickListener, AdsManager.AdManagerListener {
    /**
     * nativeLoaded stays true once a native ad is shown, so later banner loads keep the banner
     * hidden; nativeClicked makes the next onResume skip one native request, because
     * onNativeClicked has already made one.
     */
    private boolean nativeLoaded = false, nativeClicked = false;
    ImageView bgRate;
    ImageView bgShare;
    ImageView bgMoreApps;
    ImageView bgPrivacy;
    ImageView bgImage;
    ImageView bgLanguage;
    RelativeLayout BannerHolder;
    ImageView btnBack;
    Animation btnClickAnim;
    ConstraintLayout constraintRate;
    ConstraintLayout constraintShare;
    ConstraintLayout constraintPrivacy;
    ConstraintLayout constraintMoreApps;
    ConstraintLayout constraintLanguage;
    ConstraintLayout constraintTutorial;
    /**
     * Code of the last tapped control, set in onClick and read when btnClickAnim ends: 1 back, 2
     * language, 3 rate, 4 share, 5 more apps, 6 privacy, 7 tutorial; -1 matches no case, so an
     * animation ending before any tap does nothing.
     */
    int idBtnClick = -1;
    private RelativeLayout NativeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be inflated, even from running out of memory, the screen shows a
        // retry toast and closes; the return keeps the view lookups below from running without a
        // layout.
        try {
            setContentView(R.layout.activity_settings);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(SettingsActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setBG();
        setBtnBG();
        initLayouts();
        initListeners();
        // One Animation instance is shared by every control, so the end callback learns the target
        // only from idBtnClick.
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (idBtnClick) {
                    case 1:
                        // showAd returning true means an interstitial is on screen and
                        // onInterstitialClose finishes this screen later; with no manager or no ad
                        // shown, the screen closes here.
                        if (AdsManager.getInstance() == null
                                || !AdsManager.getInstance().showAd(getString(R.string.Ad))) {
                            finish();
                        }
                        break;
                    case 2:
                        Intent languageIntent = new Intent(SettingsActivity.this, AlarmLanguageActivity.class);
                        SettingsActivity.this.startActivity(languageIntent);
                        break;
                    case 3:
                        Uri rateUri = Uri.parse(getString(R.string.rateLink));
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                        SettingsActivity.this.startActivity(rateIntent);
                        break;
                    case 4:
                        // The rating link doubles as the shared text, with the app name as the
                        // subject.
                        shareToAll(getString(R.string.app_name), getString(R.string.rateLink));
                        break;
                    case 5:
                        Uri moreAppsUri = Uri.parse(getString(R.string.moreAppsLink));
                        Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                        SettingsActivity.this.startActivity(moreAppsIntent);
                        break;
                    case 6:
                        SettingsActivity.this.startActivity(new Intent(SettingsActivity.this,
                                PrivacyPolicyActivity.class));
                        break;
                    case 7:
                        Intent tutorialIntent = new Intent(SettingsActivity.this, TutorialActivity.class);
                        // First=false makes TutorialActivity only finish on back, returning here,
                        // instead of opening MainActivity.
                        tutorialIntent.putExtra("First", false);
                        SettingsActivity.this.startActivity(tutorialIntent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A manager is created here only when none exists yet, and the instance then gets this
        // activity as its listener so banner, native and interstitial events reach the callbacks
        // below.
        if (AdsManager.getInstance() == null) {
            new AdsManager(this, false);
        }
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();
    }

    /**
     * Adds the manager's banner view to BannerHolder; it acts only once BannerHolder has been
     * looked up, which onResume does on its first run.
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            } else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if (AdsManager.getInstance() != null) {
                    BannerHolder.addView(AdsManager.getInstance().getBanner(this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Glide's memory cache is cleared on every destroy, and any failure is only logged so
            // destruction goes on.
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // The first child of BannerHolder is taken to be the AdView added from getBanner, and it
        // is destroyed so the ad releases its resources along with the screen.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // inApp is true only between onResume and onPause of the screen in front; SplashActivity
        // sets it the same way.
        AdsManager.inApp = true;
        // The listener is set again on each resume because other screens, such as SplashActivity,
        // register themselves on the same manager.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
        }
        // A fresh native ad is requested on each resume except the one right after a native click,
        // which only clears the flag.
        if (AdsManager.getInstance() != null && !nativeClicked) {
            AdsManager.getInstance().getNativeAd();
        } else if (nativeClicked) {
            nativeClicked = false;
        }
        // BannerHolder is looked up only on the first resume, so the banner view is added once and
        // afterwards replaced only in onBannerClicked.
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language code, "en" when none is stored, wraps the base context before any
        // resources load, so this screen's resources resolve in that locale.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String localeCode = prefs.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, localeCode));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.inApp = false;
    }

    private void setBG() {
    }

    private void initLayouts() {
        NativeHolder = findViewById(R.id.native_ad_holder_settings);
        btnBack = findViewById(R.id.btnBack);
        constraintLanguage = findViewById(R.id.languagesCardHolder);
        constraintRate = findViewById(R.id.rateCardHolder);
        constraintShare = findViewById(R.id.shareCardHolder);
        constraintMoreApps = findViewById(R.id.moreAppsCardHolder);
        constraintPrivacy = findViewById(R.id.privacyCardHolder);
        constraintTutorial = findViewById(R.id.tutorialCardHolder);
    }

    private void initListeners() {
        btnBack.setOnClickListener(this);
        constraintLanguage.setOnClickListener(this);
        constraintRate.setOnClickListener(this);
        constraintShare.setOnClickListener(this);
        constraintMoreApps.setOnClickListener(this);
        constraintPrivacy.setOnClickListener(this);
        constraintTutorial.setOnClickListener(this);
    }

    private void setBtnBG() {
        bgRate = findViewById(R.id.bg_btn_rate);
        bgShare = findViewById(R.id.bg_btn_share);
        bgMoreApps = findViewById(R.id.bg_btn_more_apps);
        bgPrivacy = findViewById(R.id.bg_btn_privacy);
        bgLanguage = findViewById(R.id.bg_btn_languages);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each branch starts the click animation on the tapped view and stores its code; the
        // action waits for onAnimationEnd, so a tap on another control before then changes which
        // action runs.
        switch (v.getId()) {
            case R.id.btnBack:
                btnBack.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;

            case R.id.languagesCardHolder:
                constraintLanguage.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;
            case R.id.rateCardHolder:
                constraintRate.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;

            case R.id.shareCardHolder:
                constraintShare.startAnimation(btnClickAnim);
                idBtnClick = 4;
                break;

            case R.id.moreAppsCardHolder:
                constraintMoreApps.startAnimation(btnClickAnim);
                idBtnClick = 5;
                break;

            case R.id.privacyCardHolder:
                constraintPrivacy.startAnimation(btnClickAnim);
                idBtnClick = 6;
                break;

            case R.id.tutorialCardHolder:
                constraintTutorial.startAnimation(btnClickAnim);
                idBtnClick = 7;
                break;
            default:
                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent with subject and body and shows it through the system
     * chooser so the user picks the target app; FLAG_ACTIVITY_NEW_DOCUMENT lets the target open as
     * its own recents entry.
     */
    public void shareToAll(String subject, String bodyText) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        SettingsActivity.this.startActivity(Intent.createChooser(sharingIntent,
                getString(R.string.shareLinkTexk)));
    }

    @Override
    public void onBannerLoaded() {
        // A loaded banner is shown only while no native ad has been displayed, since the native ad
        // takes the banner's place.
        if (BannerHolder != null && !nativeLoaded) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBannerClicked() {
        // After a click, the used banner is destroyed and a new one from the manager is put in its
        // slot, so the clicked ad is not kept.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        // With both an ad and a holder, the banner is hidden and the native_ad layout is bound to
        // the ad; otherwise only the native holder is hidden and the banner stays as it was.
        if (nativeAd != null && NativeHolder != null) {
            nativeLoaded = true;
            BannerHolder.setVisibility(View.GONE);
            @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad, null);

            // Asset views are registered on the UnifiedNativeAdView before setNativeAd so the SDK
            // can track taps on them; the headline, body and action texts are cut to 30, 90 and 15
            // characters by reformatText.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            ((TextView) adView.getHeadlineView()).setText(reformatText(nativeAd.getHeadline(), 30));
            ((TextView) adView.getBodyView()).setText(reformatText(nativeAd.getBody(), 90));
            ((TextView) adView.getCallToActionView()).setText(reformatText(nativeAd.getCallToAction(), 15));
            adView.setNativeAd(nativeAd);
            // Old content is removed first, so the holder shows one native ad at a time.
            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);
            Log.v("NATIVE_TEST", "object received");
        } else {
            if (NativeHolder != null) {
                NativeHolder.setVisibility(View.GONE);
            }
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

    /**
     * Returns "" for null and returns text within the limit unchanged; longer text is cut to limit
     * characters plus "...", so limit 15 turns "Install the app now!" into "Install the app...", a
     * plain String of limit + 3 characters without the original styling.
     */
    public CharSequence reformatText(CharSequence text, int limit) {
        if (text != null) {
            if (text.length() > limit) {
                text = text.subSequence(0, limit) + "...";
            }
            return text;
        }
        return "";
    }

    @Override
    public void onNativeClicked() {
        // Requests the next native ad at once and sets nativeClicked, so the onResume after coming
        // back from the ad does not request a second one.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().getNativeAd();
            nativeClicked = true;
        }
    }

    @Override
    public void onInterstitialLoaded(String adName) {

    }

    @Override
    public void onInterstitialShow(String adName) {

    }

    /**
     * Any interstitial closing ends the screen, which completes the back action whenever showAd
     * returned true.
     */
    @Override
    public void onInterstitialClose(String adName) {
        finish();
    }

    @Override
    public void onRewardedVideoEnds(String adName, boolean completed) {

    }
}

/*
 * Shows the launch screen with a looping loading animation and a fade-in, and waits up to the
 * loadingTime resource, in milliseconds, for the start interstitial before moving on. A
 * CountDownTimer ticks every 250 ms; once the StartAd interstitial is reported loaded and at least
 * 3000 ms remain, showStartAd stops all timers and shows it, and onInterstitialClose then opens
 * the next screen. When a timer ends, the ad is offered once more, and the app moves on directly
 * if the manager does not show it. Pauses hold the timers, and a pause during launch swaps in a
 * second timer for the remaining time. startNewActivity opens the tutorial on the first run and
 * MainActivity afterwards.
 */
package com.lorvirio.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvirio.R;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.helpers.CountDownTimer;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class SplashActivity extends Activity implements AdsManager.AdManagerListener {
    /**
     * loadingTime is the full wait read from resources; remainingLoadingTime follows the first
     * timer's ticks, is kept at 2000 ms or more, and sets the length of the second timer.
     */
    long loadingTime, remainingLoadingTime;
    ConstraintLayout loadingHolder;
    ConstraintLayout mainHolder;
    ImageView imgLoading, logoApp;
    CountDownTimer mCountDownTimer;
    /**
     * startAdLoaded is set by onInterstitialLoaded, showAppStart stays true until a timer's
     * onFinish moves on without an ad, and resumeCounter marks that onPause held a timer.
     */
    boolean startAdLoaded;
    boolean showAppStart = true;
    CountDownTimer mCountDownTimerSecond = null;
    boolean resumeCounter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_launcher);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(SplashActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }

        startAdLoaded = false;
        showAppStart = true;

        loadingTime = getResources().getInteger(R.integer.loadingTime);
        remainingLoadingTime = loadingTime;
        loadingHolder = findViewById(R.id.loadingHolder);
        logoApp = findViewById(R.id.logo);
        imgLoading = findViewById(R.id.loading_animation);
        // The loading drawable is started as a frame animation; if that fails, even for memory,
        // Glide shows the loading_1 image instead, and a second memory failure is ignored.
        try {
            imgLoading.setBackgroundResource(R.drawable.loading);
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) imgLoading.getBackground();
            frameAnimation.start();
        } catch (Exception | OutOfMemoryError e) {
            if (imgLoading != null) {
                try {
                    GlideApp.with(this).load(R.drawable.loading_1).into(imgLoading);
                } catch (OutOfMemoryError ignore) {
                }
            }
        }

        // A manager is created only if none exists, and this activity becomes its listener so the
        // start ad's load and close events reach it.
        if (AdsManager.getInstance() == null) {
            new AdsManager(this, true);
        }
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
        }
        initLoading();
        mainHolder = findViewById(R.id.background);
        // The main holder fades from transparent to opaque over the fade_in_time resource, in
        // milliseconds.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mainHolder, "alpha", 0f, 1f);
        fadeIn.setDuration(getResources().getInteger(R.integer.fade_in_time)).start();
    }

    /**
     * Back is ignored, so the launch sequence cannot be left partway through.
     */
    @Override
    public void onBackPressed() {
    }

    public void startNewActivity() {
        // TutorialShow is false only on the first run; it is stored as true before the tutorial
        // opens, and First=true tells TutorialActivity to open MainActivity when it closes.
        SharedPreferences appDataPrefs = getSharedPreferences("APP_DATA", MODE_PRIVATE);

        boolean tutorialShown = appDataPrefs.getBoolean("TutorialShow", false);
        SharedPreferences.Editor editor = appDataPrefs.edit();
        if (tutorialShown) {
            Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(myIntent);
        } else {
            editor.putBoolean("TutorialShow", true);
            editor.apply();
            Intent tutorialIntent = new Intent(SplashActivity.this, TutorialActivity.class);
            tutorialIntent.putExtra("First", true);
            SplashActivity.this.startActivity(tutorialIntent);
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String localeCode = prefs.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, localeCode));
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onInterstitialLoaded(String adName) {
        // Only an interstitial whose name matches the StartAd string, ignoring case, allows an
        // early show.
        if (adName.equalsIgnoreCase(getString(R.string.StartAd))) {
            startAdLoaded = true;
        }
    }

    /**
     * Both timers are cancelled and cleared and resumeCounter is reset before the ad shows, so the
     * pause the ad brings holds nothing and onResume restarts nothing; the next screen then opens
     * from onInterstitialClose.
     */
    private void showStartAd() {
        if (AdsManager.getInstance() != null) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if (mCountDownTimerSecond != null) {
                mCountDownTimerSecond.cancel();
                mCountDownTimerSecond = null;
            }
            logoApp.clearAnimation();
            loadingHolder.clearAnimation();
            resumeCounter = false;
            AdsManager.getInstance().showStartAd(SplashActivity.this);
        }
    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onInterstitialShow(String adName) {

    }

    @Override
    public void onInterstitialClose(String adName) {
        startNewActivity();
        finish();
    }

    @Override
    public void onRewardedVideoEnds(String adName, boolean completed) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.inApp = false;
        // Whichever timer exists is held and resumeCounter is set, so onResume knows a timer was
        // waiting.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
            resumeCounter = true;
        }
        if (mCountDownTimerSecond != null) {
            mCountDownTimerSecond.pause();
            resumeCounter = true;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            AdsManager.inApp = true;
            // After a pause during the launch phase, a second timer runs for the saved remaining
            // time of at least 2000 ms, instead of the first timer resuming. Later pauses hold and
            // resume that second timer.
            if (showAppStart && resumeCounter && mCountDownTimerSecond != null) {
                mCountDownTimerSecond.resume();
            } else if (showAppStart && resumeCounter) {
                Log.e("TAG", "Second Counter Started");
                mCountDownTimer.cancel();
                startSecondTimer();
            } else if (mCountDownTimer != null && resumeCounter) {
                mCountDownTimer.resume();
            }
            resumeCounter = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSecondTimer() {
        mCountDownTimerSecond = new CountDownTimer(remainingLoadingTime, 200) {
            public void onTick(long millisUntilFinished) {
                // The test reduces to millisUntilFinished >= 3000 with the ad loaded, so an early
                // show needs at least 3 seconds left; a second timer of 2000 ms never shows early
                // and leaves the ad to onFinish.
                if (loadingTime - millisUntilFinished <= (loadingTime - 3000) && startAdLoaded) {
                    showStartAd();
                }
            }

            public void onFinish() {
                // When showStartAd returns true, onInterstitialClose moves on after the ad
                // instead. The timer is dropped first, so the pause the ad brings restarts none.
                mCountDownTimerSecond = null;
                if (AdsManager.getInstance() != null && !AdsManager.getInstance().showStartAd(SplashActivity.this)) {
                    showAppStart = false;
                    startNewActivity();
                }
            }
        }.start();
    }

    private void initLoading() {
        showAppStart = true;
        // Ticks every 250 ms over the full loadingTime.
        mCountDownTimer = new CountDownTimer(loadingTime, 250) {
            public void onTick(long millisUntilFinished) {
                remainingLoadingTime = millisUntilFinished;
                // With loadingTime 8000 and the ad loaded at 2100 ms elapsed, the tick at 2250 ms
                // (5750 ms left) shows it; if it loads with only 2800 ms left, only onFinish
                // offers it.
                if (loadingTime - millisUntilFinished <= (loadingTime - 3000) && startAdLoaded) {
                    showStartAd();
                }
                // The clamp comes after the value is stored, so a pause with 1200 ms left makes
                // the second timer run 2000 ms.
                if (remainingLoadingTime < 2000)
                    remainingLoadingTime = 2000;
            }

            public void onFinish() {
                Log.v("APP_START", "start_done");
                // Dropped before the start ad shows, as in showStartAd(), so the pause it brings
                // restarts no timer.
                mCountDownTimer = null;
                if (AdsManager.getInstance() != null && !AdsManager.getInstance().showStartAd(SplashActivity.this)) {
                    showAppStart = false;
                    startNewActivity();
                }
            }
        }.start();
    }
}

/*
 * Lets the user pick an app language from a list, saves the choice in the "Locale" preferences
 * and, after an optional interstitial ad, finishes the language screen and restarts the main
 * activity so the new locale takes effect. The Back and Save buttons only record which was pressed
 * and start a click animation; the real work runs when that animation ends. Both paths go through
 * backAd, which either shows an ad and waits for onInterstitialClose or restarts at once. A banner
 * ad is also hosted in bannerHolder and refreshed or hidden through AdsManager callbacks.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.adapter.LanguageAdapter;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AlarmLanguageActivity extends Activity implements View.OnClickListener, AdsManager.AdManagerListener {

    /**
     * Language codes from a resource array; list positions index into this array.
     */
    String[] languages;
    /**
     * The highlighted choice; it is written to preferences only when Save completes.
     */
    String currentLanguage;
    ImageView btnBack, btnSave;
    Animation btnClickAnim;
    RelativeLayout BannerHolder;
    /**
     * Tells restartMainActivity whether a new language was stored, so Back without saving does not
     * restart the main screen.
     */
    boolean savedLanguage = false;
    /**
     * Read in onAnimationEnd to choose the action after the click animation finishes.
     */
    int idBtnClick = -1;  // 1 back; 2 save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be inflated, the user sees an error toast and the screen closes
        // before any view lookups run.
        try {
            setContentView(R.layout.activity_language);
        } catch (Exception | OutOfMemoryError ex) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initLayout();
        languages = getResources().getStringArray(R.array.languagesProgrammer);
        SharedPreferences prefs = getSharedPreferences("Locale", MODE_PRIVATE);
        currentLanguage = prefs.getString("Language", "en");
        createLanguageRV();

        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acting here rather than in onClick lets the button animation play fully before
                // the screen may close.
                switch (idBtnClick) {
                    case 1:
                        savedLanguage = false;
                        backAd();
                        break;
                    case 2:
                        SharedPreferences prefs = getSharedPreferences("Locale", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Language", currentLanguage);
                        editor.apply();
                        savedLanguage = true;
                        backAd();
                        break;
                    case -1:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Registers this activity as the ad listener so interstitial and banner callbacks reach
        // it.
        if (AdsManager.getInstance()==null) new AdsManager(this,false);
        if (AdsManager.getInstance()!=null) {
            AdsManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();
    }

    @Override
    public void onInterstitialShow(String placement){

    }

    private void backAd(){
        // When an interstitial is shown, closing is deferred to onInterstitialClose; otherwise the
        // screen restarts and closes immediately.
        if (AdsManager.getInstance()==null || !AdsManager.getInstance().showAd(getString(R.string.Ad))) {
            restartMainActivity();
            finish();
        }
    }
    private void createLanguageRV(){
        RecyclerView rv = findViewById(R.id.recyclerViewLanguagePick);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // index of the current language, or languages.length if it is not in the list
        int selected = languages.length;
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equalsIgnoreCase(currentLanguage)) {
                selected = i;
                break;
            }
        }
        int pos = selected - 2;
        if (pos<=0) {
            pos=0;
        }
        rv.scrollToPosition(pos);
        // When the current language is missing, the adapter receives languages.length, an index
        // that matches no row.
        rv.setAdapter(new LanguageAdapter(this, selected));
    }

    private void initBannerAM(){
        // bannerHolder is looked up in initLayout, so a banner is added when AdsManager exists.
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

    private void initLayout() {
        btnBack = findViewById(R.id.btnBack);
        btnSave = findViewById(R.id.btnSave);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        BannerHolder = findViewById(R.id.bannerHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                idBtnClick = 1;
                btnBack.startAnimation(btnClickAnim);
                break;
            case R.id.btnSave:
                idBtnClick = 2;
                btnSave.startAnimation(btnClickAnim);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String localeToSwitchTo = prefs.getString("Language", "en");
        Context localeUpdatedContext = LocaleHelper.wrap(newBase, localeToSwitchTo);
        super.attachBaseContext(localeUpdatedContext);
    }

    /**
     * pos must be a valid index into languages; nothing is saved until Save is pressed.
     */
    public void setLanguage(int pos) {
        currentLanguage = languages[pos];
    }

    @Override
    public void onBackPressed() {
        restartMainActivity();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the shared AdsManager.inApp flag true only while this screen is in the foreground.
        AdsManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.inApp = true;
    }

    @Override
    public void onInterstitialClose(String placement) {
        restartMainActivity();
        finish();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd ad) {
    }

    @Override
    public void onNativeClicked() {
    }

    @Override
    public void onRewardedVideoEnds(final String placement, final boolean success) {
    }

    @Override
    public void onInterstitialLoaded(String placement) {
    }

    @Override
    public void onBannerClicked(){
        if (BannerHolder.getChildCount() > 0) {
            AdView v = (AdView) BannerHolder.getChildAt(0);
            v.destroy();
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    void restartMainActivity() {
        // Runs only after a save, and only when a main activity reference is held. The old
        // instance is finished and a fresh one is started with the task cleared, so it inflates
        // with the new locale.
        if (savedLanguage && Constants.getInstance().mainActivity != null) {
            Constants.getInstance().mainActivity.finish();
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // Failures while clearing Glide's memory cache are ignored so that teardown always
        // continues.
        try {
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError ex) {
        }
        super.onDestroy();
        // Destroys the banner AdView still held in the holder.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView v = (AdView) BannerHolder.getChildAt(0);
            v.destroy();
        }
    }
}

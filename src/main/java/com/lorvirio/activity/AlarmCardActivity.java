/*
 * Lets the user choose a card background for one alarm. It reads the alarm's fields from the
 * launching Intent, shows a preview of message, time, days and on/off state over the current card,
 * and lists cards in a two-column grid through AlarmCardsAdapter. Back and Save only start a
 * shared click animation; when it ends, the result is set, with Save adding "cardNum", and an
 * interstitial is tried. The activity finishes either at once, when no ad shows, or in
 * onInterstitialClose. The AdsManager callbacks show, hide or replace the banner.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lorvirio.R;
import com.lorvirio.adapter.AlarmCardsAdapter;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Locale;

public class AlarmCardActivity extends Activity implements View.OnClickListener, AdsManager.AdManagerListener {

    //Intent
    Intent mIntent;
    /**
     * One animation serves both buttons; its listener reads idBtnClick to learn which button
     * started it.
     */
    Animation btnClickAnim;

    //Widget
    ImageView btnBack, btnSave;
    RecyclerView cardsRecyclerView;
    RecyclerView.LayoutManager cardsManager;
    AlarmCardsAdapter stickerAdapter;

    //Variables
    int idBtnClick = -1;
    /**
     * Starts from the "CardNum" extra and changes in itemClick only when the background view
     * exists and the Glide call does not throw.
     */
    int cardPickedNum;
    boolean onOff;
    String alarmMessage;

    int hourPicked;
    int minutePicked;
    boolean pickMonday;
    boolean pickTuesday;
    boolean pickWednesday;
    boolean pickThursday;
    boolean pickFriday;
    boolean pickSaturday;
    boolean pickSunday;

    //Banner
    RelativeLayout BannerHolder;

    /*-------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation failures, including OutOfMemoryError, show a toast and finish; the return
        // skips the rest of onCreate, which needs the views.
        try {
            setContentView(R.layout.activity_card_picker);
        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this,getString(R.string.errorTryAgainText),Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mIntent = getIntent();

        // Extras must be read first, since itemClick, initLayout and setPreViewCard all use the
        // fields they fill.
        getIntentExtra();
        itemClick(cardPickedNum);

        initLayout();
        initListeners();
        initAnimations();
        // Must follow initAnimations, because it attaches a listener to btnClickAnim.
        btnClickAnimation();
        setPreViewCard();

        // Creates a shared AdsManager if none exists yet, then registers this activity for its
        // callbacks.
        if (AdsManager.getInstance() == null)
            new AdsManager(this, false);
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setAdManagerListener(this);

        initBannerAM();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //set the language
        SharedPreferences preferences = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        // The language stored under "Language" in the "Locale" preferences, or "en", wraps the
        // base context before any resource is read, so strings resolve in that language.
        String language = preferences.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which sets inApp back to true.
        AdsManager.inApp=false;
    }

    /**
     * Builds the day list from the flags in fixed Monday-to-Sunday order; Monday and Wednesday
     * give "Mo We", while Tuesday alone gives " Tu" with its leading space.
     */
    private void setPreViewCard() {
        TextView tvMessage = findViewById(R.id.alarmMsgTextView);
        tvMessage.setText(alarmMessage);

        TextView tvTime = findViewById(R.id.alarmTimeTextView);
        setTimeTextView(hourPicked, minutePicked, tvTime);

        TextView tvDays = findViewById(R.id.alarmDaysTextView);
        String days = "";
        if (pickMonday)
            days += "Mo";
        if (pickTuesday)
            days += " Tu";
        if (pickWednesday)
            days += " We";
        if (pickThursday)
            days += " Th";
        if (pickFriday)
            days += " Fr";
        if (pickSaturday)
            days += " Sa";
        if (pickSunday)
            days += " Su";
        tvDays.setText(days);

        //on off
        ImageView onOffView = findViewById(R.id.alarmOnOff);
        try {
            if (onOff) {
                // The on/off image is looked up by drawable name; a load error or OutOfMemoryError
                // is only printed.
                int resID = getResources().getIdentifier("btn_alarm_on", "drawable", getPackageName());
                if (onOffView!=null)
                    GlideApp.with(this).load(resID).into(onOffView);
            } else {
                int resID = getResources().getIdentifier("btn_alarm_off", "drawable", getPackageName());
                if (onOffView!=null)
                    GlideApp.with(this).load(resID).into(onOffView);
            }
        } catch ( Exception  | OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    /**
     * Missing extras fall back to 0 or false, and the message may be null.
     */
    private void getIntentExtra() {
        cardPickedNum = mIntent.getIntExtra("CardNum", 0);
        alarmMessage = mIntent.getStringExtra("Message");
        hourPicked = mIntent.getIntExtra("Hour", 0);
        minutePicked = mIntent.getIntExtra("Minute", 0);
        pickMonday = mIntent.getBooleanExtra("Monday", false);
        pickTuesday = mIntent.getBooleanExtra("Tuesday", false);
        pickWednesday = mIntent.getBooleanExtra("Wednesday", false);
        pickThursday = mIntent.getBooleanExtra("Thursday", false);
        pickFriday = mIntent.getBooleanExtra("Friday", false);
        pickSaturday = mIntent.getBooleanExtra("Saturday", false);
        pickSunday = mIntent.getBooleanExtra("Sunday", false);
        onOff = mIntent.getBooleanExtra("OnOff", false);
    }

    /*---------------------------------------------Banner-----------------------------------------*/
    private void initBannerAM(){
        //Banner if not premium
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
    protected void onResume() {
        super.onResume();

        // The listener is re-registered on every resume, because the AdsManager is shared and may
        // have been given another listener meanwhile.
        AdsManager.inApp=true;
        //refresh ad manager
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setAdManagerListener(this);
        // The holder is found only once, while still null; leftover children are cleared and a
        // banner is added when an AdsManager exists.
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    /*-------------------------------------------Click Cards--------------------------------------*/

    public void itemClick(int position) {
        // Loads drawable "card_" plus the position as the background; cardPickedNum takes the
        // position only if the view exists and the load call does not throw.
        ImageView cardPickerBG = findViewById(R.id.cardPicker_bg);

        //background
        String IDImage = "card_" + position;
        int IDResourceImageBG = getResources().getIdentifier(IDImage, "drawable", getPackageName());
        if (cardPickerBG!=null){
            try {
                GlideApp.with(this).load(IDResourceImageBG).into(cardPickerBG);
                cardPickedNum = position;
            }catch (Exception | OutOfMemoryError e){
                e.printStackTrace();
            }
        }
    }

    /*-------------------------------------------Initializers-------------------------------------*/

    //Animations
    private void initAnimations() {
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
    }

    //Layout
    private void initLayout() {
        btnBack = findViewById(R.id.btnBack);
        btnSave = findViewById(R.id.btnSave);

        cardsRecyclerView = findViewById(R.id.recyclerView_Card_Picker);
        cardsRecyclerView.setHasFixedSize(true);
        // Two columns, scrolled so the card passed in at start is visible.
        cardsManager = new GridLayoutManager(this, 2);
        cardsRecyclerView.setLayoutManager(cardsManager);
        stickerAdapter = new AlarmCardsAdapter(this, this, cardPickedNum);
        cardsManager.scrollToPosition(cardPickedNum);
        SimpleItemAnimator animator = (SimpleItemAnimator) cardsRecyclerView.getItemAnimator();
        if (animator != null) {
            // Turning off change animations stops an updated item from cross-fading.
            animator.setSupportsChangeAnimations(false);
        }
        cardsRecyclerView.setAdapter(stickerAdapter);
    }

    //Click Listeners
    private void initListeners() {
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /*--------------------------------------------Click Buttons-----------------------------------*/

    @Override
    public void onClick(View view) {
        // Only records which button was pressed and starts the animation; the action runs when the
        // animation ends, so a second tap before then overwrites idBtnClick.
        switch (view.getId()) {
            case R.id.btnBack:
                btnBack.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;
            case R.id.btnSave:
                btnSave.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;
        }
    }

    /*
     * View.OnClickListener Animations
     */
    private void btnClickAnimation() {
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The launching Intent is reused as the result, so all its extras return to the
                // caller; Save adds lowercase "cardNum", unlike the "CardNum" read at start. While
                // idBtnClick is still -1, nothing happens.
                switch (idBtnClick) {
                    case 1:
                        setResult(RESULT_CANCELED, mIntent);
                        backAd();
                        break;
                    case 2:
                        mIntent.putExtra("cardNum",cardPickedNum);
                        setResult(RESULT_OK, mIntent);
                        backAd();
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * When showAd returns false the activity finishes now; otherwise onInterstitialClose finishes
     * it after the ad.
     */
    private void backAd() {
        if (AdsManager.getInstance() != null) {
            boolean res = AdsManager.getInstance().showAd(getString(R.string.Ad));
            if (!res) {
                finish();
            }
        } else {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes without setting a result and without trying an ad, so the caller gets the
        // default RESULT_CANCELED.
        finish();
    }

    /*-------------------------------------------Others-------------------------------------------*/

    //used by setPreViewCard
    private void setTimeTextView(int hour, int minute, TextView tvTime) {
        //to get en number
        // Locale.US keeps ASCII digits whatever the language. Hour 7 and minute 5 show as 07:05.
        tvTime.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }

    /*---------------------------------------Ad manager-------------------------------------------*/

    @Override
    public void onInterstitialLoaded(String zoneID) {

    }

    @Override
    public void onInterstitialShow(String zoneID) {

    }

    @Override
    public void onBannerClicked() {
        // Destroys the current banner, which must be an AdView, and puts a fresh banner in its
        // place.
        if (BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null)
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
        }
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null) {
            // The holder is shown only once a banner has loaded.
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) {
            // A failed banner hides the holder completely.
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRewardedVideoEnds(String zoneID, boolean isVideoCompleted) {

    }

    @Override
    public void onInterstitialClose(String zoneID) {
        // Ends the activity once the interstitial tried by backAd is closed.
        finish();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }
    @Override
    public void onDestroy() {
        // Glide memory is cleared first, with any error only printed; the banner's AdView is then
        // destroyed so it releases its resources.
        try {
            GlideApp.get(this).clearMemory();
        }catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
        super.onDestroy();
        if (BannerHolder!=null){
            if (BannerHolder.getChildCount() > 0) {
                ((AdView) BannerHolder.getChildAt(0)).destroy();
            }
        }

    }
}

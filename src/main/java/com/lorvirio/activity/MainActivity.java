/*
 * Shows the stored alarms in a list and opens the alarm editor for new or tapped alarms. It also
 * hosts banner ads, an in-app review prompt and a one-time cross-promotion dialog. Rows come from
 * ApplicationClass.appDatabase through the ReadAllAlarms task, which replaces the static
 * listAlarms and passes it to the adapter; switching a row on or off goes back through setOnOffDB
 * and UpdateAlarm. Button taps only start a shared click animation and record which button was
 * hit, and navigation happens when that animation ends. Editor results with RESULT_OK reload the
 * list on request and drive a review counter kept in SharedPreferences.
 */
package com.lorvirio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.adapter.AlarmsAdapter;
import com.lorvirio.adapter.CrossPromotionAdapter;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
        AdsManager.AdManagerListener {

    /**
     * Request code for the editor in create mode; onActivityResult accepts only this and
     * EDIT_ALARM_CODE (21), and only together with RESULT_OK.
     */
    private final int NEW_ALARM_CODE = 20;
    AlarmsAdapter alarmAdapter;
    //Alarm Var
    public static EntityAlarm selectedAlarm;
    /**
     * Static and shared: ReadAllAlarms replaces it from a background thread, while alarmItemClick
     * and UpdateAlarm read it by row position, so a position always refers to whichever list is
     * current when it is read.
     */
    public static List<EntityAlarm> listAlarms;
    RecyclerView alarmsRecyclerView;
    ImageView btnNewAlarm, btnLottery, btnSetting;
    Animation btnClickAnim;
    /**
     * Which button started the click animation: 1 new alarm, 2 lottery, 3 settings; -1 (nothing
     * clicked yet) and any other value match no case in onAnimationEnd.
     */
    int idBtnClick = -1;
    //Banner AdMob
    RelativeLayout BannerHolder;
    private final int EDIT_ALARM_CODE = 21;
    ImageView promoIcon;
    private ImageView activitySearch;
    private ImageView resetSearchBtn;
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private ConstraintLayout noItemHolder;
    private ImageView arrowImg, dateSearch;
    // Storage Permissions variables
    private static String[] PERMISSION_LIST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed to ActivityCompat.requestPermissions and checked again in
     * onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST = 0;
    /**
     * Static, so it starts false in each new process and is set only by
     * onRequestPermissionsResult. On API 23 and up, the first new-alarm tap therefore always goes
     * through requestPermissions.
     */
    public static boolean isPermissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be inflated, including on OutOfMemoryError, the activity shows an
        // error and closes before any view lookups run.
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Puts this activity in the shared Constants instance so that code outside this class can
        // reach it.
        Constants.getInstance().mainActivity = this;
        initLayout();
        try {
            // A failure here finishes the activity but does not return, so the rest of onCreate
            // still runs.
            initListeners();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }

        // All three buttons share this one Animation object, so the button whose id was stored
        // last in idBtnClick decides what onAnimationEnd opens.
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation waits for the click animation to end; onClick only stores the choice.
                switch (idBtnClick) {
                    case 1: // new Alarm
                        // Below API 23 storage permissions are granted at install time, so the
                        // editor opens without a runtime request.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isPermissionGranted) {
                                Intent newAlarm = new Intent(MainActivity.this, AlarmMakerActivity.class);
                                newAlarm.putExtra("editMode", false);
                                startActivityForResult(newAlarm, NEW_ALARM_CODE);
                            } else {
                                requestPermissions();
                            }
                        }else{
                            Intent newAlarm = new Intent(MainActivity.this, AlarmMakerActivity.class);
                            newAlarm.putExtra("editMode", false);
                            startActivityForResult(newAlarm, NEW_ALARM_CODE);
                        }
                        break;
                    case 2: // Lottery
                        Intent lottery = new Intent(MainActivity.this, LotteryActivity.class);
                        startActivity(lottery);
                        break;
                    case 3: // Setting
                        Intent setting = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(setting);
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //Init Ads Manager
        if (AdsManager.getInstance() == null)
            new AdsManager(this, false);
        // Re-reads the shared instance after the constructor call instead of using the new object,
        // and skips listener and rewarded-ad setup if it is still null.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
            AdsManager.getInstance().initLoadAdMobRewardAds();
        }


        // Starts with an empty list so the adapter has something to show before ReadAllAlarms
        // returns.
        listAlarms = new ArrayList<>();

        setAlarmAdapter();
        new ReadAllAlarms().execute();
        initBannerAM();

        // promoIcon is only set in initListeners, so it can be null here if that step threw.
        if (getString(R.string.cross_promotion).equalsIgnoreCase("no")) {
            if (promoIcon != null)
                promoIcon.setVisibility(View.GONE);
        }
        //in app review
        createReviewManager();
    }

    private void createReviewManager() {
        reviewManager = ReviewManagerFactory.create(this);
        requestReviewInfo();
    }

    private void requestReviewInfo() {
        // reviewInfo stays null if the request fails, and launchReviewFlow then does nothing.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            reviewInfo = task.isSuccessful() ? task.getResult() : null;
        });
    }

    private void launchReviewFlow() {
        // Does nothing until requestReviewInfo has stored a successful result.
        if (reviewInfo != null && reviewManager != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
            // The counter advances only when the flow finishes successfully, so a failed launch
            // leaves it on a multiple of the threshold and the next saved alarm tries again.
            flow.addOnCompleteListener(task -> {
                // add counter when finished
                if (task.isSuccessful())
                    incCount();
            });
        }
    }

    /**
     * Shows the review flow when the stored count is a multiple of the threshold, otherwise just
     * counts up. With a threshold of 5: count 0 launches, and counts 1–4 each add one; at 5 it
     * launches again.
     */
    private void checkIfToShowReview() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewAPISpName), MODE_PRIVATE);
        int val = prefs.getInt(getString(R.string.inAppReviewAPICounterKey), 0);
        if (val % getResources().getInteger(R.integer.inAppReviewAPIThresholdValue) == 0) {
            launchReviewFlow();
        } else incCount();
    }

    /**
     * Read-modify-write of the same counter key that checkIfToShowReview reads; apply() writes it
     * asynchronously.
     */
    private void incCount() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewAPISpName), MODE_PRIVATE);
        int val = prefs.getInt(getString(R.string.inAppReviewAPICounterKey), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getString(R.string.inAppReviewAPICounterKey), val + 1);
        editor.apply();
    }


    /**
     * Adds the shared banner to the holder that initLayout found; if the AdsManager instance is
     * missing, it looks the holder up again and adds nothing.
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance()
                        .getBanner(MainActivity.this));
            } else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if (AdsManager.getInstance() != null) {
                    BannerHolder.addView(AdsManager.getInstance().getBanner(this));
                }
            }
        }
    }

    private void requestPermissions() {
        // If the system says a rationale is due for either permission, the request goes behind an
        // explaining dialog and runs only when the user taps Ok.
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.permission_have_to));
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
                }
            });
            alert.create().show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Only a result for both permissions is handled; an empty result, as when the request
            // is interrupted, matches neither branch and nothing happens.
            if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                //Permission Denied
                isPermissionGranted = false;
                // no rationale to show any more: point the user to the app settings
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.permission_have_to));
                    // Once neither permission will show a rationale again, the system dialog will
                    // not reappear, so this button opens the app's details screen in Settings.
                    alert.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The details screen needs a package: URI naming this app.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.create().show();
                }
            } else if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                //Permission Granted Successfully.
                isPermissionGranted = true;
                // Reached only when neither result was denied; it opens the editor in create mode,
                // as the new-alarm button would.
                Intent newAlarm = new Intent(MainActivity.this, AlarmMakerActivity.class);
                newAlarm.putExtra("editMode", false);
                startActivityForResult(newAlarm, NEW_ALARM_CODE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The promotion shows at most once per install: the flag is written right after the first
        // showing, and only when the cross_promotion resource is yes.
        SharedPreferences mPref = getSharedPreferences("PROMO_ALARM_MAIN", MODE_PRIVATE);
        boolean promoState = mPref.getBoolean("PROMO_ALARM", false);
        if (!promoState && getString(R.string.cross_promotion).equalsIgnoreCase("yes")) {
            showPromotion();
            mPref.edit().putBoolean("PROMO_ALARM", true).apply();
        }
        // Static flag that this activity and PrivacyPolicyActivity set true in onResume and false
        // in onPause.
        AdsManager.inApp = true;
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setAdManagerListener(this);
        // Recovers the banner holder if it was not set, then puts in a fresh banner.
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.inApp = false;
    }

    /**
     * Builds a new dialog on each call with a CrossPromotionAdapter list; the cancel button
     * dismisses it only if it is still showing.
     */
    public void showPromotion() throws ActivityNotFoundException {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.promotion_dialog);


        //get recyclerview and set adapter
        final RecyclerView recyclerView =
                dialog.findViewById(R.id.promotionRV);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        CrossPromotionAdapter adapter = new CrossPromotionAdapter(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.show();


    }

    @Override
    protected void attachBaseContext(Context base) {
        // Create a context with the chosen language
        // and apply it to the attached context
        SharedPreferences prefs = base.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        // Runs before onCreate, so the stored language, or en when none is saved, applies to every
        // string and layout this activity loads.
        String language = prefs.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(base, language));

    }

    /**
     * Finds the views used later; promoIcon is not found here but in initListeners.
     */
    private void initLayout() {
        BannerHolder = findViewById(R.id.bannerHolder);
        btnNewAlarm = findViewById(R.id.btnNewAlarm);
        btnLottery = findViewById(R.id.lotteryBtn);
        btnSetting = findViewById(R.id.settingBtn);
        noItemHolder = findViewById(R.id.noItemHolder);
        arrowImg = findViewById(R.id.arrowImg);
        alarmsRecyclerView = findViewById(R.id.alarmRecyclerView);
    }

    private void initListeners() throws Exception {
        btnNewAlarm.setOnClickListener(this);
        btnLottery.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        // The promotion icon calls showPromotion directly, without the click animation the other
        // buttons use.
        promoIcon = findViewById(R.id.promo_icon);
        promoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPromotion();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case starts the shared animation and records the id; clicks on other views do
        // nothing.
        switch (view.getId()) {
            case R.id.btnNewAlarm:
                btnNewAlarm.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;
            case R.id.lotteryBtn:
                btnLottery.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;
            case R.id.settingBtn:
                btnSetting.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onBannerLoaded() {
        // Banner visibility follows the AdsManager callbacks: shown on load, hidden on failure.
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onBannerClicked() {
        // Expects child 0 to be an AdView; it is destroyed and swapped for a new banner from
        // AdsManager.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null)
                BannerHolder.addView(AdsManager.getInstance()
                        .getBanner(MainActivity.this));
        }
    }

    @Override
    public void onInterstitialLoaded(String network) {
    }

    @Override
    public void onInterstitialShow(String network) {
    }

    @Override
    public void onInterstitialClose(String network) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit and create results are handled alike; cancelled results leave the list and the
        // review counter unchanged.
        if ((requestCode == NEW_ALARM_CODE || requestCode == EDIT_ALARM_CODE) && resultCode == RESULT_OK) {
            refreshDB(data);
            checkIfToShowReview();
        }
    }

    private void refreshDB(Intent data) {
        // Reloads only when the editor sets the refreshDB extra; without it the extra defaults to
        // false and the list stays as it is.
        if (data.getBooleanExtra("refreshDB", false)) {
            new ReadAllAlarms().execute();
        }
    }

    /**
     * The selected alarm goes into the static selectedAlarm before the editor starts in edit mode.
     * An out-of-range position leaves a fresh, empty EntityAlarm there and opens nothing.
     */
    public void alarmItemClick(int position) {
        selectedAlarm = new EntityAlarm();
        if (listAlarms != null && position < listAlarms.size() && position > -1) {
            selectedAlarm = listAlarms.get(position);
            // Start AlarmMaker in Edit Mode
            Intent alarmIntent = new Intent(this, AlarmMakerActivity.class);
            alarmIntent.putExtra("editMode", true);
            startActivityForResult(alarmIntent, EDIT_ALARM_CODE);
        }
    }

    private void setAlarmAdapter() {
        // Passes this activity twice, as context and as the handler the adapter is constructed
        // with.
        alarmAdapter = new AlarmsAdapter(this, listAlarms, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        alarmsRecyclerView = findViewById(R.id.alarmRecyclerView);
        alarmsRecyclerView.setLayoutManager(linearLayoutManager);
        alarmsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alarmsRecyclerView.setAdapter(alarmAdapter);
    }


    @Override
    public void onDestroy() {
        try {
            // Failures while clearing Glide's memory cache are ignored, so the rest of teardown
            // still runs.
            GlideApp.get(MainActivity.this).clearMemory();
        } catch (Exception | OutOfMemoryError e) { }
        super.onDestroy();
        // Resets the ExitAd flag in the package-named .Exit preferences every time this activity
        // is destroyed.
        SharedPreferences pr =  getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
        SharedPreferences.Editor editor = pr.edit();
        editor.putBoolean("ExitAd", false);
        editor.apply();
        // Destroys the banner's AdView before AdsManager.exitApp is called.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().exitApp();
    }


    /**
     * position is used by UpdateAlarm as an index into listAlarms, not a database key. Both values go to
     * the task with it, so a second toggle before the first task runs cannot change them.
     */
    public void setOnOffDB(boolean onOff, int position) {
        new UpdateAlarm().execute(position, onOff ? 1 : 0);
    }

    public void setNoItemHolder(boolean hasAlarms) {
        // Does nothing if either view is missing; INVISIBLE hides them but keeps their layout
        // space.
        if (noItemHolder != null && arrowImg != null) {
            if (hasAlarms) {
                noItemHolder.setVisibility(View.INVISIBLE);
                arrowImg.setVisibility(View.INVISIBLE);
            } else {
                noItemHolder.setVisibility(View.VISIBLE);
                arrowImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the state op[1] (1 for on) to the alarm at position op[0] and saves it. Returns 1 on
     * success and 99 when the lookup or the database update throws.
     */
    private class UpdateAlarm extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... op) {
            try {
                // Runs off the main thread; an out-of-range position or a null list throws here
                // and yields 99.
                EntityAlarm entityAlarm = listAlarms.get(op[0]);
                entityAlarm.setOnOFF(op[1] == 1);
                try {
                    ApplicationClass.appDatabase.entityAlarmDAO().update(entityAlarm);
                } catch (Exception e) {
                    return 99;
                }
                return 1;
            } catch (Exception e1) {
                return 99;
            }
        }
    }

    private class ReadAllAlarms extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Replaces the static list off the main thread; on failure it becomes empty and
                // the adapter is not updated.
                listAlarms = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
            } catch (Exception e) {
                listAlarms = new ArrayList<>();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread, which is why the adapter is updated here and not in
            // doInBackground.
            if (result && listAlarms != null) {
                alarmAdapter.setEntityAlarms(listAlarms);
            }
        }
    }
}

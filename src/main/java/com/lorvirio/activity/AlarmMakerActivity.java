/*
 * Builds or edits one alarm on a single screen and stores it as an EntityAlarm through
 * ApplicationClass.appDatabase. The time comes from a number-picker dialog, the days from
 * WeekDaysController, difficulty from three toggles, and the game type from four stacked images
 * that slide in and out. Snooze is picked in a dialog, while card and tone come back as results
 * from AlarmCardActivity and AlarmSoundActivity. Most taps only store a code in idBtnClick and
 * play btnClickAnim, and the real action runs in that animation's end listener. Save and delete
 * run as AsyncTasks, then set a result carrying "refreshDB" and close through onBackPressed.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.controller.WeekDaysController;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, time-set listener and ad listener, so every view click, picker
 * callback and AdsManager callback lands in the methods below.
 */
public class AlarmMakerActivity extends Activity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, AdsManager.AdManagerListener {

    //app vars
    private final int CARD_CODE = 11, TONE_CODE = 12;
    /**
     * idBtnClick holds the code of the last tapped control, from 1 to 11, until btnClickAnim ends;
     * it is -1 before any tap. difSelected is 1, 2 or 3, which getDifToggle maps to the easy,
     * medium or hard toggle.
     */
    int idBtnClick = -1,difSelected;
    /**
     * Static, so it is shared by every instance of this screen. It is set either by generateID or
     * from the loaded alarm, and SaveAlarm writes it as the alarm's id.
     */
    public static int GENERATED_ID;
    /**
     * alarmMessage follows every edit of msgEditText through the text watcher. For a new alarm,
     * tonePickedPath starts as "Melodies/" plus the first asset name listed there.
     */
    String alarmMessage,tonePickedPath;
    /**
     * A new dialog is built on each showTimerDialog call, so this field always refers to the most
     * recent one.
     */
    Dialog timerDialog;
    TextView typeAlarmTextView,timeTextView,deleteText;
    /**
     * hourPicked is 0–23 and minutePicked is 0–59, matching the number-picker ranges. These two
     * values, not the text view, are what SaveAlarm stores.
     */
    int hourPicked,minutePicked,cardPickedNum;
    /**
     * Captured once in setDataDefault, so its time and weekday are those of the moment the screen
     * opened, even when the save happens later.
     */
    Calendar calendar;
    /**
     * Recomputed on save from weekDaysController for the weekday of calendar. When it is false,
     * showTimeToast looks past today and no immediate notification is sent.
     */
    private boolean onOFF = true;
    Animation btnClickAnim,slideLeftAnim,slideRightAnim,slideFromLeftAnim,slideFromRightAnim;
    /**
     * The right arrow steps through 1→2→3→4→1 and the left arrow steps through the same order in
     * reverse.
     */
    int animState = 1; //1- animation, 2- math, 3- puzzle, 4- simple
    /**
     * isEditMode chooses update over insert in SaveAlarm. It turns false when loading the stored
     * alarm fails, so the screen then behaves as a new alarm.
     */
    boolean isEditMode,vibrateOnOFF = false,appOrPhone = false;
    Random random;
    /**
     * A fresh default entity from setDataDefault, replaced by MainActivity.selectedAlarm in edit
     * mode. SaveAlarm and DeleteAlarm both act on this object.
     */
    EntityAlarm entityAlarm;

    /*****************************************************************/
    //layout

    ConstraintLayout alarmActivityLayout,cardBtnHolder,snoozeBtnHolder,toneBtnHolder;
    /**
     * The four game images lie on top of each other. After each slide, only the image that matches
     * animState stays visible.
     */
    ImageView arrowLeftBtn,arrowRightBtn,mathTypeAlarm,animationTypeAlarm,puzzleTypeAlarm,simpleTypeAlarm,easyBtn,
            mediumBtn,
            hardBtn,cardBtn,snoozeBtn,toneBtn,homeBtn,deleteBtn,saveBtn;
    /**
     * These larger views take the difficulty taps, while the matching ImageViews only play the
     * click animation.
     */
    View easyBtnHolderForClick,mediumBtnHolderForClick,hardBtnHolderForClick;
    /**
     * Only one of these toggles should be checked at a time. setDifImagesBg unchecks the old one
     * and checks the new one.
     */
    ToggleButton easyDif_bg,mediumDif_bg,hardDif_bg;
    /**
     * One indicator per game type, in the same 1–4 order as animState. startGameAnimation checks
     * the incoming indicator and unchecks the outgoing one.
     */
    private ToggleButton firstIndicator,secondIndicator,thirdIndicator,fourthIndicator;
    /**
     * Day indexes run from 0 for Monday to 6 for Sunday, matching the order of the toggles handed
     * over in initLayout.
     */
    WeekDaysController weekDaysController;
    EditText msgEditText;
    TextView snoozePreView;
    /**
     * The check mark currently shown in the snooze dialog, kept so that the next choice can
     * uncheck it.
     */
    private ImageView checkedSnoozeImage;
    /**
     * Working value inside the snooze dialog only. pickedSnoozeTime is the value that is saved.
     */
    int tempPickSnoozeTime;
    private int pickedSnoozeTime;
    /**
     * The launching intent. It is reused as the result intent, and save or delete add the
     * "refreshDB" extra to it.
     */
    private Intent mIntent;
    private RelativeLayout NativeHolder;
    /**
     * Set once a native ad is clicked. While it is true and an AdsManager exists, onResume
     * requests no further native ad.
     */
    private boolean nativeClicked = false;
    /**
     * Becomes true only after a successful save or delete. While it is false, leaving the screen
     * replaces the result with RESULT_CANCELED.
     */
    private boolean refreshDB = false;
    private NestedScrollView nestedScrollView;

    /*****************************************************************/
    //override methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The scroll hint and every findViewById below need the layout, so a failed inflate ends
        // the activity at once.
        super.onCreate(savedInstanceState);

        //use the layout
        try {
            setContentView(R.layout.activity_alarm);
        } catch (Exception | OutOfMemoryError e) {

            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            // Returning here stops the rest of onCreate from looking up views in a layout that was
            // never set.
            return;

        }

        /*****************************************************************/
        //auto scroll down the first few times the screen is opened

        final SharedPreferences sharedPrefScroll = getSharedPreferences("NestedScroll",MODE_PRIVATE);

        nestedScrollView = findViewById(R.id.nestedScrollView);

        // Runs only while the stored count is below 3. The count goes up only when a layout pass
        // with a non-zero height happens, so an opening that never lays out is not counted.
        if (sharedPrefScroll.getInt("ScrollNum",0) < 3) {
            try {
                // The scroll view's size is unknown until layout, so the work waits for a global
                // layout pass.
                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        final int height = nestedScrollView.getHeight();

                        // Early layout passes can report height 0. The listener stays attached
                        // until a pass has a real height.
                        if (height > 0) {

                            SharedPreferences.Editor editor = sharedPrefScroll.edit();
                            editor.putInt("ScrollNum", sharedPrefScroll.getInt("ScrollNum", 0) + 1);
                            editor.apply();

                            // Removed at once, so the count and the scroll happen only once per
                            // opening, even though layout passes keep coming.
                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // diff is the distance still left to scroll: bottom of the last child
                            // plus bottom padding, minus the visible height, minus the current
                            // offset. For example, bottom 2400, padding 0, height 1800 and scrollY
                            // 0 give diff 600.
                            int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() + nestedScrollView.getPaddingBottom() - height -
                                    nestedScrollView.getScrollY());


                            // Content that fits on screen gives diff 0 or less, and no scroll is
                            // started.
                            if (diff > 0) {

                                try {

                                    // pixelsPerMs is pixels per millisecond step. For example, diff
                                    // 250 gives pixelsPerMs 4 and diff 2000 gives 0.5.
                                    final float pixelsPerMs = 1000f / diff;

                                    // A one-second timer that ticks about every 100 ms drives the
                                    // gradual scroll.
                                    CountDownTimer countDownTimer = new CountDownTimer(1000, 100) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Nothing scrolls during the first 200 ms of the
                                            // one-second timer. After that, each 100 ms tick
                                            // scrolls by elapsed ms × pixelsPerMs.
                                            if (millisUntilFinished < 800 && pixelsPerMs <= diff) {
                                                // smoothScrollBy is relative, so each tick adds to
                                                // the scroll already done. With diff 600
                                                // (pixelsPerMs ≈ 1.67), the tick near
                                                // millisUntilFinished 700 asks for about 500 px. The
                                                // pixelsPerMs ≤ diff test fails for diff up to 31;
                                                // for example, diff 20 gives 50 > 20, so short
                                                // overflows never scroll.
                                                nestedScrollView.smoothScrollBy(0, (int) ((1000 - millisUntilFinished) * pixelsPerMs));
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    };
                                    countDownTimer.start();
                                } catch (ArithmeticException e) {
                                }
                            }
                        }

                    }
                });
            } catch (Exception e) {
            }
        }

        /*****************************************************************/
        // The "editMode" extra decides between loading MainActivity.selectedAlarm and building a
        // new alarm. mIntent is reused later as the result intent.
        mIntent = getIntent();
        // Without the extra, the default false builds a new alarm.
        isEditMode = mIntent.getBooleanExtra("editMode", false);

        // Must run before the new-alarm or load branch, because setNewAlarmData reads calendar and
        // SaveAlarm fills entityAlarm.
        setDataDefault();

        // Every later step dereferences the views found here, so this must come before listeners,
        // the watcher and data loading.
        initLayout();

        try {
            // Any missing view makes a listener call throw, and the screen is then closed with an
            // error toast.
            initListeners();
        } catch (Exception e) {

            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();

        }

        // Animations are loaded before the three calls below attach listeners to them, so this
        // order matters.
        initAnimations();

        btnClickAnimation();

        leftSlideAnimation();

        rightSlideAnimation();

        // Attached before the alarm data is set, so the setText in loadExistingAlarm also passes
        // through the watcher and leaves alarmMessage unchanged.
        addTextWatcher();

        /*****************************************************************/
        //if it is an existing alarm

        if (!isEditMode) {
            //generate new id
            generateID();
            // Fills the defaults for a new alarm after its id has been drawn.
            setNewAlarmData();
        } else {
            //load alarm from the data in DB
            loadExistingAlarm();
        }

        // in case Ad Manager doesn't exist
        if (AdsManager.getInstance() == null) {
            new AdsManager(this, false);
        }
        // getInstance is checked again rather than assumed to be set by the constructor.
        if (AdsManager.getInstance() != null) {
            // Registers this screen so that native-ad and interstitial callbacks reach it.
            AdsManager.getInstance().setAdManagerListener(this);

        }
    }

    /**
     * Runs before onCreate. Every getString and layout on this screen therefore uses the language
     * stored under "Language", with "en" when nothing is stored.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        //get current language

        SharedPreferences sharedPref = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String lang = sharedPref.getString("Language", "en");

        //set and update locale
        super.attachBaseContext(LocaleHelper.wrap(newBase, lang));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the app as in the foreground for AdsManager. onPause clears the flag.
        AdsManager.inApp = true;

        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
            // Requests a native ad on every resume until one has been clicked.
            if (!nativeClicked)
                AdsManager.getInstance().getNativeAd();

        } else {

            // With no AdsManager, the click flag is cleared so that a later resume with an
            // instance requests ads again.
            if(nativeClicked)
                nativeClicked = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdsManager.inApp = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled child screens return nothing, so the previous card and tone settings stay in
        // place.
        if(resultCode == Activity.RESULT_OK){

            //result from card pick screen
            if(requestCode == CARD_CODE){

                // Missing extra gives card 0, the same default as a new alarm.
                cardPickedNum = data.getIntExtra("cardNum",0);

            }

            //result from tone sound pick screen
            else if(requestCode == TONE_CODE){

                // The tone screen's three values replace the current ones together. They are
                // written into the tone JSON on save.
                tonePickedPath = data.getStringExtra("TonePickedPath");
                vibrateOnOFF = data.getBooleanExtra("Vibrate",false);
                appOrPhone = data.getBooleanExtra("AppOrPhone",false);

            }

        }

    }

    /*****************************************************************/
    //private methods

    //set data default
    private void setDataDefault(){

        //set default alarm
        entityAlarm = new EntityAlarm();

        //get calendar instance
        calendar = Calendar.getInstance();

    }

    //load existing alarm data
    private void loadExistingAlarm(){

        // Any failure here, such as a missing selected alarm or malformed JSON, is caught below
        // and turns the screen into a new-alarm screen.
        try{

            // Shown first, so the delete button appears even if the rest of the loading fails.
            deleteBtnShow(true);

            // This reads the alarm held in MainActivity.selectedAlarm. The same object is later
            // updated or deleted.
            entityAlarm = MainActivity.selectedAlarm;

            //get id
            GENERATED_ID = entityAlarm.getId();

            //json object for getting info
            JSONObject timeJson,toneJson;
            // The stored fields are JSON strings in the shapes SaveAlarm writes:
            // {"Hour":h,"Minute":m} and {"TonePath":…, "Vibrate":…, "AppOrPhone":…}.
            timeJson = new JSONObject(entityAlarm.getTimePicked());
            toneJson = new JSONObject(entityAlarm.getTone());

            //alarm time
            hourPicked = timeJson.getInt("Hour");
            minutePicked = timeJson.getInt("Minute");
            // The parsed time fills both the picker fields and the text shown on screen.
            setTimeTextView(hourPicked,minutePicked);

            //snooze
            tempPickSnoozeTime = pickedSnoozeTime = entityAlarm.getSnoozeTime();
            if(snoozePreView != null)
                snoozePreView.setText(String.valueOf(pickedSnoozeTime));
            else
                snoozePreView = findViewById(R.id.snoozePreView);

            //message
            alarmMessage = entityAlarm.getAlarmMsg();
            if(msgEditText != null)
                msgEditText.setText(alarmMessage);
            else
                msgEditText = findViewById(R.id.msgEditText);

            //card pick
            cardPickedNum = entityAlarm.getCardNumPicked();

            //tone info
            tonePickedPath = toneJson.getString("TonePath");
            vibrateOnOFF = toneJson.getBoolean("Vibrate");
            appOrPhone = toneJson.getBoolean("AppOrPhone");

            //week days
            weekDaysController.setSpecificStateDay(0,entityAlarm.isMonday());
            // The entity's weekday flags map onto controller indexes 0 for Monday through 6 for
            // Sunday.
            weekDaysController.setSpecificStateDay(1,entityAlarm.isTuesday());
            weekDaysController.setSpecificStateDay(2,entityAlarm.isWednesday());
            weekDaysController.setSpecificStateDay(3,entityAlarm.isThursday());
            weekDaysController.setSpecificStateDay(4,entityAlarm.isFriday());
            weekDaysController.setSpecificStateDay(5,entityAlarm.isSaturday());
            weekDaysController.setSpecificStateDay(6,entityAlarm.isSunday());

            //on/off
            onOFF = entityAlarm.isOnOFF();

            //dif selected
            difSelected = entityAlarm.getDifSelected();
            // A stored value outside 1–3 checks the easy toggle, because getDifToggle falls back
            // to easy.
            getDifToggle(difSelected).setChecked(true);

            //game type picked
            animState = entityAlarm.getAnimationPicked();


            //show the picked game type
            switch (animState){

                //animation game, already shown
                case 1:
                    // The layout starts with the animation image shown, so no slide is needed.
                    break;

                //math game
                case 2:
                    // Slides from the starting animation image to the stored game, using the same
                    // in and out animations and indicators as a left-arrow step.
                    startGameAnimation(mathTypeAlarm,slideFromRightAnim,animationTypeAlarm,slideLeftAnim,getGameName(2),
                            secondIndicator,firstIndicator);
                    break;

                //puzzl game
                case 3:
                    startGameAnimation(puzzleTypeAlarm,slideFromRightAnim,animationTypeAlarm,slideLeftAnim,getGameName(3),
                            thirdIndicator,firstIndicator);
                    break;

                //simple game
                default:
                    // Any stored value other than 1, 2 or 3 shows the simple game, but animState
                    // keeps the stored value.
                    startGameAnimation(simpleTypeAlarm,slideFromRightAnim,animationTypeAlarm,slideLeftAnim,getGameName(4),
                            fourthIndicator,firstIndicator);
                    break;
            }

        }catch (Exception|OutOfMemoryError e){

            //there an error, we can generate and set new alarm
            isEditMode = false;
            // A new id is drawn so the alarm is inserted as a new row instead of overwriting the
            // one that failed to load.
            generateID();
            setNewAlarmData();
        }

    }

    //set dif img bg
    private void setDifImagesBg(ToggleButton oldToggle, ToggleButton newToggle){

        //uncheck the old difficulty and check the new one
        oldToggle.setChecked(false);

        // Both toggles are handled here so that exactly one difficulty stays checked.
        newToggle.setChecked(true);

    }

    private void addTextWatcher(){

        if(msgEditText == null)
            msgEditText = findViewById(R.id.msgEditText);

        //listener for message
        if(msgEditText != null){

            // No separate read of msgEditText happens at save time. alarmMessage is whatever the
            // last text change set.
            msgEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    //get message text
                    alarmMessage = charSequence.toString();

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    //get melodies from assets
    public void getMelodiesFromAssets(){

        try {

            // The first listed file in the "Melodies" asset folder becomes the default tone. An
            // empty folder throws on the index, and tonePickedPath then keeps its earlier value.
            String[] melodyNames = getAssets().list("Melodies");

            tonePickedPath = "Melodies" + "/" + melodyNames[0];

        } catch (Exception e) {
        }

    }

    //set new alarm data
    private void setNewAlarmData(){

        // Defaults for a new alarm: empty message, card 0, 5-minute snooze, first melody, the time
        // the screen opened, easy difficulty, and today's weekday checked.
        try{

            //clear message
            alarmMessage = "";

            //set first card
            cardPickedNum = 0;

            //set snooze time
            tempPickSnoozeTime = pickedSnoozeTime = 5;

            if(snoozePreView != null)
                snoozePreView.setText(String.valueOf(5));
            else
                snoozePreView = findViewById(R.id.snoozePreView);

            //set first melody
            getMelodiesFromAssets();

            //set hour and minute that picked
            hourPicked = calendar.get(Calendar.HOUR_OF_DAY);
            // Both values come from calendar, so the default alarm time is the minute the screen
            // was opened.
            minutePicked = calendar.get(Calendar.MINUTE);
            setTimeTextView(hourPicked,minutePicked);

            //set easy difficulty and hide delete button
            difSelected = 1;
            deleteBtnShow(false);

            //set week days
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday as 1 and Monday as 2, while the controller starts at Monday
            // 0. day-2 therefore covers Monday to Saturday; for example, Wednesday (4) gives index
            // 2. Sunday is mapped to 6 separately.
            if (day == Calendar.SUNDAY){
                weekDaysController.setSpecificStateDay(6,true);
            } else {
                weekDaysController.setSpecificStateDay(day-2,true);
            }

            //check easy difficulty
            easyDif_bg.setChecked(true);

        }catch (Exception | OutOfMemoryError e){


        }

    }

    //get text of game name
    private String getGameName(int gameNum){

        // Maps game numbers to their labels: 2 math, 3 puzzle, 4 simple, and any other value to
        // animation.
        String gameName;

        switch (gameNum){

            case 2:
                gameName = getResources().getString(R.string.typeAlarmMath);
                break;

            case 3:
                gameName = getResources().getString(R.string.typeAlarmPuzzle);
                break;

            case 4:
                gameName = getResources().getString(R.string.typeAlarmSimple);
                break;

            default:
                gameName = getResources().getString(R.string.typeAlarmAnimation);
                break;
        }

        return gameName;
    }

    //initiate animations
    private void initAnimations(){

        // Each animation object is shared. A listener attached to it fires for whichever view last
        // played it.
        btnClickAnim = AnimationUtils.loadAnimation(this,R.anim.anim_btn_click);

        slideFromLeftAnim = AnimationUtils.loadAnimation(this,R.anim.slide_from_left);
        slideFromRightAnim = AnimationUtils.loadAnimation(this,R.anim.slide_from_right);

        slideLeftAnim = AnimationUtils.loadAnimation(this,R.anim.slide_left);
        slideRightAnim = AnimationUtils.loadAnimation(this,R.anim.slide_right);
    }

    //initiate layout
    private void initLayout(){

        // All views are looked up once here and kept in fields for the rest of the screen's life.
        NativeHolder = findViewById(R.id.native_ad_holder_settings);

        alarmActivityLayout = findViewById(R.id.alarmActivityID);
        arrowLeftBtn = findViewById(R.id.arrowLeft);
        arrowRightBtn = findViewById(R.id.arrowRight);
        mathTypeAlarm = findViewById(R.id.btnMathAlarm);
        animationTypeAlarm = findViewById(R.id.btnAnimationAlarm);
        puzzleTypeAlarm = findViewById(R.id.btnPuzzleAlarm);
        typeAlarmTextView = findViewById(R.id.typeAlarm_textView);
        simpleTypeAlarm = findViewById(R.id.simpleTypeAlarm);

        firstIndicator = findViewById(R.id.firstIndicator);
        secondIndicator = findViewById(R.id.secondIndicator);
        thirdIndicator = findViewById(R.id.thirdIndicator);
        fourthIndicator = findViewById(R.id.fourthIndicator);

        easyBtn = findViewById(R.id.easy_activity_btn);
        mediumBtn = findViewById(R.id.medium_activity_btn);
        hardBtn = findViewById(R.id.hard_activity_btn);

        cardBtn = findViewById(R.id.card_activity_btn);
        snoozeBtn = findViewById(R.id.snooze_activity_btn);
        toneBtn = findViewById(R.id.tone_activity_btn);

        easyBtnHolderForClick = findViewById(R.id.easyBtnHolderForClick);
        mediumBtnHolderForClick = findViewById(R.id.mediumBtnHolderForClick);
        hardBtnHolderForClick = findViewById(R.id.hardBtnHolderForClick);

        cardBtnHolder = findViewById(R.id.cardBtnHolder);
        snoozeBtnHolder = findViewById(R.id.snoozeBtnHolder);
        toneBtnHolder = findViewById(R.id.toneBtnHolder);

        easyDif_bg = findViewById(R.id.bg_easy_btn);
        mediumDif_bg = findViewById(R.id.bg_medium_btn);
        hardDif_bg = findViewById(R.id.bg_hard_btn);

        // The order from Monday to Sunday fixes the index that every getDay and
        // setSpecificStateDay call uses.
        ToggleButton[] weekdaysToggleList = new ToggleButton[7];

        weekdaysToggleList[0] = findViewById(R.id.btnMonday);
        weekdaysToggleList[1] = findViewById(R.id.btnTuesday);
        weekdaysToggleList[2] = findViewById(R.id.btnWednesday);
        weekdaysToggleList[3] = findViewById(R.id.btnThursday);
        weekdaysToggleList[4] = findViewById(R.id.btnFriday);
        weekdaysToggleList[5] = findViewById(R.id.btnSaturday);
        weekdaysToggleList[6] = findViewById(R.id.btnSunday);

        weekDaysController = new WeekDaysController(weekdaysToggleList);

        timeTextView = findViewById(R.id.time_textView);

        homeBtn = findViewById(R.id.btnHome);
        deleteBtn = findViewById(R.id.btnDeleteAlarm);
        deleteText = findViewById(R.id.textDeleteBtn);
        saveBtn = findViewById(R.id.btnSaveAlarm);

        msgEditText = findViewById(R.id.msgEditText);

        snoozePreView = findViewById(R.id.snoozePreView);

    }

    //set different listeners
    private void initListeners() throws Exception{

        // Every listener is this activity, and onClick tells the sources apart by view id.
        arrowLeftBtn.setOnClickListener(this);
        arrowRightBtn.setOnClickListener(this);

        easyBtnHolderForClick.setOnClickListener(this);
        mediumBtnHolderForClick.setOnClickListener(this);
        hardBtnHolderForClick.setOnClickListener(this);
        cardBtnHolder.setOnClickListener(this);
        snoozeBtnHolder.setOnClickListener(this);
        toneBtnHolder.setOnClickListener(this);
        timeTextView.setOnClickListener(this);

        homeBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

    }

    /**
     * The button and its label are shown or hidden together, and nothing happens when either view
     * is missing.
     */
    private void deleteBtnShow(boolean show){

        if(deleteText != null && deleteBtn != null){
            if(show){
                deleteBtn.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.VISIBLE);
            }else{
                deleteBtn.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
            }
        }

    }

    //set time text view
    private void setTimeTextView(int hour,int minute){

        // Locale.US keeps ASCII digits whatever the app language, and %02d pads; for example, 7
        // and 5 show as "07:05".
        timeTextView.setText(String.format(Locale.US,"%02d:%02d",hour,minute));
    }

    /*****************************************************************/
    //time picker dialog

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

        // Only the shown text changes here. hourPicked and minutePicked, which are what gets
        // saved, are set by the number-picker dialog's confirm button.
        setTimeTextView(hour,minute);

    }

    /**
     * Builds a fresh dialog each time, with pickers preset to the current hour and minute. Only
     * its confirm button writes them back.
     */
    public void showTimerDialog(){

        timerDialog = new Dialog(this,R.style.CustomDialogTheme);
        timerDialog.setContentView(R.layout.dialog_time_picker);

        ImageView cancelBtn,confirmBtn;
        final NumberPicker minutesNP,hoursNP;

        cancelBtn = timerDialog.findViewById(R.id.btn_cancel);
        confirmBtn = timerDialog.findViewById(R.id.btn_confirm);

        minutesNP = timerDialog.findViewById(R.id.minutesNumberPicker);
        hoursNP = timerDialog.findViewById(R.id.hourNumberPicker);

        minutesNP.setMinValue(0);
        minutesNP.setMaxValue(59);

        hoursNP.setMinValue(0);
        hoursNP.setMaxValue(23);

        // Values are set after the ranges so they fall within 0–59 and 0–23.
        minutesNP.setValue(minutePicked);
        hoursNP.setValue(hourPicked);

        minutesNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {

                // Pads picker labels to two digits; for example, 5 shows as "05".
                return String.format(Locale.getDefault(),"%02d",value);

            }
        });

        hoursNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {

                return String.format(Locale.getDefault(),"%02d",value);

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without touching hourPicked or minutePicked, so the picker values are
                // thrown away.
                if(timerDialog != null)
                {
                    if(timerDialog.isShowing())
                    {
                        timerDialog.dismiss();
                    }
                }

            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirm is the only path in this dialog that changes the stored time, and it
                // refreshes the shown text to match.
                hourPicked = hoursNP.getValue();
                minutePicked = minutesNP.getValue();
                setTimeTextView(hourPicked,minutePicked);

                if(timerDialog != null)
                {
                    if(timerDialog.isShowing())
                    {
                        timerDialog.dismiss();
                    }
                }

            }
        });

        timerDialog.show();

    }

    /*****************************************************************/
    //on back pressed

    @Override
    public void onBackPressed() {

        // After a successful save or delete, refreshDB is true and the RESULT_OK result with
        // "refreshDB" is kept. Otherwise the result is RESULT_CANCELED.
        if (!refreshDB)
            setResult(RESULT_CANCELED, mIntent);

        finish();
    }

    /*****************************************************************/
    //listeners of view

    //normal listeners
    @Override
    public void onClick(View v) {

        // Apart from the time text, a tap only plays the button animation and records its code.
        // The action itself runs when btnClickAnim ends, in btnClickAnimation. Codes: 1 left
        // arrow, 2 right, 3–5 difficulties, 6 card, 7 snooze, 8 tone, 9 home, 10 delete, 11 save.
        switch(v.getId()){

            // Opens the picker at once, with no click animation and no code.
            case R.id.time_textView:
                showTimerDialog();
                break;

            case R.id.easyBtnHolderForClick:
                easyBtn.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;

            case R.id.mediumBtnHolderForClick:
                mediumBtn.startAnimation(btnClickAnim);
                idBtnClick = 4;
                break;

            case R.id.hardBtnHolderForClick:
                hardBtn.startAnimation(btnClickAnim);
                idBtnClick = 5;
                break;

            case R.id.btnHome:
                homeBtn.startAnimation(btnClickAnim);
                idBtnClick = 9;
                break;

            case R.id.btnDeleteAlarm:
                deleteBtn.startAnimation(btnClickAnim);
                idBtnClick = 10;
                break;

            case R.id.btnSaveAlarm:
                saveBtn.startAnimation(btnClickAnim);
                idBtnClick = 11;
                break;

            case R.id.arrowLeft:
                arrowLeftBtn.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;

            case R.id.arrowRight:
                arrowRightBtn.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;

            case R.id.cardBtnHolder:
                cardBtn.startAnimation(btnClickAnim);
                idBtnClick = 6;
                break;

            case R.id.snoozeBtnHolder:
                snoozeBtn.startAnimation(btnClickAnim);
                idBtnClick = 7;
                break;

            case R.id.toneBtnHolder:
                toneBtn.startAnimation(btnClickAnim);
                idBtnClick = 8;
                break;

            default:
                break;

        }
    }

    //hide the other game images after the slide ends
    private void rightSlideAnimation(){

        // slideRightAnim is the outgoing animation for right-arrow steps. When it ends, every game
        // image except the current one is hidden.
        slideRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setImageInvisible();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //hide the other game images after the slide ends
    private void leftSlideAnimation(){

        // slideLeftAnim is the outgoing animation for left-arrow steps and for showing a loaded
        // alarm's game. It hides the other images the same way.
        slideLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setImageInvisible();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //animation for buttons
    private void btnClickAnimation(){

        // The shared click animation's end listener carries out the action chosen by the most
        // recent idBtnClick. The action therefore runs only after the click feedback has finished
        // playing.
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                switch(idBtnClick){


                    case 1:
                        calculateLeftArrowAnimation();
                        break;

                    case 2:
                        calculateRightArrowAnimation();
                        break;


                    case 9:
                        //exit activity without updates to the database

                        if (!refreshDB)
                            setResult(RESULT_CANCELED, mIntent);

                        if (AdsManager.getInstance() != null){
                            // When showAd reports no ad shown, the screen closes now. Otherwise it
                            // closes in onInterstitialClose.
                            if (!AdsManager.getInstance().showAd(getString(R.string.Ad))){

                                finish();
                            }
                        }else{

                            //can't show ad, finish
                            finish();

                        }
                        break;

                    case 10:
                        // Both tasks finish the screen through onBackPressed when they complete.
                        new DeleteAlarm().execute();
                        break;

                    case 11:
                        new SaveAlarm().execute();
                        break;

                    case 3:

                        // Tapping the difficulty already chosen changes nothing. Otherwise the old
                        // toggle is unchecked, the new one is checked, and difSelected is updated.
                        if(difSelected != 1) {
                            setDifImagesBg(getDifToggle(difSelected), getDifToggle(1));

                            difSelected = 1;
                        }
                        break;

                    case 4:

                        if(difSelected != 2) {
                            setDifImagesBg(getDifToggle(difSelected), getDifToggle(2));
                            difSelected = 2;
                        }
                        break;

                    case 5:

                        if(difSelected != 3) {
                            setDifImagesBg(getDifToggle(difSelected), getDifToggle(3));
                            difSelected = 3;
                        }
                        break;

                    case 6:

                        // Passes the current settings to the card screen. Only "cardNum" is read
                        // back, in onActivityResult.
                        Intent cardSettingsActivity = new Intent(AlarmMakerActivity.this,AlarmCardActivity.class);
                        cardSettingsActivity.putExtra("CardNum",cardPickedNum);
                        cardSettingsActivity.putExtra("Message",alarmMessage);

                        cardSettingsActivity.putExtra("Hour",hourPicked);
                        cardSettingsActivity.putExtra("Minute",minutePicked);

                        cardSettingsActivity.putExtra("Monday",weekDaysController.getDay(0));
                        cardSettingsActivity.putExtra("Tuesday",weekDaysController.getDay(1));
                        cardSettingsActivity.putExtra("Wednesday",weekDaysController.getDay(2));
                        cardSettingsActivity.putExtra("Thursday",weekDaysController.getDay(3));
                        cardSettingsActivity.putExtra("Friday",weekDaysController.getDay(4));
                        cardSettingsActivity.putExtra("Saturday",weekDaysController.getDay(5));
                        cardSettingsActivity.putExtra("Sunday",weekDaysController.getDay(6));

                        cardSettingsActivity.putExtra("OnOff",onOFF);

                        startActivityForResult(cardSettingsActivity,CARD_CODE);

                        break;

                    case 7:

                        try {
                            // A new snooze dialog is built on every tap, with its own views and
                            // listeners.
                            final Dialog snoozeDialog = new Dialog(AlarmMakerActivity.this, R.style.CustomDialogTheme);
                            snoozeDialog.setContentView(R.layout.dialog_snooze);

                            ImageView cancelSnoozeBtn = snoozeDialog.findViewById(R.id.cancelSnoozeBtn);
                            ImageView saveSnoozeBtn = snoozeDialog.findViewById(R.id.saveSnoozeBtn);

                            final ImageView checkDisable = snoozeDialog.findViewById(R.id.checkDisable);
                            final ImageView checkOne = snoozeDialog.findViewById(R.id.checkOneMinute);
                            final ImageView checkFive = snoozeDialog.findViewById(R.id.checkFiveMinute);
                            final ImageView checkTen = snoozeDialog.findViewById(R.id.checkTenDisable);
                            final ImageView checkFifteen = snoozeDialog.findViewById(R.id.checkFifteenMinute);
                            final ImageView checkTwenty = snoozeDialog.findViewById(R.id.checkTwentyMinute);

                            ConstraintLayout disableHolder = snoozeDialog.findViewById(R.id.disableHolder);
                            ConstraintLayout oneMinuteHolder = snoozeDialog.findViewById(R.id.oneMinuteHolder);
                            ConstraintLayout fiveMinuteHolder = snoozeDialog.findViewById(R.id.fiveMinuteHolder);
                            ConstraintLayout tenMinuteHolder = snoozeDialog.findViewById(R.id.tenMinuteHolder);
                            ConstraintLayout fifteenMinuteHolder = snoozeDialog.findViewById(R.id.fifteenMinuteHolder);
                            ConstraintLayout twentyMinuteHolder = snoozeDialog.findViewById(R.id.twentyMinuteHolder);

                            // The dialog works on tempPickSnoozeTime. It is copied back to
                            // pickedSnoozeTime only by the save button, so cancelling or
                            // dismissing keeps the previous choice.
                            tempPickSnoozeTime = pickedSnoozeTime;

                            //set image of chosen view
                            switch (tempPickSnoozeTime) {
                                // Only 0 (disabled), 1, 5, 10, 15 and 20 minutes have a check
                                // mark. Any other stored value leaves every item unchecked and
                                // keeps checkedSnoozeImage from the last time the dialog was
                                // opened.
                                case 0:
                                    checkedSnoozeImage = checkDisable;
                                    setImgCheckSnooze(true, checkDisable);
                                    break;

                                case 1:
                                    checkedSnoozeImage = checkOne;
                                    setImgCheckSnooze(true, checkOne);
                                    break;

                                case 5:
                                    checkedSnoozeImage = checkFive;
                                    setImgCheckSnooze(true, checkFive);
                                    break;

                                case 10:
                                    checkedSnoozeImage = checkTen;
                                    setImgCheckSnooze(true, checkTen);
                                    break;

                                case 15:
                                    checkedSnoozeImage = checkFifteen;
                                    setImgCheckSnooze(true, checkFifteen);
                                    break;

                                case 20:
                                    checkedSnoozeImage = checkTwenty;
                                    setImgCheckSnooze(true, checkTwenty);
                                    break;
                            }

                            // Each row sets the working value and moves the check mark. Nothing is
                            // stored until save is pressed.
                            disableHolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    tempPickSnoozeTime = 0;
                                    setDataCheckSnooze(checkDisable);

                                }
                            });

                            oneMinuteHolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    tempPickSnoozeTime = 1;
                                    setDataCheckSnooze(checkOne);

                                }
                            });

                            fiveMinuteHolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    tempPickSnoozeTime = 5;
                                    setDataCheckSnooze(checkFive);

                                }
                            });

                            tenMinuteHolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    tempPickSnoozeTime = 10;
                                    setDataCheckSnooze(checkTen);

                                }
                            });

                            fifteenMinuteHolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    tempPickSnoozeTime = 15;
                                    setDataCheckSnooze(checkFifteen);

                                }
                            });

                            twentyMinuteHolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    tempPickSnoozeTime = 20;
                                    setDataCheckSnooze(checkTwenty);

                                }
                            });

                            // Dismissing leaves pickedSnoozeTime unchanged, so the working value
                            // is dropped.
                            cancelSnoozeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    snoozeDialog.dismiss();

                                }
                            });

                            saveSnoozeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    //update information

                                    pickedSnoozeTime = tempPickSnoozeTime;
                                    // Both branches display the plain number, with "0" meaning
                                    // snooze is disabled.
                                    if (pickedSnoozeTime == 0)
                                        snoozePreView.setText("0");
                                    else
                                        snoozePreView.setText(String.valueOf(pickedSnoozeTime));

                                    snoozeDialog.dismiss();

                                }
                            });

                            snoozeDialog.show();
                        }catch (Exception e){
                            // A failure building the dialog is only logged, and the screen stays
                            // as it was.
                            e.printStackTrace();
                        }

                        break;

                    case 8:

                        // Sends the current tone settings. The three values come back in
                        // onActivityResult only when the result is RESULT_OK.
                        Intent toneSettingsActivity = new Intent(AlarmMakerActivity.this,AlarmSoundActivity.class);

                        toneSettingsActivity.putExtra("TonePickedPath",tonePickedPath);
                        toneSettingsActivity.putExtra("Vibrate",vibrateOnOFF);
                        toneSettingsActivity.putExtra("AppOrPhone",appOrPhone);

                        startActivityForResult(toneSettingsActivity,TONE_CODE);

                        break;

                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //get dif view
    private ToggleButton getDifToggle(int dif){

        // Maps 1 to easy, 2 to medium and 3 to hard. Any other value returns the easy toggle.
        ToggleButton toggle = easyDif_bg;

        switch(dif){

            case 1:
                toggle = easyDif_bg;
                break;

            case 2:
                toggle = mediumDif_bg;
                break;

            case 3:
                toggle = hardDif_bg;
                break;

        }

        return toggle;
    }

    //save alarm async task
    private class SaveAlarm extends AsyncTask<Integer,Void,Integer>{

        /**
         * Runs off the main thread. It copies every setting into entityAlarm, then inserts or
         * updates it, and returns 1 on success or 99 on any failure. Errors are shown with
         * runOnUiThread because a toast needs the main thread.
         */
        @Override
        protected Integer doInBackground(Integer... integers) {

            JSONObject timeJson,toneJson;

            timeJson = new JSONObject();
            toneJson = new JSONObject();

            try{

                // Uses the weekday of calendar, taken when the screen opened. onOFF is read again
                // in onPostExecute and showTimeToast.
                onOFF = weekDaysController.isTodayPicked(calendar.get(Calendar.DAY_OF_WEEK));

                // A new alarm carries GENERATED_ID, and an edited one carries the id read back
                // from the stored entity.
                entityAlarm.setId(GENERATED_ID);

                entityAlarm.setOnOFF(onOFF);

                entityAlarm.setMonday(weekDaysController.getDay(0));
                entityAlarm.setTuesday(weekDaysController.getDay(1));
                entityAlarm.setWednesday(weekDaysController.getDay(2));
                entityAlarm.setThursday(weekDaysController.getDay(3));
                entityAlarm.setFriday(weekDaysController.getDay(4));
                entityAlarm.setSaturday(weekDaysController.getDay(5));
                entityAlarm.setSunday(weekDaysController.getDay(6));

                entityAlarm.setDifSelected(difSelected);

                entityAlarm.setAlarmMsg(alarmMessage);

                entityAlarm.setAnimationPicked(animState);

                entityAlarm.setSnoozeTime(pickedSnoozeTime);

                entityAlarm.setCardNumPicked(cardPickedNum);

                // The time is stored as a JSON string, for example {"Hour":7,"Minute":30}.
                // loadExistingAlarm reads these same keys back.
                timeJson.put("Hour",hourPicked);
                timeJson.put("Minute",minutePicked);

                entityAlarm.setTimePicked(timeJson.toString());

                toneJson.put("TonePath",tonePickedPath);
                toneJson.put("Vibrate",vibrateOnOFF);
                toneJson.put("AppOrPhone",appOrPhone);

                entityAlarm.setTone(toneJson.toString());

                // New alarms are inserted and edited ones are updated, both through the same DAO.
                if(!isEditMode){

                    try{
                        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(entityAlarm);
                    }catch (Exception e){

                        runOnUiThread(() -> Toast.makeText(AlarmMakerActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show());

                        return 99;
                    }

                }else{

                    try{
                        ApplicationClass.appDatabase.entityAlarmDAO().update(entityAlarm);
                    }catch (Exception e){

                        runOnUiThread(() -> Toast.makeText(AlarmMakerActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show());

                        return 99;
                    }

                }

                //DONE
                return 1;

            }catch (JSONException e){
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Reached when building the entity or the JSON throws before any database call.
            return 99;

        }

        /**
         * Runs on the main thread, so the toast, the notification and the result can be set here
         * directly.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            if(integer == 1){

                // Shown only after a successful write.
                showTimeToast();

                // A notification is sent right away only when today is one of the picked days and
                // the time is still ahead today. Other days are left to whatever reads the saved
                // alarm. A new row's uid is not set back by insertAlarms, so a new alarm goes out
                // under its generated ID, which AlarmReceiver also looks up.
                if(onOFF && isPickedTimeTodayValid())
                    ApplicationClass.sendNotification(alarmMessage,hourPicked,minutePicked,isEditMode ? entityAlarm.getUid() : GENERATED_ID,false);

                // Set before the result so that the onBackPressed below keeps RESULT_OK.
                refreshDB = true;

                mIntent.putExtra("refreshDB", refreshDB);
                setResult(RESULT_OK, mIntent);

            }

            // Called whether or not the save worked. On failure, refreshDB is still false and the
            // result becomes RESULT_CANCELED.
            onBackPressed();

        }
    }

    //delete alarm async task
    private class DeleteAlarm extends AsyncTask<Integer,Void,Integer>{

        /**
         * Deletes the entity held by this screen and returns 1 on success or 99 on failure.
         */
        @Override
        protected Integer doInBackground(Integer... integers) {

            try{
                ApplicationClass.appDatabase.entityAlarmDAO().delete(entityAlarm);
            }catch (Exception e){
                e.printStackTrace();

                return 99;
            }

            //DONE
            return 1;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Only a successful delete marks the list for refresh. Either way, the screen then
            // closes.
            if(integer == 1) {

                refreshDB = true;

                mIntent.putExtra("refreshDB", refreshDB);
                setResult(RESULT_OK, mIntent);
            }

            onBackPressed();

        }
    }

    //show message for the user about the next time the alarm will start
    private void showTimeToast(){

        // Works out how far away the next ring is and shows it as days, hours and minutes in one
        // toast.
        String beforeText = getResources().getString(R.string.nextAlarmText),daysText,hoursText,minutesText;
        String toastText;
        // Both calendars start at "now", and only the hour and minute of the second are changed.
        // Their difference is therefore whole minutes plus the few milliseconds between the two
        // getInstance calls.
        Calendar currentTodayCalendar = Calendar.getInstance(),pickedTodayCalendar = Calendar.getInstance();

        //set calendar
        pickedTodayCalendar.set(Calendar.HOUR_OF_DAY,hourPicked);

        //I do this to stop showing minutes equal to now
        int tempMinutePicked = minutePicked;

        // When the picked time equals the current minute, it is moved one minute back so that it
        // counts as already passed. For example, at 08:15 with 08:15 picked, the minute becomes
        // 14. With minute 0 the value is -1, which the lenient Calendar reads as 59 of the
        // previous hour.
        if(currentTodayCalendar.get(Calendar.HOUR_OF_DAY) == hourPicked )
            if(currentTodayCalendar.get(Calendar.MINUTE) == minutePicked )
                tempMinutePicked = (minutePicked-1)%60;

        pickedTodayCalendar.set(Calendar.MINUTE,tempMinutePicked);

        // Looks past today when the alarm is off for today or the picked time has already passed
        // today.
        if (!onOFF ||
                pickedTodayCalendar.get(Calendar.HOUR_OF_DAY) < currentTodayCalendar.get(Calendar.HOUR_OF_DAY) ||
                (pickedTodayCalendar.get(Calendar.HOUR_OF_DAY) == currentTodayCalendar.get(Calendar.HOUR_OF_DAY) &&
                        pickedTodayCalendar.get(Calendar.MINUTE) < currentTodayCalendar.get(Calendar.MINUTE))
                ){

            // Adding to DAY_OF_WEEK moves the date by whole days and rolls over into the next week
            // or month as needed.
            pickedTodayCalendar.add(Calendar.DAY_OF_WEEK,1);//this is next day because the alarm isnt ON

            int firstDayOfWeekPicked = weekDaysController.getFirstPickedDay(pickedTodayCalendar.get(Calendar.DAY_OF_WEEK));

            pickedTodayCalendar.add(Calendar.DAY_OF_WEEK,firstDayOfWeekPicked);//this will be the day in the picked week days that the alarm will start with the correct time

        }

        //get the distance of the picked time from now
        long millis = pickedTodayCalendar.getTimeInMillis() - currentTodayCalendar.getTimeInMillis();

        // Total hours divided by 24 give days, the remainder gives hours, and total minutes modulo
        // 60 give minutes. For example, 1 day, 3 h and 20 min is 27 h, giving days 1 and hours 3,
        // and 1640 min gives 20 minutes.
        long daysFromPicked = TimeUnit.MILLISECONDS.toHours(millis) / TimeUnit.DAYS.toHours(1);
        long hoursFromPicked = TimeUnit.MILLISECONDS.toHours(millis) % TimeUnit.DAYS.toHours(1);
        long minutesFromPicked = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);

        // Plural words are used only for values above 1, so 0 and 1 both take the singular text.
        //get days text
        if(daysFromPicked > 1)
            daysText = getResources().getString(R.string.daysText);
        else
            daysText = getResources().getString(R.string.dayText);

        //get hours text
        if(hoursFromPicked > 1)
            hoursText = getResources().getString(R.string.hoursText);
        else
            hoursText = getResources().getString(R.string.hourText);

        //get minutes text
        if(minutesFromPicked > 1)
            minutesText = getResources().getString(R.string.minutesText);
        else
            minutesText = getResources().getString(R.string.minuteText);

        //if absolutely any of the times;days,hours,minutes are absolutely 0 then we will present the others that arent 0
        if(daysFromPicked < 1 && hoursFromPicked < 1){

            // With no days and no hours, only minutes are shown; for example, 45 minutes away
            // gives "… 45" plus the minutes word.
            toastText = beforeText + " " + minutesFromPicked + " " + minutesText;

        }else{

            if(hoursFromPicked < 1){

                // Days with zero hours skip the hours part. Minutes are always shown, even when 0.
                toastText = beforeText + " " + daysFromPicked + " " + daysText + " " + minutesFromPicked + " " + minutesText;

            }else{

                if(daysFromPicked < 1){

                    // Under one day, only hours and minutes are shown.
                    toastText = beforeText + " " + hoursFromPicked + " " + hoursText + " " + minutesFromPicked + " " + minutesText;

                }else{

                    // All three parts are shown when both days and hours are non-zero.
                    toastText = beforeText + " " + daysFromPicked + " " + daysText + " " + hoursFromPicked + " " + hoursText + " " + minutesFromPicked + " " + minutesText;

                }
            }
        }
        //show toast
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
    }

    //set data of checks
    private void setDataCheckSnooze(ImageView newView){

        // Does nothing until some item has been checked. When the dialog opens on a value outside
        // the six choices and no earlier dialog set a check, a tap changes only
        // tempPickSnoozeTime.
        if(checkedSnoozeImage != null && newView != null){
            setImgCheckSnooze(false, checkedSnoozeImage);

            checkedSnoozeImage = newView;
            setImgCheckSnooze(true, newView);
        }

    }

    //set image check dialog items
    private void setImgCheckSnooze(boolean check,ImageView imgView){

        // Looks up the "btn_check" or "btn_uncheck" drawable by name and loads it with Glide. A
        // load failure is ignored and the old image stays.
        int resID;

        if(check)
            resID = getResources().getIdentifier("btn_check","drawable",getPackageName());
        else
            resID = getResources().getIdentifier("btn_uncheck","drawable",getPackageName());

        try{

            GlideApp.with(this).load(resID).into(imgView);

        }catch (Exception | OutOfMemoryError e){

        }

    }

    //left arrow - previous game type
    private void calculateLeftArrowAnimation(){

        // Left arrow cycles 1→4→3→2→1. The new image plays slideFromRightAnim and the old one
        // plays slideLeftAnim, whose end listener hides the rest.
        switch (animState){

            case 1:

                //animation to simple
                animState = 4;

                startGameAnimation(simpleTypeAlarm,slideFromRightAnim,animationTypeAlarm,slideLeftAnim,getGameName(4),
                        fourthIndicator,firstIndicator);

                break;

            case 2:

                //math to animation
                animState = 1;

                startGameAnimation(animationTypeAlarm,slideFromRightAnim,mathTypeAlarm,slideLeftAnim,getGameName(1),
                        firstIndicator,secondIndicator);

                break;

            case 3:

                //puzzle to math
                animState = 2;

                startGameAnimation(mathTypeAlarm,slideFromRightAnim,puzzleTypeAlarm,slideLeftAnim,getGameName(2),
                        secondIndicator,thirdIndicator);
                break;

            case 4:

                //simple to puzzle
                animState = 3;

                startGameAnimation(puzzleTypeAlarm,slideFromRightAnim,simpleTypeAlarm,slideLeftAnim,getGameName(3),
                        thirdIndicator,fourthIndicator);
                break;

            default:
                break;
        }

    }

    //right arrow - animation to math / math to puzzle / puzzle to simple / simple to animation
    private void calculateRightArrowAnimation(){

        // Right arrow cycles 1→2→3→4→1. The new image plays slideFromLeftAnim and the old one
        // plays slideRightAnim, whose end listener hides the rest.
        switch (animState){

            case 1:

                //animation to math
                animState = 2;

                startGameAnimation(mathTypeAlarm,slideFromLeftAnim,animationTypeAlarm,slideRightAnim,getGameName(2),
                        secondIndicator,firstIndicator);

                break;

            case 2:

                //math to puzzle
                animState = 3;

                startGameAnimation(puzzleTypeAlarm,slideFromLeftAnim,mathTypeAlarm,slideRightAnim,getGameName(3),
                        thirdIndicator,secondIndicator);
                break;

            case 3:

                //puzzle to simple
                animState = 4;

                startGameAnimation(simpleTypeAlarm,slideFromLeftAnim,puzzleTypeAlarm,slideRightAnim,getGameName(4),
                        fourthIndicator,thirdIndicator);
                break;

            case 4:

                //simple to animation
                animState = 1;//animation game type

                startGameAnimation(animationTypeAlarm,slideFromLeftAnim,simpleTypeAlarm,slideRightAnim,getGameName(1),
                        firstIndicator,fourthIndicator);

                break;

            default:
                break;
        }
    }

    //slide the picked game image in and the previous one out
    private void startGameAnimation(ImageView imageViewIn, Animation animIn, ImageView imageViewOut, Animation animOut,
                                    String gameName,ToggleButton indicatorIn,ToggleButton indicatorOut){

        // The incoming image is made visible before it animates. The outgoing image stays visible
        // until the slide-out listener calls setImageInvisible.
        imageViewIn.setVisibility(View.VISIBLE);
        imageViewIn.startAnimation(animIn);

        imageViewOut.startAnimation(animOut);

        typeAlarmTextView.setText(gameName);


        // Null indicators are skipped, so the slide and label still change without them.
        if(indicatorIn != null){

            indicatorIn.setChecked(true);

        }

        if(indicatorOut != null){

            indicatorOut.setChecked(false);

        }
    }

    //after transform to clear the image that will stay as a behind next animation
    private void setImageInvisible(){

        // Runs when a slide-out ends. animState has already been changed by the arrow code, so it
        // hides the three images that are not current; a value outside 1–4 hides nothing.
        switch (animState) {

            //animation game
            case 1:
                setViewToInvisible(mathTypeAlarm);
                setViewToInvisible(puzzleTypeAlarm);
                setViewToInvisible(simpleTypeAlarm);

                break;

            //math game
            case 2:
                setViewToInvisible(animationTypeAlarm);
                setViewToInvisible(puzzleTypeAlarm);
                setViewToInvisible(simpleTypeAlarm);

                break;

            //puzzle game
            case 3:
                setViewToInvisible(mathTypeAlarm);
                setViewToInvisible(animationTypeAlarm);
                setViewToInvisible(simpleTypeAlarm);

                break;

            //simple game
            case 4:
                setViewToInvisible(mathTypeAlarm);
                setViewToInvisible(puzzleTypeAlarm);
                setViewToInvisible(animationTypeAlarm);

                break;

        }

    }

    //make view invisible
    private void setViewToInvisible(ImageView imageView){

        // Uses INVISIBLE rather than GONE, so the stacked images keep their layout space.
        if(imageView != null) {

            imageView.setVisibility(View.INVISIBLE);

        }

    }

    //generate uniqe id
    private void generateID(){

        random = new Random();
        // IDs are in 0 to 999,998. On a match with an existing alarm, a new ID is drawn by calling
        // this method again.
        GENERATED_ID = random.nextInt(999999);

        try{

            // With no list or an empty list, the first random number is kept without any check.
            if(MainActivity.listAlarms != null){

                if(MainActivity.listAlarms.size() > 0){

                    for(int i = 0; i < MainActivity.listAlarms.size(); i++){

                        // Compared with getId of each loaded alarm, the same id SaveAlarm writes
                        // from GENERATED_ID.
                        if(GENERATED_ID == MainActivity.listAlarms.get(i).getId()){

                            //this id is already excists
                            generateID();

                        }
                    }
                }
            }

        }catch (Exception e){



        }

    }

    @Override
    public void onInterstitialShow(String placementID) {

    }

    @Override
    public void onInterstitialLoaded(String placementID) {

    }

    /**
     * Closes the screen once the interstitial from the home button is dismissed.
     */
    @Override
    public void onInterstitialClose(String placementID) {

        finish();

    }

    /**
     * A clicked native ad is replaced by requesting a new one. The flag stops onResume from
     * requesting yet another.
     */
    @Override
    public void onNativeClicked() {

        if(AdsManager.getInstance() != null) {

            AdsManager.getInstance().getNativeAd();
            nativeClicked = true;

        }

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onRewardedVideoEnds(String reward, boolean isCompleteDone) {

    }

    @Override
    public void onBannerLoaded() {

    }

    /**
     * Inflates the native ad layout, registers its asset views, fills them with text cut to 30, 90
     * and 15 characters, and puts it in the holder. A null ad hides the holder.
     */
    @Override
    public void onNativeLoaded(UnifiedNativeAd ad) {

        if (ad != null && NativeHolder != null) {
            final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.native_ad, null);

            // The headline, media, body and action views are registered before setNativeAd, so the
            // ad is bound to these views.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

            ((TextView) adView.getHeadlineView()).setText(reformatText(ad.getHeadline(), 30));
            ((TextView) adView.getBodyView()).setText(reformatText(ad.getBody(), 90));
            ((TextView) adView.getCallToActionView()).setText(reformatText(ad.getCallToAction(), 15));

            adView.setNativeAd(ad);

            // Old content is removed first, so the holder shows only the latest ad.
            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);
        } else {
            if (NativeHolder != null) {
                NativeHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text longer than limit is cut to limit characters plus "...". For example, a 40-character
     * headline with limit 30 becomes 33 characters. Null gives an empty string, and shorter text is
     * returned as it is.
     */
    public CharSequence reformatText(CharSequence text, int limit){

        String s = "";

        if(text!=null) {
            if (text.length() > limit) {
                s = text.subSequence(0, limit) + "...";
            } else
                return text;
            return s;
        }

        return s;
    }

    //check if the time picked isnt defenetelly over, for immediate sending
    private boolean isPickedTimeTodayValid(){

        // Returns true only when the picked time is strictly later than now, today. For example,
        // at 09:10, picking 09:11 gives true; picking 09:10 is moved to 09:09 and gives false. The
        // <= here also rejects the current minute.
        Calendar currentTodayCalendar = Calendar.getInstance(),pickedTodayCalendar = Calendar.getInstance();

        //set calendar
        pickedTodayCalendar.set(Calendar.HOUR_OF_DAY,hourPicked);

        //I do this to stop showing minutes equal to now
        int tempMinutePicked = minutePicked;

        if(currentTodayCalendar.get(Calendar.HOUR_OF_DAY) == hourPicked )
            if(currentTodayCalendar.get(Calendar.MINUTE) == minutePicked )
                tempMinutePicked = (minutePicked-1)%60;

        pickedTodayCalendar.set(Calendar.MINUTE,tempMinutePicked);

        if (
                pickedTodayCalendar.get(Calendar.HOUR_OF_DAY) < currentTodayCalendar.get(Calendar.HOUR_OF_DAY) ||
                        (pickedTodayCalendar.get(Calendar.HOUR_OF_DAY) == currentTodayCalendar.get(Calendar.HOUR_OF_DAY) &&
                                pickedTodayCalendar.get(Calendar.MINUTE) <= currentTodayCalendar.get(Calendar.MINUTE))
                ){

            return false;

        }

        return true;
    }

    @Override
    public void onDestroy() {

        //clear Glide memory cache
        try {
            // Frees Glide's in-memory images from the snooze check marks before the activity is
            // torn down. Errors are only logged.
            GlideApp.get(this).clearMemory();
        } catch (Exception|OutOfMemoryError e) {
          e.printStackTrace();
        }

        super.onDestroy();
    }
}

/*
 * Runs a daily lottery screen that spends stored tickets to unlock items and, once they run out,
 * counts down to the next batch. Tickets, reward odds, the locked-item set and the last lottery
 * time live in the "LOCK" preferences; onCreate reads them through getCurrentNumberOfTickets. A
 * button click plays a click animation, and that animation's end starts a spin or navigates back.
 * startLottery settles the outcome and writes it; a 2.5-second CountDownTimer then calls
 * stopLottery to show it, and emptying the tickets starts a once-a-second countdown that
 * relaunches the activity when it expires. A completed rewarded video shortens the wait by moving
 * the stored lottery time back.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.customViews.FontTextView;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements the ad listener so that banner, interstitial and rewarded-video callbacks land here;
 * the listener is registered in onCreate and again in onResume.
 */
public class LotteryActivity extends Activity implements AdsManager.AdManagerListener {
    /**
     * Replaced in onCreate by the stored count, then kept in step with the "LOCK" preferences by
     * useTicket.
     */
    int numberOfTickets = 1;
    /**
     * 24 hours in milliseconds (24 * 60 * 60 * 1000), the wait measured from the stored lottery
     * time.
     */
    private final long TIME_TILL_NEXT_LOTTERY = 86400000;
    /**
     * 3 hours in milliseconds, the amount a completed rewarded video takes off the wait.
     */
    private final long REWARD_TIME = 10800000;
    FontTextView startText, lotteryInfo;
    ImageView pin_0, pin_1, pin_2, pin_3, rewardImageCard, rewardImageSong, lotteryImage;
    /**
     * Stays null if the lottery background could not be loaded or is not a frame animation; every
     * use checks for null.
     */
    AnimationDrawable frameAnimation;
    ConstraintLayout startButton, rewardHolder;
    View backButton;
    Timer timer;
    private TimerTask timerTask;
    /**
     * timeLeft is the remaining wait in milliseconds, lowered by each countdown tick; timeTemp
     * holds timeLeft as it was when the rewarded video was started.
     */
    long timeLeft, timeTemp;
    /**
     * Set when the start-click animation ends and cleared by stopLottery or by the all-unlocked
     * branch; while true it blocks new spins and both back paths.
     */
    boolean startedLottery = false;
    Animation btnClickAnim;
    /**
     * Records which button played btnClickAnim (1 start, 2 back) so the shared animation listener
     * knows what to do; -1 does nothing.
     */
    int idBtnClick = -1;
    boolean giveReward = false;
    /**
     * Preference key of the item picked in the last winning spin; stopLottery reads it for the
     * result text and uses it as a drawable name.
     */
    String unlocked;
    RelativeLayout BannerHolder;
    /**
     * Keeps startLotteryAgain from launching more than one new instance, for example when a tick
     * that was already queued runs after the timer was cancelled.
     */
    boolean startedRecreate = false;

    /**
     * An ObjectKey wrapping a new Object equals only itself, so Glide does not reuse reward images
     * cached under a key from an earlier instance.
     */
    Key glideSignature;
    /**
     * Preferences that putBooleanLotteryOn writes the reminder flag to.
     */
    SharedPreferences sharedPrefNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // If inflating the layout fails, even with OutOfMemoryError, the screen shows a toast and
        // finishes; the return keeps the view lookups below from running on a missing layout.
        try {
            setContentView(R.layout.activity_lottery);
        } catch (Exception | OutOfMemoryError ignored) {
            Toast.makeText(this,
                    getString(R.string.errorTryAgainText),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        glideSignature = new ObjectKey(new Object());
        sharedPrefNotif = getSharedPreferences("NOTIFICATION", MODE_PRIVATE);
        // Must follow setContentView because it looks up the reward button.
        rewardVideoFunction();
        startText = findViewById(R.id.startText);
        lotteryInfo = findViewById(R.id.lotteryInfoText);
        // Created before getCurrentNumberOfTickets, which may call startTimer and schedule on it;
        // startText and lotteryInfo are also looked up first because the countdown writes to them.
        timer = new Timer();
        pin_0 = findViewById(R.id.pin_0);
        pin_1 = findViewById(R.id.pin_1);
        pin_2 = findViewById(R.id.pin_2);
        pin_3 = findViewById(R.id.pin_3);
        // Needs the four pins found above, because updateTickets loads images into them.
        numberOfTickets = getCurrentNumberOfTickets();
        updateTickets();
        BannerHolder = findViewById(R.id.bannerHolder);
        backButton = findViewById(R.id.btnBack);
        startButton = findViewById(R.id.startButton);

        lotteryImage = findViewById(R.id.lotteryImage);
        // The cast fails if the background is not an AnimationDrawable; in that case, or on
        // OutOfMemoryError, frameAnimation stays null and Glide shows a static frame instead.
        try {

            lotteryImage.setBackgroundResource(R.drawable.lotery);
            frameAnimation = (AnimationDrawable) lotteryImage.getBackground();
        } catch (Exception | OutOfMemoryError ignored) {
            if (lotteryImage != null) {
                try {
                    GlideApp.with(this)
                            .load(R.drawable.lotery_1).into(lotteryImage);

                } catch (OutOfMemoryError outOfMemoryError) {
                    Log.v("TAG", "OOM happened");
                }

            }

        }

        rewardImageCard = findViewById(R.id.rewardImageCard);
        rewardImageSong = findViewById(R.id.rewardImageSong);
        // The click only plays the animation; onBack runs from the animation listener once it
        // ends, with idBtnClick set to 2.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.startAnimation(btnClickAnim);
                idBtnClick = 2;


            }
        });

        // The start listener is attached only when tickets are available at creation; with zero
        // tickets this instance never spins, and the countdown relaunches the activity to refill.
        if (numberOfTickets > 0) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a spin is running; checkForTickets rechecks the
                    // count because each spin lowers it.
                    if (!startedLottery) {
                        if (checkForTickets()) {


                            startButton.startAnimation(btnClickAnim);
                            idBtnClick = 1;


                        }
                    }
                }
            });


        }
        // Assigned after the click listeners but before any click can fire; the listeners read the
        // field when they run.
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (idBtnClick) {
                    case 1:
                        // Set before startLottery so clicks that arrive during the spin are
                        // rejected.
                        startedLottery = true;
                        startLottery();
                        break;


                    case 2:
                        onBack(false);
                        break;


                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The instance is read again below, so the listener is registered and a rewarded video is
        // loaded only if an instance exists after this step.
        if (AdsManager.getInstance() == null) {
            new AdsManager(this, false);

        }
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
            AdsManager.getInstance().loadAdMobRewardedVideoAd();
        }


        initBannerAM();

    }

    /**
     * Adds an ad banner to the holder when an ad manager instance exists; the else branch finds
     * the holder again, clears it and checks for the instance a second time.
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

    /**
     * Persists the lowered count straight away, so leaving mid-spin cannot give the ticket back,
     * then redraws the pins.
     */
    void useTicket() {
        numberOfTickets--;
        SharedPreferences prefs = getSharedPreferences(
                "LOCK", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getString(R.string.numberOfTickets), numberOfTickets);
        editor.apply();
        updateTickets();
    }

    /**
     * Fills pins from pin_0 upward, one per ticket; for example, 3 tickets fills pin_0 to pin_2
     * and leaves pin_3 empty. Any count outside 1 to 4, including 0, falls to default and shows
     * all four empty. A Glide failure is only logged.
     */
    private void updateTickets() {
        try {
            switch (numberOfTickets) {

                default:
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_3);
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_2);
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_1);
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_0);


                    break;
                case 1:
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_3);
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_2);
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_1);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_0);

                    break;
                case 2:
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_3);
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_2);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_1);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_0);

                    break;
                case 3:
                    GlideApp.with(this)
                            .load(R.drawable.pin_empty).into(pin_3);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_2);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_1);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_0);
                    break;
                case 4:
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_3);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_2);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_1);
                    GlideApp.with(this)
                            .load(R.drawable.pin_full).into(pin_0);

                    break;
            }
        } catch (Exception | OutOfMemoryError ignored) {
            Log.v("TAG", "OOM happened");

        }
    }


    /**
     * Decides and stores the outcome of one spin at the start, then leaves the result display to
     * stopLottery after 2.5 seconds. numberOfTickets is read before and after useTicket, so the
     * order of the steps below matters.
     */
    void startLottery() {
        lotteryInfo.setText(R.string.pleaseWaitText);
        rewardImageCard.setVisibility(View.INVISIBLE);
        rewardImageSong.setVisibility(View.INVISIBLE);
        lotteryImage.setVisibility(View.VISIBLE);

        // If the frame animation cannot start, a static frame is loaded through Glide instead.
        try {

            if (frameAnimation != null) {
                frameAnimation.start();
            }
        } catch (Exception | OutOfMemoryError ignored) {
            if (lotteryImage != null) {
                try {
                    GlideApp.with(this)
                            .load(R.drawable.lotery_2).into(lotteryImage);
                } catch (OutOfMemoryError outOfMemoryError) {
                    Log.v("TAG", "OOM happened");

                }

            }

        }

        SharedPreferences prefs = getSharedPreferences(
                "LOCK", MODE_PRIVATE);
        // The set returned by getStringSet must not be changed in place, so it is copied before
        // items are removed.
        Set<String> locks = new HashSet<>(prefs.getStringSet(getString(R.string.forUnlock), new HashSet<String>()));
        int rewards = prefs.getInt(getString(R.string.numberOfRewards), 0);
        // Defaults to 3 when never stored; it counts down once per round of tickets used up (see
        // below), so the first three rounds follow the override.
        int firstUseLottery = prefs.getInt(getString(R.string.firstUseLottery), 3);
        SharedPreferences.Editor editor = prefs.edit();
        // With nothing left to unlock, the branch below runs and no ticket is spent; an empty set
        // would also make random.nextInt(locks.size()) throw.
        if (!locks.isEmpty()) {

            Random random = new Random();
            // Tickets left minus rewards still owed, both counted before this spin's ticket is
            // used.
            int difference = numberOfTickets - rewards;
            if (rewards > 0) {
                if (difference > 0) {
                    // nextInt(100) yields 0 to 99, and 45 of those values are at least 55, so a
                    // win here has a 45% chance.
                    if (random.nextInt(100) >= 55
                    ) {
                        giveReward = true;
                    } else {
                        giveReward = false;
                    }

                } else {
                    // When tickets left do not exceed rewards owed (for example 2 and 2), every
                    // remaining spin must win to pay them all out.
                    giveReward = true;
                }
            } else {
                giveReward = false;
            }

            // Decrements numberOfTickets, so the override below sees the count after this spin.
            useTicket();

            // The override replaces the random result whatever the reward count is. At 3, every
            // spin in the round wins; at 2 or 1, a spin wins only if tickets remain, so the fourth
            // spin of the round loses.
            if (firstUseLottery > 0) {
                switch (firstUseLottery) {

                    case 3:
                        giveReward = true;
                        break;
                    default:
                        if (numberOfTickets > 0) {
                            giveReward = true;
                        } else {
                            giveReward = false;
                        }
                        break;

                }
            }


            if (giveReward) {
                rewards--;
                // Picks a uniformly random index into an array copy of the set; the set is
                // non-empty because of the check above.
                int indexNumber = random.nextInt(locks.size());
                Object[] lockedKeys = locks.toArray();
                unlocked = (String) lockedKeys[indexNumber];
                if (locks.contains(unlocked)) {
                    locks.remove(unlocked);
                }
                // Marks the item unlocked by storing false under its key and true under the key
                // plus "_present", then saves the smaller set and reward count.
                editor.putBoolean(unlocked, false);
                editor.putBoolean(unlocked + "_present", true);
                editor.putStringSet(getString(R.string.forUnlock), locks);
                editor.putInt(getString(R.string.numberOfRewards), rewards);
                editor.apply();
            }
            // Only the spin that empties the tickets moves the first-use counter down.
            if (numberOfTickets == 0) {
                if (firstUseLottery > 0) {
                    firstUseLottery--;
                    editor.putInt(getString(R.string.firstUseLottery), firstUseLottery);
                    editor.apply();
                }
            }


            // Keeps the animation running for 2.5 seconds before stopLottery shows the result;
            // errors from stopLottery are swallowed.
            new CountDownTimer(2500, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    try {
                        stopLottery();
                    } catch (Exception ignored) {
                    }
                }
            }.start();
        } else {

            // Everything is unlocked: the animation stops, the spin is released, and 4 tickets are
            // stored. numberOfTickets in memory is left as it is.
            if (frameAnimation != null) {
                frameAnimation.stop();
            }
            lotteryInfo.setText(R.string.unlockedEverythingText);
            startedLottery = false;

            // Stored for the next time getCurrentNumberOfTickets reads the count.
            editor.putInt(getString(R.string.numberOfTickets), 4);
            editor.apply();
        }

    }

    // shows the won card or song image
    private void showRewardImage(ImageView imageView, int whatYouGet, int rewardItemId) {
        // Does nothing when whatYouGet is -1; otherwise loads the drawable through Glide with this
        // instance's signature and shows the view even if the load failed.
        if (imageView != null) {
            if (whatYouGet != -1) {
                try {
                    GlideApp.with(this)
                            .load(rewardItemId)
                            .signature(glideSignature)
                            .into(imageView);
                } catch (Exception | OutOfMemoryError ignored) {
                    Log.v("TAG", "OOM happened");

                }
                imageView.setVisibility(View.VISIBLE);

            }

        }

    }


    /**
     * Ends the spin started by startLottery, shows what giveReward and unlocked say was won, and
     * starts the wait if this spin used the last ticket.
     */
    void stopLottery() {
        startedLottery = false;
        // Stops the frame animation and rewinds it to its first frame, so the next spin starts
        // from the beginning.
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
        }

        if (giveReward) {
            lotteryImage.setVisibility(View.INVISIBLE);
            // The unlocked key is classified by substring: "card" gives 1, "song" gives 2,
            // anything else gives -1.
            int rewardNumber = whatYouGet();
            int rewardImageId;
            // A card is shown with the drawable named after its key; every song shows the same
            // alarm-melodies icon. getIdentifier returns 0 when no drawable has that name.
            if (rewardNumber != 2) {
                rewardImageId = getResources().getIdentifier(unlocked,
                        "drawable", getPackageName());
            } else {
                rewardImageId = getResources().getIdentifier("btn_alarm_melodies",
                        "drawable", getPackageName());
            }

            switch (rewardNumber) {
                case 1:
                    lotteryInfo.setText(R.string.wonCardText);
                    break;
                case 2:
                    lotteryInfo.setText(R.string.wonSongText);
                    break;
                // A key that matches neither type shows the lost text and no reward image, and the
                // lottery image stays hidden.
                case -1:
                    lotteryInfo.setText(R.string.lostlotteryText);

                    break;
            }
            switch (rewardNumber) {
                case 1:
                    showRewardImage(rewardImageCard, rewardNumber, rewardImageId);
                    break;
                case 2:
                    showRewardImage(rewardImageSong, rewardNumber, rewardImageId);
                    break;

            }

        } else {

            lotteryInfo.setText(R.string.lostlotteryText);
        }


        // Runs only on the spin that used the last ticket: it stores the current time as the start
        // of the 24-hour wait.
        if (numberOfTickets == 0) {
            SharedPreferences prefs = getSharedPreferences(
                    "LOCK", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            long now = System.currentTimeMillis();
            editor.putLong(getString(R.string.lotteryTime), now);
            editor.apply();
            // Starts the countdown at the full wait, the same value getCurrentNumberOfTickets
            // would compute at this moment.
            timeLeft = TIME_TILL_NEXT_LOTTERY;
            Calendar calendar = Calendar.getInstance();


            // The reminder is keyed with LOTTERY_TIMER_CODE. putBooleanLotteryOn() writes the same value as its
            // preference key.
            ApplicationClass.sendNotification
                    (getString(R.string.reminderLotteryText)

                            , calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE), ApplicationClass.LOTTERY_TIMER_CODE, false);

            // Called after each reminder is scheduled, both here and after a rewarded video.
            putBooleanLotteryOn();
            startTimer();


        }

    }

    /**
     * Called on every countdown tick; it shows the reward button only while the ad manager reports
     * a rewarded video is ready and hides it otherwise, including when no instance exists.
     */
    private void checkRewardedVideo() {
        if (AdsManager.getInstance() != null) {
            if (AdsManager.getInstance().isVideoAdReady()) {
                if (rewardHolder != null && rewardHolder.getVisibility() != View.VISIBLE) {
                    rewardHolder.setVisibility(View.VISIBLE);
                }
            } else {
                if (rewardHolder != null && rewardHolder.getVisibility() == View.VISIBLE) {
                    rewardHolder.setVisibility(View.GONE);
                }
            }
        } else {
            if (rewardHolder != null && rewardHolder.getVisibility() == View.VISIBLE) {
                rewardHolder.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The reward button shows the rewarded video and freezes the countdown by cancelling both the
     * timer and its task; onRewardedVideoEnds later builds a new Timer because a cancelled one
     * cannot take new tasks.
     */
    private void rewardVideoFunction() {
        rewardHolder = findViewById(R.id.rewardVideoHolder);
        rewardHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdsManager.getInstance() != null) {
                    AdsManager.getInstance().showAdReward();
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    // Taken after the cancel, so onRewardedVideoEnds can subtract any tick that
                    // was already queued and ran afterwards.
                    timeTemp = timeLeft;
                }
            }
        });
    }

    /**
     * Expects unlocked to be set, which startLottery does on each winning spin before stopLottery
     * calls this.
     */
    private int whatYouGet() {

        if (unlocked.contains("card")) {

            return 1;
        } else if (unlocked.contains("song")) {

            return 2;
        } else {

            return -1;
        }
    }

    boolean checkForTickets() {

        return numberOfTickets > 0;
    }

    /**
     * Returns the stored ticket count and sets timeLeft as 24 h - (now - last lottery time). A
     * missing time reads as 0, so the first visit always counts as expired. A stored count other
     * than 0 is returned as it is.
     */
    int getCurrentNumberOfTickets() {
        SharedPreferences prefs = getSharedPreferences(
                "LOCK", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long lastLotteryTime = prefs.getLong(getString(R.string.lotteryTime), 0);
        timeLeft = TIME_TILL_NEXT_LOTTERY - (now - lastLotteryTime);
        int storedTickets = prefs.getInt(getString(R.string.numberOfTickets), 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (storedTickets == 0) {
            // The wait is over: 4 tickets are stored with a new reward count, and startLottery's
            // odds are based on that count.
            if (now > (lastLotteryTime + TIME_TILL_NEXT_LOTTERY)) {
                editor.putInt(getString(R.string.numberOfTickets), 4);
                Random generator = new Random();
                // nextInt(3) gives 0, 1 or 2 and values below 2 get 2 added, so 0 becomes 2, 1
                // becomes 3 and 2 stays 2: 2 rewards two times in three, 3 rewards one time in
                // three.
                int rewards = generator.nextInt(3);
                if (rewards < 2) {
                    rewards += 2;
                }
                editor.putInt(getString(R.string.numberOfRewards), rewards);
                editor.apply();
                storedTickets = 4;
            } else {

                // Still waiting: the come-back text is shown and the countdown runs from the
                // timeLeft computed above.
                if (lotteryInfo != null) {
                    lotteryInfo.setText(R.string.comeBackText);
                }
                startTimer();
            }


        }

        return storedTickets;

    }

    /**
     * Schedules a tick every 1000 ms with no initial delay. The Timer thread only posts each tick
     * to the UI thread, so the views and timeLeft are changed on the UI thread alone.
     */
    void startTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each tick subtracts a second before displaying, so the first value shown
                        // is already one second below timeLeft.
                        timeLeft = timeLeft - 1000;
                        if (timeLeft > 500) {
                            // Hours are not wrapped; 3,725,000 ms shows as 01:02:05. Locale.US
                            // keeps ASCII digits whatever locale attachBaseContext applied.
                            String hms = String.format(Locale.US, "%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(timeLeft),
                                    TimeUnit.MILLISECONDS.toMinutes(timeLeft) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(timeLeft) % TimeUnit.MINUTES.toSeconds(1));
                            startText.setText(hms);

                            checkRewardedVideo();
                        } else {

                            // At 500 ms or less the countdown ends, and the relaunched instance
                            // refills the tickets through getCurrentNumberOfTickets.
                            timer.cancel();
                            startLotteryAgain();

                        }

                    }
                });
            }
        };


        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Replaces this screen with a new instance so onCreate reads the stored state again; the flag
     * makes repeat calls do nothing.
     */
    private void startLotteryAgain() {
        if (!startedRecreate) {
            startedRecreate = true;
            Intent intent = new Intent(LotteryActivity.this, LotteryActivity.class);

            startActivity(intent);
            finish();
        }
    }

    /**
     * Moving the stored lottery time 3 hours earlier cuts the computed wait by 3 hours. For
     * example, with 5 h left, the next read gives 24 h - (now - (last - 3 h)), which is 2 h.
     */
    private void updateSharedPref() {

        SharedPreferences prefs = getSharedPreferences(
                "LOCK", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long last = prefs.getLong(getString(R.string.lotteryTime), 0);

        editor.putLong(getString(R.string.lotteryTime), last - REWARD_TIME);

        editor.apply();

    }

    /**
     * Wraps the context with the language stored under "Language" in the "Locale" preferences,
     * "en" by default, so every getString in this screen uses that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase,
                newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE)
                        .getString("Language", "en")));
    }


    /**
     * Interstitial display, load and native-ad callbacks are not used on this screen.
     */
    @Override
    public void onInterstitialShow(String which) {
    }

    @Override
    public void onInterstitialLoaded(String which) {
    }


    /**
     * Registers this screen as the ad listener again on every resume; the banner is rebuilt only
     * if the holder reference is null.
     */
    @Override
    public void onResume() {

        super.onResume();
        AdsManager.inApp = true;
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().resume();
        }

        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);

        }
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }

    }

    @Override
    public void onBackPressed() {
        onBack(true);
    }

    /**
     * Does nothing while a spin runs. Hardware back leaves at once; the on-screen back first tries
     * an interstitial, and when one is shown the method returns and onInterstitialClose finishes
     * the screen instead.
     */
    private void onBack(boolean isBackPressed) {

        if (!startedLottery) {

            if (isBackPressed) {
                if (timer != null) {
                    timer.cancel();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }
                finish();
            } else {
                if (AdsManager.getInstance() != null) {
                    if (!AdsManager.getInstance().showAd(getString(R.string.Ad))) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        finish();
                    } else {
                        return;
                    }
                } else {

                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    finish();
                }
            }

            // Every path in this block except a shown interstitial reaches these lines.
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            finish();


        }


    }

    /**
     * Closing any interstitial ends the screen, with the countdown stopped first.
     */
    @Override
    public void onInterstitialClose(String whichAdWasThis) {

        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }

        finish();

    }

    @Override
    public void onBannerClicked() {
        // Replaces a clicked banner with a fresh one; the first child is cast to AdView, so it
        // must be one.
        if (BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onNativeClicked() {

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

    /**
     * Always builds a new Timer first, because the reward button cancelled the old one and
     * startTimer below needs a live timer.
     */
    @Override
    public void onRewardedVideoEnds(String whichAdWasThis, boolean complete) {

        timer = new Timer();
        if (whichAdWasThis.equalsIgnoreCase(getResources().getString(R.string.RewardVideo))) {
            if (complete) {
                // With at least 3 hours left, timeTemp becomes the ticks that ran after the
                // snapshot (usually 0), and timeLeft loses those plus 3 hours. For example, 5 h
                // left with no extra ticks leaves 2 h.
                if (timeLeft >= REWARD_TIME) {
                    timeTemp = timeTemp - timeLeft;
                    timeLeft = timeLeft - (timeTemp + REWARD_TIME);
                    updateSharedPref();
                    // With time still left, a new reminder is scheduled and the screen returns to
                    // the countdown state; if none is left, the activity is relaunched to refill.
                    if (timeLeft > 0) {
                        Calendar calendar = Calendar.getInstance();

                        ApplicationClass.sendNotification
                                (getString(R.string.reminderLotteryText)

                                        , calendar.get(Calendar.HOUR_OF_DAY),
                                        calendar.get(Calendar.MINUTE), ApplicationClass.LOTTERY_TIMER_CODE, true);
                        putBooleanLotteryOn();
                        if (rewardImageCard != null) {
                            rewardImageCard.setVisibility(View.INVISIBLE);
                        }
                        if (rewardImageSong != null) {
                            rewardImageSong.setVisibility(View.INVISIBLE);
                        }

                        if (lotteryImage != null) {
                            lotteryImage.setVisibility(View.VISIBLE);
                        }

                        if (lotteryInfo != null) {
                            lotteryInfo.setText(R.string.comeBackText);
                        }

                        startTimer();
                    } else {
                        startLotteryAgain();
                    }


                } else {
                    // With less than 3 hours left, the stored time also moves back by 3 hours, so
                    // more than 24 hours appear to have passed and the relaunched instance refills
                    // the tickets.
                    timeLeft = 0;
                    updateSharedPref();
                    startLotteryAgain();

                }


            } else {
                // An unfinished rewarded video gives nothing: the view is restored and the
                // countdown resumes from its frozen timeLeft.
                if (rewardImageCard != null) {
                    rewardImageCard.setVisibility(View.INVISIBLE);
                }
                if (rewardImageSong != null) {
                    rewardImageSong.setVisibility(View.INVISIBLE);
                }

                if (lotteryImage != null) {
                    lotteryImage.setVisibility(View.VISIBLE);
                }

                if (lotteryInfo != null) {
                    lotteryInfo.setText(R.string.comeBackText);
                }

                startTimer();
            }

        } else {
            // Any other ad ending here restores the countdown the same way.
            if (rewardImageCard != null) {
                rewardImageCard.setVisibility(View.INVISIBLE);
            }
            if (rewardImageSong != null) {
                rewardImageSong.setVisibility(View.INVISIBLE);
            }

            if (lotteryImage != null) {
                lotteryImage.setVisibility(View.VISIBLE);
            }

            if (lotteryInfo != null) {
                lotteryInfo.setText(R.string.comeBackText);
            }

            startTimer();
        }

    }

    /**
     * Writes false under LOTTERY_TIMER_CODE, turned into a string, in the "NOTIFICATION"
     * preferences.
     */
    private void putBooleanLotteryOn() {
        SharedPreferences.Editor prefs_editor = sharedPrefNotif.edit();
        prefs_editor.putBoolean(String.valueOf
                (ApplicationClass.LOTTERY_TIMER_CODE), false);

        prefs_editor.apply();
    }


    @Override
    public void onDestroy() {

        // Frees Glide's memory cache; a failure is only printed.
        try {
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // The countdown's Timer thread would keep ticking for a screen that is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Destroys the shared ad manager instance and the banner AdView, which is cast from the
        // holder's first child.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().destroy();
        }
        if (BannerHolder != null) {
            if (BannerHolder.getChildCount() > 0) {
                ((AdView) BannerHolder.getChildAt(0)).destroy();
            }
        }
    }

    /**
     * Marks the app as not in the foreground for the ad manager and pauses it; onResume reverses
     * both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.inApp = false;
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().pause();
        }
    }
}

/*
 * Full-screen activity that runs when an alarm fires, shows over the lock screen, and hosts the
 * libGDX AlarmMain game. onCreate copies the intent's alarm extras and three theme colors into the
 * "ALARM_DATA" preferences, then starts the game, whose create() reads those same keys, so
 * initData() must run before startLibGdx(). ReadAlarm loads the alarm row off the main thread and,
 * once it finishes, starts vibration and a looping tone whose volume ramps up. onDestroy schedules
 * a snooze notification if one is still active, then stops this activity's player and vibration
 * and those held statically by AlarmReceiver.
 */
package com.lorvirio;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.room.Room;

import com.lorvirio.database.AppDatabase;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.notification.AlarmReceiver;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.Calendar;

import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication {
    AudioManager audioManager;
    int progressAudio;
    /**
     * vibrateOnOFF and appOrPhone come from the alarm's tone JSON; appOrPhone true means the tone
     * path is a content URI, false means an asset file name.
     */
    boolean vibrateOnOFF,appOrPhone;
    SharedPreferences sharedPrefAlarmData;
    Intent intent;

    private Vibrator vibrate;
    private MediaPlayer mediaPlayer;
    private EntityAlarm entityAlarm;
    private AppDatabase db;
    private String database_name,alarmTone,alarmMsg;
    /**
     * Filled from intent extras in initData(); alarmID is used for both database lookups in
     * ReadAlarm.
     */
    private int alarmID,difSelected,alarmType,snoozeTime;
    boolean isPlaying = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        sharedPrefAlarmData = getSharedPreferences("ALARM_DATA", Activity.MODE_PRIVATE);
        // These three flags let the alarm appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initData();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification whose id came with the intent (0 if absent).
        notificationManager.cancel(intent.getIntExtra("idNotification", 0));
        // The tone and vibration start only when this task completes, which may be after the game
        // has begun.
        new ReadAlarm().execute();
        startLibGdx();
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Besides the three resource colors, also stores the level, type, snooze time and message, so
     * AlarmMain and its screens see this alarm's values. SnoozeActivated is written true exactly
     * when snoozeTime is above 0.
     */
    private void parseColor() {
        int alarmMsgColor = getResources().getColor(R.color.alarm_msg_color);
        int alarmBarColorFrontColor = getResources().getColor(R.color.alarm_animation_bar_front);
        int alarmBarColorBackColor = getResources().getColor(R.color.alarm_animation_bar_back);
        SharedPreferences.Editor editor = sharedPrefAlarmData.edit();
        editor.putInt("AlarmMsgColor", alarmMsgColor);
        editor.putInt("AlarmBarColorFront", alarmBarColorFrontColor);
        editor.putInt("AlarmBarColorBack", alarmBarColorBackColor);
        editor.putInt("Level",difSelected);
        editor.putInt("AlarmType",alarmType);
        editor.putInt("AlarmSnoozeTimeTemp",snoozeTime);
        editor.putString("AlarmMessage",alarmMsg);
        editor.putBoolean("SnoozeActivated",snoozeTime > 0);
        editor.apply();
    }

    /**
     * Any exception while reading extras, writing preferences or opening the database finishes the
     * activity.
     */
    private void initData(){
        try {
            vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            entityAlarm = new EntityAlarm();
            alarmID = intent.getIntExtra("AlarmID", 0);
            difSelected = intent.getIntExtra("Level", 0);
            alarmType = intent.getIntExtra("AlarmType",0);
            alarmMsg = intent.getStringExtra("AlarmMessage" );
            snoozeTime = intent.getIntExtra("AlarmSnoozeTimeTemp",0);
            database_name = getString(R.string.database_name);
            parseColor();
            openDB();
        }catch (Exception e){
            finish();
        }
    }

    private void openDB() {
        db = Room.databaseBuilder(AndroidLauncher.this, AppDatabase.class, database_name).allowMainThreadQueries().build();
    }

    private void startLibGdx() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        initialize(new AlarmMain(), cfg);
    }

    /**
     * Starts the volume ramp before loading the tone; any failure while loading or starting
     * playback finishes the activity.
     */
    private void initMusic() {
        try {
            mediaPlayer = new MediaPlayer();
            if (audioManager != null) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                setVolumeControlStream(AudioManager.STREAM_RING);
                // The step is a tenth of the maximum volume, rounded down; with a maximum of 15
                // the step is 1, so the volume starts at 1 and rises by 1 about every half second,
                // then jumps to the maximum after ten seconds.
                final int volumeStep = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10;
                progressAudio = volumeStep;
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progressAudio, AudioManager.FLAG_PLAY_SOUND);
                // Raise the alarm volume step by step for ten seconds, then set it to the maximum
                new CountDownTimer(10000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        progressAudio = progressAudio + volumeStep;
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progressAudio, AudioManager.FLAG_PLAY_SOUND);
                    }
                    @Override
                    public void onFinish() {
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
                    }
                }.start();
            }
            if(appOrPhone){
                Uri uri = Uri.parse(alarmTone);
                mediaPlayer.setDataSource(getApplicationContext(), uri);
            }else {
                // Asset tones are read through a file descriptor with its start offset and length,
                // since the file lives inside the package.
                AssetFileDescriptor assetFileDescriptor = getAssets().openFd(alarmTone);
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            }
            // prepare() runs synchronously, so playback can start right after it.
            mediaPlayer.prepare();
            isPlaying = true;
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and search keys are consumed here and on key-up so they do nothing while the alarm
        // shows.
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode,final KeyEvent event) {
        // Every long press is consumed.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // SnoozeActivated is read again at destroy time, so storing false under that key
            // before then cancels the snooze.
            if(snoozeTime > 0 && sharedPrefAlarmData.getBoolean("SnoozeActivated", false)) {
                    final Calendar rightNow = Calendar.getInstance();
                    rightNow.add(Calendar.MINUTE, snoozeTime);
                    // Only hour and minute are passed on, so seconds are dropped. At 14:30:55 a
                    // one-minute snooze gives 14:31:55, whose minute would start within seconds;
                    // adding a minute makes it 14:32.
                    if (rightNow.get(Calendar.SECOND) > 49 && snoozeTime == 1) {
                        rightNow.add(Calendar.MINUTE, 1);
                    }
                    // If ReadAlarm found no row, entityAlarm is the empty one from initData(), and
                    // any exception here is swallowed so that cleanup below still runs.
                    ApplicationClass.sendNotification(entityAlarm.getAlarmMsg(), rightNow.get(Calendar.HOUR_OF_DAY), rightNow.get(Calendar.MINUTE), entityAlarm.getUid(),false);
            }
        }catch (Exception e){
        }
        // A snooze that cannot be scheduled (no alarm row) must not keep the tone and vibration going.
        try {
            isPlaying = false;
            if(mediaPlayer != null) {
                mediaPlayer.release();
            }
            if(vibrateOnOFF) {
                vibrate.cancel();
            }
            // AlarmReceiver may own a player and vibration started before this activity opened;
            // both are stopped here as well.
            if(AlarmReceiver.mediaPlayer != null){
                AlarmReceiver.mediaPlayer.release();
            }
            if(AlarmReceiver.vibrateOnOFF){
               AlarmReceiver.vibrate.cancel();
            }
        }catch (Exception e){
        }
    }
    /**
     * Empty, so the back key cannot close the alarm.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Looks the alarm up by uid, then falls back to the generated id; a result of false leaves the
     * alarm without tone or vibration.
     */
    private class ReadAlarm extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                entityAlarm = db.entityAlarmDAO().findByUid(alarmID);
                if(entityAlarm == null){
                    entityAlarm = db.entityAlarmDAO().findByGeneratedID(alarmID);
                }
            }catch (Exception e){
                return false;
            }
            return entityAlarm != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result) {
                try {
                    // Parsing the time JSON first means that a malformed value jumps to the catch
                    // and skips tone and vibration setup.
                    JSONObject jsonObject = new JSONObject(entityAlarm.getTimePicked());
                    String toneInfo = entityAlarm.getTone();
                    jsonObject = new JSONObject(toneInfo);
                    alarmTone = jsonObject.getString("TonePath");
                    vibrateOnOFF = jsonObject.getBoolean("Vibrate");
                    if (vibrateOnOFF) {
                        // No delay, a 600 ms vibration and no pause; repeat index 0 loops the
                        // pattern until cancel().
                        long[] pattern = {0, 600, 0};
                        vibrate.vibrate(pattern, 0);
                    }
                    appOrPhone = jsonObject.getBoolean("AppOrPhone");
                    // When AlarmReceiver already holds a player, no second one is created; the
                    // alarm stream is simply raised to its maximum.
                    if(AlarmReceiver.mediaPlayer == null) {
                        initMusic();
                    }else {
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),AudioManager.FLAG_PLAY_SOUND);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

}

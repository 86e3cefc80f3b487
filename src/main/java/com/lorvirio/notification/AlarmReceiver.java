/*
 * Handles alarm broadcasts in one of three ways. The lottery reminder id posts a plain
 * notification. The daily control id or a boot broadcast has AlarmTimeSetter reschedule every
 * alarm. Any other id is looked up in the database on a background task, which then either posts a
 * full-screen alarm notification with Open, Stop and Snooze actions and starts the tone and
 * vibration, or opens AndroidLauncher directly. The static player, vibrator and flags are shared
 * with AlarmNotificationActionReceiver, which releases them on Stop or Snooze.
 */
package com.lorvirio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.lorvirio.AndroidLauncher;
import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.activity.SplashActivity;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.AlarmAction;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The empty instance set in onReceive is replaced by ReadAlarm's lookup. putExtras and the
     * notification read it afterwards.
     */
    private EntityAlarm entityAlarm;
    NotificationManager notificationManager;
    AlarmTimeSetter alarmTimeSetter;
    CharSequence from;
    String message;
    int idNotification;
    String alarmTone;
    private Context mContext;
    /**
     * Comes from goAsync() and must be finished at the end of ReadAlarm.onPostExecute.
     */
    private PendingResult pendingResult;
    /**
     * Static so that AlarmNotificationActionReceiver and the next alarm can release the tone that
     * is still looping.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * When true, the tone path is parsed as a URI. When false, it is opened as an app asset file
     * name.
     */
    public static boolean appOrPhone;
    /**
     * The Vibrate flag of the last alarm that rang. It decides whether vibrate must be cancelled.
     */
    public static boolean vibrateOnOFF;
    /**
     * initMusic uses the alarm stream and sets its volume only when this is non-null.
     */
    public static AudioManager mAudioManager;
    public static Vibrator vibrate;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception is caught, so a bad broadcast ends without crashing the receiver.
        try {

            mContext = context;
            message = "";
            idNotification = 0;
            from = "";

            // With no extras, the id stays 0, which routes to the alarm lookup, and the title and
            // text stay empty.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                message = bundle.getString("alarm_message");
                idNotification = bundle.getInt("idNotification");
                from = bundle.getString("app_name");
            }

            entityAlarm = new EntityAlarm();

            alarmTimeSetter = new AlarmTimeSetter();

            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


            // The lottery reminder id skips the alarm lookup and only posts a notification that opens
            // SplashActivity.
            if (idNotification == ApplicationClass.LOTTERY_TIMER_CODE) {

                Intent notificationIntent = new Intent(mContext, SplashActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // PendingIntent matching ignores extras, so an action that is unique per
                // millisecond keeps an older pending intent from being reused.
                notificationIntent.setAction("actionstring" + System.currentTimeMillis());
                setPendingIntentAndPushNotification(notificationIntent);

            } else {

                // Any other id is looked up as an alarm. The daily control id or a boot broadcast rebuilds the
                // whole schedule instead.
                if (idNotification != ApplicationClass.idControlNotification && !(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))) {
                    // Keeps the broadcast alive until ReadAlarm has shown the alarm.
                    pendingResult = goAsync();
                    new ReadAlarm().execute();
                } else {

                    if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                        // Only a boot calls setUpAlarmOnceADay here. The control id goes straight
                        // to rescheduling.
                        ApplicationClass.setUpAlarmOnceADay();
                    }

                    // re arrange all alarms: tomorrow's at the daily run, today's after a boot
                    alarmTimeSetter.readAllAlarms(idNotification == ApplicationClass.idControlNotification);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPendingIntentAndPushNotification(Intent intent) {

        // Request code 0 and flags 0 are used, so distinctness depends on the intent's unique
        // action.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        pushNotification(pendingIntent);

    }

    /**
     * Creates or reuses the low-importance reminder channel, then posts under idNotification, so a
     * later post with the same id replaces this one. A null pendingIntent gives a notification
     * with no tap action.
     */
    private void pushNotification(PendingIntent pendingIntent) {


        String pId = mContext.getPackageName() + ".reminder";
        // Channels are required from Android O. The id is not ReadAlarm's: Android never raises a
        // channel's importance again, and the alarm channel must stay high.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = from;
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(pId, name, importance);
            mChannel.setDescription(pId);
            notificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = null;
        if (pendingIntent != null) {
            notification = new NotificationCompat.Builder(mContext, pId)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(from)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setChannelId(pId)
                    .setAutoCancel(true)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(mContext, pId)
                    .setContentTitle(from)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setChannelId(pId)
                    .setAutoCancel(true)
                    .build();
        }


        notificationManager.notify(idNotification, notification);
    }


    /**
     * doInBackground queries the database off the main thread, first by uid and then by generated
     * id. onPostExecute then runs on the main thread with true only when an alarm was found.
     */
    private class ReadAlarm extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                entityAlarm = ApplicationClass.appDatabase.entityAlarmDAO().findByUid(idNotification);
                if (entityAlarm == null) {
                    entityAlarm = ApplicationClass.appDatabase.entityAlarmDAO().findByGeneratedID(idNotification);
                }
            } catch (Exception e) {
                // A database error is treated like no match, so nothing rings, but pendingResult
                // is still finished.
                return false;
            }
            return entityAlarm != null;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (aBoolean) {

                // send a notification and start the alarm foreground

                try {

                    // One alarm rings at a time: the tone and vibration of one still ringing stop
                    // before the static fields that hold them are replaced.
                    if (mediaPlayer != null) mediaPlayer.release();
                    if (vibrateOnOFF) vibrate.cancel();

                    // The notification path runs only on Android Q and later while
                    // AdsManager.inApp is false. Otherwise the alarm opens AndroidLauncher
                    // directly, with no tone or vibration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AdsManager.inApp) {

                        String pId = mContext.getPackageName();
                        CharSequence name = from;
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // Reuses the id if a channel already exists. The package name keeps this
                        // channel apart from the reminder's ".reminder" channel.
                        NotificationChannel mChannel = new NotificationChannel(pId, name, importance);
                        mChannel.setDescription(pId);
                        notificationManager.createNotificationChannel(mChannel);

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, pId)
                                .setContentTitle(from)
                                .setContentText(message)
                                .setSmallIcon(R.mipmap.ic_notification)
                                .setChannelId(pId)
                                .setAutoCancel(true)
                                .setCategory(NotificationCompat.CATEGORY_ALARM)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setFullScreenIntent(getNotificationPendingIntent(AlarmAction.OPEN), true);

                        builder.addAction(R.mipmap.ic_launcher_round, "Open", getNotificationPendingIntent(AlarmAction.OPEN));
                        builder.addAction(R.drawable.btn_medium, "Stop", getNotificationActionIntent(AlarmAction.STOP));

                        // Snooze is offered only for a positive snooze time. This matches
                        // AlarmNotificationActionReceiver, which reschedules only when snoozeTime
                        // > 0.
                        if (entityAlarm.getSnoozeTime() > 0) {
                            builder.addAction(R.drawable.btn_easy, "Snooze", getNotificationActionIntent(AlarmAction.SNOOZE));
                        }

                        notificationManager.notify(idNotification, builder.build());

                        // The tone JSON must hold TonePath, Vibrate and AppOrPhone. A missing key
                        // throws into the ignored catch after the notification is already posted,
                        // so the alarm shows silently.
                        JSONObject jsonObject = new JSONObject(entityAlarm.getTone());
                        alarmTone = jsonObject.getString("TonePath");

                        vibrateOnOFF = jsonObject.getBoolean("Vibrate");

                        if (vibrateOnOFF) {

                            // Get instance of Vibrator from current Context
                            vibrate = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

                            // Start without a delay, vibrate for 600 milliseconds
                            long[] pattern = {0, 600, 0};

                            // The '0' here means to repeat indefinitely
                            // '0' is actually the index at which the pattern keeps repeating from (the start) !!!
                            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 0);
                            vibrate.vibrate(vibrationEffect);
                        }

                        appOrPhone = jsonObject.getBoolean("AppOrPhone");

                        initMusic();

                    } else {

                        // Cleared so that AlarmNotificationActionReceiver finds no player to
                        // release.
                        mediaPlayer = null;

                        Intent intent = new Intent(mContext, AndroidLauncher.class);
                        putExtras(intent, AlarmAction.OPEN);
                        // Starting an activity from a receiver's context needs
                        // FLAG_ACTIVITY_NEW_TASK, which putExtras sets.
                        mContext.startActivity(intent);
                    }

                } catch (Exception ignored) {
                }
            }
            // Runs whether the lookup succeeded or not, which releases the broadcast held open by
            // goAsync.
            pendingResult.finish();
        }
    }

    /**
     * Builds the Open intent for AndroidLauncher with the alarm's extras. Request code 0 is
     * shared, and the unique action from putExtras keeps each pending intent separate.
     */
    private PendingIntent getNotificationPendingIntent(AlarmAction action) {
        Intent intent = new Intent(mContext, AndroidLauncher.class);
        putExtras(intent, action);
        return PendingIntent.getActivity(mContext, 0, intent, 0);
    }

    /**
     * Stop and Snooze go to AlarmNotificationActionReceiver, which reads AlarmAction, AlarmID,
     * AlarmMessage, snoozeTime and idNotification from these extras.
     */
    private PendingIntent getNotificationActionIntent(AlarmAction action) {
        Intent intent = new Intent(mContext, AlarmNotificationActionReceiver.class);
        putExtras(intent, action);
        return PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }

    /**
     * Needs entityAlarm to be loaded, because every alarm field is read from it.
     * "AlarmSnoozeTimeTemp" and "snoozeTime" carry the same value under two keys.
     */
    private void putExtras(Intent intent, AlarmAction alarmAction) {

        // NEW_TASK allows startActivity from the receiver's non-activity context. CLEAR_TASK
        // starts AndroidLauncher in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // add some extras

        intent.putExtra("AlarmID", entityAlarm.getUid());
        intent.putExtra("Level", entityAlarm.getDifSelected());
        intent.putExtra("AlarmType", entityAlarm.getAnimationPicked());
        intent.putExtra("AlarmMessage", entityAlarm.getAlarmMsg());
        intent.putExtra("AlarmSnoozeTimeTemp", entityAlarm.getSnoozeTime());
        intent.putExtra("from", from);
        intent.putExtra("message", message);
        intent.putExtra("idNotification", idNotification);
        intent.putExtra("snoozeTime", entityAlarm.getSnoozeTime());
        intent.putExtra("AlarmAction", alarmAction);
        // The action names the AlarmAction too: Stop and Snooze are made in the same millisecond,
        // and with equal actions Snooze would get Stop's pending intent.
        intent.setAction("actionstring" + alarmAction + System.currentTimeMillis());

    }

    /**
     * Any failure, such as a bad URI or a missing asset, is swallowed, so the alarm keeps its
     * notification and vibration but stays silent.
     */
    private void initMusic() {

        try {

            mediaPlayer = new MediaPlayer();

            if (mAudioManager != null) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                // Sets the alarm stream to 80% of its maximum, truncated. For example, a maximum
                // of 7 gives (int) 5.6 = 5.
                int volume = (int) (max * 0.8f);
                mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, AudioManager.FLAG_PLAY_SOUND);
            }

            if (appOrPhone) {
                Uri uri = Uri.parse(alarmTone);
                mediaPlayer.setDataSource(mContext, uri);
            } else {
                AssetFileDescriptor afd = mContext.getAssets().openFd(alarmTone);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor is closed only after setDataSource has read its offset and
                // length.
                afd.close();
            }

            mediaPlayer.prepare();
            // The tone loops until the player is released by a Stop or Snooze action or by the
            // next alarm.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (Exception ignored) {

        }

    }
}

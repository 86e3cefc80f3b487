package com.lorvirio.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvirio.ApplicationClass;
import com.lorvirio.helpers.AlarmAction;

import java.util.Calendar;

public class AlarmNotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // receive the alarm data from the intent

        // if action == open dont full stop everything

        AlarmAction alarmAction = (AlarmAction) intent.getSerializableExtra("AlarmAction");

        // OPEN returns before the cleanup below, so sound, vibration and the notification keep
        // going while the app opens.
        if (alarmAction == AlarmAction.OPEN) return;

        else if (alarmAction == AlarmAction.SNOOZE) {

            int alarmId = intent.getIntExtra("AlarmID", 0);
            String alarmMessage = intent.getStringExtra("AlarmMessage");

            // Falls back to one minute when the extra is missing.
            int snooze_time = intent.getIntExtra("snoozeTime", 1);

            // will use this to calculate the new next time it will run
            if (snooze_time > 0) {

                // use the snooze time and add it to the current time, because the snooze minutes could be more than 60 and then the calendar will increase the hours

                Calendar newTime = Calendar.getInstance();
                newTime.add(Calendar.MINUTE, snooze_time);

                // Only hour and minute are passed on, so the seconds are lost. At 10:05:55 a
                // one-minute snooze gives 10:06, five seconds away; the extra minute makes it
                // 10:07.
                if ((newTime.get(Calendar.SECOND) > 49) && snooze_time == 1) {
                    newTime.add(Calendar.MINUTE, 1);
                }
                // send the notification again

                ApplicationClass.sendNotification(alarmMessage, newTime.get(Calendar.HOUR_OF_DAY), newTime.get(Calendar.MINUTE), alarmId, false);
            }

        }

        // STOP and SNOOZE both end the sound and vibration started by AlarmReceiver through its
        // static fields.
        if (AlarmReceiver.mediaPlayer != null)
            AlarmReceiver.mediaPlayer.release();

        if (AlarmReceiver.vibrateOnOFF)
            AlarmReceiver.vibrate.cancel();


        // Cancels the notification posted under this id; 0 when the extra is missing.
        int notificationId = intent.getIntExtra("idNotification", 0);
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);

    }
}

/*
 * Checks what each action button on a ringing alarm's notification does, under Robolectric. setUp
 * schedules one vibrating alarm with a seven-minute snooze under its generated id. Each test makes
 * it ring through ring(), which sends the scheduled broadcast and checks the three actions, the
 * tone and the vibration. A test then sends one action's PendingIntent by index and runs
 * Alarms.settle so the receiver's work finishes before it inspects the notification, vibrator and
 * AlarmManager shadows. The static AlarmReceiver.mediaPlayer is read right after ringing, so later
 * checks look at the player that rang and not at whatever the field holds after the action.
 */
package com.lorvirio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lorvirio.AndroidLauncher;
import com.lorvirio.ApplicationClass;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.AlarmAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.Calendar;

/** The Open, Stop and Snooze actions of a ringing alarm's notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationActionReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    private EntityAlarm alarm;

    @Before
    public void setUp() throws Exception {
        Alarms.settle();
        // Every data source reports a 3000 ms duration, so the shadow player can prepare and start
        // the alarm tone without real audio; Robolectric's player rejects sources it has no media
        // info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Out of the foreground, the alarm posts a notification with actions instead of opening
        // the alarm screen.
        AdsManager.inApp = false;
        // The action broadcasts only arrive if the manifest declares this receiver, and failing
        // here points at that and not at a missing notification later.
        assertFalse(context.getPackageManager()
                .queryBroadcastReceivers(new Intent(context, AlarmNotificationActionReceiver.class), 0).isEmpty());
        // The alarm rings at 6:45 on Tuesdays with the app melody and vibration, and its 7-minute
        // snooze is what the snooze test measures.
        alarm = Alarms.insert(618, "Wake up", 6, 45, Alarms.APP_TONE, false, true, 7, Calendar.TUESDAY);
        ApplicationClass.sendNotification(alarm.getAlarmMsg(), 6, 45, alarm.getId(), false);
    }

    @Test
    public void openKeepsTheAlarmGoingAndStopEndsIt() throws Exception {
        Notification ringing = ring(alarm.getId());
        MediaPlayer player = AlarmReceiver.mediaPlayer;
        // Actions are ordered Open, Stop, Snooze, so index 0 is Open.
        ringing.actions[0].actionIntent.send();
        Alarms.settle();
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), open.getComponent().getClassName());
        assertEquals(AlarmAction.OPEN, open.getSerializableExtra("AlarmAction"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(vibrator.isVibrating());
        assertNotNull(shadowOf(notifications).getNotification(alarm.getId()));

        ringing.actions[1].actionIntent.send();
        Alarms.settle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(vibrator.isVibrating());
        assertNull(shadowOf(notifications).getNotification(alarm.getId()));
        // Alarms.scheduled keys entries by their idNotification extra, so this counts the distinct
        // ids still waiting in the AlarmManager after Stop.
        assertEquals(2, Alarms.scheduled().size());
    }

    @Test
    public void snoozeEndsTheAlarmAndRingsAgainAfterTheSnoozeMinutes() throws Exception {
        Notification ringing = ring(alarm.getId());
        MediaPlayer player = AlarmReceiver.mediaPlayer;
        ringing.actions[2].actionIntent.send();
        Alarms.settle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(vibrator.isVibrating());
        assertNull(shadowOf(notifications).getNotification(alarm.getId()));

        // The snooze goes out under the row's uid, 7 minutes on (the current second kept).
        long wait = Alarms.scheduled().get(alarm.getUid()).getTriggerAtMs() - System.currentTimeMillis();
        // A snooze pressed at 06:45:20 is due at 06:52:20, and the lower bound leaves five seconds
        // for the time the test itself takes.
        assertTrue(wait > Duration.ofMinutes(7).minusSeconds(5).toMillis() && wait <= Duration.ofMinutes(8).toMillis());
        // The snooze entry is keyed by the uid, not by the generated id 618 that rang first.
        ring(alarm.getUid());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AlarmReceiver.mediaPlayer).getState());
        assertTrue(vibrator.isVibrating());
    }

    private Notification ring(int id) throws Exception {
        Alarms.fire(id);
        Notification ringing = shadowOf(notifications).getNotification(id);
        assertEquals(3, ringing.actions.length);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AlarmReceiver.mediaPlayer).getState());
        assertTrue(vibrator.isVibrating());
        return ringing;
    }
}

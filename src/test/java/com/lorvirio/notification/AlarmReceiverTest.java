/*
 * Drives AlarmReceiver under Robolectric the way the AlarmManager would. Each test writes alarm
 * rows with Alarms.insert, schedules them through ApplicationClass.sendNotification, fires the
 * saved PendingIntent with Alarms.fire, and then checks the shadows of the notification manager,
 * the vibrator and the receiver's static media player. AdsManager.inApp chooses the path: when
 * false, the test expects a high-importance alarm notification with actions and a looping tone;
 * when true, it expects the alarm screen to start directly with no notification. Other tests cover
 * a broadcast whose row is missing, an alarm saved through AlarmMakerActivity's dialogs, and the
 * lottery reminder on its own channel.
 */
package com.lorvirio.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.NumberPicker;

import com.lorvirio.AndroidLauncher;
import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.activity.AlarmMakerActivity;
import com.lorvirio.activity.SplashActivity;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.AlarmAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A saved alarm's broadcast and the lottery reminder, delivered to AlarmReceiver as the AlarmManager does. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

    @Before
    public void setUp() throws Exception {
        Alarms.settle();
        // Every source reports 3000 ms, so the shadow player accepts and starts it without real
        // audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Asset descriptors become "apk@" plus their offset, so the descriptor the receiver opened
        // and the one the test opens below give equal DataSource values when they point at the
        // same asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        // Tests run in the background by default, and the foreground test turns this on itself.
        AdsManager.inApp = false;
    }

    @Test
    public void alarmsRingInTheBackground() throws Exception {
        assertFalse(context.getPackageManager().queryBroadcastReceivers(new Intent(context, AlarmReceiver.class), 0).isEmpty());
        // quiet uses a phone tone with no vibration and no snooze on Mondays; loud uses the app
        // melody with vibration and a 5-minute snooze on Sundays.
        EntityAlarm quiet = Alarms.insert(522, "Meeting", 9, 0, Alarms.PHONE_TONE, true, false, 0, Calendar.MONDAY);
        EntityAlarm loud = Alarms.insert(411, "Wake up", 6, 30, Alarms.APP_TONE, false, true, 5, Calendar.SUNDAY);
        // AlarmMakerActivity schedules a new alarm under its generated id, AlarmTimeSetter under its uid.
        ApplicationClass.sendNotification(quiet.getAlarmMsg(), 9, 0, quiet.getId(), false);
        ApplicationClass.sendNotification(loud.getAlarmMsg(), 6, 30, loud.getUid(), false);

        Alarms.fire(quiet.getId());
        Notification notification = shadowOf(notifications).getNotification(quiet.getId());
        assertEquals(Notification.CATEGORY_ALARM, notification.category);
        assertEquals("Meeting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The alarm channel is named after the package.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(context.getPackageName()).getImportance());
        Intent fullScreen = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(AlarmAction.OPEN, fullScreen.getSerializableExtra("AlarmAction"));
        // With a snooze of 0, the quiet alarm gets no Snooze action.
        assertEquals("[Open, Stop]", titles(notification).toString());
        ShadowMediaPlayer player = shadowOf(AlarmReceiver.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(AlarmReceiver.mediaPlayer.isLooping());
        // A phone tone is played straight from its stored path.
        assertEquals(DataSource.toDataSource(Alarms.PHONE_TONE), player.getDataSource());
        assertFalse(vibrator.isVibrating());

        // A second alarm while the first still rings: the first tone stops, the static player holds the second.
        MediaPlayer first = AlarmReceiver.mediaPlayer;
        Alarms.fire(loud.getUid());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        notification = shadowOf(notifications).getNotification(loud.getUid());
        // loud's snooze of 5 adds the third action.
        assertEquals("[Open, Stop, Snooze]", titles(notification).toString());
        Intent snooze = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        assertEquals(AlarmNotificationActionReceiver.class.getName(), snooze.getComponent().getClassName());
        assertEquals(AlarmAction.SNOOZE, snooze.getSerializableExtra("AlarmAction"));
        // The snooze broadcast carries the row's 5 snooze minutes.
        assertEquals(5, snooze.getIntExtra("snoozeTime", 0));
        player = shadowOf(AlarmReceiver.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(AlarmReceiver.mediaPlayer.isLooping());
        // An app tone is an asset, so the receiver plays it from the asset's descriptor, offset
        // and length, and the transform from setUp makes them comparable here.
        try (AssetFileDescriptor melody = context.getAssets().openFd(Alarms.APP_TONE)) {
            assertEquals(DataSource.toDataSource(melody.getFileDescriptor(), melody.getStartOffset(), melody.getLength()),
                    player.getDataSource());
        }
        assertTrue(vibrator.isVibrating());
        // The vibration pattern is no delay, 600 ms on and 0 ms off, and repeat index 0 loops from
        // the start, so the vibration lasts until it is stopped.
        assertArrayEquals(new long[]{0, 600, 0}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
    }

    @Test
    public void alarmInTheForegroundOpensTheAlarmScreen() throws Exception {
        AdsManager.inApp = true;
        EntityAlarm alarm = Alarms.insert(733, "Gym", 7, 15, Alarms.APP_TONE, false, true, 10, Calendar.FRIDAY);
        ApplicationClass.sendNotification(alarm.getAlarmMsg(), 7, 15, alarm.getId(), false);

        Alarms.fire(alarm.getId());
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
        // An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // AlarmID carries the uid, while idNotification carries the generated id 733.
        assertEquals(alarm.getUid(), started.getIntExtra("AlarmID", -1));
        // The 3 matches the animation that Alarms.insert stores for every row.
        assertEquals(3, started.getIntExtra("AlarmType", -1));
        assertEquals(10, started.getIntExtra("snoozeTime", -1));
        assertEquals(733, started.getIntExtra("idNotification", -1));
        assertEquals(AlarmAction.OPEN, started.getSerializableExtra("AlarmAction"));
        // There is no notification and no tone here, because the alarm screen takes over instead.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(AlarmReceiver.mediaPlayer);
    }

    @Test
    public void broadcastForAnIdWithNoRowDoesNothing() throws Exception {
        // Row 844 exists, but the broadcast is scheduled for 845, which matches no row.
        Alarms.insert(844, "Kept", 8, 0, Alarms.APP_TONE, false, true, 5, Calendar.MONDAY);
        ApplicationClass.sendNotification("Gone", 8, 0, 845, false);
        // The notification path and the alarm-screen path must both ignore the missing row.
        for (boolean inApp : new boolean[]{false, true}) {
            AdsManager.inApp = inApp;
            Alarms.fire(845);
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
            assertNull(shadowOf(context).getNextStartedActivity());
            assertFalse(vibrator.isVibrating());
        }
    }

    /** A new alarm saved in AlarmMakerActivity for later today is scheduled under an id the receiver finds. */
    @Test
    public void alarmSavedForLaterTodayRings() throws Exception {
        // laterToday gives a time two minutes ahead that is still today, so the save schedules it
        // for today and not tomorrow.
        Calendar later = Alarms.laterToday();
        ActivityController<AlarmMakerActivity> controller =
                Robolectric.buildActivity(AlarmMakerActivity.class, new Intent(context, AlarmMakerActivity.class)).setup();
        AlarmMakerActivity maker = controller.get();
        // Clicking the time opens the picker dialog, and its confirm button copies the picker
        // values back before the save.
        maker.findViewById(R.id.time_textView).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hourNumberPicker)).setValue(later.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) picker.findViewById(R.id.minutesNumberPicker)).setValue(later.get(Calendar.MINUTE));
        picker.findViewById(R.id.btn_confirm).performClick();
        maker.findViewById(R.id.btnSaveAlarm).performClick();
        // Two seconds of main-looper time let delayed posts from the save run, and settle then
        // waits for the database task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Alarms.settle();
        // The activity finishes itself after saving, and the controller then takes it through its
        // remaining lifecycle.
        assertTrue(maker.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(1, ApplicationClass.appDatabase.entityAlarmDAO().countAlarms());
        EntityAlarm saved = ApplicationClass.appDatabase.entityAlarmDAO().getAll().get(0);

        Calendar at = Calendar.getInstance();
        // A newly saved alarm is scheduled under its generated id.
        at.setTimeInMillis(Alarms.scheduled().get(saved.getId()).getTriggerAtMs());
        assertEquals(later.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(later.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(later.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
        Alarms.fire(saved.getId());
        assertNotNull(shadowOf(notifications).getNotification(saved.getId()));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AlarmReceiver.mediaPlayer).getState());
    }

    @Test
    public void lotteryReminderOpensTheApp() throws Exception {
        // LotteryActivity schedules it for the current hour and minute: the same time tomorrow.
        Calendar now = Calendar.getInstance();
        ApplicationClass.sendNotification(context.getString(R.string.reminderLotteryText),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), ApplicationClass.LOTTERY_TIMER_CODE, false);
        // The reminder's broadcast carries idNotification -45. Since the current minute has
        // already begun, today's time has passed and the reminder is due tomorrow, about 24 hours
        // away.
        long wait = Alarms.scheduled().get(-45).getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > Duration.ofHours(23).toMillis() && wait <= Duration.ofHours(25).toMillis());

        Alarms.fire(-45);
        Notification reminder = shadowOf(notifications).getNotification(-45);
        assertEquals("Your lottery tickets are ready!", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The reminder has no action buttons and no full-screen intent, and tapping it opens
        // SplashActivity.
        assertEquals(0, titles(reminder).size());
        assertNull(reminder.fullScreenIntent);
        reminder.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // The reminder's low importance stays on its own channel: an alarm after it still rings at high importance.
        EntityAlarm alarm = Alarms.insert(955, "After", 8, 0, Alarms.APP_TONE, false, false, 5, Calendar.MONDAY);
        ApplicationClass.sendNotification(alarm.getAlarmMsg(), 8, 0, alarm.getId(), false);
        Alarms.fire(alarm.getId());
        // The channel is read from the notification itself, because the reminder's channel differs
        // from the alarm's.
        String channel = shadowOf(notifications).getNotification(alarm.getId()).getChannelId();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(channel).getImportance());
    }

    /**
     * Returns the action titles in order, and a notification without actions yields an empty list.
     */
    private static List<String> titles(Notification notification) {
        List<String> titles = new ArrayList<>();
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) titles.add(action.title.toString());
        }
        return titles;
    }
}

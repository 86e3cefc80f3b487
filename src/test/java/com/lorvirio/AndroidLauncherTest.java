/*
 * Drives the alarm screen through three ringings in a row and checks the shared preferences it
 * writes, the looping tone, the rising alarm-stream volume, the vibration pattern, key handling
 * and what closing leaves behind. In the first ringing the screen plays its own tone. After
 * AdsManager.inApp is set to false, AlarmReceiver owns the tone and the screen only raises the
 * volume. The scenes must run in this order, because the second and third rely on inApp staying
 * false. All three use the same audio manager and vibrator shadow.
 */
package com.lorvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.lorvirio.ads.AdsManager;
import com.lorvirio.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

/** The alarm screen stores the game's settings, rings with rising volume, vibrates, holds the keys, stops on close. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    /**
     * The vibrator is held through its Robolectric shadow so the test can read whether it is
     * vibrating and which pattern it was given.
     */
    private final ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

    @Test
    public void ringsHoldsAndStops() {
        // With the app running (ApplicationClass sets AdsManager.inApp) the receiver starts the alarm screen itself.
        Intent intent = AlarmScreen.fire(4, 2, 5, "Get up", true);
        assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());
        AlarmScreen screen = new AlarmScreen(intent, 720, 1280);
        SharedPreferences prefs = screen.prefs();
        // The expected colours are read from resources, so these checks follow any change to
        // alarm_msg_color or the two bar colours.
        assertEquals(context.getColor(R.color.alarm_msg_color), prefs.getInt("AlarmMsgColor", 0));
        assertEquals(context.getColor(R.color.alarm_animation_bar_front), prefs.getInt("AlarmBarColorFront", 0));
        assertEquals(context.getColor(R.color.alarm_animation_bar_back), prefs.getInt("AlarmBarColorBack", 0));
        // The fire arguments (4, 2, 5, "Get up") come back as AlarmType 4, Level 2,
        // AlarmSnoozeTimeTemp 5 and AlarmMessage, which shows the order fire takes them in.
        assertEquals(2, prefs.getInt("Level", 0));
        assertEquals(4, prefs.getInt("AlarmType", 0));
        assertEquals(5, prefs.getInt("AlarmSnoozeTimeTemp", 0));
        assertEquals("Get up", prefs.getString("AlarmMessage", null));

        // The player is read from the activity's mediaPlayer field through AlarmScreen.get.
        // STARTED plus looping means it repeats until something stops it.
        MediaPlayer tone = AlarmScreen.get(screen.activity, "mediaPlayer");
        assertEquals(State.STARTED, shadowOf(tone).getState());
        assertTrue(tone.isLooping());
        // The volume only climbs as the main looper's clock is moved on. Two seconds must lift it
        // above this starting level, and eleven seconds in all must reach the stream's maximum.
        int start = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_ALARM) > start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(vibrator.isVibrating());
        // Android reads a pattern as alternating off and on times, so this means no delay, 600 ms
        // of vibration, then no pause.
        assertArrayEquals(new long[]{0, 600, 0}, vibrator.getPattern());

        // Menu and Search are consumed on both press and release, and back does not finish the
        // screen, so none of these keys can leave a ringing alarm.
        for (int key : new int[]{KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH}) {
            assertTrue(screen.activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(screen.activity.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        screen.activity.onBackPressed();
        assertFalse(screen.finishing());

        // Stop, unlike snooze, must end the player (END), stop the vibration and leave no snooze
        // scheduled.
        screen.tapSprite("stopAlarm");
        screen.close();
        assertEquals(State.END, shadowOf(tone).getState());
        assertFalse(vibrator.isVibrating());
        assertNull(screen.snoozeScheduled());

        // Otherwise the receiver rings and vibrates under a full-screen notification that opens the alarm screen,
        // which then only turns the volume up, and on close stops the receiver's tone and vibration.
        AdsManager.inApp = false;
        // The stream is set low first so that finding it at maximum afterwards shows that the
        // screen itself raised it.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        intent = AlarmScreen.fire(4, 1, 5, "", true);
        MediaPlayer receiverTone = AlarmReceiver.mediaPlayer;
        assertEquals(State.STARTED, shadowOf(receiverTone).getState());
        screen = new AlarmScreen(intent, 720, 1280);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification may remain once the alarm screen is open.
        assertEquals(0, shadowOf(notifications).size());
        assertNull(AlarmScreen.get(screen.activity, "mediaPlayer"));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(vibrator.isVibrating());
        // Snooze then close must end the receiver's player and set a snooze 5 minutes ahead,
        // matching the 5 passed to fire.
        screen.tapSprite("snoozeBtn");
        screen.close();
        assertEquals(State.END, shadowOf(receiverTone).getState());
        assertFalse(vibrator.isVibrating());
        screen.assertSnoozeIn(5);

        // The alarm deleted while the receiver rings: no snooze can be set, and closing still stops the tone.
        intent = AlarmScreen.fire(4, 1, 5, "", true);
        // The receiver's player is read again for this firing before the alarm row is removed.
        receiverTone = AlarmReceiver.mediaPlayer;
        // The row is deleted by the id the intent carries under AlarmID, before the screen is
        // built.
        ApplicationClass.appDatabase.entityAlarmDAO().deleteAlarms(intent.getIntExtra("AlarmID", -1));
        screen = new AlarmScreen(intent, 720, 1280);
        screen.tapSprite("snoozeBtn");
        screen.close();
        assertEquals(State.END, shadowOf(receiverTone).getState());
        assertFalse(vibrator.isVibrating());
    }
}

package com.lorvirio.simple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvirio.AlarmScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The simple alarm stops, or snoozes when the alarm has a snooze time. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAlarmTest {

    @Test
    public void stopsOrSnoozes() {
        AlarmScreen screen = new AlarmScreen(AlarmScreen.fire(4, 1, 0, "Wake up", false), 1080, 1776);
        assertTrue(screen.game() instanceof SimpleAlarmMain);
        screen.assertMessage("Wake up");
        // Without a snooze time the button is not drawn and a tap where it would be does nothing.
        screen.tapSprite("snoozeBtn");
        assertFalse(screen.finishing());
        screen.tapSprite("stopAlarm");
        screen.close();
        assertFalse(screen.prefs().getBoolean("SnoozeActivated", true));
        assertNull(screen.snoozeScheduled());

        screen = new AlarmScreen(AlarmScreen.fire(4, 1, 10, "", false), 480, 800);
        // The window grows (split screen ends): the tap lands on the button where it now shows.
        screen.resize(720, 1200);
        screen.tapSprite("snoozeBtn");
        screen.close();
        assertTrue(screen.prefs().getBoolean("SnoozeActivated", false));
        screen.assertSnoozeIn(10);
    }
}

/*
 * Fires one alarm of each game type through AlarmScreen at a given screen size. For each, it
 * checks the asset folder and background that AlarmMain picks and the screen class the game shows.
 * It then checks that AlarmMain's text and bar colours equal the app's colour resources.
 */
package com.lorvirio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.lorvirio.animation.AnimationScreen;
import com.lorvirio.math.MathScreen;
import com.lorvirio.puzzle.PuzzleMatchScreen;
import com.lorvirio.simple.SimpleAlarmScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm's game by AlarmType, its asset folder by screen width, its colours from the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMainTest {

    @Test
    public void picksGameFolderAndColours() {
        // Each row is alarm type, width, height, expected resourseName, expected bgAppName and
        // expected screen class; types 1 and 2 share 480 x 800 yet expect different folders.
        Object[][] cases = {
                {1, 480, 800, "480", "bg/bg_720x1280.png", AnimationScreen.class},
                {2, 480, 800, "480_800", "bg/bg_720x1280.png", MathScreen.class},
                {3, 1440, 2560, "1440", "bg/bg_1440x2960.png", PuzzleMatchScreen.class},
                {4, 320, 480, "320", "bg/bg_320x480.png", SimpleAlarmScreen.class}};
        for (Object[] c : cases) {
            // AlarmMain's fields are static, so each assert reads the values left by the screen
            // just built with level 1, no snooze, an empty message and no vibration.
            AlarmScreen screen = new AlarmScreen(AlarmScreen.fire((Integer) c[0], 1, 0, "", false), (Integer) c[1], (Integer) c[2]);
            assertEquals(c[3], AlarmMain.resourseName);
            assertEquals(c[4], AlarmMain.bgAppName);
            assertEquals(c[5], ((Game) screen.activity.getApplicationListener()).getScreen().getClass());
        }
        // The colours are checked once, after the loop, so they come from the last screen built.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(color(context.getColor(R.color.alarm_msg_color)), AlarmMain.textColor);
        assertEquals(color(context.getColor(R.color.alarm_animation_bar_front)), AlarmMain.barColorFront);
        assertEquals(color(context.getColor(R.color.alarm_animation_bar_back)), AlarmMain.barColorBack);
    }

    /**
     * Turns an Android ARGB int into a libGDX Color so that assertEquals can compare it with
     * AlarmMain's colour fields.
     */
    private static Color color(int argb) {
        Color color = new Color();
        Color.argb8888ToColor(color, argb);
        return color;
    }
}

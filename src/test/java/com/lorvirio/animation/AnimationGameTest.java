package com.lorvirio.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorvirio.AlarmScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The animation game: taps on the bunny's parts fill the bar by the level's rule until it is awake; snooze exits. */
@RunWith(RobolectricTestRunner.class)
public class AnimationGameTest {
    /** Each part's hit rectangle (top-down in the body) and the state a tap on it starts, in StateAnim order. */
    private static final String[][] PARTS = {{"levoUvo", "LEFT_EAR"}, {"desnoUvo", "RIGHT_EAR"}, {"levoOko", "LEFT_EYE"},
            {"desnoOko", "RIGHT_EYE"}, {"levaRuka", "LEFT_ARM"}, {"desnaRuka", "RIGHT_ARM"}, {"levaNoga", "LEFT_LEG"},
            {"desnaNoga", "RIGHT_LEG"}};

    @Test
    public void tapsWakeTheBunnyOrSnooze() {
        // 600 wide takes the 480 folder, so the bunny is drawn 60 px in from the left edge.
        AlarmScreen screen = new AlarmScreen(AlarmScreen.fire(1, 1, 0, "Bunny", false), 600, 1024);
        assertTrue(screen.game() instanceof AnimationMain);
        screen.assertMessage("Bunny");
        // Level 1: a tap on another part adds 4 to 6; going back to the part before the last adds 1.
        assertAdds(screen, 0, 4, 6);
        assertAdds(screen, 1, 4, 6);
        assertAdds(screen, 0, 1, 1);
        // The same part again once its shake is over adds 1; the fourth tap in a row injures it for a second.
        screen.after(550);
        assertAdds(screen, 0, 1, 1);
        screen.after(550);
        assertAdds(screen, 0, 1, 1);
        screen.after(550);
        assertAdds(screen, 0, 0, 0);
        assertEquals("LEFT_EAR", screen.get("injuryAnim").toString());
        screen.after(1100);
        assertEquals("NEUTRAL", screen.get("injuryAnim").toString());
        // The window grows (split screen ends): taps land on the parts where they now show.
        screen.resize(900, 1536);
        int[] round = {6, 3, 4, 1, 7, 2, 5, 0};
        for (int i = 0; progress(screen) < 200; i++) {
            assertAdds(screen, round[i % round.length], 4, 6);
        }
        assertEquals("AWAKE", screen.get("stateAnim").toString());
        screen.after(2000);
        assertFalse(screen.finishing());
        screen.after(1100);
        screen.close();
        assertFalse(screen.prefs().getBoolean("SnoozeActivated", true));
        assertNull(screen.snoozeScheduled());

        screen = new AlarmScreen(AlarmScreen.fire(1, 3, 5, "", false), 1080, 1776);
        tapPart(screen, 2);
        assertFalse(screen.finishing());
        screen.tapSprite("snoozeBtn");
        screen.close();
        assertTrue(screen.prefs().getBoolean("SnoozeActivated", false));
        screen.assertSnoozeIn(5);
    }

    private static int progress(AlarmScreen screen) {
        return (int) screen.num("progressValue");
    }

    private static void assertAdds(AlarmScreen screen, int part, int min, int max) {
        int before = progress(screen);
        tapPart(screen, part);
        int added = progress(screen) - before;
        // Once awake the bar is held at its full 200.
        assertTrue(PARTS[part][1] + " added " + added, added >= min && added <= max || progress(screen) == 200);
    }

    /** Taps the middle of the part where it is drawn: x as given, bottom at animationY + body height - (y + height). */
    private static void tapPart(AlarmScreen screen, int part) {
        Vector2 at = (Vector2) screen.get(PARTS[part][0]);
        Vector2 size = (Vector2) screen.get(PARTS[part][0] + "Lenght");
        float body = ((Sprite) screen.get("bunnyDefault_1")).getHeight();
        screen.tap(at.x + size.x / 2, screen.num("animationY") + body - at.y - size.y / 2);
        // The tap that fills the bar draws the awake bunny at once.
        assertEquals(progress(screen) < 200 ? PARTS[part][1] : "AWAKE", screen.get("stateAnim").toString());
    }
}

package com.lorvirio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorvirio.AlarmScreen;
import com.lorvirio.Model.PuzzleField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The puzzle match game: the level's grid of face-down pairs solved pair by pair after a miss; snooze exits. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleMatchTest {

    @Test
    public void pairsFoundOrSnooze() {
        AlarmScreen screen = new AlarmScreen(AlarmScreen.fire(3, 1, 0, "Match", false), 480, 800);
        assertTrue(screen.game() instanceof PuzzleMatchMain);
        screen.assertMessage("Match");
        PuzzleField[][] cards = (PuzzleField[][]) screen.get("mainMatrix");
        assertEquals(2, cards.length);
        assertEquals(3, cards[0].length);
        // Cells by the value under them: each value lies under exactly two cards.
        List<List<int[]>> pairs = new ArrayList<>();
        for (int v = 0; v < 10; v++) {
            List<int[]> cells = new ArrayList<>();
            for (int i = 0; i < cards.length; i++) {
                for (int j = 0; j < cards[i].length; j++) {
                    if (cards[i][j].getData() == v) {
                        cells.add(new int[]{i, j});
                    }
                }
            }
            assertTrue(cells.size() == 0 || cells.size() == 2);
            if (cells.size() == 2) {
                pairs.add(cells);
            }
        }
        assertEquals(3, pairs.size());

        int[] a = pairs.get(0).get(0), b = pairs.get(1).get(0);
        tapCard(screen, a);
        tapCard(screen, b);
        assertTrue(cards[a[0]][a[1]].isFlip() && cards[b[0]][b[1]].isFlip());
        assertEquals("WRONG", screen.get("bunnyState").toString());
        screen.after(450);
        assertFalse(cards[a[0]][a[1]].isFlip() || cards[b[0]][b[1]].isFlip());
        assertFalse(cards[a[0]][a[1]].isCheck() || cards[b[0]][b[1]].isCheck());

        // The window grows (split screen ends): taps land on the cards where they now show.
        screen.resize(720, 1200);
        for (List<int[]> pair : pairs) {
            tapCard(screen, pair.get(0));
            tapCard(screen, pair.get(1));
            assertEquals("DONE", screen.get("bunnyState").toString());
            screen.after(450);
            assertTrue(cards[pair.get(0)[0]][pair.get(0)[1]].isCheck() && cards[pair.get(1)[0]][pair.get(1)[1]].isCheck());
        }
        // The last pair shrinks away over about 20 frames, then the game exits.
        for (int i = 0; i < 40 && !screen.finishing(); i++) {
            screen.frame();
        }
        screen.close();
        assertFalse(screen.prefs().getBoolean("SnoozeActivated", true));
        assertNull(screen.snoozeScheduled());

        screen = new AlarmScreen(AlarmScreen.fire(3, 3, 5, "", false), 1080, 1776);
        assertEquals(4, ((PuzzleField[][]) screen.get("mainMatrix")).length);
        assertEquals(4, ((PuzzleField[][]) screen.get("mainMatrix"))[0].length);
        screen.tapSprite("snoozeBtn");
        screen.close();
        assertTrue(screen.prefs().getBoolean("SnoozeActivated", false));
        screen.assertSnoozeIn(5);
    }

    /** Taps the middle of the card drawn at the cell's point. */
    private static void tapCard(AlarmScreen screen, int[] cell) {
        Vector2 at = ((Vector2[][]) screen.get("pointsMatrix"))[cell[0]][cell[1]];
        Sprite card = (Sprite) screen.get("puzzleField");
        screen.tap(at.x + card.getWidth() / 2, at.y + card.getHeight() / 2);
    }
}

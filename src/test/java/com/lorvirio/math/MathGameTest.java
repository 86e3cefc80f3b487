package com.lorvirio.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorvirio.AlarmScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The math game: a task for the level answered on the keypad; a wrong answer lets the user try again; snooze exits. */
@RunWith(RobolectricTestRunner.class)
public class MathGameTest {

    @Test
    public void wrongThenRightAnswerOrSnooze() {
        AlarmScreen screen = new AlarmScreen(AlarmScreen.fire(2, 1, 0, "Count", false), 1080, 1776);
        assertTrue(screen.game() instanceof MathMain);
        screen.assertMessage("Count");
        // Next draws a new task; it is taken until the answer has two digits, so delete has one to take back.
        for (int i = 0; !shown(screen).endsWith("=??"); i++) {
            Object task = screen.get("elements");
            screen.tapSprite("btnNext");
            assertNotSame(task, screen.get("elements"));
            assertTrue(i < 200);
        }
        String task = shown(screen);
        int answer = value(task.substring(0, task.indexOf('=')));
        tapKey(screen, answer / 10);
        assertTrue(shown(screen).endsWith("=" + answer / 10 + "?"));
        screen.tapSprite("btnDelete");
        assertEquals(task, shown(screen));

        type(screen, answer + 1);
        assertEquals("WRONG", screen.get("bunnyState").toString());
        assertEquals(task, shown(screen));
        screen.after(800);
        assertEquals("NEUTRAL", screen.get("bunnyState").toString());
        assertFalse(screen.finishing());

        // The window grows (split screen ends): taps land on the keys where they now show.
        screen.resize(1440, 2368);
        type(screen, answer);
        assertEquals("DONE", screen.get("bunnyState").toString());
        assertEquals(task.replace("??", String.valueOf(answer)), shown(screen));
        assertFalse(screen.finishing());
        screen.after(800);
        screen.close();
        assertFalse(screen.prefs().getBoolean("SnoozeActivated", true));
        assertNull(screen.snoozeScheduled());

        screen = new AlarmScreen(AlarmScreen.fire(2, 2, 5, "", false), 480, 800);
        screen.tapSprite("snoozeBtn");
        screen.close();
        assertTrue(screen.prefs().getBoolean("SnoozeActivated", false));
        screen.assertSnoozeIn(5);
    }

    /** Every task shown, at each level, has a whole non-negative answer with one "?" per digit, and that is the answer the game takes. */
    @Test
    public void tasksShowTheAnswerTheyCheck() {
        String[] allowed = {"+-", "+-*", "+-*/"};
        for (int level = 1; level <= 3; level++) {
            AlarmScreen screen = new AlarmScreen(AlarmScreen.fire(2, level, 0, "", false), 720, 1280);
            Set<Character> used = new TreeSet<>();
            for (int i = 0; i < 300; i++) {
                String task = shown(screen);
                String left = task.substring(0, task.indexOf('='));
                assertTrue(task, left.matches(level == 3 ? "\\d[^\\d]\\d[^\\d]\\d" : "\\d[^\\d]\\d([^\\d]\\d)?"));
                int answer = value(left);
                assertTrue(task, answer >= 0);
                assertEquals(task, String.valueOf(answer).replaceAll(".", "?"), task.substring(task.indexOf('=') + 1));
                assertEquals(task, answer, (int) screen.num("result"));
                for (char c : left.replaceAll("\\d", "").toCharArray()) {
                    assertTrue(task, allowed[level - 1].indexOf(c) >= 0);
                    used.add(c);
                }
                screen.tapSprite("btnNext");
            }
            assertEquals(allowed[level - 1].length(), used.size());
        }
    }

    /** The task as the game draws it, e.g. "7+5=??", from the sprites in its elements. */
    private static String shown(AlarmScreen screen) {
        String[] names = {"num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9",
                "imgAdd", "imgSub", "imgMul", "imgDiv", "imgEqual", "imgQuestionMark"};
        String symbols = "0123456789+-*/=?";
        StringBuilder task = new StringBuilder();
        for (Object sprite : (List<?>) screen.get("elements")) {
            for (int i = 0; i < names.length; i++) {
                if (sprite == screen.get(names[i])) {
                    task.append(symbols.charAt(i));
                }
            }
        }
        return task.toString();
    }

    /** Value with * and / before + and -; a division must come out whole. */
    private static int value(String task) {
        int a = task.charAt(0) - '0';
        if (task.length() == 3) {
            return apply(a, task.charAt(1), task.charAt(2) - '0');
        }
        int b = task.charAt(2) - '0', c = task.charAt(4) - '0';
        char op1 = task.charAt(1), op2 = task.charAt(3);
        if ("*/".indexOf(op2) >= 0 && "+-".indexOf(op1) >= 0) {
            return apply(a, op1, apply(b, op2, c));
        }
        return apply(apply(a, op1, b), op2, c);
    }

    private static int apply(int a, char op, int b) {
        switch (op) {
            case '+':
                return a + b;
            case '-':
                return a - b;
            case '*':
                return a * b;
            default:
                assertEquals(a + "/" + b, 0, a % b);
                return a / b;
        }
    }

    private static void type(AlarmScreen screen, int number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            tapKey(screen, digit - '0');
        }
    }

    /** Keypad cell of a digit: 0 sits in cell 1, 1..9 in cells 3..11. */
    private static void tapKey(AlarmScreen screen, int digit) {
        Vector2 cell = ((Vector2[]) screen.get("pointsBtnArray"))[digit == 0 ? 1 : digit + 2];
        Sprite button = (Sprite) screen.get("btnNotClicked");
        screen.tap(cell.x + button.getWidth() / 2, cell.y + button.getHeight() / 2);
    }
}

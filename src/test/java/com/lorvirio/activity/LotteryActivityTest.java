/*
 * Robolectric tests drive LotteryActivity purely through the "LOCK" preferences it shares with
 * them: ticket count, rewards owed, first-use rounds, the round start time and the string set of
 * still-locked items. draw() presses start, lets the draw run, and reports a win as an item that
 * left the locked set; assertWonShown then checks the item's flags, the info text and the picture.
 * Because the countdown and image loading run off the main thread, the helpers poll real time
 * while idling the main looper. Each open() builds a new activity that reads whatever the test
 * last wrote.
 */
package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The lottery. It reads the wall clock (System.currentTimeMillis, not Robolectric's) and counts down on a
 * java.util.Timer, so a day is passed by moving the stored round time back, and the countdown is waited for.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
     */
    private static final long DAY = 86400000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the lottery reads and writes, so writes here before open() set the
     * screen's state.
     */
    private final SharedPreferences lock = context.getSharedPreferences("LOCK", Context.MODE_PRIVATE);

    @Test
    public void playsFourTicketsThenHasNothingLeftToWin() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        LotteryActivity lottery = open();
        // A fresh install opens with four tickets, read straight from the activity field.
        assertEquals(4, lottery.numberOfTickets);
        assertRewards();
        // With all four tickets left, pin_3 shows the full pin; after the round, pin_0 shows the
        // empty one.
        assertShows(lottery, R.id.pin_3, "pin_full");

        // First round: every draw wins (first use), each unlocking one locked item and showing it.
        for (int ticket = 1; ticket <= 4; ticket++) {
            String won = draw(lottery);
            assertNotNull("draw " + ticket + " wins", won);
            assertWonShown(lottery, won);
        }
        // Four wins out of the six items listed further down leave two locked.
        assertEquals(2, locked().size());
        assertEquals(0, lock.getInt(context.getString(R.string.numberOfTickets), -1));
        // After the first round two first-use rounds are stored; the next test shows the count
        // reaching 0 once first use ends.
        assertEquals(2, lock.getInt(context.getString(R.string.firstUseLottery), -1));
        assertShows(lottery, R.id.pin_0, "pin_empty");

        // The last ticket starts the 24 h countdown and schedules the -45 reminder; no rewarded video, no button.
        long roundTime = lock.getLong(context.getString(R.string.lotteryTime), 0);
        // The round time is wall-clock time, so it falls within the last minute of the real clock.
        assertTrue(System.currentTimeMillis() - roundTime < 60000);
        // The reminder is found by its PendingIntent request code, -45, and must target
        // AlarmReceiver with the reminder text.
        Intent reminder = scheduledReminder();
        assertEquals(AlarmReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals(context.getString(R.string.reminderLotteryText), reminder.getStringExtra("alarm_message"));
        // A full day remains, so the countdown reads 23:59:5x during its first seconds.
        awaitText(lottery, R.id.startText, "23:59:5");
        assertEquals(View.GONE, lottery.findViewById(R.id.rewardVideoHolder).getVisibility());
        lottery.findViewById(R.id.startButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pressing start with no tickets left unlocks nothing, even after 3 s.
        assertEquals(2, locked().size());

        lottery.findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(lottery.isFinishing());

        // A day later: four new tickets; two more wins empty the set, then the screen says nothing is left.
        lock.edit().putLong(context.getString(R.string.lotteryTime), roundTime - DAY).apply();
        lottery = open();
        assertEquals(4, lottery.numberOfTickets);
        assertRewards();
        assertWonShown(lottery, draw(lottery));
        assertWonShown(lottery, draw(lottery));
        assertTrue(locked().isEmpty());
        // With the locked set empty the draw returns null and the info text says everything is
        // unlocked.
        assertNull(draw(lottery));
        assertEquals(context.getString(R.string.unlockedEverythingText), text(lottery, R.id.lotteryInfoText));
        assertEquals(4, lock.getInt(context.getString(R.string.numberOfTickets), -1));
        // Every won item has its own flag false and a matching "_present" flag true.
        for (String item : Arrays.asList("card_11", "card_12", "card_13", "card_14", "song_5", "song_6")) {
            assertFalse(item, lock.getBoolean(item, true));
            assertTrue(item, lock.getBoolean(item + "_present", false));
        }
        lottery.onBackPressed();
        assertTrue(lottery.isFinishing());
    }

    @Test
    public void afterTheFirstRoundRewardsOwedWinAndTheLastFirstUseTicketLoses() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Second first-use round, last ticket: loses although a reward is owed; first use ends.
        LotteryActivity lottery = openWith(1, 1, 1);
        assertNull(draw(lottery));
        assertEquals(context.getString(R.string.lostlotteryText), text(lottery, R.id.lotteryInfoText));
        // A loss leaves lotteryImage visible, where a win makes it INVISIBLE.
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.lotteryImage).getVisibility());
        assertEquals(0, lock.getInt(context.getString(R.string.firstUseLottery), -1));
        lottery.onBackPressed();

        // Later rounds: as many rewards owed as tickets left, so the draw must win.
        lottery = openWith(1, 1, 0);
        assertWonShown(lottery, draw(lottery));
        assertEquals(0, lock.getInt(context.getString(R.string.numberOfRewards), -1));
        lottery.onBackPressed();

        // No rewards left: the draw loses.
        lottery = openWith(1, 0, 0);
        assertNull(draw(lottery));
        assertEquals(context.getString(R.string.lostlotteryText), text(lottery, R.id.lotteryInfoText));
        lottery.onBackPressed();
    }

    @Test
    public void ticketsComeBackWhenTheCountdownEnds() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // An hour after the last ticket: no tickets, come back later, 23 h to go.
        lock.edit().putLong(context.getString(R.string.lotteryTime), System.currentTimeMillis() - 3600000).apply();
        LotteryActivity lottery = open();
        assertEquals(0, lottery.numberOfTickets);
        assertEquals(context.getString(R.string.comeBackText), text(lottery, R.id.lotteryInfoText));
        awaitText(lottery, R.id.startText, "22:59:5");
        assertNull(draw(lottery));
        lottery.onBackPressed();

        // Under a second left: the countdown ends and reopens the screen, which then has four tickets.
        long roundTime = System.currentTimeMillis() - DAY + 600;
        lock.edit().putLong(context.getString(R.string.lotteryTime), roundTime).apply();
        lottery = open();
        // Polls for up to 5 s of real time, idling the looper so the countdown's posted ticks run
        // until the screen finishes itself.
        for (long end = System.currentTimeMillis() + 5000; !lottery.isFinishing(); Thread.sleep(10)) {
            assertTrue("countdown ended", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When the countdown ends the screen starts a new LotteryActivity.
        Intent again = shadowOf(lottery).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), again.getComponent().getClassName());
        // Waits until the wall clock is strictly past the round end, so the reopened screen counts
        // the day as over and hands out tickets.
        while (System.currentTimeMillis() <= roundTime + DAY) {
            Thread.sleep(10);
        }
        lottery = Robolectric.buildActivity(LotteryActivity.class, again).setup().get();
        assertEquals(4, lottery.numberOfTickets);
        assertRewards();
        lottery.onBackPressed();
    }

    @Test
    public void countdownStopsWhenTheScreenIsDestroyed() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        lock.edit().putLong(context.getString(R.string.lotteryTime), System.currentTimeMillis() - 3600000).apply();
        ActivityController<LotteryActivity> controller = Robolectric.buildActivity(LotteryActivity.class,
                new Intent(context, LotteryActivity.class)).setup();
        // Kept so its text can still be read after the activity is destroyed.
        TextView countdown = controller.get().findViewById(R.id.startText);
        awaitText(controller.get(), R.id.startText, "22:59:5");
        // Destroying the screen must stop its Timer; the text is then frozen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = countdown.getText().toString();
        // 1.5 s of wall time is enough for the seconds field to change if the countdown were still
        // posting ticks.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, countdown.getText().toString());
    }

    private LotteryActivity open() {
        return Robolectric.buildActivity(LotteryActivity.class, new Intent(context, LotteryActivity.class))
                .setup().get();
    }

    /** Opens the screen mid-round: tickets left, rewards owed, first-use rounds left. */
    private LotteryActivity openWith(int tickets, int rewards, int firstUse) {
        // apply() updates the in-memory preferences at once, so the open() that follows sees these
        // counts.
        lock.edit().putInt(context.getString(R.string.numberOfTickets), tickets)
                .putInt(context.getString(R.string.numberOfRewards), rewards)
                .putInt(context.getString(R.string.firstUseLottery), firstUse).apply();
        return open();
    }

    /** Presses start and lets the draw run; returns the item it unlocked, or null. */
    private String draw(LotteryActivity lottery) {
        // locked() returns a copy, so the snapshot stays as it was before the draw.
        Set<String> before = locked();
        lottery.findViewById(R.id.startButton).performClick();
        // First the 300 ms press delay, then 2600 ms on the looper clock for the draw to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // What remains after removing the still-locked items is what the draw unlocked.
        before.removeAll(locked());
        // A draw unlocks at most one item.
        assertTrue(before.size() <= 1);
        return before.isEmpty() ? null : before.iterator().next();
    }

    private void assertWonShown(LotteryActivity lottery, String won) throws Exception {
        assertNotNull(won);
        assertFalse(lock.getBoolean(won, true));
        assertTrue(lock.getBoolean(won + "_present", false));
        assertEquals(View.INVISIBLE, lottery.findViewById(R.id.lotteryImage).getVisibility());
        boolean card = won.startsWith("card_");
        assertEquals(context.getString(card ? R.string.wonCardText : R.string.wonSongText),
                text(lottery, R.id.lotteryInfoText));
        int shown = card ? R.id.rewardImageCard : R.id.rewardImageSong;
        assertEquals(View.VISIBLE, lottery.findViewById(shown).getVisibility());
        // A card shows the drawable named after the item, such as "card_11"; a song shows
        // btn_alarm_melodies.
        assertShows(lottery, shown, card ? won : "btn_alarm_melodies");
    }

    private void assertRewards() {
        int rewards = lock.getInt(context.getString(R.string.numberOfRewards), 0);
        assertTrue("2 or 3 rewards: " + rewards, rewards == 2 || rewards == 3);
    }

    private Set<String> locked() {
        // Copied because the set getStringSet returns must not be modified; an absent key gives an
        // empty set.
        return new HashSet<>(lock.getStringSet(context.getString(R.string.forUnlock), new HashSet<>()));
    }

    private static String text(LotteryActivity lottery, int id) {
        return ((TextView) lottery.findViewById(id)).getText().toString();
    }

    private Intent scheduledReminder() {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            PendingIntent operation = alarm.operation;
            // Alarms set with a listener have no operation, so those are skipped.
            if (operation != null && shadowOf(operation).getRequestCode() == -45) {
                return shadowOf(operation).getSavedIntent();
            }
        }
        throw new AssertionError("no -45 reminder scheduled");
    }

    /** The countdown ticks on a Timer thread that posts to the main looper. */
    private static void awaitText(LotteryActivity lottery, int id, String prefix) throws Exception {
        // Polls every 10 ms for up to 5 s; the failure message is the text shown at that moment.
        for (long end = System.currentTimeMillis() + 5000; !text(lottery, id).startsWith(prefix); Thread.sleep(10)) {
            assertTrue(text(lottery, id), System.currentTimeMillis() < end);
            // Runs the updates the Timer thread posted, which only then reach the TextView.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Glide decodes off the main thread: waits until the view shows a bitmap whose colours all come from the drawable. */
    private void assertShows(LotteryActivity lottery, int viewId, String drawable) throws Exception {
        ImageView view = lottery.findViewById(viewId);
        // Reference colours come from decoding the named drawable resource directly.
        Set<Integer> art = colours(BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(drawable, "drawable", context.getPackageName())));
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = view.getDrawable();
            if (shown instanceof BitmapDrawable) {
                Set<Integer> seen = colours(((BitmapDrawable) shown).getBitmap());
                // A colour-set check does not depend on the shown bitmap having the resource's
                // size; the empty check stops a fully transparent bitmap from passing vacuously.
                if (!seen.isEmpty() && art.containsAll(seen)) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail(drawable + " not shown");
            }
        }
    }

    private static Set<Integer> colours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // A pixel of 0 is fully transparent, so transparent areas never count as colours.
                if (bitmap.getPixel(x, y) != 0) {
                    colours.add(bitmap.getPixel(x, y));
                }
            }
        }
        return colours;
    }
}

/*
 * Checks what the app does on its first start and how it launches. On first start it creates the
 * database and the card and tutorial lists, writes the card and song lock defaults, and schedules
 * a daily alarm. Launching goes from the splash to the tutorial on the first run and straight to
 * MainActivity afterwards. The file also checks the tutorial's page width at a fixed screen
 * density, and that the splash's wait survives being paused. The launch path is shared through
 * launchFromLauncher, which runs the splash to its end and returns the next intent, and through
 * pages, which finds the tutorial's list. Each step moves time forward explicitly by idling the
 * main looper.
 */
package com.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.lorvirio.activity.MainActivity;
import com.lorvirio.activity.SplashActivity;
import com.lorvirio.activity.TutorialActivity;
import com.lorvirio.helpers.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Set;

/**
 * The app's start as Android runs it. {@link #launchesLikeAUser} is also the README's start command: it
 * prints each screen the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applicationSetsUpOnFirstStart() {
        // The application object has already been created when the test starts, so the DAO and the
        // Constants lists exist before any test code runs. Card 3 must map to the drawable named
        // card_3.
        assertNotNull(ApplicationClass.appDatabase.entityAlarmDAO());
        assertEquals(15, Constants.getInstance().cards.size());
        assertEquals(4, Constants.getInstance().tutorial.size());
        assertEquals(context.getResources().getIdentifier("card_3", "drawable", context.getPackageName()),
                (int) Constants.getInstance().cards.get(3));

        // The lock defaults are read only after the main looper has run its pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences lock = context.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        // A missing key would read as true here, so false shows the key was written as unlocked:
        // cards 9 and 10 and song 4 start open, and card 10 is flagged as a present.
        assertFalse(lock.getBoolean("card_9", true));
        assertFalse(lock.getBoolean("card_10", true));
        assertTrue(lock.getBoolean("card_10_present", false));
        assertFalse(lock.getBoolean("song_4", true));
        // The forUnlock set lists the names still locked. Cards 11 and 14 and song 5 are in it,
        // while the already open card 10 and song 4 are not. The two counters hold 15 and 7.
        Set<String> locked = lock.getStringSet(context.getString(R.string.forUnlock), null);
        assertTrue(locked.contains("card_11") && locked.contains("card_14") && locked.contains("song_5"));
        assertFalse(locked.contains("card_10") || locked.contains("song_4"));
        assertEquals(15, lock.getInt(context.getString(R.string.cardForUnlockCount), 0));
        assertEquals(7, lock.getInt(context.getString(R.string.songForUnlockCount), 0));

        assertTrue(context.getSharedPreferences("CACHE", Context.MODE_PRIVATE).contains("version"));
        assertFalse(context.getSharedPreferences(context.getPackageName() + ".FirstUseSP", Context.MODE_PRIVATE)
                .getBoolean("FirstUse", true));
        // First start leaves a repeating AlarmManager entry with a one-day interval, due at 23:53
        // in the default time zone.
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(53, at.get(Calendar.MINUTE));
    }

    @Test
    public void launchesLikeAUser() {
        // These println lines make up the printed walk-through. The locked set is printed as it is
        // stored.
        System.out.println("App set up: database " + ApplicationClass.database_name + ", "
                + Constants.getInstance().cards.size() + " cards, " + Constants.getInstance().tutorial.size()
                + " tutorial pages, locked: " + context.getSharedPreferences("LOCK", Context.MODE_PRIVATE)
                .getStringSet(context.getString(R.string.forUnlock), null));
        System.out.println("First launch:");
        // On the first launch the splash opens the tutorial with First set to true. Finishing the
        // tutorial through finishHolder closes it and starts MainActivity.
        Intent next = launchFromLauncher();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("First", false));
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        System.out.println("  TutorialActivity with " + pages(tutorial).getAdapter().getItemCount() + " pages");
        tutorial.findViewById(R.id.finishHolder).performClick();
        assertTrue(tutorial.isFinishing());
        next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("  -> MainActivity");

        System.out.println("Later launch:");
        // Once the tutorial has been finished, the next launch goes from the splash straight to
        // MainActivity.
        next = launchFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("  -> MainActivity");
    }

    /**
     * A width of 360 dp at xxhdpi (3x) gives 360 × 3 = 1080 px, which both the decor view and the
     * first page must match.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tutorialShowsFullWidthPagesAndReturnsWhenNotFirst() throws InterruptedException {
        // The tutorial is built without an intent, so it gets no First extra. Back then finishes
        // it without starting anything.
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        TutorialActivity tutorial = controller.get();
        RecyclerView pages = pages(tutorial);
        assertEquals(4, pages.getAdapter().getItemCount());
        View page = pages.getChildAt(0);
        ImageView image = page.findViewById(R.id.item);
        // Glide loads the page's image off the main thread, then the page is laid out again.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 100 ms of looper time lets the page's second layout finish before its width is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1080, tutorial.getWindow().getDecorView().getWidth());
        assertEquals(1080, page.getWidth());
        TextView description = page.findViewById(R.id.tutorialTextDecs);
        assertEquals(context.getString(R.string.tutorialAnimationText), description.getText().toString());

        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        assertEquals(null, shadowOf(tutorial).getNextStartedActivity());
    }

    @Test
    public void splashSentToTheBackgroundTwiceWaitsThenOpensOneScreen() {
        // The splash spends 1 s in front, is paused and resumed, then spends 1 s more. Five
        // seconds paused must not finish it. After resuming, 2.2 s covers the remaining 2 s with
        // 200 ms to spare.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // In the background the rest of the wait (2 s) holds; back in front it runs out once.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(splash.isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertTrue(splash.isFinishing());
        // Exactly one screen opens. Five more seconds start nothing else, so the pause and resume
        // left no second timer.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the manifest's launcher activity, lets the splash run out and returns the screen it opens. */
    private Intent launchFromLauncher() {
        // The launch intent is resolved from the manifest, which also checks that SplashActivity
        // is the launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("  SplashActivity (loading animation)");
        // The wait is the loadingTime resource plus 500 ms of slack, so the splash is finishing
        // when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(context.getResources().getInteger(R.integer.loadingTime) + 500));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("  -> " + next.getComponent().getShortClassName());
        return next;
    }

    private static RecyclerView pages(TutorialActivity tutorial) {
        // tutorialRecyclerView is a ViewGroup whose first child is the RecyclerView, so one level
        // is unwrapped here.
        return (RecyclerView) ((ViewGroup) tutorial.findViewById(R.id.tutorialRecyclerView)).getChildAt(0);
    }
}

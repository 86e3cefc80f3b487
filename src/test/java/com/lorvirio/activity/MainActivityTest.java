/*
 * Robolectric tests cover MainActivity's alarm list read from the Room database, its empty state,
 * the buttons that start other screens, and the in-app review prompt. Alarms are inserted through
 * ApplicationClass.appDatabase before the activity is built, and toggles are checked both on
 * screen and in the database. The review test replaces the private reviewManager field by
 * reflection with RecordingReviews, whose flows complete at once, and then saves five alarms
 * through the editor's result. The static MainActivity.isPermissionGranted flag decides whether
 * new-alarm asks for permission first, so it is reset before each test.
 */
package com.lorvirio.activity;

import static com.lorvirio.activity.Screen.assertRow;
import static com.lorvirio.activity.Screen.rows;
import static com.lorvirio.activity.Screen.tap;
import static com.lorvirio.activity.Screen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.database.EntityAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/** The main screen and its review prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // reviewPromptEveryThresholdSaves sets this to true, so each test starts from the unasked
        // state.
        MainActivity.isPermissionGranted = false;
    }

    @Test
    public void listsAlarmsAndKeepsTheToggle() {
        EntityAlarm alarm = new EntityAlarm();
        // The time is stored as JSON with Hour and Minute; 7 and 5 show as the padded "07:05".
        alarm.setTimePicked("{\"Hour\":7,\"Minute\":5}");
        alarm.setMonday(true);
        alarm.setWednesday(true);
        alarm.setCardNumPicked(12);
        alarm.setAlarmMsg("Morning");
        alarm.setOnOFF(true);
        // Inserted before the activity is built, so its first load already finds the row.
        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(alarm);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Monday and Wednesday set show as "Mo We".
        assertRow(rows(main, 1).getChildAt(0), "07:05", "Morning", "Mo We", 12, true);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.noItemHolder).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.arrowImg).getVisibility());

        rows(main, 1).getChildAt(0).findViewById(R.id.alarmOnOff).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertRow(rows(main, 1).getChildAt(0), "07:05", "Morning", "Mo We", 12, false);
        // The database write happens off the main thread, so it is polled until the stored alarm
        // is off.
        waitFor(() -> !ApplicationClass.appDatabase.entityAlarmDAO().getAll().get(0).isOnOFF());

        // A new activity reads from the database, so the off state has to survive reloading.
        MainActivity reloaded = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertRow(rows(reloaded, 1).getChildAt(0), "07:05", "Morning", "Mo We", 12, false);
    }

    @Test
    public void emptyListAndButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows(main, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noItemHolder).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.arrowImg).getVisibility());

        // Without permission, new-alarm first asks for storage access; Robolectric records the
        // request as a started activity with the REQUEST_PERMISSIONS action.
        tap(main.findViewById(R.id.btnNewAlarm));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Granting both permissions lets the editor open for a result.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlarmMakerActivity.class.getName(), editor.getComponent().getClassName());
        // Default true, so this passes only if the extra is present and false, meaning a new
        // alarm.
        assertFalse(editor.getBooleanExtra("editMode", true));

        tap(main.findViewById(R.id.lotteryBtn));
        assertEquals(LotteryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.settingBtn));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Threshold 3: the prompt comes at counts 0, 3, ...; a flow that fails keeps the count, so the next save retries. */
    @Test
    public void reviewPromptEveryThresholdSaves() throws Exception {
        assertEquals(3, context.getResources().getInteger(R.integer.inAppReviewAPIThresholdValue));
        // With permission marked granted, each new-alarm tap opens the editor directly.
        MainActivity.isPermissionGranted = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingReviews reviews = new RecordingReviews();
        Field manager = MainActivity.class.getDeclaredField("reviewManager");
        manager.setAccessible(true);
        // Set after setup(), so every prompt from here on goes to the recording manager.
        manager.set(main, reviews);

        // Trace: save 0 prompts at count 0 and fails, so the count stays 0; save 1 prompts and
        // succeeds, count 1; saves 2 and 3 only count, to 2 and 3; save 4 prompts at 3, launches
        // 3, count 4.
        int[] launchesAfterSave = {1, 2, 2, 2, 3};
        int[] countAfterSave = {0, 1, 2, 3, 4};
        for (int save = 0; save < 5; save++) {
            // Only the first flow fails.
            reviews.succeed = save > 0;
            tap(main.findViewById(R.id.btnNewAlarm));
            // Hands the editor's RESULT_OK and refreshDB back to the screen, which is what counts
            // as a save.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("refreshDB", true));
            assertEquals(launchesAfterSave[save], reviews.launches);
            // The counter lives in preferences named by the package name plus
            // inAppReviewAPISpName.
            assertEquals(countAfterSave[save], context.getSharedPreferences(context.getPackageName()
                    + context.getString(R.string.inAppReviewAPISpName), Context.MODE_PRIVATE)
                    .getInt(context.getString(R.string.inAppReviewAPICounterKey), 0));
        }
        // The flow is launched on the main screen itself.
        assertEquals(main, reviews.shownOn);
    }

    /** A review manager that counts launched flows; each flow completes at once, successful or not as told. */
    private static final class RecordingReviews extends Task<Void> implements ReviewManager {
        boolean succeed;
        int launches;
        Activity shownOn;

        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            launches++;
            shownOn = activity;
            // The manager is its own task, so the caller's listener lands in addOnCompleteListener
            // below.
            return this;
        }

        @Override
        public boolean isSuccessful() {
            // Reports success or failure as the test set it for this save.
            return succeed;
        }

        @Override
        public Void getResult() {
            return null;
        }

        @Override
        public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
            // Calls the listener at once, so the screen's completion handling has run before the
            // tap returns.
            listener.onComplete(this);
            return this;
        }
    }
}

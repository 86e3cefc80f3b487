/*
 * Robolectric tests drive AlarmSoundActivity from the three extras it is launched with to the
 * result intent it returns on save. @Before registers an in-memory content provider under the
 * MediaStore authority, fills it with two phone sounds and grants storage permission. Each test
 * opens the screen with start(), works its two lists through row() and tap(), and reads the result
 * with save(). Media player previews run against Robolectric's player shadow, which is given a
 * media info provider so any path can be played.
 */
package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tone picker as AlarmMakerActivity starts it, over a stand-in MediaStore with two phone sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AlarmSoundActivityTest {

    /**
     * Display names come from the text after the last slash, so these rows read "Ring.ogg" and
     * "Bell.ogg".
     */
    private static final String RING = "/storage/emulated/0/Ringtones/Ring.ogg";
    private static final String BELL = "/storage/emulated/0/Ringtones/Bell.ogg";
    /**
     * The Robolectric application whose content resolver, permissions and main looper every test
     * and helper uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithSounds() {
        // Gives every data source a 60 000 ms length and no preparation delay, so previews can
        // start on paths with no file behind them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Must come before the inserts below, which reach the provider through the resolver by
        // this authority.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (String path : new String[]{RING, BELL}) {
            ContentValues sound = new ContentValues();
            // For RING this yields "Ring.ogg": lastIndexOf finds the final slash and substring
            // starts one past it.
            sound.put(MediaStore.Audio.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
            sound.put(MediaStore.Audio.Media.DATA, path);
            // The provider keeps insertion order, so Ring is phone row 0 and Bell row 1.
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sound);
        }
        // The provider's query enforces this permission; the last test denies it first to exercise
        // the request path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void picksAMelodyWithVibrationPreviewsAnotherAndSavesThePick() {
        // Opened on the app's own first melody with vibration off and AppOrPhone false, so the app
        // list is the one showing.
        AlarmSoundActivity activity = start("Melodies/Melody 01.wav", false, false);
        RecyclerView melodies = activity.findViewById(R.id.songsFromApp);
        // Seven app melodies at positions 0 to 6; a row's text is the file name without the
        // "Melodies/" folder.
        assertEquals(7, melodies.getAdapter().getItemCount());
        assertEquals("Melody 01.wav", ((TextView) row(melodies, 0).findViewById(R.id.songTextView)).getText().toString());

        // Song 5 is still locked: its controls are gone and a tap on the row picks nothing.
        View locked = row(melodies, 5);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.isLockedImg).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.songCheckBtn).getVisibility());
        // performClick returns false only when no click listener runs, so these asserts prove the
        // locked row's buttons react to nothing.
        assertFalse(locked.findViewById(R.id.songCheckBtn).performClick());
        assertFalse(locked.findViewById(R.id.songPlayBtn).performClick());

        tap(activity, R.id.vibration_activity_btn);
        // Position 3 is the fourth melody, the one the saved path names below.
        row(melodies, 3).findViewById(R.id.songCheckBtn).performClick();
        // Runs any work the pick posted to the main looper before the preview starts.
        shadowOf(Looper.getMainLooper()).idle();

        // Melody 4 is picked; a preview of melody 2 plays with vibration, a second tap stops both, the pick stays.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Application.VIBRATOR_SERVICE));
        row(melodies, 1).findViewById(R.id.songPlayBtn).performClick();
        // mediaPlayer is read straight from the activity field to see whether the preview is
        // running.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(vibrator.isVibrating());
        assertEquals("Melody 02.wav", ((TextView) activity.findViewById(R.id.textViewSongPlaying)).getText().toString());
        // A second tap on the same play button stops the preview and the vibration together.
        row(melodies, 1).findViewById(R.id.songPlayBtn).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(vibrator.isVibrating());

        Intent result = save(activity);
        assertEquals("Melodies/Melody 04.wav", result.getStringExtra("TonePickedPath"));
        assertTrue(result.getBooleanExtra("Vibrate", false));
        // The default passed is true, so this passes only if the result carries false for an app
        // melody.
        assertFalse(result.getBooleanExtra("AppOrPhone", true));
    }

    @Test
    public void reopenedWithAPhoneSoundPicksAnotherAndSavesIt() {
        // Reopened as an alarm already set to the phone sound RING, with vibration on and
        // AppOrPhone true.
        AlarmSoundActivity activity = start(RING, true, true);
        tap(activity, R.id.melodies_activity_btn);
        tap(activity, R.id.melodies_activity_btn);
        // After the two taps the phone list is the visible one and the app list is gone, as the
        // next asserts check.
        RecyclerView sounds = activity.findViewById(R.id.songsFromPhone);
        assertEquals(View.VISIBLE, sounds.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.songsFromApp).getVisibility());
        assertEquals("Bell.ogg", ((TextView) row(sounds, 1).findViewById(R.id.songTextView)).getText().toString());

        // Bell is picked, then Ring previewed; vibration switched off while it plays stops the motor.
        row(sounds, 1).findViewById(R.id.songCheckBtn).performClick();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Application.VIBRATOR_SERVICE));
        // Vibration was on from the launch extra, so previewing Ring starts the motor too.
        row(sounds, 0).findViewById(R.id.songPlayBtn).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(vibrator.isVibrating());
        // Turning vibration off during a preview stops the motor while the sound keeps playing
        // until the next tap.
        tap(activity, R.id.vibration_activity_btn);
        assertFalse(vibrator.isVibrating());
        row(sounds, 0).findViewById(R.id.songPlayBtn).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());

        Intent result = save(activity);
        assertEquals(BELL, result.getStringExtra("TonePickedPath"));
        // Default true, so false here must come from the toggle made above.
        assertFalse(result.getBooleanExtra("Vibrate", true));
        assertTrue(result.getBooleanExtra("AppOrPhone", false));
    }

    @Test
    public void phoneSoundsShowOnceStorageIsAllowedFromTheirButton() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The static flag on MainActivity is set to match the denied permission before the screen
        // opens.
        MainActivity.isPermissionGranted = false;
        AlarmSoundActivity activity = start("Melodies/Melody 01.wav", false, false);
        // With storage denied, the phone-sound button asks for permission instead of showing the
        // list.
        tap(activity, R.id.melodies_activity_btn);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivers the grant the way the system would, after the shadow permission is really
        // granted so the provider's check then passes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the list load that the grant triggers finish on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sounds = activity.findViewById(R.id.songsFromPhone);
        assertEquals(View.VISIBLE, sounds.getVisibility());
        // Both rows inserted in @Before, and nothing else.
        assertEquals(2, sounds.getAdapter().getItemCount());

        row(sounds, 1).findViewById(R.id.songCheckBtn).performClick();
        Intent result = save(activity);
        assertEquals(BELL, result.getStringExtra("TonePickedPath"));
        assertTrue(result.getBooleanExtra("AppOrPhone", false));
    }

    /** Starts the picker with the extras AlarmMakerActivity sends. */
    private AlarmSoundActivity start(String tonePath, boolean vibrate, boolean appOrPhone) {
        Intent intent = new Intent(app, AlarmSoundActivity.class);
        intent.putExtra("TonePickedPath", tonePath);
        intent.putExtra("Vibrate", vibrate);
        intent.putExtra("AppOrPhone", appOrPhone);
        // setup() takes the activity through create, start, resume and making it visible.
        AlarmSoundActivity activity = Robolectric.buildActivity(AlarmSoundActivity.class, intent).setup().get();
        // Runs work the screen posted while starting, such as list loading and binding.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a button and lets its press animation run out, which is when the screen acts on it. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs only tasks due now; idleFor moves the paused looper clock 300 ms so actions
        // delayed behind the press animation fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Intent save(Activity activity) {
        tap(activity, R.id.btnSave);
        // Saving must close the screen and return RESULT_OK with the pick in the result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out; the class's h1200dp qualifier makes
        // the screen tall enough that the rows used here are bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Stand-in for the phone's MediaStore audio table: keeps the rows inserted and returns them to any query, which
     * needs the storage permission as on the phone.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Rows in insertion order; each test registers a fresh provider, so the list starts empty.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Throws SecurityException when storage permission is not granted, so a query before
            // the grant fails.
            getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "MediaStore");
            // Only the name and path columns exist; projection, selection, arguments and sort
            // order are ignored, so every query returns all rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA});
            for (ContentValues row : rows) {
                cursor.addRow(new Object[]{row.get(MediaStore.Audio.Media.DISPLAY_NAME), row.get(MediaStore.Audio.Media.DATA)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids are 1-based: the first insert returns id 1, the second id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

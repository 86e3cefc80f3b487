/*
 * Sets up process-wide state when the app starts. It opens the Room database, fills the card and
 * tutorial drawable lists in Constants, records which cards and melodies start locked, clears the
 * cache directory after a version code change, and creates the AdsManager. On the first launch it
 * also reschedules saved alarms and schedules a repeating daily broadcast. The static helpers
 * sendNotification, setUpAlarmOnceADay, openDatabase and deleteCache all read appContext, and
 * openDatabase also reads database_name, so they rely on onCreate having set both fields first.
 */
package com.lorvirio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;

import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.lorvirio.ads.AdsManager;
import com.lorvirio.database.AppDatabase;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.notification.AlarmReceiver;
import com.lorvirio.notification.AlarmTimeSetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationClass extends MultiDexApplication {
    public static AppDatabase appDatabase;
    public static String database_name;
    public static final int idControlNotification = -66;
    /**
     * Set in onCreate and null until then; every static helper here dereferences it.
     */
    public static Context appContext;
    public static final int LOTTERY_TIMER_CODE = -45;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before anything else reads resources: when getResources returns null the process
        // kills itself, so no later step in onCreate runs.
        checkAppReplacingState();

        // Must be set before openDatabase, which passes it to Room as the database file name.
        database_name = getString(R.string.database_name);
        appContext = getApplicationContext();

        //open database
        openDatabase();

        //load the card and tutorial lists
        loadCardAndTutorialLists();

        // Needs the card list filled by loadCardAndTutorialLists, since card handling runs up to its size.
        setUnlockables();

        // Runs after appContext is set, because deleteCache reads the package info and preferences
        // through the static field rather than its argument.
        deleteCache(appContext);

        //load the ads
        new AdsManager(this, true);

        //check if first time we use app then set theAlarm Notification once A Day
        SharedPreferences prefNotification = appContext.getSharedPreferences(appContext.getPackageName() + ".FirstUseSP",
                Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first use; the flag is then
        // written as false, and neither the alarm rescheduling nor the daily schedule runs on
        // later starts.
        if (prefNotification.getBoolean("FirstUse", true)) {
            //reschedule all saved alarms
            new AlarmTimeSetter().readAllAlarms(false);
            //mark not first time use
            prefNotification.edit().putBoolean("FirstUse", false).apply();
            //schedule the daily notification
            setUpAlarmOnceADay();
        }
    }

    /**
     * Both lists are replaced with new empty ones before being filled by listDrawables, so a
     * repeated call leaves no duplicates from an earlier fill.
     */
    private void loadCardAndTutorialLists() {
        Constants.getInstance().cards = new ArrayList<>();
        Constants.getInstance().listDrawables("card_", getApplicationContext(), //name of the file
                Constants.getInstance().cards);

        Constants.getInstance().tutorial = new ArrayList<>();
        Constants.getInstance().listDrawables("tutorial_", getApplicationContext(), //name of the file
                Constants.getInstance().tutorial);
    }

    /**
     * Counts the entries of the "Melodies" asset folder; any exception gives 0, and setUnlockables
     * then handles no songs.
     */
    public int getNumberMelodiesFromAssets() {
        int songsCount;
        try {
            AssetManager assetManager = getAssets();
            songsCount = assetManager.list("Melodies").length;
        } catch (Exception e) {
            songsCount = 0;
        }
        return songsCount;
    }

    /**
     * Works incrementally. The stored counts record how many cards and songs earlier starts
     * already handled, so each loop begins at that count and touches only new indices. A new index
     * gets key false (the first 10 cards and first 5 songs, but only on the very first run), key
     * false plus a "_present" flag (listed in instantUnlock), or is added to the locked set. For
     * example, with 12 cards stored and 15 now, only card_12 to card_14 are handled, and the
     * default-unlock branch is skipped.
     */
    void setUnlockables() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        // Copied into a new HashSet before adding, since the set returned by getStringSet belongs
        // to the preferences object.
        Set<String> set = new HashSet<>(sharedPreferences.getStringSet(getString(R.string.forUnlock), new HashSet<String>()));
        int melodyCount = getNumberMelodiesFromAssets();
        int storedCardCount = sharedPreferences.getInt(getString(R.string.cardForUnlockCount), 0);
        int storedSongCount = sharedPreferences.getInt(getString(R.string.songForUnlockCount), 0);
        String[] arr = appContext.getResources().getStringArray(R.array.instantUnlock);
        List<String> instantUnlock = new ArrayList<>();
        for (String anArr : arr) {
            instantUnlock.add(anArr);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // With storedCardCount 0 and 14 cards, card_0 to card_9 get false and card_10 to card_13
        // go either to the instantUnlock branch or into the locked set.
        for (int i = storedCardCount; i < Constants.getInstance().cards.size(); i++) {
            //i is the index of a card not handled yet
            if (i <= 9 && storedCardCount == 0) {
                //first 10 cards are unlocked by default
                editor.putBoolean("card_" + i, false);
            } else if (!instantUnlock.isEmpty() && instantUnlock.contains("card_" + i)) {
                editor.putBoolean("card_" + i, false);
                editor.putBoolean("card_" + i + "_present", true);
            } else
                set.add("card_" + i);
        }
        // Same rules as the card loop, with the first-run default covering indices 0 to 4.
        for (int i = storedSongCount; i < melodyCount; i++) {
            //i is the index of a song not handled yet
            if (i<=4 && storedSongCount == 0) {
                //first 5 songs are unlocked by default
                editor.putBoolean("song_" + i, false);
            } else if (!instantUnlock.isEmpty() && instantUnlock.contains("song_" + i)) {
                editor.putBoolean("song_" + i, false);
                editor.putBoolean("song_" + i + "_present", true);
            } else
                set.add("song_" + i);
        }
        editor.putStringSet(getString(R.string.forUnlock), set);
        // The current sizes are stored so the next start resumes after them; if a list shrinks,
        // both loops simply do nothing.
        editor.putInt(getString(R.string.cardForUnlockCount), Constants.getInstance().cards.size());
        editor.putInt(getString(R.string.songForUnlockCount), melodyCount);
        editor.apply();
    }

    /**
     * Schedules one exact broadcast to AlarmReceiver with the message and id as extras. The id is
     * also the PendingIntent request code, and FLAG_UPDATE_CURRENT replaces the extras of a
     * matching pending intent. With cancel true, any alarm already set for that intent is
     * cancelled before the new one is set.
     */
    public static void sendNotification(String alarmMessage, int hour, int minute, int idNotification, boolean cancel) {
        Uri uri = Uri.parse(appContext.getString(R.string.rateLink));
        Intent notificationIntent = new Intent("notification",
                uri,
                appContext, AlarmReceiver.class);

        notificationIntent.putExtra("app_name", appContext.getString(R.string.app_name));
        notificationIntent.putExtra("alarm_message", alarmMessage);
        notificationIntent.putExtra("idNotification", idNotification);
        AlarmManager am = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);

        PendingIntent sender = PendingIntent.getBroadcast(appContext, idNotification, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (cancel && am != null) {
            am.cancel(sender);
            am = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
        }

        // The trigger time is the next time the clock shows the given hour and minute: today, or
        // tomorrow once that minute has come. Seconds and milliseconds stay those of the current
        // moment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // At 14:30, hour 9 minute 0 gives today 09:00, which is past, so the alarm moves to
        // tomorrow 09:00; hour 15 minute 0 stays today at 15:00.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        if (am != null) {
            // From Android M on, setExactAndAllowWhileIdle lets the alarm fire while the device is
            // idle; older versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        sender);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        sender);
            }
        }
    }

    /**
     * Schedules the daily control broadcast. It uses a fixed message made from the package name
     * plus ".AlarmMain", idControlNotification as both extra and request code, and flags 0. The
     * trigger is today at 23:53 with the current seconds kept, repeating every INTERVAL_DAY.
     */
    public static void setUpAlarmOnceADay() {
        String alarmMessage = appContext.getPackageName() + ".AlarmMain";
        Uri uri = Uri.parse(appContext.getString(R.string.rateLink));
        Intent notificationIntent = new Intent("notification",
                uri, appContext, AlarmReceiver.class);

        notificationIntent.putExtra("app_name", appContext.getString(R.string.app_name));
        notificationIntent.putExtra("alarm_message", alarmMessage);
        notificationIntent.putExtra("idNotification", idControlNotification);
        AlarmManager am = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(appContext, idControlNotification, notificationIntent,
                0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 53);

        if (am != null)
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    sender);
    }

    /**
     * Each call builds a new Room instance and replaces appDatabase. allowMainThreadQueries lets
     * callers query from the UI thread without Room throwing.
     */
    public static void openDatabase() {
        //open database
        appDatabase= Room.databaseBuilder(appContext,
                AppDatabase.class, database_name).allowMainThreadQueries().build();
    }

    /**
     * Clears the cache directory only when the version stored under "version" in the "CACHE"
     * preferences differs from the installed version code. The stored default of 0 means the first
     * run always clears it. If the package lookup fails, the code falls back to 1, and any other
     * exception is swallowed with nothing stored.
     */
    public static void deleteCache(Context context) {

        try {
            int versionCode = 1;
            try {
                versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
            if (sharedPreferences.getInt("version", 0) != versionCode) {
                deleteDir(context.getCacheDir());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("version", versionCode);
                editor.apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes depth first: each child is removed before its parent, and the first failure stops
     * the walk with false. A plain file is deleted directly, and null or a path that is neither a
     * file nor a directory returns false. For cache/a/b.txt the order is b.txt, a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system reports low memory.
        GlideApp.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on to Glide so it frees memory in proportion to it.
        GlideApp.get(this).trimMemory(level);
    }

    private void checkAppReplacingState() {
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}

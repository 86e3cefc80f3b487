package com.lorvirio.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.lorvirio.ApplicationClass;
import com.lorvirio.database.EntityAlarm;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: alarm rows in the formats AlarmMakerActivity writes, the AlarmManager's entries, the app's AsyncTasks. */
final class Alarms {

    static final String APP_TONE = "Melodies/Melody 02.wav";
    /** AlarmSoundActivity stores a phone tone as MediaStore's DATA path. */
    static final String PHONE_TONE = "/storage/emulated/0/Music/Wake.mp3";

    private Alarms() {
    }

    /** Inserts a row as AlarmMakerActivity's SaveAlarm fills it; days are Calendar.SUNDAY..SATURDAY. Returns it read back. */
    static EntityAlarm insert(int generatedId, String message, int hour, int minute, String tone, boolean phone,
                              boolean vibrate, int snooze, Integer... days) throws Exception {
        List<Integer> on = Arrays.asList(days);
        EntityAlarm alarm = new EntityAlarm();
        alarm.setId(generatedId);
        alarm.setOnOFF(true);
        alarm.setMonday(on.contains(Calendar.MONDAY));
        alarm.setTuesday(on.contains(Calendar.TUESDAY));
        alarm.setWednesday(on.contains(Calendar.WEDNESDAY));
        alarm.setThursday(on.contains(Calendar.THURSDAY));
        alarm.setFriday(on.contains(Calendar.FRIDAY));
        alarm.setSaturday(on.contains(Calendar.SATURDAY));
        alarm.setSunday(on.contains(Calendar.SUNDAY));
        alarm.setDifSelected(2);
        alarm.setAlarmMsg(message);
        alarm.setAnimationPicked(3);
        alarm.setSnoozeTime(snooze);
        alarm.setCardNumPicked(4);
        alarm.setTimePicked(new JSONObject().put("Hour", hour).put("Minute", minute).toString());
        alarm.setTone(new JSONObject().put("TonePath", tone).put("Vibrate", vibrate).put("AppOrPhone", phone).toString());
        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(alarm);
        return ApplicationClass.appDatabase.entityAlarmDAO().findByGeneratedID(generatedId);
    }

    /** Two minutes from now; in the last two minutes of the day it waits for the new day, so the time is still today. */
    static Calendar laterToday() throws InterruptedException {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2);
        while (later.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            Thread.sleep(1000);
            later = Calendar.getInstance();
            later.add(Calendar.MINUTE, 2);
        }
        return later;
    }

    /** Runs what is posted to the main looper and waits for the AsyncTasks started so far (they run in order). */
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The AlarmManager's entries by the "idNotification" extra of their broadcast. */
    static Map<Integer, ShadowAlarmManager.ScheduledAlarm> scheduled() {
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byId = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            byId.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("idNotification", 0), alarm);
        }
        return byId;
    }

    /** Sends the broadcast the app scheduled under this id, as the AlarmManager does when it is due. */
    static void fire(int idNotification) throws Exception {
        scheduled().get(idNotification).operation.send();
        settle();
    }
}

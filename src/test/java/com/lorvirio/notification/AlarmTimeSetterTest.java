/*
 * Checks how alarms are put back into the AlarmManager by the daily control broadcast and after a
 * reboot. setUp writes three rows whose times have all come by now, as they would have at 23:53:
 * one for tomorrow only at 00:00, one every day at the current minute, and one for today only at
 * 00:00. Firing the daily entry must schedule exactly the two rows due tomorrow, each under its
 * uid. A BOOT_COMPLETED broadcast must re-create the daily entry at 23:53 and schedule only what
 * is still ahead today. Both tests expect the daily entry to be in place before they start.
 */
package com.lorvirio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lorvirio.ApplicationClass;
import com.lorvirio.database.EntityAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The daily 23:53 broadcast (id -66) schedules every alarm whose day is tomorrow, BOOT_COMPLETED those of today. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeSetterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private EntityAlarm tomorrowOnly, everyDay;
    private int tomorrow;
    private Calendar now, later;

    @Before
    public void setUp() throws Exception {
        Alarms.settle();
        later = Alarms.laterToday();
        now = Calendar.getInstance();
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Adding a day wraps across the week, so on a Saturday (7) tomorrow is Sunday (1).
        tomorrow = day.get(Calendar.DAY_OF_WEEK);
        // Times that have come today, as at 23:53: their next time is tomorrow.
        tomorrowOnly = Alarms.insert(101, "Tomorrow", 0, 0, Alarms.APP_TONE, false, false, 5, tomorrow);
        // The current minute has already begun, so the every-day alarm's next time is tomorrow at
        // this minute.
        everyDay = Alarms.insert(202, "Daily", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                Alarms.PHONE_TONE, true, true, 0,
                Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY);
        // Row 303 rings only today, at a time that has already passed, so it must be scheduled in
        // neither run, which the count of three checks.
        Alarms.insert(303, "Today", 0, 0, Alarms.APP_TONE, false, false, 5, now.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void dailyBroadcastSchedulesTomorrowsAlarms() throws Exception {
        ShadowAlarmManager.ScheduledAlarm daily = Alarms.scheduled().get(ApplicationClass.idControlNotification);
        // The daily entry repeats every INTERVAL_DAY, which is 86,400,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Alarms.fire(ApplicationClass.idControlNotification);
        assertScheduledForTomorrow();
    }

    @Test
    public void bootSchedulesTodaysAlarmsAndTheDailyBroadcastAgain() throws Exception {
        EntityAlarm laterToday = Alarms.insert(404, "Later", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE),
                Alarms.APP_TONE, false, false, 5, now.get(Calendar.DAY_OF_WEEK));
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .cancel(Alarms.scheduled().get(ApplicationClass.idControlNotification).operation);
        // Cancelling the daily entry empties the AlarmManager, so everything found after the boot
        // broadcast was scheduled by that broadcast.
        assertTrue(Alarms.scheduled().isEmpty());
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
        // AlarmReceiver is the first receiver resolved for BOOT_COMPLETED.
        assertEquals(AlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);
        context.sendBroadcast(boot);
        Alarms.settle();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Alarms.scheduled().get(ApplicationClass.idControlNotification).getTriggerAtMs());
        // After a boot, the daily entry is set again for 23:53.
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(53, at.get(Calendar.MINUTE));
        // Tomorrow's alarm waits for the daily run; the one still ahead today rings today.
        assertFalse(Alarms.scheduled().containsKey(tomorrowOnly.getUid()));
        at.setTimeInMillis(Alarms.scheduled().get(laterToday.getUid()).getTriggerAtMs());
        assertEquals(later.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(later.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(later.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
    }

    /** Exactly the daily broadcast and the two alarms set for tomorrow, each under its uid at its time tomorrow. */
    private void assertScheduledForTomorrow() {
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> scheduled = Alarms.scheduled();
        assertEquals(3, scheduled.size());
        assertTrue(scheduled.containsKey(ApplicationClass.idControlNotification));
        for (EntityAlarm alarm : new EntityAlarm[]{tomorrowOnly, everyDay}) {
            ShadowAlarmManager.ScheduledAlarm entry = scheduled.get(alarm.getUid());
            // Each entry's broadcast carries the row's message as "alarm_message" and uses the uid
            // as its request code, so the entries for different rows stay distinct PendingIntents.
            assertEquals(alarm.getAlarmMsg(), shadowOf(entry.operation).getSavedIntent().getStringExtra("alarm_message"));
            assertEquals(alarm.getUid(), shadowOf(entry.operation).getRequestCode());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(entry.getTriggerAtMs());
            assertEquals(tomorrow, at.get(Calendar.DAY_OF_WEEK));
            // everyDay keeps the current hour and minute, while tomorrowOnly stays at 00:00.
            assertEquals(alarm == everyDay ? now.get(Calendar.HOUR_OF_DAY) : 0, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(alarm == everyDay ? now.get(Calendar.MINUTE) : 0, at.get(Calendar.MINUTE));
        }
    }
}

/*
 * Runs the alarm editor against a live MainActivity. New alarms are opened from btnNewAlarm and
 * saved ones by tapping a row of the main list. Each save or delete goes through returnToMain,
 * which passes the editor's result back so the main screen reloads its list. Checks cover the
 * stored rows, whose time and tone are JSON strings, the AlarmManager schedule, the toast and the
 * rows shown. Each test must build the shared main field before any helper runs. setUp keeps the
 * TimeZone that Screen.morning returns, and tearDown restores it as the default.
 */
package com.lorvirio.activity;

import static com.lorvirio.activity.Screen.DAYS;
import static com.lorvirio.activity.Screen.assertRow;
import static com.lorvirio.activity.Screen.rows;
import static com.lorvirio.activity.Screen.tap;
import static com.lorvirio.activity.Screen.text;
import static com.lorvirio.activity.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.database.EntityAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The alarm editor: new alarms, edit and delete, opened from and returning to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmMakerActivityTest {

    /**
     * Monday comes first here, so index 0 is Monday and index 6 is Sunday.
     */
    private static final int[] DAY_IDS = {R.id.btnMonday, R.id.btnTuesday, R.id.btnWednesday, R.id.btnThursday,
            R.id.btnFriday, R.id.btnSaturday, R.id.btnSunday};
    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone zone;
    private MainActivity main;

    @Before
    public void setUp() {
        zone = Screen.morning();
        // This is set before each test builds its MainActivity.
        MainActivity.isPermissionGranted = true;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void newAlarmsAreSavedScheduledAndListed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A: today (preselected) later on, math, medium, snooze 10, card 3, the default tone
        Calendar now = clearOfMinuteEnd();
        // Calendar numbers Sunday as 1 through Saturday as 7. Adding 5 modulo 7 maps Monday (2) to
        // 0 and Sunday (1) to 6, which matches DAY_IDS.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        AlarmMakerActivity editor = openNewAlarm();
        for (int d = 0; d < 7; d++)
            assertEquals(d == today, ((ToggleButton) editor.findViewById(DAY_IDS[d])).isChecked());
        // A new alarm opens on the current hour and minute.
        assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                text(editor, R.id.time_textView));
        // Math with medium is stored as animation 2 and difficulty 2, as the later joined check
        // shows. Simple with hard is stored as 4 and 3.
        tap(editor.findViewById(R.id.arrowRight));
        assertEquals("Math", text(editor, R.id.typeAlarm_textView));
        tap(editor.findViewById(R.id.mediumBtnHolderForClick));
        assertTrue(((ToggleButton) editor.findViewById(R.id.bg_medium_btn)).isChecked());
        ((EditText) editor.findViewById(R.id.msgEditText)).setText("Wake up");
        pickSnooze(editor, R.id.tenMinuteHolder, R.id.saveSnoozeBtn);
        assertEquals("10", text(editor, R.id.snoozePreView));
        tap(editor.findViewById(R.id.cardBtnHolder));
        ShadowActivity.IntentForResult card = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AlarmCardActivity.class.getName(), card.intent.getComponent().getClassName());
        // The card picker's reply is delivered straight to the editor with cardNum 3.
        shadowOf(editor).receiveResult(card.intent, Activity.RESULT_OK, new Intent().putExtra("cardNum", 3));
        Calendar due = clearOfMinuteEnd();
        // Due is 150 minutes ahead, which the toast reports as 2 hours 30 minutes.
        due.add(Calendar.MINUTE, 150);
        pickTime(editor, due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE));
        save(editor);
        assertEquals("Alarm in 2 hours 30 minutes", ShadowToast.getTextOfLatestToast());
        // The first saved alarm brings the in-app review counter to 1.
        assertEquals(1, context.getSharedPreferences(context.getPackageName() + context.getString(R.string.inAppReviewAPISpName),
                Context.MODE_PRIVATE).getInt(context.getString(R.string.inAppReviewAPICounterKey), 0));
        assertTrue(isScheduled(due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE)));

        // B: tomorrow, not today (so saved off and not scheduled), simple, hard, snooze kept, card 7, tone 3
        editor = openNewAlarm();
        // This turns today off and tomorrow on. (today + 1) % 7 wraps Sunday (6) round to Monday
        // (0).
        tap(editor.findViewById(DAY_IDS[today]));
        tap(editor.findViewById(DAY_IDS[(today + 1) % 7]));
        pickTime(editor, 6, 15);
        tap(editor.findViewById(R.id.arrowLeft));
        assertEquals("Simple", text(editor, R.id.typeAlarm_textView));
        tap(editor.findViewById(R.id.hardBtnHolderForClick));
        ((EditText) editor.findViewById(R.id.msgEditText)).setText("Gym");
        // Picking disable and then cancelling leaves the snooze at 5, which B stores.
        pickSnooze(editor, R.id.disableHolder, R.id.cancelSnoozeBtn);
        assertEquals("5", text(editor, R.id.snoozePreView));
        tap(editor.findViewById(R.id.cardBtnHolder));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cardNum", 7));
        tap(editor.findViewById(R.id.toneBtnHolder));
        ShadowActivity.IntentForResult tone = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AlarmSoundActivity.class.getName(), tone.intent.getComponent().getClassName());
        // The tone picker receives the current path, the default Melody 01.
        assertEquals("Melodies/Melody 01.wav", tone.intent.getStringExtra("TonePickedPath"));
        shadowOf(editor).receiveResult(tone.intent, Activity.RESULT_OK, new Intent()
                .putExtra("TonePickedPath", "Melodies/Melody 03.wav").putExtra("Vibrate", true).putExtra("AppOrPhone", false));
        save(editor);
        assertFalse(isScheduled(6, 15));

        List<EntityAlarm> saved = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
        assertEquals(2, saved.size());
        // getAll returns A first and B second here.
        EntityAlarm a = saved.get(0), b = saved.get(1);
        assertEquals(String.format("{\"Hour\":%d,\"Minute\":%d}", due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE)),
                a.getTimePicked());
        // The stored tone JSON escapes the slash in the path as \/.
        assertEquals("{\"TonePath\":\"Melodies\\/Melody 01.wav\",\"Vibrate\":false,\"AppOrPhone\":false}", a.getTone());
        assertEquals("{\"TonePath\":\"Melodies\\/Melody 03.wav\",\"Vibrate\":true,\"AppOrPhone\":false}", b.getTone());
        assertEquals("2 2 10 4 3 5", a.getAnimationPicked() + " " + a.getDifSelected() + " " + a.getSnoozeTime() + " "
                + b.getAnimationPicked() + " " + b.getDifSelected() + " " + b.getSnoozeTime());
        // Row A shows its time, its message, today, card 3 and a switched-on state. Row B shows
        // 06:15, tomorrow, card 7 and a switched-off state.
        assertRow(rows(main, 2).getChildAt(0), String.format("%02d:%02d", due.get(Calendar.HOUR_OF_DAY),
                due.get(Calendar.MINUTE)), "Wake up", DAYS[today], 3, true);
        assertRow(rows(main, 2).getChildAt(1), "06:15", "Gym", DAYS[(today + 1) % 7], 7, false);
    }

    @Test
    public void savedAlarmIsEditedAndDeleted() {
        EntityAlarm old = new EntityAlarm();
        old.setId(1234);
        old.setTimePicked("{\"Hour\":7,\"Minute\":5}");
        old.setTone("{\"TonePath\":\"Melodies\\/Melody 02.wav\",\"Vibrate\":true,\"AppOrPhone\":false}");
        old.setMonday(true);
        old.setWednesday(true);
        old.setAnimationPicked(3);
        old.setDifSelected(3);
        old.setSnoozeTime(15);
        old.setCardNumPicked(4);
        old.setAlarmMsg("Old");
        // The same object is inserted twice, with its message changed in between. The list checks
        // below expect two alarms from this: "Old" in the first row and "Bye" in the second.
        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(old);
        old.setAlarmMsg("Bye");
        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(old);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlarmMakerActivity editor = openRow(0);
        // Animation 3 is shown as Puzzle, and difficulty 3 checks the hard toggle. Monday and
        // Wednesday check day buttons 0 and 2.
        assertEquals("07:05 Old 15 Puzzle", text(editor, R.id.time_textView) + " " + text(editor, R.id.msgEditText)
                + " " + text(editor, R.id.snoozePreView) + " " + text(editor, R.id.typeAlarm_textView));
        assertTrue(((ToggleButton) editor.findViewById(R.id.bg_hard_btn)).isChecked());
        for (int d = 0; d < 7; d++)
            assertEquals(d == 0 || d == 2, ((ToggleButton) editor.findViewById(DAY_IDS[d])).isChecked());
        pickTime(editor, 8, 30);
        ((EditText) editor.findViewById(R.id.msgEditText)).setText("New");
        // Friday is added to Monday and Wednesday, so the row must read "Mo We Fr".
        tap(editor.findViewById(R.id.btnFriday));
        save(editor);

        List<EntityAlarm> saved = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
        assertEquals(2, saved.size());
        // The edit keeps id 1234 and leaves the tone untouched.
        assertEquals(1234, saved.get(0).getId());
        assertEquals("{\"Hour\":8,\"Minute\":30}", saved.get(0).getTimePicked());
        assertEquals(old.getTone(), saved.get(0).getTone());
        // The list may show the new message later than the save, so the row is read only once it
        // does.
        waitFor(() -> "New".equals(text(rows(main, 2).getChildAt(0), R.id.alarmMsgTextView)));
        // The on/off state is compared with whatever the edit stored.
        assertRow(rows(main, 2).getChildAt(0), "08:30", "New", "Mo We Fr", 4, saved.get(0).isOnOFF());

        editor = openRow(1);
        assertEquals("Bye", text(editor, R.id.msgEditText));
        // Deleting the second alarm must leave one row, the edited "New".
        tap(editor.findViewById(R.id.btnDeleteAlarm));
        returnToMain(editor);
        assertEquals(1, ApplicationClass.appDatabase.entityAlarmDAO().countAlarms());
        assertEquals("New", text(rows(main, 1).getChildAt(0), R.id.alarmMsgTextView));
    }

    /** Now, clear of a minute's end, so the steps that read the clock agree on the minute. */
    private static Calendar clearOfMinuteEnd() throws InterruptedException {
        // After second 56 this sleeps 4 s into the next minute. For example, 12:00:58 becomes
        // about 12:01:02, so later reads of the clock agree on the minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 56)
            Thread.sleep(4000);
        return Calendar.getInstance();
    }

    /** Whether an AlarmManager entry is set for today at this time (whatever its id). */
    private boolean isScheduled(int hour, int minute) {
        // Every scheduled entry is checked, comparing its day of the year, hour and minute in the
        // default time zone.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(alarm -> {
                    Calendar at = Calendar.getInstance();
                    at.setTimeInMillis(alarm.getTriggerAtMs());
                    return at.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                            && at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == minute;
                });
    }

    private AlarmMakerActivity openNewAlarm() {
        tap(main.findViewById(R.id.btnNewAlarm));
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // The default of true makes a missing editMode extra fail this check.
        assertFalse(started.getBooleanExtra("editMode", true));
        return Robolectric.buildActivity(AlarmMakerActivity.class, started).setup().get();
    }

    private AlarmMakerActivity openRow(int position) {
        rows(main, 2).getChildAt(position).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(started.getBooleanExtra("editMode", false));
        AlarmMakerActivity editor = Robolectric.buildActivity(AlarmMakerActivity.class, started).setup().get();
        // Only edit mode shows the delete button.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnDeleteAlarm).getVisibility());
        return editor;
    }

    private static void pickTime(AlarmMakerActivity editor, int hour, int minute) {
        editor.findViewById(R.id.time_textView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hourNumberPicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.minutesNumberPicker)).setValue(minute);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(String.format("%02d:%02d", hour, minute), text(editor, R.id.time_textView));
    }

    private static void pickSnooze(AlarmMakerActivity editor, int item, int button) {
        tap(editor.findViewById(R.id.snoozeBtnHolder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The item is clicked before the button; the cancel button discards the pick.
        dialog.findViewById(item).performClick();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private void save(AlarmMakerActivity editor) {
        tap(editor.findViewById(R.id.btnSaveAlarm));
        returnToMain(editor);
    }

    /** Waits for the editor to close with refreshDB and hands its result to the main screen. */
    private void returnToMain(AlarmMakerActivity editor) {
        // Screen.waitFor polls until the editor is finishing, because its result may be set after
        // asynchronous work.
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("refreshDB", false));
        // Passing the editor's result to the main screen stands in for onActivityResult, so the
        // main screen reloads its list.
        shadowOf(main).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }
}

/*
 * Drives the language picker against a running MainActivity. Each save writes the language code
 * under Language in the Locale preferences and finishes the given main screen. It then starts a
 * new MainActivity with FLAG_ACTIVITY_CLEAR_TASK, whose locale and empty-list text follow the
 * choice. pickAndSave returns that new main screen, so two saves can be chained, German at row 1
 * and then French at row 3. A third opening checks that the list marks the saved row and that
 * going back after another pick keeps French.
 */
package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Language: a language picked and saved restarts the main screen showing its texts; back without saving changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class AlarmLanguageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedLanguageRestartsMainScreenInIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call must receive the MainActivity the previous save started, because that is the
        // one the next save has to finish.
        main = pickAndSave(main, 1, "de", "Noch keine Wecker");
        main = pickAndSave(main, 3, "fr", "Aucune alarme pour l'instant");

        // the list marks the saved language; back after picking another keeps it and restarts nothing
        AlarmLanguageActivity language = open();
        RecyclerView rows = language.findViewById(R.id.recyclerViewLanguagePick);
        assertEquals(5, rows.getAdapter().getItemCount());
        // Of the five rows, only row 3, the saved French, shows its check mark.
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE,
                    row(rows, i).findViewById(R.id.checkedImage).getVisibility());
        }
        // Tapping row 0 moves the mark within the list only. Back stores nothing and restarts
        // nothing, so Language stays "fr".
        row(rows, 0).findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.checkedImage).getVisibility());
        assertEquals(View.INVISIBLE, row(rows, 3).findViewById(R.id.checkedImage).getVisibility());
        clickAndAnimate(language, R.id.btnBack);
        assertTrue(language.isFinishing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(language).getNextStartedActivity());
        assertEquals("fr", context.getSharedPreferences("Locale", Context.MODE_PRIVATE).getString("Language", null));
    }

    private MainActivity pickAndSave(MainActivity main, int row, String code, String noAlarms) {
        AlarmLanguageActivity language = open();
        row(language.findViewById(R.id.recyclerViewLanguagePick), row).findViewById(R.id.card_view).performClick();
        clickAndAnimate(language, R.id.btnSave);
        assertTrue(language.isFinishing());
        assertEquals(code, context.getSharedPreferences("Locale", Context.MODE_PRIVATE).getString("Language", null));
        // The save finishes the picker and also the main screen passed in.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested with a bitwise and, so any other flags on the intent do not matter.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity next = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restarted screen's configuration carries the saved code as its first locale.
        assertEquals(code, next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The first child of noItemHolder holds the empty-list message, which must appear in the
        // chosen language.
        assertEquals(noAlarms, ((TextView) ((ViewGroup) next.findViewById(R.id.noItemHolder)).getChildAt(0)).getText().toString());
        return next;
    }

    private AlarmLanguageActivity open() {
        AlarmLanguageActivity language = Robolectric.buildActivity(AlarmLanguageActivity.class,
                new Intent(context, AlarmLanguageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return language;
    }

    private static View row(RecyclerView rows, int position) {
        // This is null for a row that is not bound.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a button and lets its click animation run out, after which the screen acts. */
    static void clickAndAnimate(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 500 ms cover the button's click animation, and only then does the screen act on the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}

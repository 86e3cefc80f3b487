/*
 * Opens the card picker with the extras an alarm editor passes and checks the header texts built
 * from them. It then checks the marks on the 15-card grid, taps a locked card and an unlocked one,
 * and saves. The lock marks come from the LOCK preferences written on first start: card 10 is open
 * and carries a present mark, and card 11 is locked. Saving finishes the picker with RESULT_OK and
 * the picked number under cardNum.
 */
package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The card picker as AlarmMakerActivity starts it (a tall screen shows the whole grid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlarmCardActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void picksAnUnlockedCardNotALockedOneAndSavesIt() {
        Intent intent = new Intent(context, AlarmCardActivity.class);
        // CardNum 2 is the current pick, so card 2 shows the check mark when the grid opens.
        intent.putExtra("CardNum", 2);
        intent.putExtra("Message", "Wake up");
        intent.putExtra("Hour", 7);
        // Hour 7 and Minute 5 are shown zero-padded as "07:05". Monday and Friday become "Mo Fr"
        // in week order.
        intent.putExtra("Minute", 5);
        intent.putExtra("Monday", true);
        intent.putExtra("Friday", true);
        intent.putExtra("OnOff", true);
        AlarmCardActivity activity = Robolectric.buildActivity(AlarmCardActivity.class, intent).setup().get();
        // Idling lets the grid bind its items before any view holder is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wake up", text(activity, R.id.alarmMsgTextView));
        assertEquals("07:05", text(activity, R.id.alarmTimeTextView));
        assertEquals("Mo Fr", text(activity, R.id.alarmDaysTextView));

        RecyclerView grid = activity.findViewById(R.id.recyclerView_Card_Picker);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card(grid, 2).findViewById(R.id.isCheckedPreDefine).getVisibility());
        assertEquals(View.INVISIBLE, card(grid, 9).findViewById(R.id.isLockedImg).getVisibility());
        assertEquals(View.VISIBLE, card(grid, 10).findViewById(R.id.presentImg).getVisibility());
        assertEquals(View.VISIBLE, card(grid, 11).findViewById(R.id.isLockedImg).getVisibility());

        // A locked card takes no tap: the pick stays on card 2.
        assertFalse(card(grid, 11).findViewById(R.id.predefineBG).performClick());
        assertEquals(2, activity.cardPickedNum);

        // The instant-unlocked card 10 is picked and loses its present mark.
        assertTrue(card(grid, 10).findViewById(R.id.predefineBG).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences lock = context.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        assertFalse(lock.getBoolean("card_10_present", true));
        assertEquals(View.VISIBLE, card(grid, 10).findViewById(R.id.isCheckedPreDefine).getVisibility());
        assertEquals(View.INVISIBLE, card(grid, 10).findViewById(R.id.presentImg).getVisibility());
        assertEquals(View.INVISIBLE, card(grid, 2).findViewById(R.id.isCheckedPreDefine).getVisibility());

        activity.findViewById(R.id.btnSave).performClick();
        // The 500 ms let the save button's animation run out before the picker finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(10, result.getIntExtra("cardNum", -1));
    }

    private static View card(RecyclerView grid, int position) {
        // This returns null for a position that is not bound; the h2000dp config keeps every card
        // on screen, so all 15 are bound.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

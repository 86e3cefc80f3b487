/*
 * Launches MainActivity twice in one test to check that the promotion dialog shows by itself only
 * once, then opens it on demand. The first launch shows a dialog that its cancel button dismisses.
 * The second launch must create no dialog, which holds only if the shown-once state outlives an
 * activity instance. A tap on the promo icon then builds a new dialog with one row per promotion
 * link, and clicking a row starts a view intent for that link.
 */
package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cross-promotion dialog opens by itself once, again from the promo icon, and a row opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest {

    /**
     * Application context, used only to read the link array that the adapter is compared against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsOnceByItselfThenFromTheIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.cancelButton).performClick();
        assertFalse(first.isShowing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps the most recently created dialog; getting the same object back means
        // the second launch made none.
        assertSame(first, ShadowDialog.getLatestDialog());

        main.findViewById(R.id.promo_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(first, dialog);
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.promotionRV);
        String[] links = context.getResources().getStringArray(R.array.promotion_link_array);
        assertEquals(links.length, rows.getAdapter().getItemCount());
        // Position 1 needs at least two links and a laid-out row; findViewHolderForAdapterPosition
        // returns null otherwise.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Read from the second activity, since its icon opened this dialog.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(links[1]), open.getData());
    }
}

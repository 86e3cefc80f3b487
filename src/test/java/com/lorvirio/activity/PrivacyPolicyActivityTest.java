/*
 * Starts PrivacyPolicyActivity under Robolectric and checks two things in order. First, the policy
 * body has text. Second, a touch tap on the link view starts an ACTION_VIEW intent whose data is
 * that view's own text.
 */
package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorvirio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy: the policy text shows, and a tap on its link opens it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void linkOpensOnTap() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Drains the main looper so work posted during setup has run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView body = policy.findViewById(R.id.txtPrivacyPolicyBody);
        assertTrue(body.getText().length() > 0);
        TextView link = policy.findViewById(R.id.txtPrivacyPolicyLink);
        long now = SystemClock.uptimeMillis();
        // A down at (5, 5) in the view's coordinates and an up 50 ms later form a tap through
        // touch handling rather than performClick.
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // This is null if the tap started nothing, and then the next line fails with a
        // NullPointerException.
        Intent open = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link's displayed text must be exactly the address it opens.
        assertEquals(Uri.parse(link.getText().toString()), open.getData());
    }
}

package com.lorvirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Test helpers: taps that wait out the click animation, waits for background work, what a row shows. */
final class Screen {
    /** AlarmsAdapter's day names, Monday first. */
    static final String[] DAYS = {"Mo", " Tu", " We", " Th", " Fr", " Sa", " Su"};

    private Screen() {
    }

    /** Puts the clock at 08:mm local time (by the time zone), so "later today" has room; returns the old zone. */
    static TimeZone morning() {
        TimeZone old = TimeZone.getDefault();
        int offset = 8 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset < -12 ? offset + 24 : offset)));
        return old;
    }

    /** Taps a view, then lets its click animation (2 x 100 ms) end. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Runs the main looper until the condition holds (AsyncTasks and Glide work on other threads). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The main screen's rows once its list shows the given count. */
    static RecyclerView rows(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.alarmRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Asserts a row's time, message, days, card background and on/off image. */
    static void assertRow(View row, String time, String message, String days, int card, boolean on) {
        assertEquals(time, text(row, R.id.alarmTimeTextView));
        assertEquals(message, text(row, R.id.alarmMsgTextView));
        assertEquals(days, text(row, R.id.alarmDaysTextView));
        assertShows("card_" + card, row.findViewById(R.id.alarm_card_bg), 0.5f);
        assertShows(on ? "btn_alarm_on" : "btn_alarm_off", row.findViewById(R.id.alarmOnOff), 0.05f);
    }

    /** Asserts the image shows the drawable by the pixel at (f, f) of both, once Glide has loaded it. */
    static void assertShows(String drawable, ImageView image, float f) {
        Context c = image.getContext();
        int want = pixel(BitmapFactory.decodeResource(c.getResources(),
                c.getResources().getIdentifier(drawable, "drawable", c.getPackageName())), f);
        try {
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                    && pixel(((BitmapDrawable) image.getDrawable()).getBitmap(), f) == want);
        } catch (AssertionError e) {
            throw new AssertionError("image is not " + drawable);
        }
    }

    private static int pixel(Bitmap b, float f) {
        return b.getPixel((int) (f * (b.getWidth() - 1)), (int) (f * (b.getHeight() - 1)));
    }
}

package com.lorvirio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.notification.AlarmReceiver;
import com.lorvirio.util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Test plumbing for the alarm screen: an alarm fired through {@link AlarmReceiver}, {@link AndroidLauncher} started
 * with the intent the receiver hands out, and the GL thread's part played from the test (surface, frames) over GL
 * stand-ins, with taps sent to the game's input processor at world coordinates (y up).
 */
public class AlarmScreen {
    /** The device's GL10: only glGetString is read, for the version. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (p, m, a) -> m.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    public final int width, height;

    /**
     * Saves an alarm row, broadcasts its id to AlarmReceiver and returns the intent that opens the alarm screen: the
     * one the receiver starts, or else the one its full-screen notification holds.
     */
    public static Intent fire(int type, int level, int snooze, String message, boolean vibrate) {
        EntityAlarm alarm = new EntityAlarm();
        alarm.setOnOFF(true);
        alarm.setAnimationPicked(type);
        alarm.setDifSelected(level);
        alarm.setSnoozeTime(snooze);
        alarm.setAlarmMsg(message);
        alarm.setTimePicked("{\"Hour\":7,\"Minute\":30}");
        alarm.setTone("{\"TonePath\":\"Melodies/Melody 01.wav\",\"Vibrate\":" + vibrate + ",\"AppOrPhone\":false}");
        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(alarm);
        List<EntityAlarm> saved = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
        int uid = saved.get(saved.size() - 1).getUid();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app().sendBroadcast(new Intent(app(), AlarmReceiver.class).putExtra("idNotification", uid)
                .putExtra("alarm_message", message).putExtra("app_name", "Alarm"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started != null) {
            return started;
        }
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(notifications).getNotification(uid).fullScreenIntent).getSavedIntent();
    }

    /** Starts the alarm screen and runs the surface of a width x height screen up to its first frame. */
    public AlarmScreen(Intent intent, int width, int height) {
        this.width = width;
        this.height = height;
        controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(gl20());
        graphics.onSurfaceCreated(GL, null);
        // A new process loads Constants with this screen's size; this sandbox still holds the last test's.
        Constants.WORLD_W = width;
        Constants.WORLD_H = height;
        graphics.onSurfaceChanged(GL, width, height);
        frame();
    }

    public SharedPreferences prefs() {
        return app().getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);
    }

    /** The shown screen's game object (AnimationMain, MathMain, PuzzleMatchMain or SimpleAlarmMain). */
    public Object game() {
        Object screen = ((Game) activity.getApplicationListener()).getScreen();
        for (Field f : screen.getClass().getDeclaredFields()) {
            if (f.getType().getSimpleName().endsWith("Main")) {
                return get(screen, f.getName());
            }
        }
        throw new AssertionError("no game in " + screen);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public Object get(String name) {
        return get(game(), name);
    }

    public float num(String name) {
        return ((Number) get(name)).floatValue();
    }

    public void frame() {
        graphics.onDrawFrame(GL);
    }

    /** Draws a frame, lets ms of real time pass (the games time themselves by the clock) and draws another. */
    public void after(long ms) {
        frame();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        frame();
    }

    /** The window turns width x height (split screen, a rotated or unfolded device) and a frame is drawn. */
    public void resize(int width, int height) {
        graphics.onSurfaceChanged(GL, width, height);
        frame();
    }

    /** A tap where the screen's viewport shows world point (x, y), y up; touch coordinates count y from the top. */
    public void tap(float x, float y) {
        Object screen = ((Game) activity.getApplicationListener()).getScreen();
        Vector2 shown = ((Viewport) get(screen, "viewport")).project(new Vector2(x, y));
        int sx = Math.round(shown.x), sy = Math.round(graphics.getHeight() - shown.y);
        Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
        Gdx.input.getInputProcessor().touchUp(sx, sy, 0, 0);
        frame();
    }

    public boolean finishing() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.isFinishing();
    }

    /** After the game asked to exit: the activity is finishing; then it pauses and is destroyed as Android does it. */
    public void close() {
        assertTrue(finishing());
        // AndroidApplication.onPause waits for the GL thread to pass pause and dispose through a frame.
        Thread glThread = new Thread(() -> {
            while (!activity.isDestroyed()) {
                if (!(Boolean) get(graphics, "running")) {
                    graphics.onDrawFrame(GL);
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        glThread.setDaemon(true);
        glThread.start();
        controller.pause().stop().destroy();
    }

    /** Trigger time of the AlarmManager entry that fires this alarm again (the snooze), or null. */
    public Long snoozeScheduled() {
        int id = activity.getIntent().getIntExtra("AlarmID", -1);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("idNotification", -1) == id) {
                return alarm.getTriggerAtMs();
            }
        }
        return null;
    }

    /** The snooze AlarmManager entry fires this alarm again the given minutes from now (by hour and minute). */
    public void assertSnoozeIn(int minutes) {
        Long at = snoozeScheduled();
        assertNotNull(at);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(at);
        Calendar now = Calendar.getInstance();
        int late = (trigger.get(Calendar.HOUR_OF_DAY) * 60 + trigger.get(Calendar.MINUTE)
                - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) - minutes + 1440) % 1440;
        assertTrue("snooze " + late + " min late", late <= 1);
    }

    /** The game shows the message in a font generated from fontBtnText.ttf. */
    public void assertMessage(String message) {
        assertTrue((Boolean) get("messageVisible"));
        BitmapFont font = (BitmapFont) get("fontBtnText");
        assertTrue(font.getData() instanceof FreeTypeFontGenerator.FreeTypeBitmapFontData);
        for (char c : message.replace(" ", "").toCharArray()) {
            assertNotNull(font.getData().getGlyph(c));
        }
    }

    /** Centre of a sprite the game places (its stored position), in world coordinates. */
    public void tapSprite(String name) {
        Sprite sprite = (Sprite) get(name);
        tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** GL20 stand-in: compiles and links every shader, hands out ids, draws nothing. */
    private static GL20 gl20() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
            String name = m.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) a[1];
                ((IntBuffer) a[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (m.getReturnType() == int.class) {
                return name.startsWith("glGen") || name.startsWith("glCreate") ? ids.incrementAndGet() : 0;
            }
            if (m.getReturnType() == String.class) {
                return "";
            }
            return m.getReturnType() == boolean.class ? false : null;
        });
    }
}

/*
 * Reads the alarm settings that the Android activity stored under "ALARM_DATA", then sets shared
 * static state and starts one libGDX screen. create() first reads the alarm type, then picks an
 * asset folder and background image from the world width, decodes three stored colors into libGDX
 * Colors, and only then shows the chosen screen. The order matters: the asset choice for the 480
 * band depends on the alarm type, and all static fields are set before any screen is constructed.
 * dispose() frees the current screen as well as running the Game's own teardown.
 */
package com.lorvirio;

import com.lorvirio.animation.AnimationScreen;
import com.lorvirio.math.MathScreen;
import com.lorvirio.puzzle.PuzzleMatchScreen;
import com.lorvirio.simple.SimpleAlarmScreen;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class AlarmMain extends Game {
    /**
     * Asset folder for this screen size, set by setResFolder() from the world width.
     */
    public static String resourseName;
    /**
     * Message text color decoded by colorsRes(); static, and set before any screen is created.
     */
    public static Color textColor;
    public static Color barColorFront,barColorBack;
    /**
     * Background image path chosen alongside resourseName; several width bands share one image.
     */
    public static String bgAppName;

    /**
     * Alarm type from the AlarmType preference, defaulting to 1; values 1 to 4 each select a
     * screen.
     */
    private int screenPicked;


    public AlarmMain() {

    }

    @Override
    public void create() {
        Preferences preferences = Gdx.app.getPreferences("ALARM_DATA");
        // Read before setResFolder(), because its 480 branch checks this value.
        screenPicked = preferences.getInteger("AlarmType",1);
        setResFolder();
        colorsRes();
        showPickedScreen();
    }

    /**
     * Each stored color is an ARGB int turned into hex text and split into two-digit channels. For
     * example 0xFF336699 gives "ff336699", eight digits, so alpha is 255 and red, green and blue
     * are 51, 102 and 153, and the Color becomes (0.2, 0.4, 0.6, 1.0).
     */
    private void colorsRes() {
        Preferences preferences = Gdx.app.getPreferences("ALARM_DATA");
        final int savedAlarmMsgColor = preferences.getInteger("AlarmMsgColor");
        final int savedAlarmBarColorFrontColor = preferences.getInteger("AlarmBarColorFront");
        final int savedAlarmBarColorBackColor = preferences.getInteger("AlarmBarColorBack");
        float[] msgArgb;
        float[] barFrontArgb;
        float[] barBackArgb;

        String alarmMsgColor = Integer.toHexString(savedAlarmMsgColor);
        String alarmBarFrontColor = Integer.toHexString(savedAlarmBarColorFrontColor);
        String alarmBarBackColor = Integer.toHexString(savedAlarmBarColorBackColor);

        // Six hex digits means no alpha part was stored, so the color is fully opaque
        if (alarmMsgColor.length() == 6) {
            msgArgb = new float[]{Integer.valueOf("ff", 16), Integer.valueOf(alarmMsgColor.substring(0, 2), 16), Integer.valueOf(alarmMsgColor.substring(2, 4), 16), Integer.valueOf(alarmMsgColor.substring(4, 6), 16)};
        } else {
            msgArgb = new float[]{Integer.valueOf(alarmMsgColor.substring(0, 2), 16), Integer.valueOf(alarmMsgColor.substring(2, 4), 16), Integer.valueOf(alarmMsgColor.substring(4, 6), 16), Integer.valueOf(alarmMsgColor.substring(6, 8), 16)};
        }
        // libGDX Color takes red, green, blue, alpha, so the alpha held at index 0 is passed last,
        // and every channel is scaled from 0–255 down to 0–1.
        textColor = new Color(msgArgb[1] / 255f, msgArgb[2] / 255f, msgArgb[3] / 255f, msgArgb[0] / 255f);

        if (alarmBarFrontColor.length() == 6) {
            barFrontArgb = new float[]{Integer.valueOf("ff", 16), Integer.valueOf(alarmBarFrontColor.substring(0, 2), 16), Integer.valueOf(alarmBarFrontColor.substring(2, 4), 16), Integer.valueOf(alarmBarFrontColor.substring(4, 6), 16)};
        } else {
            barFrontArgb = new float[]{Integer.valueOf(alarmBarFrontColor.substring(0, 2), 16), Integer.valueOf(alarmBarFrontColor.substring(2, 4), 16), Integer.valueOf(alarmBarFrontColor.substring(4, 6), 16), Integer.valueOf(alarmBarFrontColor.substring(6, 8), 16)};
        }
        barColorFront = new Color(barFrontArgb[1] / 255f, barFrontArgb[2] / 255f, barFrontArgb[3] / 255f, barFrontArgb[0] / 255f);


        if (alarmBarBackColor.length() == 6) {
            barBackArgb = new float[]{Integer.valueOf("ff", 16), Integer.valueOf(alarmBarBackColor.substring(0, 2), 16), Integer.valueOf(alarmBarBackColor.substring(2, 4), 16), Integer.valueOf(alarmBarBackColor.substring(4, 6), 16)};
        } else {
            barBackArgb = new float[]{Integer.valueOf(alarmBarBackColor.substring(0, 2), 16), Integer.valueOf(alarmBarBackColor.substring(2, 4), 16), Integer.valueOf(alarmBarBackColor.substring(4, 6), 16), Integer.valueOf(alarmBarBackColor.substring(6, 8), 16)};
        }
        barColorBack = new Color(barBackArgb[1] / 255f, barBackArgb[2] / 255f, barBackArgb[3] / 255f, barBackArgb[0] / 255f);
    }

    private void showPickedScreen() {
        // Any value other than 1 to 4 matches no case, and no screen is set.
        switch (screenPicked) {
            case 1: {
                this.setScreen(new AnimationScreen());
                break;
            }
            case 2: {
                this.setScreen(new MathScreen());
                break;
            }
            case 3: {
                this.setScreen(new PuzzleMatchScreen());
                break;
            }
            case 4: {
                this.setScreen(new SimpleAlarmScreen());
                break;
            }
        }
    }


    /**
     * Bands are checked from widest down, so the first threshold the width reaches wins. A width
     * of 1080 gives folder "1080" with the 1440x2960 background, and a width of 300 falls through
     * to "240".
     */
    private void setResFolder() {
        int curW = (int)Constants.WORLD_W,curH = (int)Constants.WORLD_H;
        if (curW >= 1440) {
            resourseName = "1440";
            bgAppName = "bg/bg_1440x2960.png";
        } else if (curW >= 1080) {
            resourseName = "1080";
            bgAppName = "bg/bg_1440x2960.png";
        } else if (curW >= 720) {
            resourseName = "720";
            bgAppName = "bg/bg_1080x1920.png";
        } else if (curW >= 480) {
            resourseName = "480";
            // On a 480-wide world with a height of 800 to 899, any alarm type except 1 uses the
            // "480_800" folder; type 1 keeps "480".
            if(screenPicked != 1 && curH >= 800 && curH < 900) {
                resourseName = "480_800";
            }
            bgAppName = "bg/bg_720x1280.png";
        } else if (curW >= 320) {
            resourseName = "320";
            bgAppName = "bg/bg_320x480.png";
        } else {
            resourseName = "240";
            bgAppName = "bg/bg_320x480.png";
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Game.dispose only hides the screen; its textures, fonts and batch are freed here.
        if (screen != null) screen.dispose();
    }
}

/*
 * Holds shared world sizes, grid sizes and animation timing values.
 */
package com.lorvirio.util;

import com.badlogic.gdx.Gdx;

public class Constants {
	/**
	 * Read from the window when the class loads, which needs Gdx.app to exist already; not final,
	 * because SimpleAlarmScreen overwrites both on each resize.
	 */
	public static float WORLD_W = Gdx.app.getGraphics().getWidth();
	public static float WORLD_H = Gdx.app.getGraphics().getHeight();
	public static final int MAX_TOUCH_IN_ROW=4;
	public static final int EASY_NUM_ROW = 2;
	public static final int EASY_NUM_COL = 3;
	public static final int MEDIUM_NUM_ROW= 3;
	public static final int MEDIUM_NUM_COL= 4;
	public static final int HARD_NUM_ROW= 4;
	public static final int HARD_NUM_COL= 4;
	public static final float TOUCH_FRAME_DURATION =0.1f;
	public static final float ANIMATION_FRAME_DURATION =0.25f;
	/**
	 * Frame durations are in seconds, the unit libGDX Animation uses.
	 */
	public static final float WRONG_FRAME_DURATION =0.8f;
	public static final float DONE_FRAME_DURATION =0.8f;
	public static final float BACKGROUND_FRAME_DURATION= 0.15f;
	public static final float SHOW_RESULT_MATH =0.75f;
	public static final float SHOW_INJURY_ANIMATION =1f;
	public static final float SHOW_AWAKE =3f;
	public static final float SHOW_RESULT_PUZZLE =0.4f;
	public static final float STANDING_LOOP_FRAME_DURATION = 0.15f;
	public static final float SHOW_CLICKED =0.2f;
}

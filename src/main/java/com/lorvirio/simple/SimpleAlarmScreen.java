/*
 * Hosts the alarm as a libGDX screen: show builds the viewport, the sprite batch and
 * SimpleAlarmMain; resize makes world units equal window pixels and passes the new size on; render
 * clears to black and hands the batch to SimpleAlarmMain each frame.
 */
package com.lorvirio.simple;

import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class SimpleAlarmScreen extends ScreenAdapter {
	private SpriteBatch batch;
	private ExtendViewport viewport;
	private SimpleAlarmMain simpleAlarmMain;

	@Override
	public void show() {
		viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H);
		batch = new SpriteBatch();
		simpleAlarmMain = new SimpleAlarmMain();
	}

	@Override
	public void resize(int width, int height) {
		// The world is the window's pixel size, the units the layout and touchDown use.
		viewport.setMinWorldWidth(width);
		viewport.setMinWorldHeight(height);
		viewport.update(width, height, true);
		// Set before simpleAlarmMain.resize, which reads these values to lay out the sprites.
		Constants.WORLD_W = width;
		Constants.WORLD_H = height;
		simpleAlarmMain.resize();
	}

	@Override
	public void dispose() {
		simpleAlarmMain.dispose();
		batch.dispose();
	}

	@Override
	public void render(float delta) {
		viewport.apply();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(viewport.getCamera().combined);
		simpleAlarmMain.render(batch);
	}

}

package com.lorvirio.animation;

import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Hosts AnimationMain with a viewport sized to the window.
 */
public class AnimationScreen extends ScreenAdapter {

    private SpriteBatch batch;
    private ExtendViewport viewport;
    private AnimationMain animationMain;

    @Override
    public void show() {
        viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H);
        batch = new SpriteBatch();
        animationMain = new AnimationMain();
    }

    @Override
    public void resize(int width, int height) {
        // The world is the window's pixel size, the units the layout and touchDown use.
        viewport.setMinWorldWidth(width);
        viewport.setMinWorldHeight(height);
        viewport.update(width, height, true);
        // Set before animationMain.resize, whose layout and touch mapping read these sizes.
        Constants.WORLD_W = width;
        Constants.WORLD_H = height;
        animationMain.resize();
    }

    @Override
    public void dispose() {
        animationMain.dispose();
        batch.dispose();
    }

    @Override
    public void render(float delta) {
        viewport.apply();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(viewport.getCamera().combined);
        animationMain.render(batch);
    }
}

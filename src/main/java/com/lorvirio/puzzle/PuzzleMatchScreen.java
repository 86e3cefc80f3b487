/*
 * Hosts the puzzle as a libGDX screen. show builds the viewport, batch and game, and each frame
 * clears to black and has the game draw with the viewport camera. resize keeps the world the size
 * of the window in pixels, and dispose releases the game's resources and the batch.
 */
package com.lorvirio.puzzle;

import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class PuzzleMatchScreen extends ScreenAdapter {

    private SpriteBatch batch;
    private ExtendViewport viewport;
    private PuzzleMatchMain puzzleMatchMain;

    @Override
    public void show() {
        viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H);
        batch = new SpriteBatch();
        puzzleMatchMain = new PuzzleMatchMain();
    }

    @Override
    public void resize(int width, int height) {
        viewport.setMinWorldWidth(width);
        viewport.setMinWorldHeight(height);
        viewport.update(width, height, true);

        // These are written before puzzleMatchMain.resize, which reads them for layout; touchDown
        // also relies on them for hit-testing.
        Constants.WORLD_W = width;
        Constants.WORLD_H = height;
        puzzleMatchMain.resize();
    }

    @Override
    public void dispose() {
        puzzleMatchMain.dispose();
        batch.dispose();
    }


    @Override
    public void render(float delta) {

        viewport.apply();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(viewport.getCamera().combined);

        puzzleMatchMain.render(batch);

    }
}

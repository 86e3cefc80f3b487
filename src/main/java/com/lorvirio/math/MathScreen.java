/*
 * Runs a libGDX screen that draws MathMain through an extend viewport. show() creates the sprite
 * batch, the orthographic camera with its viewport, and MathMain, so it must run before resize,
 * render or dispose. Each frame clears to black and hands MathMain the batch, projected through
 * the viewport's camera.
 */
package com.lorvirio.math;

import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MathScreen extends ScreenAdapter {

  private MathMain mathMain;

  private SpriteBatch batch;
  private Camera camera;
  private ExtendViewport viewport;

  @Override
  public void show() {
    AssetManager assetManager = new AssetManager();
    batch = new SpriteBatch();

    camera = new OrthographicCamera();
    // Constants.WORLD_W and WORLD_H only set the starting minimum world size, because resize
    // overwrites both with the window's pixel size.
    viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H, camera);

    mathMain = new MathMain();

  }

  @Override
  public void resize(int width, int height) {
    // The world is the window's pixel size, the units the layout and touchDown use; code that
    // reads Constants afterwards, such as mathMain.resize(), sees the same size.
    viewport.setMinWorldWidth(width);
    viewport.setMinWorldHeight(height);
    // The true argument recentres the camera, so world (0,0) sits at the viewport's bottom-left
    // corner.
    viewport.update(width, height, true);
    Constants.WORLD_W = width;
    Constants.WORLD_H = height;
    mathMain.resize();
  }

  @Override
  public void dispose() {
    mathMain.dispose();
    batch.dispose();

  }

  @Override
  public void render(float delta) {
    // The viewport's GL area is applied before clearing and drawing, so both use the current
    // window size.
    viewport.apply();
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    batch.setProjectionMatrix(viewport.getCamera().combined);
    mathMain.render(batch);

  }


}

/*
 * Shows the simple alarm screen: a background, an animated bunny in the center, an optional
 * message box above it, and snooze and stop buttons below it. A tap on a button becomes a stored
 * choice, and then the app exits. The constructor loads the textures, animations and message font.
 * It must finish before resize, which computes every position from the current Constants world
 * size, and before render, which draws at those positions. touchDown hit-tests the same button
 * sprites and writes SnoozeActivated to the ALARM_DATA preferences before calling exit.
 */
package com.lorvirio.simple;

import com.lorvirio.AlarmMain;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class SimpleAlarmMain implements InputProcessor {
    private Sprite stopAlarm, snoozeBtn;
    private Sprite textView;
    private Sprite appBGSprite;
    private Sprite bunny_1;
    /**
     * Selects which of the three animations render draws; only loadNeutralAnimation assigns it, so
     * in the code shown it stays NEUTRAL.
     */
    private BunnyState bunnyState;
    private Animation neutralAnimation, doneAnimation, wrongAnimation;
    private boolean messageVisible = false;
    /**
     * Bottom-left corners in world units, filled by resize; each stays 0 until resize runs.
     */
    private float stopAlarmX, stopAlarmY, snoozeAlarmX, snoozeAlarmY,
            msgAlarmX, msgAlarmY, bunnyX, bunnyY;
    /**
     * Field initializers run before the constructor body, so the preferences and the stored level
     * are read before anything else.
     */
    private Preferences sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
    private int levelOfSimpleAlarm = sharedPreferences.getInteger("Level", 1);
    /***
     * A stored snooze time of 0 disables snoozing
     */
    private boolean snoozeDisable ;
    /**
     * Nanosecond origin for every animation's state time, set once in the constructor.
     */
    long startTime;
    private BitmapFont fontBtnText;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private FreeTypeFontGenerator generator;
    private String message;
    /**
     * Pixel width of the message laid out in the generated font, used to center the text inside
     * the message box.
     */
    private float bitmapFontWidth;


    public SimpleAlarmMain() {
        // Clears any SnoozeActivated left from an earlier run and flushes it at once, so only a
        // snooze tap on this screen can leave it true.
        sharedPreferences.putBoolean("SnoozeActivated", false);
        sharedPreferences.flush();
        // A missing key reads as 0, so snoozing is also disabled when no snooze time was stored.
        snoozeDisable = sharedPreferences.getInteger("AlarmSnoozeTimeTemp", 0) == 0;
        Gdx.input.setInputProcessor(this);
        // Must run before the loaders and font sizing below: loadNeutralAnimation disposes
        // bunny_1's texture, and parameter.size reads textView's height.
        initNumTextures();
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        startTime = TimeUtils.nanoTime();

        loadNeutralAnimation();
        loadDoneAnimation();
        loadWrongAnimation();

        //load text
        fontBtnText = new BitmapFont();
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fontBtnText.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size is half the message box image height; for example, a 120 px box gives 60 px
        // glyphs.
        parameter.size = (int) (textView.getHeight() / 2);
        //**************Show App name or message*******************
        message = sharedPreferences.getString("AlarmMessage", "");
        // With an empty message, the default BitmapFont stays in place and render never draws the
        // box.
        if (message.length() > 0) {
            parameter.color = AlarmMain.textColor;
            // Only the message's own characters are rasterized, so the font can draw just this
            // text; render passes parameter.characters for that reason.
            parameter.characters = message;
            // The default font is disposed before it is replaced, so its texture is released.
            fontBtnText.dispose();
            fontBtnText = generator.generateFont(parameter);
            GlyphLayout layout = new GlyphLayout();
            layout.setText(fontBtnText, message);
            bitmapFontWidth = layout.width;
            messageVisible = true;
        }
    }

    private void loadNeutralAnimation() {
        bunnyState = BunnyState.NEUTRAL;
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Replaces the sprite made by initNumTextures with a fresh one after disposing the old
        // texture; bunny_1 then serves as the first frame, and resize still measures the bunny
        // from it.
        bunny_1.getTexture().dispose();
        bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/simple_bunny_1.png"));
        frames.add(bunny_1);
        // The two simple_bunny_2 frames each load their own Texture, so dispose frees both
        // separately.
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/simple_bunny_2.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/simple_bunny_3.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/simple_bunny_2.png")));
        // Frames 1, 2, 3, 2 at 0.15 s each give a 0.6 s back-and-forth loop.
        neutralAnimation = new Animation(Constants.STANDING_LOOP_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    /**
     * Single-frame loop, so the frame duration has no visible effect; the same holds for the wrong
     * animation.
     */
    private void loadDoneAnimation() {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/simple_bunny_2.png")));
        doneAnimation = new Animation(Constants.DONE_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    private void loadWrongAnimation() {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/simple_bunny_3.png")));
        wrongAnimation = new Animation(Constants.WRONG_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    /**
     * Frees the generator, the font and every texture this class creates; each sprite and frame
     * holds its own Texture object.
     */
    public void dispose() {
        generator.dispose(); // don't forget to dispose to avoid memory leaks!
        fontBtnText.dispose();
        for (Sprite sprite : new Sprite[]{appBGSprite, snoozeBtn, textView, stopAlarm}) {
            sprite.getTexture().dispose();
        }
        // Also covers bunny_1's texture, because that sprite is the first neutral frame.
        for (Object frame : neutralAnimation.getKeyFrames()) {
            ((TextureRegion) frame).getTexture().dispose();
        }
        ((TextureRegion) doneAnimation.getKeyFrame(0)).getTexture().dispose();
        ((TextureRegion) wrongAnimation.getKeyFrame(0)).getTexture().dispose();
    }

    private void initNumTextures() {
        appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));
        snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));
        textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));
        stopAlarm = new Sprite(new Texture(AlarmMain.resourseName + "/btn_stop_game.png"));
        bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/simple_bunny_1.png"));
    }

    /**
     * Centers the bunny, places the message box midway in the space above it, and splits the space
     * below into three equal gaps around the two buttons. Example with a 1000-high world, a
     * 400-high bunny, a 100-high box and 80-high buttons: bunnyY = 300; the box gets (1000 - 700 -
     * 100) / 2 = 100 above and below it, so msgAlarmY = 800; the gap is (300 - 160) / 3 ≈ 46.7, so
     * stop sits at 46.7 and snooze at 300 - 126.7 ≈ 173.3.
     */
    public void resize() {
        float gapRequired = 0;
        bunnyY = (Constants.WORLD_H - bunny_1.getHeight()) / 2;
        bunnyX = (Constants.WORLD_W - bunny_1.getWidth()) / 2;
        msgAlarmX = (Constants.WORLD_W - textView.getWidth()) / 2;
        gapRequired = Constants.WORLD_H - (bunnyY + bunny_1.getHeight());
        gapRequired = gapRequired - textView.getHeight();
        msgAlarmY = bunnyY + bunny_1.getHeight() + gapRequired / 2;
        // Both buttons are counted here with snoozeBtn's height.
        gapRequired = (bunnyY - (snoozeBtn.getHeight() * 2)) / 3;
        snoozeAlarmY = bunnyY - (snoozeBtn.getHeight() + gapRequired);
        snoozeAlarmX = (Constants.WORLD_W - snoozeBtn.getWidth()) / 2;
        stopAlarmY = gapRequired;
        stopAlarmX = (Constants.WORLD_W - stopAlarm.getWidth()) / 2;
        // Only the two buttons get their position stored on the sprite, because touchDown
        // hit-tests with getX and getY; the other sprites are drawn from the float fields.
        stopAlarm.setPosition(stopAlarmX, stopAlarmY);
        snoozeBtn.setPosition(snoozeAlarmX, snoozeAlarmY);
    }

    /**
     * Draws back to front: background, bunny frame, the snooze button only when snoozing is
     * allowed, the message box and its text, and the stop button last.
     */
    public void render(SpriteBatch batch) {
        batch.begin();
        drawBatch(batch, appBGSprite, 0, 0);
        float stateTime;
        if (BunnyState.NEUTRAL == bunnyState) {
            // State time is seconds since construction, and the loop play mode wraps it; for
            // example, 0.5 s selects frame index 3, and 0.7 s wraps back to index 0.
            stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            drawAnimation(batch, (TextureRegion) neutralAnimation.getKeyFrame(stateTime), bunnyX, bunnyY);
        } else if (BunnyState.DONE == bunnyState) {
            stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            drawAnimation(batch, (TextureRegion) doneAnimation.getKeyFrame(stateTime), bunnyX, bunnyY);
        } else if (BunnyState.WRONG == bunnyState) {
            stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            drawAnimation(batch, (TextureRegion) wrongAnimation.getKeyFrame(stateTime), bunnyX, bunnyY);
        }
        if (!snoozeDisable) {
            drawBatch(batch, snoozeBtn, snoozeAlarmX, snoozeAlarmY);
        }
        if (messageVisible) {
            try {
                drawBatch(batch, textView, msgAlarmX, msgAlarmY);
            } catch (IndexOutOfBoundsException e) {
            }
            // The x offset centers the measured text width in the box; the y argument sits one cap
            // height below the box's top edge, which BitmapFont treats as the top of the text.
            fontBtnText.draw(batch, parameter.characters, msgAlarmX + ((textView.getWidth() - bitmapFontWidth) / 2),
                    msgAlarmY + (textView.getHeight() - fontBtnText.getCapHeight()));
        }
        drawBatch(batch, stopAlarm, stopAlarmX, stopAlarmY);
        batch.end();
    }

    private void drawBatch(SpriteBatch batch, Sprite sprite, float x, float y) {
        // Draws the sprite's region unscaled and unrotated at whole-pixel coordinates, ignoring
        // the sprite's own position; the int cast truncates, so 46.7 becomes 46.
        batch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0, sprite.getRegionWidth(),
                sprite.getRegionHeight(), 1, 1, 0, sprite.getRegionX(),
                sprite.getRegionY(), sprite.getRegionWidth(), sprite.getRegionHeight(),
                false, false);
    }

    private void drawBatchRotate(SpriteBatch batch, Sprite sprite, float x, float y, float angle, float scale) {
        // Rotates and scales about the sprite's center; the origin and the angle are both
        // truncated to whole numbers.
        int originX = (int) sprite.getWidth() / 2;
        int originY = (int) sprite.getHeight() / 2;
        batch.draw(sprite.getTexture(), (int) x, (int) y, originX, originY,
                sprite.getRegionWidth(), sprite.getRegionHeight(), scale, scale, (int) angle,
                sprite.getRegionX(), sprite.getRegionY(), sprite.getRegionWidth(), sprite.getRegionHeight(),
                false, false);
    }

    /**
     * Same unscaled whole-pixel draw as drawBatch, but for an animation frame region.
     */
    private void drawAnimation(SpriteBatch batch, TextureRegion textureRegion, float x, float y) {
        batch.draw(textureRegion.getTexture(), (int) x, (int) y, 0, 0, textureRegion.getRegionWidth(),
                textureRegion.getRegionHeight(), 1, 1, 0, textureRegion.getRegionX(),
                textureRegion.getRegionY(), textureRegion.getRegionWidth(), textureRegion.getRegionHeight(),
                false, false);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Reports every key release as handled, while keyDown and keyTyped report nothing handled.
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen y grows downward and world y upward, so WORLD_H - screenY converts between them;
        // a tap at screenY 900 in a 1000-high world hits world y 100. The bounds are strict, so a
        // tap exactly on an edge misses.
        if (screenX > snoozeBtn.getX() && (int) (Constants.WORLD_H - screenY) > snoozeBtn.getY()
                && screenX < snoozeBtn.getX() + snoozeBtn.getWidth()
                && (int) (Constants.WORLD_H - screenY) < snoozeBtn.getY() + snoozeBtn.getHeight()) {
            // A tap on the hidden snooze button does nothing, and because of the else-if it is
            // never tested against the stop button.
            if (!snoozeDisable) {
                sharedPreferences.putBoolean("SnoozeActivated", true);
                // Flushed before exit so the choice is persisted for the next reader of
                // ALARM_DATA.
                sharedPreferences.flush();
                Gdx.app.exit();
            }
        } else if (screenX > stopAlarm.getX() && (int) (Constants.WORLD_H - screenY) > stopAlarm.getY()
                && screenX < stopAlarm.getX() + stopAlarm.getWidth()
                && (int) (Constants.WORLD_H - screenY) < stopAlarm.getY() + stopAlarm.getHeight()) {
            sharedPreferences.putBoolean("SnoozeActivated", false);
            sharedPreferences.flush();
            Gdx.app.exit();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    enum BunnyState {
        NEUTRAL, DONE, WRONG
    }
}

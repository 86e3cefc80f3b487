/*
 * Runs a pairs-memory game on a grid. The stored level picks the grid size, distinct random digits
 * are each placed in two random cells, and touchDown turns up at most two cells per attempt.
 * render draws the background, a bunny animation, an optional snooze button and message box, and
 * the cards. After the second flip it shows a DONE or WRONG bunny, then after SHOW_RESULT_PUZZLE
 * seconds it resolves the pair through checkPairs. firstPair, secondPair, countFlip, flagR and
 * checkPairTime carry an attempt from touchDown to render, and the app exits once numMatches
 * reaches 0 and no spin animation is running.
 */
package com.lorvirio.puzzle;

import com.lorvirio.AlarmMain;
import com.lorvirio.Model.PuzzleField;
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;

public class PuzzleMatchMain implements InputProcessor {

    /**
     * Order matters here: initNumTextures must run before initDataLevel, because its resize reads
     * match0, snoozeBtn and bunny_1, and before loadNeutralAnimation, which disposes the
     * placeholder bunny_1.
     */
    public PuzzleMatchMain() {

        // The flag is cleared at start, so only a touch on the snooze button during this game
        // leaves it true at exit.
        sharedPreferences.putBoolean("SnoozeActivated", false);
        sharedPreferences.flush();
        // A stored snooze time of 0, or no stored value, hides the snooze button and makes touches
        // on it do nothing.
        if (sharedPreferences.getInteger("AlarmSnoozeTimeTemp", 0) == 0)
            snoozeDisable = true;
        else
            snoozeDisable = false;

        firstPair = new Vector2();
        secondPair = new Vector2();

        Gdx.input.setInputProcessor(this);
        rotateAngle = 1;
        scaleFactor = 1;

        initNumTextures();
        initDataLevel();
        countFlip = 0;

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        startTime = TimeUtils.nanoTime();
        loadNeutralAnimation();
        loadDoneAnimation();
        loadWrongAnimation();

        fontBtnText = new BitmapFont();
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fontBtnText.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The font size is half the message box height in pixels.
        parameter.size = (int) (textView.getHeight() / 2);
        message = sharedPreferences.getString("AlarmMessage", "");
        if (message.length() > 0) {
            parameter.color = AlarmMain.textColor;
            // The generated font holds only the glyphs in the message, which is also the text that
            // render draws from parameter.characters.
            parameter.characters = message;
            fontBtnText.dispose();
            fontBtnText = generator.generateFont(parameter);
            GlyphLayout layout = new GlyphLayout();
            layout.setText(fontBtnText, message);
            // The width is measured once so render can center the text horizontally.
            bitmapFontWidth = layout.width;
            messageVisible = true;
            // initDataLevel already called resize while this was still 0, so bunnyY includes the
            // message box only after resize runs again.
            textViewHeight = textView.getHeight();
        }
    }

    /**
     * The frames play 1, 2, 3, 2 in a loop, so the bunny swings back and forth. Frame 2 is loaded
     * twice as separate textures, and dispose frees both through the key-frame loop.
     */
    private void loadNeutralAnimation() {
        bunnyState = BunnyState.NEUTRAL;
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Replaces the bunny_1 that initNumTextures loaded for the first layout.
        bunny_1.getTexture().dispose();
        // bunny_1 is pointed at the first neutral frame so that resize measures the bunny that is
        // actually drawn.
        frames.add(bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_bunny_1.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_2.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_3.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_2.png")));
        neutralAnimation = new Animation<TextureRegion>(Constants.STANDING_LOOP_FRAME_DURATION, frames, Animation.PlayMode.LOOP);

    }

    private void loadDoneAnimation() {

        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_done.png")));
        // With a single frame, getKeyFrame returns the same image at any time.
        doneAnimation = new Animation<TextureRegion>(Constants.DONE_FRAME_DURATION, frames, Animation.PlayMode.LOOP);

    }

    private void loadWrongAnimation() {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_wrong.png")));
        wrongAnimation = new Animation<TextureRegion>(Constants.WRONG_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    /**
     * bunny_1 is left out of the sprite list because its texture is the first neutral frame, which
     * the key-frame loop frees.
     */
    public void dispose() {
        generator.dispose();
        fontBtnText.dispose();
        for (Sprite sprite : new Sprite[]{appBGSprite, match0, match1, match2, match3, match4, match5, match6, match7, match8, match9,
                puzzleField, snoozeBtn, textView}) {
            sprite.getTexture().dispose();
        }
        // getKeyFrames() gives the Object[] built from the Array, which a TextureRegion[] cast would reject.
        for (Object frame : (Object[]) neutralAnimation.getKeyFrames()) {
            ((TextureRegion) frame).getTexture().dispose();
        }
        doneAnimation.getKeyFrame(0).getTexture().dispose();
        wrongAnimation.getKeyFrame(0).getTexture().dispose();
    }

    private Sprite appBGSprite;
    private Sprite match0, match1, match2, match3, match4, match5, match6, match7, match8, match9;
    private Sprite textView;
    private Sprite puzzleField;
    private Sprite snoozeBtn, bunny_1;
    /**
     * messageVisible is true only when a non-empty message was stored.
     */
    private boolean messageVisible = false;
    private float textViewHeight = 0;
    /**
     * isDoneFlag is true while a matched pair spins and shrinks away in render.
     */
    private boolean isDoneFlag = false;
    /**
     * flagR is true when no result is pending. touchDown sets it on the second flip, render clears
     * it when it shows the result, and render sets it again when checkPairs resolves the pair.
     */
    private boolean flagR = true;
    private Preferences sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
    /**
     * A level of 1, 2 or 3 selects the easy, medium or hard grid size in initDataLevel.
     */
    private int levelOfPuzzle = sharedPreferences.getInteger("Level", 1);
    private int numRow, numCol;
    private boolean snoozeDisable;
    /**
     * mainMatrix, mainMatrixSprites and pointsMatrix are parallel grids indexed [row][col].
     */
    private PuzzleField[][] mainMatrix;
    private Sprite[][] mainMatrixSprites;
    private Vector2[][] pointsMatrix;

    /**
     * These hold grid indices, with row in x and column in y, not screen coordinates.
     */
    private Vector2 firstPair, secondPair;
    /**
     * These are copies of the matched cells, used by the spin animation while firstPair and
     * secondPair may be reset.
     */
    private int X1, Y1, X2, Y2;
    private float pomerajW, pomerajH, bunnyStartX;
    private float cetvrtinaDugmeta, snoozeTextPomeraj, bunnyY, messageY;
    private int numMatches;
    /**
     * listTemp is a queue of the chosen digits; fillMainMatrixData takes from its head.
     */
    private ArrayList<Integer> listTemp;
    private float rotateAngle, scaleFactor;
    private int[] arrayForGuessing;
    /**
     * countFlip counts touches on face-down cells since the last checkPairs. Only the first two
     * touches flip a cell.
     */
    private int countFlip;
    long startTime;
    private BitmapFont fontBtnText;
    private FreeTypeFontGenerator generator;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private String message;
    private float bitmapFontWidth;

    private Animation<TextureRegion> neutralAnimation;
    private Animation<TextureRegion> doneAnimation;
    private Animation<TextureRegion> wrongAnimation;
    /**
     * checkPairTime is the nanoTime of the second flip, which render uses to time the result
     * display.
     */
    private long checkPairTime;

    enum BunnyState {
        NEUTRAL, DONE, WRONG
    }

    private BunnyState bunnyState;

    /**
     * The three cases differ only in grid size. numMatches uses integer division, so a 3x4 grid
     * gives 6 pairs. The calls run in dependency order: the digits are chosen, the cells are
     * built, the digits are placed, then the layout is computed for numRow and numCol.
     */
    private void initDataLevel() {
        switch (levelOfPuzzle) {
            case 1: {
                numRow = Constants.EASY_NUM_ROW;
                numCol = Constants.EASY_NUM_COL;
                listTemp = new ArrayList<Integer>();
                numMatches = numRow * numCol / 2;
                arrayForGuessing = new int[numMatches];
                getRandomData();
                createMainMatrix();
                fillMainMatrixData();
                resize();
                break;
            }
            case 2: {
                numRow = Constants.MEDIUM_NUM_ROW;
                numCol = Constants.MEDIUM_NUM_COL;
                listTemp = new ArrayList<Integer>();
                numMatches = numRow * numCol / 2;
                arrayForGuessing = new int[numMatches];
                getRandomData();
                createMainMatrix();
                fillMainMatrixData();
                resize();
                break;
            }
            case 3: {
                numRow = Constants.HARD_NUM_ROW;
                numCol = Constants.HARD_NUM_COL;
                listTemp = new ArrayList<Integer>();
                numMatches = numRow * numCol / 2;
                arrayForGuessing = new int[numMatches];
                getRandomData();
                createMainMatrix();
                fillMainMatrixData();
                resize();
                break;
            }
        }
    }

    /**
     * Each digit is placed in two cells chosen by retrying random positions until one still holds
     * data -1. Both cells share the same digit Sprite. With an odd cell count, one cell keeps -1
     * and the empty Sprite from createMainMatrix.
     */
    private void fillMainMatrixData() {
        for (int i = 0; i < numMatches; i++) {
            for (int j = 0; j < 2; j++) {
                while (true) {
                    int row = (int) (Math.random() * numRow);
                    int col = (int) (Math.random() * numCol);
                    if (mainMatrix[row][col].getData() == -1) {
                        mainMatrix[row][col].setData(listTemp.get(0));
                        mainMatrixSprites[row][col] = getNumSprite(listTemp.get(0));
                        break;
                    }
                }
            }
            // The digit is dropped only after both copies are placed, so get(0) stays the same for
            // the pair.
            listTemp.remove(0);
        }
    }

    /**
     * Each cell's bottom-left corner steps by a card size plus one eighth. For an 80-pixel card
     * the step is 90, so column 2 sits at pomerajW+180. Row 0 is at the bottom because y grows
     * upward.
     */
    private void setFieldPoints() {

        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < numCol; j++) {
                float x = pomerajW + (match0.getWidth() + match0.getWidth() / 8) * j;
                float y = pomerajH + (match0.getHeight() + match0.getHeight() / 8) * i;
                pointsMatrix[i][j].x = x;
                pointsMatrix[i][j].y = y;
            }
        }

    }

    /**
     * Every cell gets its own objects, so fillMainMatrixData and setFieldPoints can change them in
     * place.
     */
    private void createMainMatrix() {
        mainMatrix = new PuzzleField[numRow][numCol];
        mainMatrixSprites = new Sprite[numRow][numCol];
        pointsMatrix = new Vector2[numRow][numCol];

        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < numCol; j++) {
                mainMatrix[i][j] = new PuzzleField();
                mainMatrixSprites[i][j] = new Sprite();
                pointsMatrix[i][j] = new Vector2();
            }
        }
    }

    /**
     * Picks numMatches distinct digits from 0 to 9 by drawing floor(random*10) and redrawing
     * whenever the digit is already in arrayForGuessing.
     */
    private void getRandomData() {
        for (int i = 0; i < numMatches; i++) {
            while (true) {
                int digit = (int) (Math.random() * 10);
                boolean alreadyPicked = false;
                for (int j = 0; j < i; j++) {
                    if (digit == arrayForGuessing[j]) {
                        alreadyPicked = true;
                    }
                }
                if (!alreadyPicked) {
                    arrayForGuessing[i] = digit;
                    listTemp.add(digit);
                    break;
                }
            }
        }
    }

    private void initNumTextures() {
        appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));
        match0 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_0.png"));
        match1 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_1.png"));
        match2 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_2.png"));
        match3 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_3.png"));
        match4 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_4.png"));
        match5 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_5.png"));
        match6 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_6.png"));
        match7 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_7.png"));
        match8 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_8.png"));
        match9 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_9.png"));
        puzzleField = new Sprite(new Texture(AlarmMain.resourseName + "/puzzle_field.png"));
        snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));
        textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));
        // This bunny_1 only serves the first layout pass; loadNeutralAnimation replaces it.
        bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/math_bunny_1.png"));
    }

    /**
     * Recomputes the layout from WORLD_W and WORLD_H; PuzzleMatchScreen calls it again after
     * changing them.
     */
    public void resize() {

        // A quarter of a card height is used as the spacing unit throughout the layout.
        cetvrtinaDugmeta = match0.getHeight() / 4;
        snoozeTextPomeraj = (Constants.WORLD_W - snoozeBtn.getWidth()) / 2;
        bunnyY = Constants.WORLD_H - (bunny_1.getHeight() + textViewHeight + cetvrtinaDugmeta);
        messageY = Constants.WORLD_H - (textView.getHeight() + cetvrtinaDugmeta / 4);
        // Centers the grid horizontally. With WORLD_W 720, 3 columns and 80-pixel cards, the grid
        // is 240+20=260 wide, so the offset is 230.
        pomerajW = (Constants.WORLD_W - (numCol * match0.getWidth() + (numCol - 1) * match0.getWidth() / 8)) / 2;
        // The free band between the snooze area and the bunny is bunnyY - snoozeH - q, where q is
        // cetvrtinaDugmeta. The grid is centered in that band, and the next line shifts it up by
        // snoozeH + q/2 so the band starts above the button.
        pomerajH = (Constants.WORLD_H - (Constants.WORLD_H - bunnyY + snoozeBtn.getHeight() + cetvrtinaDugmeta) - (numRow * match0.getHeight() + (numRow - 1) * match0.getHeight() / 8)) / 2;
        pomerajH += cetvrtinaDugmeta / 2 + snoozeBtn.getHeight();
        // Half the spare width centers the bunny, e.g. (720-200)/2 = 260. abs keeps x non-negative
        // when the bunny is wider than the world.
        bunnyStartX = Math.abs(Constants.WORLD_W - bunny_1.getWidth());
        if (bunnyStartX != 0)
            bunnyStartX /= 2;
        setFieldPoints();
        // The position is stored on the sprite because touchDown hit-tests the button through getX
        // and getY.
        snoozeBtn.setX((int) snoozeTextPomeraj);
        snoozeBtn.setY((int) cetvrtinaDugmeta / 4);
    }

    /**
     * Draws the background, bunny, button, message and cards in that order, so later items appear
     * on top. It then advances the pair-result state and the spin animation.
     */
    public void render(SpriteBatch batch) {

        float timePassed = 0;

        batch.begin();
        drawBatch(batch, appBGSprite, 0, 0);

        //crta zeca
        if (BunnyState.NEUTRAL == bunnyState) {
            // Every bunny animation is timed from startTime, which is never reset.
            float delta = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            TextureRegion frame = neutralAnimation.getKeyFrame(delta);
            drawAnimation(batch, frame, bunnyStartX, bunnyY);
            timePassed = (TimeUtils.nanoTime() - checkPairTime) * MathUtils.nanoToSec;
        } else if (BunnyState.DONE == bunnyState) {
            float delta = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            TextureRegion frame = doneAnimation.getKeyFrame(delta);
            drawAnimation(batch, frame, bunnyStartX, bunnyY);
            timePassed = (TimeUtils.nanoTime() - checkPairTime) * MathUtils.nanoToSec;
        } else if (BunnyState.WRONG == bunnyState) {
            float delta = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            TextureRegion frame = wrongAnimation.getKeyFrame(delta);
            drawAnimation(batch, frame, bunnyStartX, bunnyY);
            timePassed = (TimeUtils.nanoTime() - checkPairTime) * MathUtils.nanoToSec;
        }

        //crta snoozeDugme
        if (!snoozeDisable) {
            drawBatch(batch, snoozeBtn, snoozeTextPomeraj, cetvrtinaDugmeta / 4);
        }

        //crta textView
        if (messageVisible) {
            try {
                drawBatch(batch, textView, snoozeTextPomeraj, messageY);
            } catch (IndexOutOfBoundsException exc) {

            }
            // x centers the measured text width. y comes down from the top by q/2 plus half of the
            // box height left over after the cap height.
            fontBtnText.draw(batch, parameter.characters, (Constants.WORLD_W
                    - bitmapFontWidth) / 2, Constants.WORLD_H - (cetvrtinaDugmeta / 2 + (textView.getHeight() - fontBtnText.getCapHeight()) / 2));
        }

        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < numCol; j++) {
                // A face-up card shows its digit, except in the DONE state where only the spin
                // animation draws it. A face-down unmatched card shows the back, and a matched
                // card is not drawn.
                if (mainMatrix[i][j].isFlip()) {
                    if (bunnyState != BunnyState.DONE)
                        drawBatch(batch, mainMatrixSprites[i][j], pointsMatrix[i][j].x, pointsMatrix[i][j].y);
                } else if (!mainMatrix[i][j].isCheck())
                    drawBatch(batch, puzzleField, pointsMatrix[i][j].x, pointsMatrix[i][j].y);
            }
        }
        // The first frame after the second flip shows the result through animationCheckPairs. Once
        // SHOW_RESULT_PUZZLE seconds have passed, checkPairs resolves the pair once. Before any
        // flip, checkPairTime is 0, so the elapsed time is large while flagR is still true, and
        // nothing happens.
        if (timePassed > Constants.SHOW_RESULT_PUZZLE) {
            if (!flagR) {
                flagR = true;
                checkPairs();
                bunnyState = BunnyState.NEUTRAL;
            }
        } else if (flagR) {
            flagR = false;
            animationCheckPairs();
        }
        if (isDoneFlag) {
            // Each frame adds 13.5 degrees and removes 0.05 of scale. Starting from 1, the scale
            // drops below 0 after about 20 frames, which ends the spin, so its duration depends on
            // frame rate.
            rotateAngle += 13.5f;
            scaleFactor -= 0.05f;
            if (scaleFactor >= 0) {
                drawBatchRotate(batch, mainMatrixSprites[X1][Y1], pointsMatrix[X1][Y1].x, pointsMatrix[X1][Y1].y, rotateAngle, scaleFactor);
                drawBatchRotate(batch, mainMatrixSprites[X2][Y2], pointsMatrix[X2][Y2].x, pointsMatrix[X2][Y2].y, rotateAngle, scaleFactor);
            } else {
                isDoneFlag = false;
            }
        } else {
            rotateAngle = 1;
            scaleFactor = 1;
            // The exit waits until no spin is running, so the last pair's animation finishes
            // first.
            if (numMatches == 0) {
                Gdx.app.exit();
            }
        }
        batch.end();

    }

    /**
     * On a match, both cells become checked and face-down, which hides them, and one pair is
     * counted off. On a mismatch, both simply turn back over. Resetting the pair and countFlip
     * lets the next touch start a new attempt.
     */
    private void checkPairs() {
        int x1 = (int) firstPair.x;
        int y1 = (int) firstPair.y;
        int x2 = (int) secondPair.x;
        int y2 = (int) secondPair.y;

        if (mainMatrix[x1][y1].getData() == mainMatrix[x2][y2].getData()) {
            mainMatrix[x1][y1].setCheck(true);
            mainMatrix[x2][y2].setCheck(true);
            mainMatrix[x1][y1].setFlip(false);
            mainMatrix[x2][y2].setFlip(false);
            numMatches--;
        } else {
            mainMatrix[x1][y1].setFlip(false);
            mainMatrix[x2][y2].setFlip(false);
        }
        firstPair = new Vector2();
        secondPair = new Vector2();
        countFlip = 0;
    }

    /**
     * Only sets the bunny state and the spin cells from the same data comparison; the grid is left
     * unchanged until checkPairs runs.
     */
    private void animationCheckPairs() {

        int x1 = (int) firstPair.x;
        int y1 = (int) firstPair.y;
        int x2 = (int) secondPair.x;
        int y2 = (int) secondPair.y;
        if (mainMatrix[x1][y1].getData() == mainMatrix[x2][y2].getData()) {
            bunnyState = BunnyState.DONE;
            isDoneFlag = true;
            X1 = (int) firstPair.x;
            Y1 = (int) firstPair.y;
            X2 = (int) secondPair.x;
            Y2 = (int) secondPair.y;

        } else {
            isDoneFlag = false;
            bunnyState = BunnyState.WRONG;
        }


    }

    /**
     * Draws the sprite's texture region unscaled at integer coordinates, ignoring the sprite's own
     * position, rotation and scale.
     */
    private void drawBatch(SpriteBatch batch, Sprite sprite, float x, float y) {
        batch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0,
                sprite.getRegionWidth(), sprite.getRegionHeight(), 1, 1, 0,
                sprite.getRegionX(), sprite.getRegionY(),
                sprite.getRegionWidth(), sprite.getRegionHeight(), false, false);
    }

    private void drawBatchRotate(SpriteBatch batch, Sprite sprite, float x, float y, float angle, float scaleFactor) {
        // The origin is the sprite's center, so rotation and scaling happen around the middle of
        // the card.
        int originX = ((int) sprite.getWidth() / 2);
        int originY = ((int) sprite.getHeight() / 2);
        batch.draw(sprite.getTexture(), (int) x, (int) y, originX, originY,
                sprite.getRegionWidth(), sprite.getRegionHeight(), scaleFactor, scaleFactor, (int) angle,
                sprite.getRegionX(), sprite.getRegionY(),
                sprite.getRegionWidth(), sprite.getRegionHeight(), false, false);
    }

    private void drawAnimation(SpriteBatch batch, TextureRegion region, float x, float y) {
        batch.draw(region.getTexture(), (int) x, (int) y, 0, 0,
                region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0,
                region.getRegionX(), region.getRegionY(),
                region.getRegionWidth(), region.getRegionHeight(), false, false);
    }

    /**
     * Maps a digit to its card sprite; any value outside 1 to 9 gets match0.
     */
    private Sprite getNumSprite(int number) {
        switch (number) {
            case 1:
                return match1;
            case 2:
                return match2;
            case 3:
                return match3;
            case 4:
                return match4;
            case 5:
                return match5;
            case 6:
                return match6;
            case 7:
                return match7;
            case 8:
                return match8;
            case 9:
                return match9;
            case 0:
            default:
                return match0;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Returning true marks key-up events as handled.
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Hit-tests raw screen x and flipped y against world coordinates, which match because
     * PuzzleMatchScreen sets the world size to the window size in pixels.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if(numMatches==0)
            return false;
        int reverseY = (int) (Constants.WORLD_H - screenY);

        /* Dodir na SNOOZE btn */
        if (screenX > snoozeBtn.getX() && reverseY > snoozeBtn.getY()
                && screenX < snoozeBtn.getX() + snoozeBtn.getWidth()
                && reverseY < snoozeBtn.getY() + snoozeBtn.getHeight()) {
            // A touch on a hidden button's area still returns here before the grid is checked.
            if (!snoozeDisable) {
                sharedPreferences.putBoolean("SnoozeActivated", true);
                sharedPreferences.flush();
                Gdx.app.exit();
            }
            return false;
        }

        /* Dodir na puzzleField */
        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < numCol; j++) {
                if (screenX > pointsMatrix[i][j].x && reverseY > pointsMatrix[i][j].y
                        && screenX < pointsMatrix[i][j].x + puzzleField.getWidth()
                        && reverseY < pointsMatrix[i][j].y + puzzleField.getHeight()) {
                    // Only face-down unmatched cells respond. A third touch before resolution
                    // raises countFlip without flipping anything.
                    if (!mainMatrix[i][j].isCheck() && !mainMatrix[i][j].isFlip()) {
                        if (++countFlip < 3) {
                            mainMatrix[i][j].setFlip(true);
                            if (countFlip == 2) {
                                // This starts the result timer and arms flagR so render shows the
                                // result on its next frame.
                                checkPairTime = TimeUtils.nanoTime();
                                flagR = true;
                                secondPair.x = i;
                                secondPair.y = j;
                            } else {
                                firstPair.x = i;
                                firstPair.y = j;
                            }
                        }
                    }
                }
            }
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
}

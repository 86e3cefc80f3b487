/*
 * Runs a mental-arithmetic challenge for stopping an alarm. It builds a random task of one or two
 * operations on digits 0 to 9 and shows it as a row of sprites ending in question marks, and the
 * user types the answer on a drawn keypad. The constructor loads every texture and the first task,
 * resize then computes the keypad geometry, and render draws each frame and also drives the timed
 * state changes. Taps go through touchDown to checkInput or deleteLastNumber, which edit the tail
 * of the shared elements list and set bunnyState and resultTime. A correct answer exits the
 * application once it has been shown long enough, and the snooze key stores a preference flag and
 * exits.
 */
package com.lorvirio.math;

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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Owns every texture it loads, so dispose must be called to free them; touchDown reads positions
 * set by resize and by render, so taps before resize and the first render test against (0, 0).
 */
public class MathMain implements InputProcessor {

    private Sprite appBGSprite;
    private Sprite btnNotClicked;
    /**
     * Lower-left corners of the twelve keypad cells, set by resize: indices 0 to 2 are the bottom
     * row (delete, 0, next), 3 to 5 hold 1 to 3, 6 to 8 hold 4 to 6 and 9 to 11 hold 7 to 9, so
     * digit d of 1 or more sits at index d + 2.
     */
    private Vector2[] pointsBtnArray;
    /**
     * Whatever the names suggest, the first value is the x of the left keypad column and the
     * second the y of the bottom key row.
     */
    private float buttonSpacingVertical, buttonSpacingHorizontal;
    /**
     * Offsets that centre a digit glyph inside a key, plus the vertical offset of the task row
     * inside the calculator screen.
     */
    private float numberHeightMargine, numberWidthMargine, scoreMargineHorizontal;
    private float bunnyStartX, bunnyStartY;
    private Sprite calculatorScreen, calculatorBG, snoozeBtn, btnDelete, btnNext;
    /**
     * Picks the bunny animation render plays; DONE or WRONG also decides whether render exits or
     * returns to NEUTRAL once the result has been shown long enough.
     */
    private BunnyState bunnyState;

    /**
     * The same digit sprites are drawn on the keypad and reused, possibly several times over, in
     * the task row.
     */
    private Sprite num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    private Sprite imgAdd, imgSub, imgDiv, imgMul, imgEqual, imgQuestionMark, textView;

    //broj cifara rezultata
    private int sizeResult = 0;
    //unos broja preko tastature : duzina broja koji se unosi : duzina koja treba da se unese za result
    private int inputResult, sizeResultCount = 0;
    //disableEntry - da li da se unos onemoguci
    // messageVisible - prikaz poruke
    // textViewHeight - visina text view-a na ekranu
    private boolean zeroClicked, oneClicked, twoClicked, threeClicked, fourClicked, fiveClicked;
    /**
     * Each clicked flag swaps that key's background for btnClicked until render clears all flags a
     * short time after the last tap; snoozeDisable hides the snooze key and blocks its tap.
     */
    private boolean deleteClicked, snoozeDisable, eightClicked, sevenClicked, sixClicked, nextClicked, nineClicked;
    /**
     * disableEntry is set by a correct answer so touchDown ignores later taps; messageVisible is
     * set only when a non-empty alarm message exists.
     */
    private boolean disableEntry = false, messageVisible = false;
    /**
     * Stays 0 when there is no message, since only the constructor's message branch assigns it.
     */
    private float textViewHeight = 0;
    /**
     * X at which the calculator base, the snooze key and the message box are drawn; computed in
     * resize.
     */
    private float calScreenPadding;

    // rezultat zadatka i najveci broj u zadatku
    private int result = 0, maxNum = 9;
    //vreme rezultata, pocetka i poslednjeg klika
    private long resultTime, startTime, clickedTime;
    /**
     * Key background drawn in place of btnNotClicked while that key's clicked flag is set.
     */
    private Sprite btnClicked;

    // randOp1, randOp2 prva, druga operacija izmedju tri broja (0,1,2,3 : + , - , *, /)
    // a = prvi broj, b = drugi broj, c = treci broj
    private int a, b, c, randOp1, randOp2;

    //kreiranje animacija
    private Animation neutralAnimation, doneAnimation, wrongAnimation;

    /**
     * The generator and parameters build a font holding only the alarm message's glyphs, sized to
     * half the message box height; bitmapFontWidth is the laid-out width of that message and is
     * used to centre it.
     */
    private FreeTypeFontGenerator generator;
    private BitmapFont fontBtnText;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private float bitmapFontWidth;

    //dodavanje kreiranih brojeva u niz
    private ArrayList<Sprite> elements;

    //zajednicki podaci za aplikaciju
    private Preferences sharedPreferences;

    //nivo matematike int
    private int levelOfMath;

    /**
     * Keypad column x and row y positions computed by resize; cetvrtinaDugmeta is a quarter of a
     * key's height and serves as the spacing unit, and petiRedHorizontalno is the y of the
     * calculator screen above the four key rows.
     */
    private float cetvrtiRedHorizontalno, treciRedHorizontalno, drugiRedHorizontalno, drugiRedVertikalno;
    private float treciRedVertikalno, cetvrtinaDugmeta, petiRedHorizontalno;

    //status zeca ...
    enum BunnyState {
        NEUTRAL, DONE, WRONG
    }

    //sprite zeca
    private Sprite bunny_1;
    /**
     * Edge flags for render's two timers: flagR lets the end-of-result action run once per result
     * and flagClicked lets the highlight reset run once per tap. Both start true so nothing fires
     * before the first answer or tap.
     */
    private boolean flagR, flagClicked;

    //poruka koja se pise na ekranu
    private String message;

    //konstruktor klase
    public MathMain() {
        // Clears any earlier snooze request when this screen opens; within this class only the
        // snooze tap in touchDown sets it true again.
        sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
        flagR = true;
        flagClicked = true;
        sharedPreferences.putBoolean("SnoozeActivated", false);
        sharedPreferences.flush();

        // Level defaults to 1 and limits which operations createFunction draws: 1 gives + and -, 2
        // adds *, 3 adds /.
        levelOfMath = sharedPreferences.getInteger("Level", 1);
        //ako je snooze vreme postavljeno na off, ikona za snooze se ne prikazuje na ekranu
        if (sharedPreferences.getInteger("AlarmSnoozeTimeTemp", 0) == 0) {
            snoozeDisable = true;
        } else {
            snoozeDisable = false;
        }
        // Taps reach touchDown only while this object is the registered input processor.
        Gdx.input.setInputProcessor(this);
        // Textures must be loaded before createFunction, which puts these sprites into elements,
        // and before the font size below, which reads textView's height.
        initNumTextures();
        createFunction();
        // Back and menu presses are caught by the framework, and the key handlers here return
        // false without acting, so those keys do nothing on this screen.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        // startTime is the zero point for all bunny animations.
        startTime = TimeUtils.nanoTime();
        loadNeutralAnimation();
        loadDoneAnimation();
        loadWrongAnimation();

        // Default font, replaced below only when there is a message; dispose frees whichever font
        // is held at the end.
        fontBtnText = new BitmapFont();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fontBtnText.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // FreeType sizes are in pixels, so the glyphs are half as tall as the message box.
        parameter.size = (int) (textView.getHeight() / 2);
        message = sharedPreferences.getString("AlarmMessage", "");

        // An empty message leaves messageVisible false, so neither the box nor any text is drawn.
        if (message.length() > 0) {
            parameter.color = AlarmMain.textColor;
            // Only the message's own characters go into the generated font, and render draws
            // parameter.characters as the text.
            parameter.characters = message;
            fontBtnText.dispose();
            fontBtnText = generator.generateFont(parameter);
            GlyphLayout layoutText = new GlyphLayout();
            layoutText.setText(fontBtnText, message);
            bitmapFontWidth = layoutText.width;
            messageVisible = true;
            textViewHeight = textView.getHeight();
        }

    }

    // kreiranje animacije za zeca
    private void loadNeutralAnimation() {
        // Sets the starting state to NEUTRAL as part of construction.
        bunnyState = BunnyState.NEUTRAL;
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // bunny_1 is kept as a Sprite because resize reads its width and height to place the
        // bunny.
        bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/math_bunny_1.png"));
        // Frames 1, 2, 3, 2 in a loop make the bunny swing back and forth rather than jump from
        // frame 3 back to frame 1.
        frames.add(bunny_1);
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_2.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_3.png")));
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_2.png")));
        neutralAnimation = new Animation<TextureRegion>(Constants.STANDING_LOOP_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    /**
     * The done and wrong animations each hold a single frame, so any state time yields the same
     * image and dispose reaches their only texture through getKeyFrame(0).
     */
    private void loadDoneAnimation() {

        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_done.png")));
        doneAnimation = new Animation<TextureRegion>(Constants.DONE_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    private void loadWrongAnimation() {

        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_wrong.png")));
        wrongAnimation = new Animation<TextureRegion>(Constants.WRONG_FRAME_DURATION, frames, Animation.PlayMode.LOOP);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false leaves the key event unhandled.
        return false;
    }

    /**
     * Frees the generator, the font, the texture behind each loaded sprite and each animation
     * frame's texture; nothing here may be drawn afterwards.
     */
    public void dispose() {
        generator.dispose();
        fontBtnText.dispose();
        for (Sprite sprite : new Sprite[]{appBGSprite, btnNotClicked, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9,
                imgAdd, imgSub, imgDiv, imgMul, imgEqual, imgQuestionMark, btnNext, btnDelete, calculatorBG, calculatorScreen,
                snoozeBtn, textView, btnClicked}) {
            sprite.getTexture().dispose();
        }
        // The four neutral frames each load their own Texture, frame 2 twice, so each one is
        // disposed separately.
        for (Object frame : neutralAnimation.getKeyFrames()) {
            ((TextureRegion) frame).getTexture().dispose();
        }
        ((TextureRegion) doneAnimation.getKeyFrame(0)).getTexture().dispose();
        ((TextureRegion) wrongAnimation.getKeyFrame(0)).getTexture().dispose();
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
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

    // postavlja stanje pritisnutosti za sva dugmad
    private void setClicked(boolean flag) {
        // Sets all twelve key highlights at once; touchDown clears them before lighting the tapped
        // key, so at most one key is lit.
        oneClicked = flag;
        twoClicked = flag;
        threeClicked = flag;
        fourClicked = flag;
        fiveClicked = flag;
        sixClicked = flag;
        sevenClicked = flag;
        eightClicked = flag;
        nineClicked = flag;
        deleteClicked = flag;
        nextClicked = flag;
        zeroClicked = flag;
    }

    private void initNumTextures() {
        appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));

        // These positions stay at (0, 0) until resize fills them.
        pointsBtnArray = new Vector2[12];
        for (int i = 0; i < pointsBtnArray.length; i++) {
            pointsBtnArray[i] = new Vector2();
        }
        setClicked(false);

        //ucitavanje dugmeta za brojeve
        btnNotClicked = new Sprite(new Texture(AlarmMain.resourseName + "/btn.png"));

        //ucitavanje brojeva
        num0 = new Sprite(new Texture(AlarmMain.resourseName + "/num_0.png"));
        num1 = new Sprite(new Texture(AlarmMain.resourseName + "/num_1.png"));
        num2 = new Sprite(new Texture(AlarmMain.resourseName + "/num_2.png"));
        num3 = new Sprite(new Texture(AlarmMain.resourseName + "/num_3.png"));
        num4 = new Sprite(new Texture(AlarmMain.resourseName + "/num_4.png"));
        num5 = new Sprite(new Texture(AlarmMain.resourseName + "/num_5.png"));
        num6 = new Sprite(new Texture(AlarmMain.resourseName + "/num_6.png"));
        num7 = new Sprite(new Texture(AlarmMain.resourseName + "/num_7.png"));
        num8 = new Sprite(new Texture(AlarmMain.resourseName + "/num_8.png"));
        num9 = new Sprite(new Texture(AlarmMain.resourseName + "/num_9.png"));

        //ucitavanje grafickih simbola za operacije
        imgAdd = new Sprite(new Texture(AlarmMain.resourseName + "/btn_plus.png"));
        imgSub = new Sprite(new Texture(AlarmMain.resourseName + "/btn_minus.png"));
        imgDiv = new Sprite(new Texture(AlarmMain.resourseName + "/btn_div.png"));
        imgMul = new Sprite(new Texture(AlarmMain.resourseName + "/btn_mul.png"));
        imgEqual = new Sprite(new Texture(AlarmMain.resourseName + "/btn_equal.png"));
        imgQuestionMark = new Sprite(new Texture(AlarmMain.resourseName + "/btn_question.png"));

        // The next and delete icons are drawn over the bottom-row keys, and their drawn positions,
        // stored on the sprites, serve as their hit boxes.
        btnNext = new Sprite(new Texture(AlarmMain.resourseName + "/btn_next.png"));
        btnDelete = new Sprite(new Texture(AlarmMain.resourseName + "/btn_delete.png"));
        calculatorBG = new Sprite(new Texture(AlarmMain.resourseName + "/btn_calculator.png"));
        calculatorScreen = new Sprite(new Texture(AlarmMain.resourseName + "/btn_calculator_screen.png"));
        snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));
        textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));
        btnClicked = new Sprite(new Texture(AlarmMain.resourseName + "/btn_selected.png"));

    }

    //kreiranje funkcije
    private void createFunction() {
        // A fresh list each call, so tapping next discards the previous task together with any
        // typed digits.
        elements = new ArrayList<Sprite>();
        // Each operand is 0 to 9; randBetween describes how often each digit comes up.
        a = randBetween();
        b = randBetween();
        c = randBetween();
        result = 0;
        // Truncating random times (level + 1) gives 0 to level: level 1 yields 0 or 1, level 3
        // yields 0 to 3, using setOp's operation codes.
        randOp1 = (int) (Math.random() * (levelOfMath + 1));
        randOp2 = 0;
        // flagLv is 0 to 99; values 31 to 99, 69 of the 100, give a level 2 task two operations.
        int flagLv = (int) (Math.random() * 100);

        // Two-operation tasks go through calculateFunction, which also appends the five operand
        // and operator sprites.
        if (levelOfMath == 2 && flagLv > 30) {/*nivo 2 ima oko 70% sanse za 2 operacije*/
            randOp2 = (int) (Math.random() * (levelOfMath + 1));
            calculateFunction();
        } else if (levelOfMath == 3) {/*nivo 3 uvek ima dve operacije*/
            randOp2 = (int) (Math.random() * (levelOfMath + 1));
            calculateFunction();
        } else {
            // The swap keeps a - b non-negative: a = 3, b = 7 becomes 7 - 3 = 4.
            if (randOp1 == 1 && b > a) {/*ako je oduzimanje broj b mora da bude manji od broja a*/
                int tempB = b;
                b = a;
                a = tempB;
            }
            // With level 1 or 2 the operation is +, - or *, so the result lies between 0 and 81.
            result = setOp(randOp1, a, b);

            elements.add(getNumSprite(a));
            elements.add(getOperationSprite(randOp1));
            elements.add(getNumSprite(b));
        }

        // The equals sign and one question mark per answer digit follow the operands.
        elements.add(imgEqual);

        // The digit count sets how many taps checkInput waits for: 124 needs three, 24 two, 7 one.
        // Two-operation results reach 729 for 9 * 9 * 9, hence the three-digit case.
        if (result >= 100) {
            sizeResult = 3;
            elements.add(imgQuestionMark);
            elements.add(imgQuestionMark);
            elements.add(imgQuestionMark);
        } else if (result >= 10) {
            sizeResult = 2;
            elements.add(imgQuestionMark);
            elements.add(imgQuestionMark);
        } else {
            sizeResult = 1;
            elements.add(imgQuestionMark);
        }

        //reset zeljene vrednosti
        sizeResultCount = 0;
        // Zero count and zero input mean no answer digit has been typed yet.
        inputResult = 0;
    }

    //zadatak sa dve operacije (nivo 2 i 3)
    private void calculateFunction() {

        // Replacement digits for a zero divisor or factor come from this table, which holds 1 to 9
        // with 9 at two indices, so a replacement is never zero.
        int[] nums = {9, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        // First operation * or /: evaluating (a op1 b) op2 c left to right matches normal
        // precedence, since op1 binds at least as tightly as op2.
        if (randOp1 == 2 || randOp1 == 3) {

            // No second division follows * or /, so a * b / c and a / b / c are never shown.
            if (randOp2 == 3)
                randOp2 = 2;//samo jedna operacija  : a*b/c mora biti u datom redosledu sto treba je javiti korisniku

            if (randOp1 == 3) {
                //prvo racunamo deljenje

                if (b != 0) {

                    // A remainder turns a / b into a * b: a = 7, b = 2 becomes 7 * 2.
                    if (a % b != 0) {
                        //deljenje nije celobrojno pa postaje mnozenje
                        randOp1 = 2;
                        // A subtraction that would go below zero becomes multiplication: 2 * 1 - 5
                        // turns into 2 * 1 * 5 = 10.
                        if (randOp2 == 1 && setOp(randOp1, a, b) < c) {
                            randOp2 = 2;
                        }
                    } else if (randOp2 == 1 && setOp(randOp1, a, b) < c) {
                        randOp2 = 0;
                    }
                    result = setOp(randOp2, setOp(randOp1, a, b), c);
                } else {
                    // A zero divisor is swapped for a nonzero digit, a zero a is swapped too, and
                    // the task becomes a * b + c.
                    b = nums[(int) (Math.random() * 10)];
                    if (a == 0) {
                        a = nums[(int) (Math.random() * 10)];
                    }
                    randOp1 = 2;
                    randOp2 = 0;
                    //a * b + c
                    result = setOp(randOp2, setOp(randOp1, a, b), c);
                }
            } else {/*ako je prva operacija mnozenje*/
                // a * b - c with c larger becomes a * b * c, keeping the result non-negative.
                if (randOp2 == 1 && setOp(randOp1, a, b) < c) {
                    randOp2 = 2;
                }
                result = setOp(randOp2, setOp(randOp1, a, b), c);
            }
        } else {

             /* operacije moraju biti celi brojevi*/

            if (randOp2 == 3) {
                // First operation + or -: the second one is worked out first as b op2 c when it is
                // * or /, matching precedence, and the result is a op1 (b op2 c).
                if (c != 0) {
                    // An inexact b / c becomes b * c, and if a - b * c would then be negative the
                    // - becomes *, giving a * b * c.
                    if (b % c != 0) {
                        //deljenje nije celobrojno pa postaje mnozenje
                        randOp2 = 2;
                        if (randOp1 == 1 && setOp(randOp2, b, c) > a) {
                            randOp1 = 2;
                        }
                    } else if (randOp1 == 1 && setOp(randOp2, b, c) > a) { /* a - b/c ne sme biti negativno*/
                        randOp1 = 0;
                    }
                    result = setOp(randOp1, a, setOp(randOp2, b, c));
                } else {
                    //a + b*c
                    c = nums[(int) (Math.random() * 10)];
                    // c has just been given a nonzero digit; b gets one too when it is zero, and
                    // the task becomes a + b * c.
                    if (b == 0) {
                        b = nums[(int) (Math.random() * 10)];
                    }
                    randOp1 = 0;
                    randOp2 = 2;
                    result = setOp(randOp1, a, setOp(randOp2, b, c));
                }
            } else if (randOp2 == 2) {
                //a - b*c ne sme biti negativno
                if (randOp1 == 1 && setOp(randOp2, b, c) > a) {
                    // a - b * c below zero becomes a * b * c: 3 - 2 * 4 turns into 3 * 2 * 4 = 24.
                    randOp1 = 2;
                }
                result = setOp(randOp1, a, setOp(randOp2, b, c));
            } else {/* sabiranje i oduzimanje*/

                //ostaje samo jedno oduzimanje
                if (randOp1 == 1 && randOp2 == 1) {
                    // Two subtractions are cut to one, with a coin flip choosing which one becomes
                    // +.
                    if ((int) (Math.random() * 2) == 0) {
                        randOp1 = 0;
                    } else {
                        randOp2 = 0;
                    }
                }

                //a-b-c, a+b-c : oduzimanje ne sme dati negativan rezultat
                if (randOp1 == 1) {
                    // For a - b followed by + c, a is made the larger first operand so a - b is
                    // not negative.
                    if (b > a) {
                        int tempB = b;
                        b = a;
                        a = tempB;
                    }
                    if (randOp2 == 1) {
                        if (b < c) {
                            int tempB = b;
                            b = c;
                            c = tempB;
                        }
                        if (a < b - c) {
                            randOp1 = 0;
                        }
                    }
                } else if (randOp2 == 1 && a + b < c) {
                    // a + b - c with c larger than a + b becomes a + b + c: 2 + 3 - 9 turns into 2
                    // + 3 + 9 = 14.
                    randOp2 = 0;
                }
                // Left-to-right evaluation is exact here because both operations are + or -.
                result = setOp(randOp2, setOp(randOp1, a, b), c);

                //ovo je slucaj kada se dobije negativan broj
                if (result < 0) {
                    // A negative result falls back to a + b + c.
                    randOp1 = 0;
                    randOp2 = 0;
                    //a + b + c
                    result = setOp(randOp1, setOp(randOp2, a, b), c);
                }
            }
        }
        // Appends a, op1, b, op2, c using the operations as finally chosen above, so the task
        // shown matches the stored result.
        addSetValues(result, a, b, c, randOp1, randOp2);

    }

    // dodavanje vrednosti u ArrayList
    private void addSetValues(int result, int a, int b, int c, int op1, int op2) {
        // Writes the field, which this method's parameter of the same name shadows.
        this.result = result;
        elements.add(getNumSprite(a));
        elements.add(getOperationSprite(op1));
        elements.add(getNumSprite(b));
        elements.add(getOperationSprite(op2));
        elements.add(getNumSprite(c));

    }

    // + , - , * , /
    private int setOp(int op, int a, int b) {
        // Codes 0 to 3 are +, -, * and integer /; dividing by zero throws ArithmeticException,
        // which is why calculateFunction replaces zero divisors before code 3 is evaluated. Any
        // other code returns 0.
        switch (op) {
            case 0:
                return a + b;//sabiranje
            case 1:
                return a - b;//oduzimanje
            case 2:
                return a * b;//mnozenje
            case 3:
                return a / b;//deljenje
            default:
                return 0;
        }
    }

    private int randBetween() {
        // Rounding random times 9 yields 0 to 9 inclusive, but 0 and 9 each cover only half the
        // range of the other digits, [0, 0.5) and [8.5, 9).
        return (int) Math.round(Math.random() * maxNum);
    }

    public void resize() {
        // Half the difference between the world width and the calculator base's height; this is
        // the x of the base, snooze key and message box.
        calScreenPadding = Math.abs(Constants.WORLD_W - calculatorBG.getHeight()) / 2;

        // A quarter key height; the gaps below are built from it.
        cetvrtinaDugmeta = btnNotClicked.getHeight() / 4;

        // Left column x: the calculator's x plus half the amount by which the base is wider than
        // the screen, so the keys line up under the screen.
        buttonSpacingVertical = calScreenPadding + (calculatorBG.getWidth() - calculatorScreen.getWidth()) / 2;
        // Bottom row y: a quarter key height plus one key height plus one sixth of the base height
        // left after five key heights.
        buttonSpacingHorizontal = cetvrtinaDugmeta + btnNotClicked.getHeight() + (calculatorBG.getHeight() - btnNotClicked.getHeight() * 5) / 6;

        // Gap that lets three columns span the screen width: a 600 px screen with 180 px keys
        // gives (600 - 540) / 2 = 30.
        float razmakDugmadi = (calculatorScreen.getWidth() - btnNotClicked.getWidth() * 3) / 2;

        // Columns sit one key width plus one gap apart.
        drugiRedVertikalno = btnNotClicked.getWidth() + buttonSpacingVertical + razmakDugmadi;
        treciRedVertikalno = btnNotClicked.getWidth() * 2 + buttonSpacingVertical + razmakDugmadi * 2;
        // Rows sit one key height plus an eighth of a key height apart: with 80 px keys, rows are
        // 90 px apart; the fifth row is the calculator screen.
        drugiRedHorizontalno = btnNotClicked.getHeight() + buttonSpacingHorizontal + cetvrtinaDugmeta / 2;
        treciRedHorizontalno = btnNotClicked.getHeight() * 2 + buttonSpacingHorizontal + cetvrtinaDugmeta;
        cetvrtiRedHorizontalno = btnNotClicked.getHeight() * 3 + buttonSpacingHorizontal + cetvrtinaDugmeta / 2 * 3;
        petiRedHorizontalno = btnNotClicked.getHeight() * 4 + buttonSpacingHorizontal + cetvrtinaDugmeta * 2;

        // With the message box at the top, the bunny's y is five key heights and three quarter-key
        // gaps above the bottom row; otherwise it is centred in the space above the calculator.
        if (messageVisible)
            bunnyStartY = btnNotClicked.getHeight() * 5 + buttonSpacingHorizontal + cetvrtinaDugmeta * 3;
        else {
            // Top of the calculator: snooze key height plus base height plus a quarter key.
            bunnyStartY = snoozeBtn.getHeight() + calculatorBG.getHeight() + cetvrtinaDugmeta;
            // Centres the bunny in the height remaining up to WORLD_H.
            bunnyStartY = bunnyStartY + (Constants.WORLD_H - bunnyStartY - bunny_1.getHeight()) / 2;
        }
        // Centres the bunny horizontally.
        bunnyStartX = Math.abs(Constants.WORLD_W - bunny_1.getWidth());
        if (bunnyStartX != 0) {
            bunnyStartX /= 2;
        }

        // Vertical offset of the task row inside the calculator screen.
        scoreMargineHorizontal = Math.abs(calculatorScreen.getHeight() - num0.getWidth()) / 4;
        // Centres a digit glyph inside its key on both axes.
        numberWidthMargine = (btnNotClicked.getWidth() - num0.getWidth()) / 2;
        numberHeightMargine = (btnNotClicked.getHeight() - num0.getHeight()) / 2;

        // Cells copy the positions render draws the keys at, so touchDown's hit boxes match what
        // is on screen.
        pointsBtnArray[0].x = buttonSpacingVertical;
        pointsBtnArray[0].y = buttonSpacingHorizontal;

        pointsBtnArray[1].x = drugiRedVertikalno;
        pointsBtnArray[1].y = buttonSpacingHorizontal;

        pointsBtnArray[2].x = treciRedVertikalno;
        pointsBtnArray[2].y = buttonSpacingHorizontal;

        pointsBtnArray[3].x = buttonSpacingVertical;
        pointsBtnArray[3].y = drugiRedHorizontalno;

        pointsBtnArray[4].x = drugiRedVertikalno;
        pointsBtnArray[4].y = drugiRedHorizontalno;

        pointsBtnArray[5].x = treciRedVertikalno;
        pointsBtnArray[5].y = drugiRedHorizontalno;

        pointsBtnArray[6].x = buttonSpacingVertical;
        pointsBtnArray[6].y = treciRedHorizontalno;

        pointsBtnArray[7].x = drugiRedVertikalno;
        pointsBtnArray[7].y = treciRedHorizontalno;

        pointsBtnArray[8].x = treciRedVertikalno;
        pointsBtnArray[8].y = treciRedHorizontalno;

        pointsBtnArray[9].x = buttonSpacingVertical;
        pointsBtnArray[9].y = cetvrtiRedHorizontalno;

        pointsBtnArray[10].x = drugiRedVertikalno;
        pointsBtnArray[10].y = cetvrtiRedHorizontalno;

        pointsBtnArray[11].x = treciRedVertikalno;
        pointsBtnArray[11].y = cetvrtiRedHorizontalno;

    }

    public void render(SpriteBatch spriteBatch) {
        // One begin and end pair covers the whole frame, the message text included.
        spriteBatch.begin();
        drawBatch(spriteBatch, appBGSprite, 0, 0, true);

        // stateTime first drives the animation as time since startTime, then is reused as time
        // since resultTime for the result timer further down.
        float stateTime = 0;

        if (BunnyState.NEUTRAL == bunnyState) {
            stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            drawAnimation(spriteBatch, (TextureRegion) neutralAnimation.getKeyFrame(stateTime), bunnyStartX, bunnyStartY);
            // resultTime starts at 0, so before any answer this elapsed time is very large; flagR
            // starting true keeps that from triggering anything.
            stateTime = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;

        } else if (BunnyState.DONE == bunnyState) {
            stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            drawAnimation(spriteBatch, (TextureRegion) doneAnimation.getKeyFrame(stateTime), bunnyStartX, bunnyStartY);
            stateTime = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
        } else if (BunnyState.WRONG == bunnyState) {
            stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            drawAnimation(spriteBatch, (TextureRegion) wrongAnimation.getKeyFrame(stateTime), bunnyStartX, bunnyStartY);
            stateTime = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
        }

        //crta snooze dugme
        if (!snoozeDisable)
            drawBatch(spriteBatch, snoozeBtn, calScreenPadding, cetvrtinaDugmeta / 2, true);

        //crta calculator base
        drawBatch(spriteBatch, calculatorBG, calScreenPadding, snoozeBtn.getHeight() + cetvrtinaDugmeta, true);
        //crta calculatorScreen
        drawBatch(spriteBatch, calculatorScreen, buttonSpacingVertical, petiRedHorizontalno, true);

        //crta dugme obrisi
        if (deleteClicked)
            drawBatch(spriteBatch, btnClicked, buttonSpacingVertical, buttonSpacingHorizontal, true);
        else
            drawBatch(spriteBatch, btnNotClicked, buttonSpacingVertical, buttonSpacingHorizontal, true);

        //crta 0
        if (zeroClicked)
            drawBatch(spriteBatch, btnClicked, drugiRedVertikalno, buttonSpacingHorizontal, true);
        else
            drawBatch(spriteBatch, btnNotClicked, drugiRedVertikalno, buttonSpacingHorizontal, true);

        //crta dugme next
        if (nextClicked)//if clicked
            drawBatch(spriteBatch, btnClicked, treciRedVertikalno, buttonSpacingHorizontal, true);
        else
            drawBatch(spriteBatch, btnNotClicked, treciRedVertikalno, buttonSpacingHorizontal, true);

        if (oneClicked)
            drawBatch(spriteBatch, btnClicked, buttonSpacingVertical, drugiRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, buttonSpacingVertical, drugiRedHorizontalno, true);

        //crta 2
        if (twoClicked)//if clicked
            drawBatch(spriteBatch, btnClicked, drugiRedVertikalno, drugiRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, drugiRedVertikalno, drugiRedHorizontalno, true);

        //crta 3
        if (threeClicked)//if clicked
            drawBatch(spriteBatch, btnClicked, treciRedVertikalno, drugiRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, treciRedVertikalno, drugiRedHorizontalno, true);

        // crta 4
        if (fourClicked)//if clicked
            drawBatch(spriteBatch, btnClicked, buttonSpacingVertical, treciRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, buttonSpacingVertical, treciRedHorizontalno, true);

        //crta 5
        if (fiveClicked)//if clicked
            drawBatch(spriteBatch, btnClicked, drugiRedVertikalno, treciRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, drugiRedVertikalno, treciRedHorizontalno, true);

        //crta 6
        if (sixClicked)//if clicked
            drawBatch(spriteBatch, btnClicked, treciRedVertikalno, treciRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, treciRedVertikalno, treciRedHorizontalno, true);

        //crta 7
        if (sevenClicked)
            drawBatch(spriteBatch, btnClicked, buttonSpacingVertical, cetvrtiRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, buttonSpacingVertical, cetvrtiRedHorizontalno, true);


        //crta 8
        if (eightClicked)
            drawBatch(spriteBatch, btnClicked, drugiRedVertikalno, cetvrtiRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, drugiRedVertikalno, cetvrtiRedHorizontalno, true);


        //crta 9
        if (nineClicked) //if clicked
            drawBatch(spriteBatch, btnClicked, treciRedVertikalno, cetvrtiRedHorizontalno, true);
        else
            drawBatch(spriteBatch, btnNotClicked, treciRedVertikalno, cetvrtiRedHorizontalno, true);


        // Digit glyphs go on after the key backgrounds so they stay visible on highlighted keys; 0
        // sits in the middle of the bottom row.
        drawBatch(spriteBatch, num0, drugiRedVertikalno + numberWidthMargine, buttonSpacingHorizontal + numberHeightMargine, true);
        drawBatch(spriteBatch, num1, buttonSpacingVertical + numberWidthMargine, drugiRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num2, drugiRedVertikalno + numberWidthMargine, drugiRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num3, treciRedVertikalno + numberWidthMargine, drugiRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num4, buttonSpacingVertical + numberWidthMargine, treciRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num5, drugiRedVertikalno + numberWidthMargine, treciRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num6, treciRedVertikalno + numberWidthMargine, treciRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num7, buttonSpacingVertical + numberWidthMargine, cetvrtiRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num8, drugiRedVertikalno + numberWidthMargine, cetvrtiRedHorizontalno + numberHeightMargine, true);
        drawBatch(spriteBatch, num9, treciRedVertikalno + numberWidthMargine, cetvrtiRedHorizontalno + numberHeightMargine, true);

        //crta obrisi dugme
        drawBatch(spriteBatch, btnDelete, buttonSpacingVertical, buttonSpacingHorizontal, true);
        //crta next dugme
        drawBatch(spriteBatch, btnNext, treciRedVertikalno, buttonSpacingHorizontal, true);

        // Any exception while drawing the message is caught and dropped, so the task row and both
        // timers still run this frame.
        try {
            // crta message view
            if (messageVisible) {
                // crta text box view
                drawBatch(spriteBatch, textView, calScreenPadding, Constants.WORLD_H - (textViewHeight + (cetvrtinaDugmeta / 2)), true);
                // The text x centres the measured message width, and the y centres it in the box
                // by cap height, with the box top half a quarter key below WORLD_H.
                if (fontBtnText != null)
                    fontBtnText.draw(spriteBatch, parameter.characters,
                            (Constants.WORLD_W - bitmapFontWidth) / 2,
                            Constants.WORLD_H - (cetvrtinaDugmeta / 2 + (textViewHeight - fontBtnText.getCapHeight()) / 2));
            }
        } catch (Exception e) {

        }

        // Centring offset for the task row, treating every element as wide as num0 and truncating
        // to int: a 600 px screen with seven 60 px elements gives (600 - 420) / 2 = 90.
        int numHorizontal = (int) ((calculatorScreen.getWidth() - elements.size() * num0.getWidth()) / 2);

        // Drawn with savePos false because the same sprite can appear several times in the row,
        // three question marks for instance, and the digit sprites also serve the keypad.
        for (int i = 0; i < elements.size(); i++) {
            if (i == 0) {
                drawBatch(spriteBatch, elements.get(i), buttonSpacingVertical + numHorizontal, petiRedHorizontalno + scoreMargineHorizontal, false);
            } else {
                drawBatch(spriteBatch, elements.get(i), buttonSpacingVertical + i * num0.getWidth() + numHorizontal, petiRedHorizontalno + scoreMargineHorizontal, false);
            }
        }

        // Once a result has been shown longer than SHOW_RESULT_MATH, one action runs per result:
        // DONE exits the application, WRONG returns to NEUTRAL and re-enables entry. Inside that
        // window flagR is cleared, arming the action for the next expiry.
        if (stateTime > Constants.SHOW_RESULT_MATH) {
            if (!flagR) {
                flagR = true;
                if (bunnyState == BunnyState.DONE) {
                    Gdx.app.exit();
                } else {
                    bunnyState = BunnyState.NEUTRAL;
                    disableEntry = false;
                }
            }
        } else {
            if (flagR) {
                flagR = false;
            }
        }

        // Same pattern for highlights: SHOW_CLICKED after the last tap every key highlight goes
        // off, once.
        stateTime = (TimeUtils.nanoTime() - clickedTime) * MathUtils.nanoToSec;

        if (stateTime > Constants.SHOW_CLICKED) {
            if (!flagClicked) {
                flagClicked = true;
                setClicked(false);
            }
        } else {
            if (flagClicked) {
                flagClicked = false;
            }
        }
        spriteBatch.end();
    }

    private void drawBatch(SpriteBatch spriteBatch, Sprite sprite, float x, float y, boolean savePos) {


        // Draws the sprite's texture region at integer coordinates, native size, with no scale,
        // rotation or flip, ignoring the Sprite's own position, scale and colour.
        spriteBatch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0,
                sprite.getRegionWidth(), sprite.getRegionHeight(), 1, 1, 0, sprite.getRegionX(),
                sprite.getRegionY(), sprite.getRegionWidth(), sprite.getRegionHeight(), false, false);

        // Stored positions are what touchDown's next, delete and snooze hit tests read, so those
        // keys respond only after render has drawn them.
        if (savePos) {
            sprite.setX(x);
            sprite.setY(y);
        }
    }


    private void drawAnimation(SpriteBatch spriteBatch, TextureRegion sprite, float x, float y) {

        // Same drawing as drawBatch for an animation frame, with no position stored.
        spriteBatch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0,
                sprite.getRegionWidth(), sprite.getRegionHeight(), 1, 1, 0, sprite.getRegionX(),
                sprite.getRegionY(), sprite.getRegionWidth(), sprite.getRegionHeight(), false, false);

    }


    /**
     * Maps 0 to 9 to its digit sprite and anything else to 0; operands are 0 to 9 and typed digits
     * come from the keys, so callers stay in range.
     */
    private Sprite getNumSprite(int number) {
        switch (number) {
            case 0:
                return num0;
            case 1:
                return num1;
            case 2:
                return num2;
            case 3:
                return num3;
            case 4:
                return num4;
            case 5:
                return num5;
            case 6:
                return num6;
            case 7:
                return num7;
            case 8:
                return num8;
            case 9:
                return num9;
            default:
                return num0;
        }
    }

    /**
     * Same codes as setOp; an unknown code shows a plus sign.
     */
    private Sprite getOperationSprite(int operation) {
        switch (operation) {
            case 0:
                return imgAdd;
            case 1:
                return imgSub;
            case 2:
                return imgMul;
            case 3:
                return imgDiv;
            default:
                return imgAdd;

        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While entry is disabled after a correct answer, every tap is ignored.
        if (!disableEntry) {
            // Screen y grows downward and world y upward, so the tap's y is flipped against
            // WORLD_H; x is used as given.
            int ypos = (int) (Constants.WORLD_H - screenY);

            // Each key's hit box is its pointsBtnArray cell extended by one key size, with strict
            // bounds so the edges miss; index 1 is the 0 key.
            if (screenX > pointsBtnArray[1].x && ypos > pointsBtnArray[1].y
                    && screenX < pointsBtnArray[1].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[1].y + btnNotClicked.getHeight()) {
                // The digit goes to checkInput, then the highlight moves to this key and
                // clickedTime restarts the highlight timer.
                checkInput(0);
                setClicked(false);
                zeroClicked = true;
                clickedTime = TimeUtils.nanoTime();
                // Returning false leaves the touch unconsumed.
                return false;
            }

            if (screenX > pointsBtnArray[3].x && ypos > pointsBtnArray[3].y
                    && screenX < pointsBtnArray[3].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[3].y + btnNotClicked.getHeight()) {
                checkInput(1);
                setClicked(false);
                oneClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[4].x && ypos > pointsBtnArray[4].y
                    && screenX < pointsBtnArray[4].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[4].y + btnNotClicked.getHeight()) {
                checkInput(2);
                setClicked(false);
                twoClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[5].x && ypos > pointsBtnArray[5].y
                    && screenX < pointsBtnArray[5].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[5].y + btnNotClicked.getHeight()) {
                checkInput(3);
                setClicked(false);
                threeClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[6].x && ypos > pointsBtnArray[6].y
                    && screenX < pointsBtnArray[6].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[6].y + btnNotClicked.getHeight()) {
                checkInput(4);
                setClicked(false);
                fourClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[7].x && ypos > pointsBtnArray[7].y
                    && screenX < pointsBtnArray[7].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[7].y + btnNotClicked.getHeight()) {
                checkInput(5);
                setClicked(false);
                fiveClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[8].x && ypos > pointsBtnArray[8].y
                    && screenX < pointsBtnArray[8].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[8].y + btnNotClicked.getHeight()) {
                checkInput(6);
                setClicked(false);
                sixClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[9].x && ypos > pointsBtnArray[9].y
                    && screenX < pointsBtnArray[9].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[9].y + btnNotClicked.getHeight()) {
                checkInput(7);
                setClicked(false);
                sevenClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[10].x && ypos > pointsBtnArray[10].y
                    && screenX < pointsBtnArray[10].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[10].y + btnNotClicked.getHeight()) {
                checkInput(8);
                setClicked(false);
                eightClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            if (screenX > pointsBtnArray[11].x && ypos > pointsBtnArray[11].y
                    && screenX < pointsBtnArray[11].x + btnNotClicked.getWidth()
                    && ypos < pointsBtnArray[11].y + btnNotClicked.getHeight()) {
                checkInput(9);
                setClicked(false);
                nineClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            // Next's hit box comes from btnNext's stored draw position, the same cell as
            // pointsBtnArray[2].
            if (screenX > btnNext.getX() && ypos > btnNext.getY()
                    && screenX < btnNext.getX() + btnNext.getWidth()
                    && ypos < btnNext.getY() + btnNext.getHeight()) {

                // A new task replaces elements and resets typed input; bunnyState is left as it
                // is.
                createFunction();
                setClicked(false);
                nextClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }

            // Delete's hit box comes from btnDelete's stored draw position, the same cell as
            // pointsBtnArray[0].
            if (screenX > btnDelete.getX() && ypos > btnDelete.getY()
                    && screenX < btnDelete.getX() + btnDelete.getWidth()
                    && ypos < btnDelete.getY() + btnDelete.getHeight()) {
                deleteLastNumber();
                setClicked(false);
                deleteClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;

            }

            // The snooze hit box comes from the position stored when it was drawn; when snooze is
            // disabled the key is not drawn and the tap does nothing.
            if (screenX > snoozeBtn.getX() && ypos > snoozeBtn.getY()
                    && screenX < snoozeBtn.getX() + snoozeBtn.getWidth()
                    && ypos < snoozeBtn.getY() + snoozeBtn.getHeight()) {

                if (!snoozeDisable) {
                    // Flushed before exit so the stored flag persists after the application
                    // closes.
                    sharedPreferences.putBoolean("SnoozeActivated", true);
                    sharedPreferences.flush();
                    Gdx.app.exit();
                }

            }
        }

        return false;
    }

    /**
     * Takes back typed digits and restores question marks; only partial answers can be edited,
     * because checkInput checks an answer as soon as its last digit arrives.
     */
    private void deleteLastNumber() {
        if (sizeResult == 2) {

            // For a two-digit answer the one typed digit is cleared: elements ending d, ? become
            // ?, ?.
            if (sizeResultCount == 1) {
                sizeResultCount = 0;
                // -1 only marks that nothing is typed; the next checkInput tap overwrites it with
                // the digit.
                inputResult = -1;
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.add(imgQuestionMark);
                elements.add(imgQuestionMark);
            }

        } else if (sizeResult == 3) {

            if (sizeResultCount == 1) {
                sizeResultCount = 0;
                inputResult = -1;
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.add(imgQuestionMark);
                elements.add(imgQuestionMark);
                elements.add(imgQuestionMark);
            } else if (sizeResultCount == 2) {
                sizeResultCount = 1;
                inputResult = inputResult / 10;
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.add(imgQuestionMark);
                elements.add(imgQuestionMark);
            }

        }
    }

    //provera unosa sa dugmic
    private void checkInput(int num) {
        // Counts the tap first, so sizeResultCount is 1 on the first digit of an answer.
        sizeResultCount++;
        // For a three-digit result the taps build inputResult in decimal: 1, 2, 4 give 1, 12, 124,
        // and only after the third tap is the value compared with result.
        if (sizeResult == 3) {
            if (sizeResultCount > 1) {

                inputResult = inputResult * 10 + num;
                if (sizeResultCount == 3) {
                    // Correct: the last question mark becomes the digit, the bunny turns DONE,
                    // entry is disabled and resultTime starts the timer after which render exits.
                    if (inputResult == result) {
                        elements.remove(elements.size() - 1);
                        elements.add(getNumSprite(num));
                        resultTime = TimeUtils.nanoTime();
                        bunnyState = BunnyState.DONE;
                        disableEntry = true;
                        flagR = true;

                    } else {
                        // Wrong: count and input reset and all three places show question marks
                        // again, while the bunny shows WRONG until render's timer returns it to
                        // NEUTRAL.
                        sizeResultCount = 0;
                        inputResult = -1;
                        elements.remove(elements.size() - 1);
                        elements.remove(elements.size() - 1);
                        elements.remove(elements.size() - 1);
                        elements.add(imgQuestionMark);
                        elements.add(imgQuestionMark);
                        elements.add(imgQuestionMark);
                        bunnyState = BunnyState.WRONG;
                        resultTime = TimeUtils.nanoTime();
                    }
                } else {
                    // Second digit: elements ending d1, ?, ? become d1, d2, ?.
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(getNumSprite(num));
                    elements.add(imgQuestionMark);

                }
            } else {
                // First digit: the three question marks become d1, ?, ?.
                inputResult = num;
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.add(getNumSprite(inputResult));
                elements.add(imgQuestionMark);
                elements.add(imgQuestionMark);
            }
        } else if (sizeResult == 2) {
            // For a two-digit result the second tap completes inputResult as first digit times 10
            // plus this one and compares it with result.
            if (sizeResultCount == 2) {

                inputResult = inputResult * 10 + num;
                if (inputResult == result) {
                    elements.remove(elements.size() - 1);
                    elements.add(getNumSprite(num));
                    resultTime = TimeUtils.nanoTime();
                    bunnyState = BunnyState.DONE;
                    disableEntry = true;
                    flagR = true;
                } else {
                    sizeResultCount = 0;
                    inputResult = -1;
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(imgQuestionMark);
                    elements.add(imgQuestionMark);
                    bunnyState = BunnyState.WRONG;
                    resultTime = TimeUtils.nanoTime();
                }

            } else {
                // First digit of two: elements ending ?, ? become d, ?.
                inputResult = num;
                elements.remove(elements.size() - 1);
                elements.remove(elements.size() - 1);
                elements.add(getNumSprite(inputResult));
                elements.add(imgQuestionMark);
            }
        } else {
            // One-digit result: a single tap decides, and on a miss the question mark was never
            // replaced, so elements needs no restoring.
            inputResult = num;
            if (inputResult == result) {
                elements.remove(elements.size() - 1);
                elements.add(getNumSprite(inputResult));
                resultTime = TimeUtils.nanoTime();
                bunnyState = BunnyState.DONE;
                disableEntry = true;
                flagR = true;
            } else {
                sizeResultCount = 0;
                inputResult = -1;
                bunnyState = BunnyState.WRONG;
                resultTime = TimeUtils.nanoTime();
            }
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Returning false leaves the release unhandled; all key handling happens on touchDown.
        return false;
    }

}

/*
 * Runs a tap game with libGDX: a layered, animated character whose parts shake when tapped, a
 * progress bar that drains while the character is idle and fills on taps, an optional stored
 * message and a snooze button. The constructor reads settings from the preferences store, loads
 * every texture and builds the bar and font. resize must then run to lay out the screen and the
 * touch rectangles before render or touchDown use them. touchDown updates a small state machine
 * (current part, recent parts tapped, repeat count, injury), and render reads it each frame to
 * choose which part function draws the character. Once the bar is full the character is shown
 * awake and the application exits after a delay; a snooze tap stores a flag and exits at once.
 */
package com.lorvirio.animation;

import com.lorvirio.AlarmMain;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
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

/**
 * Acts as its own input processor, so one object holds both the drawing state and the tap state
 * that render and touchDown share. The caller owns the instance and must call dispose once; after
 * that, none of its textures may be drawn.
 */
public class AnimationMain implements InputProcessor {

    /**
     * snoozeBtn is the layout unit: its width sets the progress bar width and a quarter of its
     * height sets every margin. Its X and Y are set in resize because touchDown hit-tests against
     * them, while render draws at the computed fields.
     */
    private Sprite appBGSprite, snoozeBtn, textView;
    /**
     * animationBG is the first background frame. The ear, eye and arm sprites are first frames of
     * their idle loops and the leg sprites are static images; all eight give the sizes of the
     * touch rectangles. Each Injury sprite replaces its part while that part is the injured one.
     */
    private Sprite animationBG, leftEarSprite, leftEyeSprite, leftArmSprite, leftLegSprite, rightEarSprite, rightEyeSprite, rightArmSprite, rightLegSprite,
            leftEarInjury, leftEyeInjury, leftArmInjury, leftLegInjury, rightEarInjury, rightEyeInjury, rightArmInjury, rightLegInjury;
    /**
     * previewTouchPoints holds a red outline of the touch rectangles, rebuilt on each resize by
     * drawPixmap and freed in dispose.
     */
    private Sprite spriteProgressBarBG, spriteProgressBarFront, previewTouchPoints;
    /**
     * bunnyDefault_1 is the first body frame; its size is the frame in which every part rectangle
     * is measured. awakeSprite replaces the whole character once the bar is full.
     */
    private Sprite bunnyDefault_1, awakeSprite;
    /**
     * flagR becomes false on a frame whose injury timer is still under its limit, and true again
     * when the injury ends. render ends an injury only while it is false, so an injury is cleared
     * only after at least one frame has seen its timer under the limit.
     */
    private boolean flagR = true, messageVisible = false;
    /**
     * Position of the fill bar: the background bar's position plus half the size difference, so
     * the fill sits centered inside the background.
     */
    private float smallProgressBarX, smallProgressBarY;
    /**
     * cetvrtinaDugmeta is a quarter of the snooze button height and serves as every vertical
     * margin; progressBarY is the bottom edge of the bar background.
     */
    private float cetvrtinaDugmeta, progressBarY;
    /**
     * snoozeTextPomeraj is the left edge at which the button, message box and bar background are
     * drawn, centering an element as wide as the button; messageY is the bottom edge of the
     * message box.
     */
    private float snoozeTextPomeraj, messageY;
    /**
     * Bottom-left corner of the body and the background animation, in world units.
     */
    private float animationX, animationY;
    /**
     * Difficulty level from preferences, default 1; it selects progressDifficult and caps the
     * random idle drain per frame.
     */
    private int levelOfAnimation;
    /**
     * Fill of the bar in units of maxProgress. It starts at 10 and idle drain never takes it under
     * 2; at maxProgress or above, render switches to AWAKE.
     */
    private int progressValue;
    private int maxProgress;
    /**
     * Pixels per progress unit, chosen so that a value of maxProgress spans the whole width of the
     * fill texture.
     */
    private float scaleProgressValue;
    private int rectW_BG, rectW_Front;
    private int rectH_BG, rectH_Front;
    private Animation backgroundAnimation;
    private Animation defaultBodyAnimation;
    private Animation leftEarAnimation;
    private Animation leftEyeAnimation;
    private Animation leftArmAnimation;
    private Animation rightEarAnimation;
    private Animation rightEyeAnimation;
    private Animation rightArmAnimation;
    private Animation leftEarBodyAnim, rightEarBodyAnim;
    private Animation leftEyeBodyAnim, rightEyeBodyAnim;
    private Animation leftArmBodyAnim, rightArmBodyAnim;
    private Animation leftLegBodyAnim;
    private Animation rightLegBodyAnim;
    /**
     * resultTime marks the tap that started the current shake. resultTimeInjury marks when the
     * current injury began and, once AWAKE, when the awake screen began.
     */
    private long resultTime, resultTimeInjury;
    /**
     * Seconds elapsed since those marks, refreshed by the part functions; render reads the injury
     * value to decide when an injury ends.
     */
    private float showResultTimeSeconds, showResultTimeSecondsInjury;
    /**
     * Set once at construction; every idle and shake frame is picked from the time since this
     * mark, so all parts animate in phase.
     */
    private long startTime;
    /**
     * stateAnim selects what render draws. clickState is the last part tapped, clickState2 the
     * part of the last tap on a new part, and clickState3 the one before it, which
     * differentAnimClicked compares against.
     */
    private StateAnim stateAnim, clickState, clickState2, clickState3;
    /**
     * At most one part is injured at a time; NEUTRAL means none.
     */
    private InjuryAnim injuryAnim;

    /**
     * Top-left corners of the eight touch rectangles. x is in world units and y is measured down
     * from the top of the body image; touchDown converts taps into this frame and calculateY
     * converts back from it.
     */
    private Vector2 levoUvo, desnoUvo, levoOko, levaRuka, desnaRuka;
    private Vector2 desnoOko, levaNoga, desnaNoga;
    /**
     * Width and height of each rectangle, taken from the size of the matching part sprite.
     */
    private Vector2 levoUvoLenght, desnoUvoLenght, levoOkoLenght;
    private Vector2 levaRukaLenght, desnaRukaLenght, levaNogaLenght, desnaNogaLenght, desnoOkoLenght;

    /**
     * Preferences store named ALARM_DATA. It is read for the level, the snooze time and the
     * message, and written for the snooze flag.
     */
    private Preferences sharedPreferences;
    private FreeTypeFontGenerator generator;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private BitmapFont fontBtnText;
    private String message;
    /**
     * Laid-out pixel width of the message, used to center it horizontally.
     */
    private float bitmapFontWidth;
    /**
     * Stays 0 when there is no message, so resize lays out the screen as if the message box had no
     * height.
     */
    private float textViewHeight = 0;
    /**
     * True when the stored snooze time is 0; the snooze button is then neither drawn nor tappable.
     */
    private boolean snoozeDisable;
    /**
     * Taps in a row on the same part. Reaching MAX_TOUCH_IN_ROW injures that part and restarts the
     * count at 0.
     */
    private int countSameAnim;
    /**
     * Upper bound of the reward for tapping a new part: 6, 4 or 2 for levels 1 to 3. Any other
     * level leaves it at 0, which makes every such reward 1.
     */
    private int progressDifficult;

    /**
     * The call order matters: setProgress needs the level, setProgressBar needs snoozeBtn from
     * initTextures, and setMessage needs textView. initVector2 needs the part sprites from
     * loadAnimationRes and runs later, from resize.
     */
    public AnimationMain() {
        sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
        levelOfAnimation = sharedPreferences.getInteger("Level", 1);
        // A missing key reads as 0, so snooze stays off unless a non-zero time was stored.
        if(sharedPreferences.getInteger("AlarmSnoozeTimeTemp",0)==0){
            snoozeDisable = true;
        }else {
            snoozeDisable = false;
        }
        setProgress();
        // The flag is written false and flushed at once, so it stays false unless a tap on the
        // snooze button sets it true just before exit.
        sharedPreferences.putBoolean("SnoozeActivated", false);
        sharedPreferences.flush();
        stateAnim = StateAnim.NEUTRAL;
        clickState = StateAnim.NEUTRAL;
        clickState2 = StateAnim.NEUTRAL;
        clickState3 = StateAnim.NEUTRAL;
        injuryAnim = InjuryAnim.NEUTRAL;
        countSameAnim = 0;
        // Registering here routes every touch to touchDown. Catching back and menu keeps the
        // platform from acting on them, and keyDown ignores them, so they do nothing on this
        // screen.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        startTime = TimeUtils.nanoTime();
        initTextures();
        loadAnimationRes();
        setProgressBar();
        setMessage();

    }

    /**
     * Maps the level to the new-part reward bound; a level other than 1 to 3 leaves
     * progressDifficult at 0.
     */
    private void setProgress() {
        switch (levelOfAnimation){
            case 1:
                progressDifficult = 6;
                break;
            case 2:
                progressDifficult = 4;
                break;
            case 3:
                progressDifficult = 2;
                break;
        }
    }

    /**
     * Worked example: a 400 by 100 button gives a 400 by 70 background with radius 35, so its ends
     * are full half circles, and a 380 by 49 fill with radius 23. The scale is 380 / 200 = 1.9
     * pixels per unit, so the starting value of 10 shows 19 pixels.
     */
    private void setProgressBar(){
        rectW_BG = (int) snoozeBtn.getWidth();
        rectH_BG = (int) (snoozeBtn.getHeight() * 0.7);

        rectW_Front = (int) (rectW_BG * 0.95);
        rectH_Front = (int) (rectH_BG * 0.7);

        maxProgress = 200;
        scaleProgressValue = (float) rectW_Front / maxProgress;
        progressValue = 10;

        // Each pixmap is freed as soon as it has been uploaded into its texture; the textures live
        // until dispose.
        Pixmap pixmapProgressBarBG = createRoundedRectangle(rectW_BG, rectH_BG, rectH_BG / 2, AlarmMain.barColorBack);
        Texture textureProgressBarBG = new Texture(pixmapProgressBarBG);
        pixmapProgressBarBG.dispose();
        spriteProgressBarBG = new Sprite(textureProgressBarBG);

        Pixmap pixmapProgressBarFront = createRoundedRectangle(rectW_Front, rectH_Front, rectH_BG / 3, AlarmMain.barColorFront);
        Texture textureProgressBarFront = new Texture(pixmapProgressBarFront);
        pixmapProgressBarFront.dispose();
        spriteProgressBarFront = new Sprite(textureProgressBarFront);

    }

    /**
     * generator and parameter are kept in fields because render draws parameter.characters and
     * dispose frees generator. With an empty message the placeholder font is kept, messageVisible
     * stays false and no message is drawn.
     */
    private void setMessage() {
        fontBtnText = new BitmapFont();
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fontBtnText.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size in pixels is half the message box height.
        parameter.size = (int) (textView.getHeight() / 2f);
        message = sharedPreferences.getString("AlarmMessage","");
        if (message.length() > 0) {
            parameter.color = AlarmMain.textColor;
            // Only the glyphs that occur in the message are generated, and this same string is the
            // text render draws.
            parameter.characters = message;
            // The placeholder font is freed before the field is overwritten, so its texture is not
            // left behind.
            fontBtnText.dispose();
            fontBtnText = generator.generateFont(parameter);
            GlyphLayout layout = new GlyphLayout();
            layout.setText(fontBtnText, message);
            bitmapFontWidth = layout.width;
            messageVisible = true;
            // Only a visible message reserves vertical space in resize.
            textViewHeight = textView.getHeight();
        }
    }

    /**
     * Draws the outlines of the eight touch rectangles in red on a transparent pixmap the size of
     * the body image. It uses the same x and top-down y values that touchDown tests.
     */
    private void drawPixmap(){
        Pixmap pixmap = new Pixmap((int) bunnyDefault_1.getWidth(), (int) bunnyDefault_1.getHeight(), Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.RED);

        pixmap.drawRectangle((int)levoUvo.x, (int)levoUvo.y, (int) levoUvoLenght.x, (int) levoUvoLenght.y);
        pixmap.drawRectangle((int)levoOko.x, (int)levoOko.y, (int) levoOkoLenght.x, (int) levoOkoLenght.y);
        pixmap.drawRectangle((int)levaRuka.x, (int)levaRuka.y, (int) levaRukaLenght.x, (int) levaRukaLenght.y);
        pixmap.drawRectangle((int)levaNoga.x, (int)levaNoga.y, (int) levaNogaLenght.x, (int) levaNogaLenght.y);

        pixmap.drawRectangle((int)desnoUvo.x, (int)desnoUvo.y, (int) desnoUvoLenght.x, (int) desnoUvoLenght.y);
        pixmap.drawRectangle((int)desnoOko.x, (int)desnoOko.y, (int) desnoOkoLenght.x, (int) desnoOkoLenght.y);
        pixmap.drawRectangle((int)desnaRuka.x, (int)desnaRuka.y, (int) desnaRukaLenght.x, (int) desnaRukaLenght.y);
        pixmap.drawRectangle((int)desnaNoga.x, (int)desnaNoga.y, (int) desnaNogaLenght.x, (int) desnaNogaLenght.y);

        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        // Each resize draws a new one; the last one's texture is freed.
        if (previewTouchPoints != null) {
            previewTouchPoints.getTexture().dispose();
        }
        previewTouchPoints = new Sprite(texture);

    }

    /**
     * Recomputes every rectangle from scratch on each call, allocating new vectors, then rebuilds
     * the outline preview. Every coordinate and size is truncated to an int.
     */
    private void initVector2(){
        levoUvo = new Vector2();
        desnoUvo = new Vector2();
        levoOko = new Vector2();
        levaNoga = new Vector2();
        desnoOko = new Vector2();
        levaRuka = new Vector2();
        desnaRuka = new Vector2();
        desnaNoga = new Vector2();

        levoUvoLenght = new Vector2();
        desnoUvoLenght = new Vector2();
        levoOkoLenght = new Vector2();
        desnoOkoLenght = new Vector2();
        levaRukaLenght = new Vector2();
        desnaRukaLenght = new Vector2();
        levaNogaLenght = new Vector2();
        desnaNogaLenght = new Vector2();

        // x is the body's centering offset plus a fraction of its width. For example, a 480-wide
        // world and a 300-wide body give an offset of 90, so the left ear starts at 90 + 45 = 135.
        levoUvo.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.15);
        // Ears start at the top edge of the body image, y 0.
        levoUvo.y = 0;
        levoUvoLenght.x = (int) leftEarSprite.getWidth();
        levoUvoLenght.y = (int) leftEarSprite.getHeight();

        levoOko.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.21);
        // Eyes start 30% down the body image; a 400-high body puts them at 120.
        levoOko.y = (int) (bunnyDefault_1.getHeight() * 0.3);
        levoOkoLenght.x = (int) leftEyeSprite.getWidth();
        levoOkoLenght.y = (int) leftEyeSprite.getHeight();

        levaRuka.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.209);
        // Arms start about 60% down the body image.
        levaRuka.y = (int) (bunnyDefault_1.getHeight() * 0.599);
        levaRukaLenght.x = (int) leftArmSprite.getWidth();
        levaRukaLenght.y = (int) leftArmSprite.getHeight();

        desnoUvo.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.55);
        desnoUvo.y = 0;
        desnoUvoLenght.x = (int) rightEarSprite.getWidth();
        desnoUvoLenght.y = (int) rightEarSprite.getHeight();

        desnaRuka.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.558);
        desnaRuka.y = (int) (bunnyDefault_1.getHeight() * 0.595);
        desnaRukaLenght.x = (int) rightArmSprite.getWidth();
        desnaRukaLenght.y = (int) rightArmSprite.getHeight();

        desnoOko.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.55);
        desnoOko.y = (int) (bunnyDefault_1.getHeight() * 0.3);
        desnoOkoLenght.x = (int) rightEyeSprite.getWidth();
        desnoOkoLenght.y = (int) rightEyeSprite.getHeight();

        levaNoga.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.28);
        // Legs end at the bottom edge: y is the body height minus the leg height.
        levaNoga.y = (int) (bunnyDefault_1.getHeight() - leftLegSprite.getHeight());
        levaNogaLenght.x = (int) leftLegSprite.getWidth();
        levaNogaLenght.y = (int) leftLegSprite.getHeight();

        desnaNoga.x = (int) (((Constants.WORLD_W - bunnyDefault_1.getWidth())/2f) + bunnyDefault_1.getWidth() * 0.50);
        desnaNoga.y = (int) (bunnyDefault_1.getHeight() - rightLegSprite.getHeight());
        desnaNogaLenght.x = (int) rightLegSprite.getWidth();
        desnaNogaLenght.y = (int) rightLegSprite.getHeight();

        drawPixmap();

    }

    /**
     * Loads the static sprites. Their textures are owned here and freed in dispose.
     */
    private void initTextures() {
        appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));
        snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));
        textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));
        awakeSprite = new Sprite(new Texture(AlarmMain.resourseName + "/awake_bunny.png"));
        leftEarInjury = new Sprite(new Texture(AlarmMain.resourseName + "/left_ear_injury.png"));
        leftEyeInjury = new Sprite(new Texture(AlarmMain.resourseName + "/left_eye_injury.png"));
        leftArmInjury = new Sprite(new Texture(AlarmMain.resourseName + "/left_arm_injury.png"));
        leftLegInjury = new Sprite(new Texture(AlarmMain.resourseName + "/left_leg_injury.png"));
        rightEarInjury = new Sprite(new Texture(AlarmMain.resourseName + "/right_ear_injury.png"));
        rightEyeInjury = new Sprite(new Texture(AlarmMain.resourseName + "/right_eye_injury.png"));
        rightArmInjury = new Sprite(new Texture(AlarmMain.resourseName + "/right_arm_injury.png"));
        rightLegInjury = new Sprite(new Texture(AlarmMain.resourseName + "/right_leg_injury.png"));
    }



    /**
     * Builds sixteen animations. Eight are idle loops (background, body and six parts) with frames
     * 1, 2, 3, 2 in LOOP mode, so they cycle 1-2-3-2-1 without a jump; the other eight are shakes
     * for tapped parts. The first frame of each idle part loop is also kept in a field, for its
     * size.
     */
    private void loadAnimationRes() {
        animationBG = new Sprite(new Texture(AlarmMain.resourseName + "/animation_bg_1.png"));
        Array<TextureRegion> animBG = new Array<TextureRegion>();
        animBG.add(animationBG);
        animBG.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/animation_bg_2.png")));
        animBG.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/animation_bg_3.png")));
        animBG.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/animation_bg_2.png")));

        backgroundAnimation = new Animation(Constants.BACKGROUND_FRAME_DURATION, animBG, Animation.PlayMode.LOOP);

        Array<TextureRegion> animDefaultBody = new Array<TextureRegion>();
        // The assignment inside add keeps the first body frame in bunnyDefault_1, whose size lays
        // out the whole character.
        animDefaultBody.add(bunnyDefault_1 = new Sprite(new Texture(AlarmMain.resourseName + "/animation_body_1.png")));
        animDefaultBody.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/animation_body_2.png")));
        animDefaultBody.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/animation_body_3.png")));
        animDefaultBody.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/animation_body_2.png")));

        defaultBodyAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, animDefaultBody, Animation.PlayMode.LOOP);

        Array<TextureRegion> leftEarAnim = new Array<TextureRegion>();
        leftEarAnim.add(leftEarSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_left_ear_1.png")));
        leftEarAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_ear_2.png")));
        leftEarAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_ear_3.png")));
        leftEarAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_ear_2.png")));

        leftEarAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, leftEarAnim, Animation.PlayMode.LOOP);

        Array<TextureRegion> leftArmAnim = new Array<TextureRegion>();
        leftArmAnim.add(leftArmSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_left_arm_1.png")));
        leftArmAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_arm_2.png")));
        leftArmAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_arm_3.png")));
        leftArmAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_arm_2.png")));

        leftArmAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, leftArmAnim, Animation.PlayMode.LOOP);

        Array<TextureRegion> leftEyeAnim = new Array<TextureRegion>();
        leftEyeAnim.add(leftEyeSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_left_eye_1.png")));
        leftEyeAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_eye_2.png")));
        leftEyeAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_eye_3.png")));
        leftEyeAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_left_eye_2.png")));

        leftEyeAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, leftEyeAnim, Animation.PlayMode.LOOP);

        Array<TextureRegion> rightEarAnim = new Array<TextureRegion>();
        rightEarAnim.add(rightEarSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_right_ear_1.png")));
        rightEarAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_ear_2.png")));
        rightEarAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_ear_3.png")));
        rightEarAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_ear_2.png")));

        rightEarAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, rightEarAnim, Animation.PlayMode.LOOP);

        Array<TextureRegion> rightArmAnim = new Array<TextureRegion>();
        rightArmAnim.add(rightArmSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_right_arm_1.png")));
        rightArmAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_arm_2.png")));
        rightArmAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_arm_3.png")));
        rightArmAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_arm_2.png")));

        rightArmAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, rightArmAnim, Animation.PlayMode.LOOP);

        Array<TextureRegion> rightEyeAnim = new Array<TextureRegion>();
        rightEyeAnim.add(rightEyeSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_right_eye_1.png")));
        rightEyeAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_eye_2.png")));
        rightEyeAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_eye_3.png")));
        rightEyeAnim.add(new TextureRegion(new Texture(AlarmMain.resourseName +"/animation_right_eye_2.png")));

        rightEyeAnimation = new Animation(Constants.ANIMATION_FRAME_DURATION, rightEyeAnim, Animation.PlayMode.LOOP);

        // Legs have no idle animation; this static sprite is drawn unless the leg is shaking or
        // injured.
        leftLegSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_left_leg.png"));
        rightLegSprite = new Sprite(new Texture(AlarmMain.resourseName + "/animation_right_leg.png"));

        Array<TextureRegion> shakeLeftEar = new Array<TextureRegion>();
        Texture texture_left_ear_1 = new Texture(AlarmMain.resourseName + "/left_ear_1.png");
        Texture texture_left_ear_2 = new Texture(AlarmMain.resourseName + "/left_ear_2.png");
        Texture texture_left_ear_3 = new Texture(AlarmMain.resourseName + "/left_ear_3.png");
        Sprite left_ear_1 = new Sprite(texture_left_ear_1);
        Sprite left_ear_2 = new Sprite(texture_left_ear_2);
        Sprite left_ear_3 = new Sprite(texture_left_ear_3);
        // Shake frames are 1, 2, 3, 2, 3; the sprites for 2 and 3 appear twice and share one
        // texture each.
        shakeLeftEar.add(left_ear_1);
        shakeLeftEar.add(left_ear_2);
        shakeLeftEar.add(left_ear_3);
        shakeLeftEar.add(left_ear_2);
        shakeLeftEar.add(left_ear_3);

        // LOOP_PINGPONG plays the frames forward and then back while the shake lasts. The end of a
        // shake is found with isAnimationFinished, which counts frames from the elapsed time
        // whatever the play mode, so a shake lasts five TOUCH_FRAME_DURATION periods.
        leftEarBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeLeftEar, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeRightEar = new Array<TextureRegion>();
        Texture texture_right_ear_1 = new Texture(AlarmMain.resourseName + "/right_ear_1.png");
        Texture texture_right_ear_2 = new Texture(AlarmMain.resourseName + "/right_ear_2.png");
        Texture texture_right_ear_3 = new Texture(AlarmMain.resourseName + "/right_ear_3.png");
        Sprite right_ear_1 = new Sprite(texture_right_ear_1);
        Sprite right_ear_2 = new Sprite(texture_right_ear_2);
        Sprite right_ear_3 = new Sprite(texture_right_ear_3);
        shakeRightEar.add(right_ear_1);
        shakeRightEar.add(right_ear_2);
        shakeRightEar.add(right_ear_3);
        shakeRightEar.add(right_ear_2);
        shakeRightEar.add(right_ear_3);

        rightEarBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeRightEar, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeLeftEye = new Array<TextureRegion>();
        Texture texture_left_eyeB_1 = new Texture(AlarmMain.resourseName + "/left_eye_1.png");
        Texture texture_left_eyeB_2 = new Texture(AlarmMain.resourseName + "/left_eye_2.png");
        Texture texture_left_eyeB_3 = new Texture(AlarmMain.resourseName + "/left_eye_3.png");
        Sprite left_eyeB_1 = new Sprite(texture_left_eyeB_1);
        Sprite left_eyeB_2 = new Sprite(texture_left_eyeB_2);
        Sprite left_eyeB_3 = new Sprite(texture_left_eyeB_3);
        shakeLeftEye.add(left_eyeB_1);
        shakeLeftEye.add(left_eyeB_2);
        shakeLeftEye.add(left_eyeB_3);
        shakeLeftEye.add(left_eyeB_2);
        shakeLeftEye.add(left_eyeB_3);

        leftEyeBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeLeftEye, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeRightEye = new Array<TextureRegion>();
        Texture texture_right_eyeB_1 = new Texture(AlarmMain.resourseName + "/right_eye_1.png");
        Texture texture_right_eyeB_2 = new Texture(AlarmMain.resourseName + "/right_eye_2.png");
        Texture texture_right_eyeB_3 = new Texture(AlarmMain.resourseName + "/right_eye_3.png");
        Sprite right_eyeB_1 = new Sprite(texture_right_eyeB_1);
        Sprite right_eyeB_2 = new Sprite(texture_right_eyeB_2);
        Sprite right_eyeB_3 = new Sprite(texture_right_eyeB_3);
        shakeRightEye.add(right_eyeB_1);
        shakeRightEye.add(right_eyeB_2);
        shakeRightEye.add(right_eyeB_3);
        shakeRightEye.add(right_eyeB_2);
        shakeRightEye.add(right_eyeB_3);

        rightEyeBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeRightEye, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeLeftArm = new Array<TextureRegion>();
        Texture texture_left_armB_1 = new Texture(AlarmMain.resourseName + "/left_arm_1.png");
        Texture texture_left_armB_2 = new Texture(AlarmMain.resourseName + "/left_arm_2.png");
        Texture texture_left_armB_3 = new Texture(AlarmMain.resourseName + "/left_arm_3.png");
        Sprite left_armB_1 = new Sprite(texture_left_armB_1);
        Sprite left_armB_2 = new Sprite(texture_left_armB_2);
        Sprite left_armB_3 = new Sprite(texture_left_armB_3);
        shakeLeftArm.add(left_armB_1);
        shakeLeftArm.add(left_armB_2);
        shakeLeftArm.add(left_armB_3);
        shakeLeftArm.add(left_armB_2);
        shakeLeftArm.add(left_armB_3);

        leftArmBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeLeftArm, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeRightArm = new Array<TextureRegion>();
        Texture texture_right_armB_1 = new Texture(AlarmMain.resourseName + "/right_arm_1.png");
        Texture texture_right_armB_2 = new Texture(AlarmMain.resourseName + "/right_arm_2.png");
        Texture texture_right_armB_3 = new Texture(AlarmMain.resourseName + "/right_arm_3.png");
        Sprite right_armB_1 = new Sprite(texture_right_armB_1);
        Sprite right_armB_2 = new Sprite(texture_right_armB_2);
        Sprite right_armB_3 = new Sprite(texture_right_armB_3);
        shakeRightArm.add(right_armB_1);
        shakeRightArm.add(right_armB_2);
        shakeRightArm.add(right_armB_3);
        shakeRightArm.add(right_armB_2);
        shakeRightArm.add(right_armB_3);

        rightArmBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeRightArm, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeLeftLeg = new Array<TextureRegion>();
        Texture texture_left_legB_1 = new Texture(AlarmMain.resourseName + "/left_leg_1.png");
        Texture texture_left_legB_2 = new Texture(AlarmMain.resourseName + "/left_leg_2.png");
        Texture texture_left_legB_3 = new Texture(AlarmMain.resourseName + "/left_leg_3.png");
        Sprite left_legB_1 = new Sprite(texture_left_legB_1);
        Sprite left_legB_2 = new Sprite(texture_left_legB_2);
        Sprite left_legB_3 = new Sprite(texture_left_legB_3);
        shakeLeftLeg.add(left_legB_1);
        shakeLeftLeg.add(left_legB_2);
        shakeLeftLeg.add(left_legB_3);
        shakeLeftLeg.add(left_legB_2);
        shakeLeftLeg.add(left_legB_3);

        leftLegBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeLeftLeg, Animation.PlayMode.LOOP_PINGPONG);

        Array<TextureRegion> shakeRightLeg = new Array<TextureRegion>();
        Texture texture_right_legB_1 = new Texture(AlarmMain.resourseName + "/right_leg_1.png");
        Texture texture_right_legB_2 = new Texture(AlarmMain.resourseName + "/right_leg_2.png");
        Texture texture_right_legB_3 = new Texture(AlarmMain.resourseName + "/right_leg_3.png");
        Sprite right_legB_1 = new Sprite(texture_right_legB_1);
        Sprite right_legB_2 = new Sprite(texture_right_legB_2);
        Sprite right_legB_3 = new Sprite(texture_right_legB_3);
        shakeRightLeg.add(right_legB_1);
        shakeRightLeg.add(right_legB_2);
        shakeRightLeg.add(right_legB_3);
        shakeRightLeg.add(right_legB_2);
        shakeRightLeg.add(right_legB_3);

        rightLegBodyAnim = new Animation(Constants.TOUCH_FRAME_DURATION, shakeRightLeg, Animation.PlayMode.LOOP_PINGPONG);

    }

    /**
     * Frees the font, the generator and every texture loaded by this object. Textures of the first
     * frames kept as Sprite fields are freed through their animations.
     */
    public void dispose() {
        generator.dispose();
        fontBtnText.dispose();
        // Every sprite in this list must be non-null; previewTouchPoints is only set by resize, so
        // dispose relies on resize having run at least once.
        for (Sprite sprite : new Sprite[]{appBGSprite, snoozeBtn, textView, awakeSprite, leftEarInjury, leftEyeInjury, leftArmInjury,
                leftLegInjury, rightEarInjury, rightEyeInjury, rightArmInjury, rightLegInjury, leftLegSprite, rightLegSprite,
                spriteProgressBarBG, spriteProgressBarFront, previewTouchPoints}) {
            sprite.getTexture().dispose();
        }
        // A texture in more than one frame is freed on its first dispose; later calls do nothing.
        for (Animation animation : new Animation[]{backgroundAnimation, defaultBodyAnimation, leftEarAnimation, leftEyeAnimation,
                leftArmAnimation, rightEarAnimation, rightEyeAnimation, rightArmAnimation, leftEarBodyAnim, rightEarBodyAnim,
                leftEyeBodyAnim, rightEyeBodyAnim, leftArmBodyAnim, rightArmBodyAnim, leftLegBodyAnim, rightLegBodyAnim}) {
            for (Object frame : animation.getKeyFrames()) {
                ((TextureRegion) frame).getTexture().dispose();
            }
        }
    }

    /**
     * Lays the screen out from bottom to top: the button a margin above the bottom edge, the
     * character centered in the space left, then the bar and the message box under the top edge,
     * with a margin between each. It must run before render or touchDown, which read the
     * rectangles and positions it sets.
     */
    public void resize() {
        initVector2();
        // Example used below: a 100-high button gives a 25-unit margin.
        cetvrtinaDugmeta = snoozeBtn.getHeight() / 4f;

        snoozeTextPomeraj = (Constants.WORLD_W - snoozeBtn.getWidth()) / 2f;
        // With an 800-high world and an 80-high message box, the bottom of the box is at 800 - 105
        // = 695.
        messageY = Constants.WORLD_H - (textViewHeight + cetvrtinaDugmeta);
        // A 70-high bar background then sits at 695 - 95 = 600.
        progressBarY = messageY - (cetvrtinaDugmeta + spriteProgressBarBG.getHeight());

        // Centers the body horizontally. animationY below centers it vertically between the button
        // top and the bar: with the numbers above and a 400-high body, free space is 800 - (75 +
        // 100 + 80 + 70) - 400 = 75, half of it is 37.5, and adding 25 + 100 gives 162.5, which
        // leaves 37.5 above the button and 37.5 below the bar.
        animationX = (Constants.WORLD_W - bunnyDefault_1.getWidth())/2f;

        // Offsets of the fill bar, truncated to whole pixels.
        smallProgressBarX = (int) (snoozeTextPomeraj + (spriteProgressBarBG.getWidth() - spriteProgressBarFront.getWidth())/2f);
        smallProgressBarY = (int) (progressBarY + (spriteProgressBarBG.getHeight() - spriteProgressBarFront.getHeight())/2f);

        //Centririm Sprite
        animationY = (Constants.WORLD_H - (cetvrtinaDugmeta * 3f + snoozeBtn.getHeight() + textViewHeight
                + spriteProgressBarBG.getHeight()) - bunnyDefault_1.getHeight()) / 2f + cetvrtinaDugmeta
                + snoozeBtn.getHeight();

        // The sprite position must match where render draws the button, because touchDown
        // hit-tests against the sprite's own X and Y.
        snoozeBtn.setX((int) snoozeTextPomeraj);
        snoozeBtn.setY((int) cetvrtinaDugmeta);
    }

    /**
     * Draws one frame and advances the game: decor and bar first, then the character for the
     * current state, then the injury timeout. Layers follow call order inside the single begin and
     * end pair.
     */
    public void render(SpriteBatch batch) {
        batch.begin();
        // The world origin is bottom-left; the background is drawn at 0,0 at its own size.
        drawBatch(batch, appBGSprite, 0, 0);
        batch.draw(spriteProgressBarBG, snoozeTextPomeraj, progressBarY);
        if(!snoozeDisable) {
            drawBatch(batch, snoozeBtn, snoozeTextPomeraj, cetvrtinaDugmeta);
        }
        // Any exception while drawing the message is swallowed, so the rest of the frame still
        // draws.
        try{
            if(messageVisible) {
                drawBatch(batch, textView, snoozeTextPomeraj, messageY);
                if(fontBtnText != null) {
                    // x centers the measured message width; y is the top of the text, placed below
                    // the top edge by half a margin plus half of what the cap height leaves of the
                    // box height.
                    fontBtnText.draw(batch, parameter.characters, (Constants.WORLD_W - bitmapFontWidth) / 2f, Constants.WORLD_H - (cetvrtinaDugmeta / 2f + (textView.getHeight() - fontBtnText.getCapHeight()) / 2f));
                }
            }
        }catch (Exception e){}
        // Any value outside 1 to maxProgress - 1 counts as full and switches to AWAKE. The guard
        // stamps resultTimeInjury only once, reusing it as the start time of the awake screen.
        if (progressValue < maxProgress && progressValue > 0) {
            drawProgressBar(batch, spriteProgressBarFront, smallProgressBarX, smallProgressBarY);
        } else {
            if(stateAnim != StateAnim.AWAKE) {
                resultTimeInjury = TimeUtils.nanoTime();
                stateAnim = StateAnim.AWAKE;
            }
        }
        // The looping background is hidden on the awake screen.
        if(stateAnim != StateAnim.AWAKE) backgroundAnimationPlay(batch);

        if(stateAnim == StateAnim.NEUTRAL){
            neutralAnimationFunction(batch);
            if(progressValue>2) {
                // Progress drains only while the character is idle. Each frame removes
                // (int)(random * level) + 1, which is 1 at level 1, 1 or 2 at level 2 and 1 to 3
                // at level 3; subValueProgressbar stops it at 2.
                subValueProgressbar((int)((Math.random()*levelOfAnimation) + 1));
            }
        }
        else if(stateAnim == StateAnim.LEFT_EAR){
            leftEarAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.LEFT_EYE){
            leftEyeAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.LEFT_ARM){
            leftArmAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.LEFT_LEG){
            leftLegAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.RIGHT_EAR){
            rightEarAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.RIGHT_EYE){
            rightEyeAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.RIGHT_ARM){
            rightArmAnimationFunction(batch);
        }
        else if(stateAnim == StateAnim.RIGHT_LEG){
            rightLegAnimationFunction(batch);
        }else if(stateAnim == StateAnim.AWAKE){
            // Forcing the value to full makes the fill bar span its whole width on every awake
            // frame.
            progressValue = maxProgress;
            drawProgressBar(batch, spriteProgressBarFront, smallProgressBarX, smallProgressBarY);
            batch.draw(awakeSprite, animationX,animationY);

            // After SHOW_AWAKE seconds the application exits without setting the snooze flag,
            // which the constructor left false.
            float stateTime = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            if(stateTime > Constants.SHOW_AWAKE){
                Gdx.app.exit();
            }
        }
        // An injury ends once its timer passes SHOW_INJURY_ANIMATION. The timer is refreshed only
        // by the function that draws the injured part, so while a different part shakes, the timer
        // keeps its last value.
        if(injuryAnim != InjuryAnim.NEUTRAL){
            if(showResultTimeSecondsInjury > Constants.SHOW_INJURY_ANIMATION){
                if(!flagR) {
                    flagR  = true;
                    injuryAnim = InjuryAnim.NEUTRAL;
                    // Setting NEUTRAL here also cuts short any shake of another part that is still
                    // running.
                    stateAnim = StateAnim.NEUTRAL;
                }
            }else {
                if(flagR) {
                    flagR = false;
                }
            }
        }
        batch.end();
    }

    /**
     * Background frames use the time since startTime and are drawn at the body's corner.
     */
    private void backgroundAnimationPlay(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBG = (TextureRegion) backgroundAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBG, animationX, animationY);
    }

    /**
     * Draws the character while the right leg shakes. Each part function uses one layering: ears
     * and legs behind the body, then eyes and arms in front. A part shows its injury sprite if
     * injured, otherwise its idle frame, and only the tapped part uses its shake. When the shake
     * finishes the state returns to NEUTRAL; if the tapped part is the injured one, the function
     * instead refreshes the injury timer and holds the state until render ends the injury.
     */
    private void rightLegAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            // While the right leg is injured this state lasts until render ends the injury, and
            // only this branch moves the timer on.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            // shakeStateTime equals stateTime, so the shake phase follows the time since startTime
            // rather than the tap; a shake can begin on any of its frames.
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) rightLegBodyAnim.getKeyFrame(shakeStateTime);

            drawAnimation(batch, currentFrameBody, calculateX(desnaNoga.x), animationY);
            // Duration is measured from the tap in resultTime. Once the shake is finished, the
            // next render takes the NEUTRAL path.
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            if(rightLegBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        // The body is drawn after the ears and legs and before the eyes and arms, so it covers the
        // first group and is covered by the second.
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Same layering as rightLegAnimationFunction, with the right arm shaking. The right arm is
     * drawn last, so its shake lies over everything else.
     */
    private void rightArmAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            // The timer is refreshed only when the right arm is the injured part; an injury on
            // another part keeps a frozen timer while this state lasts.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) rightArmBodyAnim.getKeyFrame(shakeStateTime);

            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            // isAnimationFinished counts frames and ignores the ping-pong mode, so this fires five
            // TOUCH_FRAME_DURATION periods after the tap.
            if(rightArmBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }

    }

    /**
     * Same layering, with the right eye shaking; it is drawn before the right arm, so that arm
     * stays over it.
     */
    private void rightEyeAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            // The injury branch skips the finish check, so the state stays RIGHT_EYE until render
            // ends the injury.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) rightEyeBodyAnim.getKeyFrame(shakeStateTime);

            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            if(rightEyeBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Same layering, with the right ear shaking behind the body.
     */
    private void rightEarAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            // Only the injured right ear advances the injury timer in this state.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) rightEarBodyAnim.getKeyFrame(shakeStateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            // When the shake is over the next frame draws the idle character.
            if(rightEarBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Same layering, with the left leg shaking behind the body. At rest a leg is a static sprite;
     * only here is it animated.
     */
    private void leftLegAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            // Only the injured left leg advances the injury timer in this state.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) leftLegBodyAnim.getKeyFrame(shakeStateTime);

            drawAnimation(batch, currentFrameBody, calculateX(levaNoga.x), animationY);
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            // The shake ends after five frame periods counted from the tap.
            if(leftLegBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Same layering, with the left arm shaking in front of the body.
     */
    private void leftArmAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            // Only the injured left arm advances the injury timer in this state.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) leftArmBodyAnim.getKeyFrame(shakeStateTime);

            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            // The shake ends after five frame periods counted from the tap.
            if(leftArmBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Same layering, with the left eye shaking; the left arm is drawn after it and stays on top.
     */
    private void leftEyeAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            // Only the injured left eye advances the injury timer in this state.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) leftEyeBodyAnim.getKeyFrame(shakeStateTime);

            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            // The shake ends after five frame periods counted from the tap.
            if(leftEyeBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM) {
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Same layering, with the left ear shaking; it is the first layer, so everything else covers
     * it.
     */
    private void leftEarAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim == InjuryAnim.LEFT_EAR){
            // Only the injured left ear advances the injury timer in this state.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else {
            float shakeStateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            currentFrameBody = (TextureRegion) leftEarBodyAnim.getKeyFrame(shakeStateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
            // The shake ends after five frame periods counted from the tap.
            if(leftEarBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        //Draw EarRight
        if(injuryAnim == InjuryAnim.RIGHT_EAR){
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim == InjuryAnim.LEFT_LEG){
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else {
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim == InjuryAnim.RIGHT_LEG){
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim == InjuryAnim.LEFT_EYE){
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim == InjuryAnim.LEFT_ARM){
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim == InjuryAnim.RIGHT_EYE){
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim == InjuryAnim.RIGHT_ARM){
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Draws the idle character. Each part shows its idle frame or, when injured, its injury
     * sprite, in the same layer order as the part functions. This function refreshes the injury
     * timer for whichever part is injured; at most one branch does so per frame, since only one
     * part can be injured.
     */
    private void neutralAnimationFunction(SpriteBatch batch) {
        float stateTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
        TextureRegion currentFrameBody;

        //Draw EarLeft

        if(injuryAnim != InjuryAnim.LEFT_EAR){
            currentFrameBody = (TextureRegion) leftEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch,leftEarInjury,calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }
        //Draw EarRight
        if(injuryAnim != InjuryAnim.RIGHT_EAR) {
            currentFrameBody = (TextureRegion) rightEarAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else {
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch,rightEarInjury,calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }
        //Draw Left Leg
        if(injuryAnim != InjuryAnim.LEFT_LEG) {
            // Idle legs are static sprites.
            drawBatch(batch, leftLegSprite, calculateX(levaNoga.x), animationY);
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, leftLegInjury, calculateX(levaNoga.x), animationY);
        }
        //Draw Right Leg
        if(injuryAnim != InjuryAnim.RIGHT_LEG) {
            drawBatch(batch, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }
        //draw default Body
        currentFrameBody = (TextureRegion) defaultBodyAnimation.getKeyFrame(stateTime);
        drawAnimation(batch, currentFrameBody, animationX, animationY);

        //Draw EyeLeft
        if(injuryAnim != InjuryAnim.LEFT_EYE){
            currentFrameBody = (TextureRegion) leftEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }else {
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }
        //Draw ArmLeft
        if(injuryAnim != InjuryAnim.LEFT_ARM){
            currentFrameBody = (TextureRegion) leftArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }else {
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y, levaRukaLenght.y));
        }
        //Draw EyeRight
        if(injuryAnim != InjuryAnim.RIGHT_EYE){
            currentFrameBody = (TextureRegion) rightEyeAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }else {
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y, desnoOkoLenght.y));
        }
        //Draw ArmRight
        if(injuryAnim != InjuryAnim.RIGHT_ARM) {
            currentFrameBody = (TextureRegion) rightArmAnimation.getKeyFrame(stateTime);
            drawAnimation(batch, currentFrameBody, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec;
            drawBatch(batch, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y, desnaRukaLenght.y));
        }

    }

    /**
     * Shows progress by cropping, not scaling: only the left regionWidth pixels of the texture are
     * drawn, at their own size. With a scale of 1.9, a value of 100 shows 190 pixels, and the
     * fill's rounded right end appears only as the value nears maxProgress.
     */
    private void drawProgressBar(SpriteBatch batch, Sprite sprite, float x, float y) {
        int regionWidth = (int) (progressValue * scaleProgressValue);
        batch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0, regionWidth, sprite.getRegionHeight(), 1.0f, 1.0f, 0.0f, sprite.getRegionX(), sprite.getRegionY(), regionWidth, sprite.getRegionHeight(), false, false);
    }

    /**
     * Draws a region at its own pixel size with the position truncated to whole units, so layered
     * parts stay on the same pixel grid.
     */
    private void drawAnimation(SpriteBatch batch, TextureRegion sprite, float x, float y) {
        int width = sprite.getRegionWidth();
        int height = sprite.getRegionHeight();
        batch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0, width, height, 1.0f, 1.0f, 0.0f, sprite.getRegionX(),
                sprite.getRegionY(), width, height, false, false);
    }

    /**
     * x values are already in world units, so this only truncates to an int.
     */
    private int calculateX(float posX){

        return (int) posX;
    }

    /**
     * Turns a top-down y and a height into the world y of the rectangle's bottom edge. With
     * animationY 162, a body 400 high, and an eye at y 120 that is 50 high, the result is 162 +
     * (400 - 170) = 392.
     */
    private int calculateY(float y, float height){

        return (int) (animationY + (bunnyDefault_1.getHeight() - (y + height)));
    }

    /**
     * Same draw as drawAnimation but for a Sprite. Only its region is used; its own position,
     * scale and color are ignored.
     */
    private void drawBatch(SpriteBatch batch, Sprite sprite, float x, float y) {
        int width = sprite.getRegionWidth();
        int height = sprite.getRegionHeight();
        batch.draw(sprite.getTexture(), (int) x, (int) y, 0, 0, width, height, 1.0f, 1.0f, 0.0f, sprite.getRegionX(),
                sprite.getRegionY(), width, height, false, false);
    }

    /**
     * Builds a width by height pixmap filled with color, with corners rounded to radius. The
     * caller owns the returned pixmap and must dispose it.
     */
    private Pixmap createRoundedRectangle(int width, int height, int radius, Color color) {

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        Pixmap pixmap2 = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        pixmap.setColor(color);
        // Four corner circles; width - radius - 1 puts the edge of the right-hand circles on the
        // last pixel column.
        pixmap.fillCircle(radius, radius, radius);
        pixmap.fillCircle(width - radius - 1, radius, radius);
        pixmap.fillCircle(radius, height - radius - 1, radius);
        pixmap.fillCircle(width - radius - 1, height - radius - 1, radius);

        // Two overlapping rectangles fill the cross between the circles. When radius is half the
        // height, the second one has no height and the ends are plain half circles.
        pixmap.fillRectangle(radius, 0, width - (radius * 2), height);
        pixmap.fillRectangle(0, radius, width, height - (radius * 2));

        pixmap2.setColor(color);

        // Each pixel the first pass touched is repainted on the second pixmap in the exact color,
        // so every covered pixel holds the same value and all other pixels stay clear.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int col = pixmap.getPixel(x, y);
                if (col != 0) pixmap2.drawPixel(x, y);
            }
        }

        pixmap.dispose();

        return pixmap2;

    }

    /**
     * No upper bound is applied; render treats any value at or above maxProgress as full.
     */
    private void addValueProgressbar(int add){
        progressValue += add;
    }

    private void subValueProgressbar(int sub){
        progressValue -= sub;
        // The floor of 2 keeps the value above 0, so idle drain alone can never reach the branch
        // that render treats as full.
        if(progressValue < 2) progressValue = 2;
    }

    /**
     * Returns false for every key, so caught back and menu presses have no effect here.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Handles each touch until the awake screen shows. A snooze tap stores the flag and exits;
     * otherwise the first of the eight part rectangles that contains the point takes the tap. Only
     * the position is used; pointer and button are ignored.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        if(stateAnim != StateAnim.AWAKE) {

            // Screen y grows downward, so it is flipped against WORLD_H; screen x is used
            // unchanged, with no unprojection.
            int positionTouchY = (int) (Constants.WORLD_H - screenY);
            int positionTouchX = screenX;

            // The comparisons are strict, so a touch exactly on the button's edge misses it. While
            // snooze is disabled, a touch inside the button falls through to the part tests.
            if(positionTouchX > snoozeBtn.getX() && positionTouchY > snoozeBtn.getY()) {
                if (positionTouchX < snoozeBtn.getX() + snoozeBtn.getWidth() && positionTouchY < snoozeBtn.getY() + snoozeBtn.getHeight()) {
                    if(!snoozeDisable) {
                        // The flag is flushed before the exit so that it is stored when the
                        // program ends.
                        sharedPreferences.putBoolean("SnoozeActivated", true);
                        sharedPreferences.flush();
                        Gdx.app.exit();
                        return false;
                    }
                }
            }

            // Makes y relative to the body's bottom edge; pomocniY then flips it into the top-down
            // frame of the rectangles. With animationY 162 and a body 400 high, a touch at world y
            // 450 gives 400 - 288 = 112.
            positionTouchY -=  animationY;
            int pomocniY = (int)(bunnyDefault_1.getHeight() - positionTouchY);

            // The tests run in a fixed order and the first hit returns, so where rectangles
            // overlap the earlier part wins: left ear, left arm, left eye, right arm, right eye,
            // right ear, right leg, left leg.
            if(positionTouchX > levoUvo.x && pomocniY > levoUvo.y){
                if(positionTouchX < (levoUvo.x + levoUvoLenght.x) && pomocniY < (levoUvo.y + levoUvoLenght.y)){
                    // A tap on the part already shaking or injured is ignored, yet it still
                    // returns, so no later rectangle can claim that tap.
                    if(stateAnim != StateAnim.LEFT_EAR) {
                        // A repeat of the last tapped part counts toward an injury; any other part
                        // is treated as a new tap.
                        if(clickState == StateAnim.LEFT_EAR) {
                            sameAnimClicked(StateAnim.LEFT_EAR, InjuryAnim.LEFT_EAR);
                        }else{
                            differentAnimClicked(StateAnim.LEFT_EAR);
                        }
                        // Both paths restart the shake clock and switch the drawn state to this
                        // part, even when the tap has just injured it.
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.LEFT_EAR;
                    }
                    return false;
                }
            }
            if(positionTouchX > levaRuka.x && pomocniY > levaRuka.y){
                if(positionTouchX < (levaRuka.x + levaRukaLenght.x) && pomocniY < (levaRuka.y + levaRukaLenght.y)){
                    if(stateAnim != StateAnim.LEFT_ARM) {
                        if(clickState == StateAnim.LEFT_ARM) {
                            sameAnimClicked(StateAnim.LEFT_ARM, InjuryAnim.LEFT_ARM);
                        }else{
                            differentAnimClicked(StateAnim.LEFT_ARM);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.LEFT_ARM;
                    }
                    return false;
                }
            }
            if(positionTouchX > levoOko.x && pomocniY > levoOko.y){
                if(positionTouchX < (levoOko.x + levoOkoLenght.x) && pomocniY < (levoOko.y + levoOkoLenght.y)){
                    if(stateAnim != StateAnim.LEFT_EYE) {
                        if(clickState == StateAnim.LEFT_EYE) {
                            sameAnimClicked(StateAnim.LEFT_EYE, InjuryAnim.LEFT_EYE);
                        }else{
                            differentAnimClicked(StateAnim.LEFT_EYE);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.LEFT_EYE;
                    }
                    return false;
                }
            }

            if(positionTouchX > desnaRuka.x && pomocniY > desnaRuka.y){
                if(positionTouchX < (desnaRuka.x + desnaRukaLenght.x) && pomocniY < (desnaRuka.y + desnaRukaLenght.y)){
                    if(stateAnim != StateAnim.RIGHT_ARM) {
                        if(clickState == StateAnim.RIGHT_ARM) {
                            sameAnimClicked(StateAnim.RIGHT_ARM, InjuryAnim.RIGHT_ARM);
                        }else{
                            differentAnimClicked(StateAnim.RIGHT_ARM);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.RIGHT_ARM;
                    }
                    return false;
                }
            }
            if(positionTouchX > desnoOko.x && pomocniY > desnoOko.y){
                if(positionTouchX < (desnoOko.x + desnoOkoLenght.x) && pomocniY < (desnoOko.y + desnoOkoLenght.y)){
                    if(stateAnim != StateAnim.RIGHT_EYE) {
                        if(clickState == StateAnim.RIGHT_EYE) {
                            sameAnimClicked(StateAnim.RIGHT_EYE, InjuryAnim.RIGHT_EYE);
                        }else{
                            differentAnimClicked(StateAnim.RIGHT_EYE);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.RIGHT_EYE;
                    }
                    return false;
                }
            }
            if(positionTouchX > desnoUvo.x && pomocniY > desnoUvo.y){
                if(positionTouchX < (desnoUvo.x + desnoUvoLenght.x) && pomocniY < (desnoUvo.y + desnoUvoLenght.y)){
                    if(stateAnim != StateAnim.RIGHT_EAR) {
                        if(clickState == StateAnim.RIGHT_EAR) {
                            sameAnimClicked(StateAnim.RIGHT_EAR, InjuryAnim.RIGHT_EAR);
                        }else{
                            differentAnimClicked(StateAnim.RIGHT_EAR);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.RIGHT_EAR;
                    }
                    return false;
                }
            }

            if(positionTouchX > desnaNoga.x && pomocniY > desnaNoga.y){
                if(positionTouchX < (desnaNoga.x + desnaNogaLenght.x) && pomocniY < (desnaNoga.y + desnaNogaLenght.y)){
                    if(stateAnim != StateAnim.RIGHT_LEG) {
                        if(clickState == StateAnim.RIGHT_LEG) {
                            sameAnimClicked(StateAnim.RIGHT_LEG, InjuryAnim.RIGHT_LEG);
                        }else{
                            differentAnimClicked(StateAnim.RIGHT_LEG);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.RIGHT_LEG;
                    }
                    return false;
                }
            }

            // This last test has no return of its own; the method's final return false is reached
            // either way.
            if(positionTouchX > levaNoga.x && pomocniY > levaNoga.y){
                if(positionTouchX < (levaNoga.x + levaNogaLenght.x) && pomocniY < (levaNoga.y + levaNogaLenght.y)){
                    if(stateAnim != StateAnim.LEFT_LEG) {
                        if(clickState == StateAnim.LEFT_LEG) {
                            sameAnimClicked(StateAnim.LEFT_LEG, InjuryAnim.LEFT_LEG);
                        }else{
                            differentAnimClicked(StateAnim.LEFT_LEG);
                        }
                        resultTime = TimeUtils.nanoTime();
                        stateAnim = StateAnim.LEFT_LEG;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Counts a repeat tap. With MAX_TOUCH_IN_ROW at 3: the first tap, through
     * differentAnimClicked, sets the count to 1; a repeat makes it 2 and adds 1; the next repeat
     * makes it 3, injures the part, adds nothing and resets to 0, so another injury needs three
     * more repeats. The parameters shadow the fields and are written through this.
     */
    private void sameAnimClicked(StateAnim clickState, InjuryAnim injuryAnim) {
        this.clickState = clickState;
        countSameAnim++;
        if(countSameAnim == Constants.MAX_TOUCH_IN_ROW){
            // Stamps the start of the injury, from which the part functions and the neutral
            // function measure its time.
            resultTimeInjury = TimeUtils.nanoTime();
            this.injuryAnim = injuryAnim;
            countSameAnim = 0;
        }else {
            addValueProgressbar(1);
        }
    }

    /**
     * Rewards a tap on a part other than the last one tapped. Going back to the part from two
     * new-part taps ago, as in A, B, A, earns only 1; any other new part earns a random amount.
     */
    private void differentAnimClicked(StateAnim tappedPart) {
        clickState = tappedPart;
        // The count restarts at 1, so this tap is the first of a possible run.
        countSameAnim = 1;
        if(checkPrevPrevTouch()) {
            addValueProgressbar(1);
        }else {
            // Computes (int)(random * (pd / 2) + 1) + pd / 2: with progressDifficult 6 this is 1
            // to 3 plus 3, so 4 to 6; with 4 it is 3 or 4; with 2 it is always 2; with 0 it is 1.
            int value = (int) (Math.random() * (progressDifficult/2) + 1) + (progressDifficult/2);
            addValueProgressbar(value);
        }
        // The shift comes after the comparison, so the check sees the history from before this
        // tap. Tracing A, B, A from (NEUTRAL, NEUTRAL): A compares with NEUTRAL and leaves
        // (NEUTRAL, A); B compares with NEUTRAL and leaves (A, B); the second A compares with A
        // and earns 1.
        shiftClickValue();
    }

    /**
     * Only taps on a new part move this history; repeats handled in sameAnimClicked leave it
     * alone.
     */
    private void shiftClickValue() {
        clickState3 = clickState2;
        clickState2 = clickState;
    }

    /**
     * True when the current part equals the part from two new-part taps back.
     */
    private boolean checkPrevPrevTouch(){
        return clickState == clickState3;
    }

    /**
     * Only touch-down events drive the game; release, drag, hover and scroll are all ignored.
     */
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

    /**
     * NEUTRAL is the idle state and AWAKE the final state, which no tap leaves; the eight part
     * values name the part that is shaking.
     */
    enum StateAnim {AWAKE, NEUTRAL, LEFT_EAR, RIGHT_EAR, LEFT_EYE, RIGHT_EYE, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG}

    /**
     * Mirrors the part values of StateAnim; NEUTRAL means no part is injured.
     */
    enum InjuryAnim {NEUTRAL, LEFT_EAR, RIGHT_EAR, LEFT_EYE, RIGHT_EYE, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG}
}

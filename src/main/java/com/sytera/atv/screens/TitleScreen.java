/*
 * Builds the title menu as one tree of sprites and buttons under the root entity `main` in the
 * constructor, then drives it each frame: `update` hit-tests touches against the buttons and
 * `present` draws the tree through a background renderer. A press is latched to the button first
 * under the finger (`startBtn`) and fires only if the finger is still inside that same button when
 * lifted. While the quit window is visible, `update` hands all touch handling to
 * `updateQuitWindow` and skips the countdown and snow. The daily jump button shows either a ready
 * badge or a countdown that `update` rewrites every frame until the interval elapses.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.entities.SnowCover;
import com.sytera.atv.title.QuitWindow;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;
import com.sytera.renderer.BackgroundRenderer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class TitleScreen extends Screen {

    private BackgroundRenderer renderer;
    private Entity main;
    /**
     * Created only when the jump is locked at construction, and stays null otherwise. `update`
     * writes to it only while `canJump` is false, and that can only happen when this object
     * exists.
     */
    private AVTextObject jumpTime;
    /**
     * `startBtn` holds the button that received the current touch-down. It is null when no press
     * is in progress.
     */
    private BaseButton career, moreGamesBtn, dailyJumpBtn, privBtn, tosBtn, startBtn;

    /**
     * Set in the constructor and switched to true by `update` once the interval has passed.
     * Nothing in this screen sets it back to false.
     */
    private boolean canJump;


    private QuitWindow quitWindow;

    private SnowCover snow;
    /**
     * Static, so every instance shares it. Once one title screen has started the background music,
     * later instances leave it playing instead of restarting it.
     */
    public static boolean playingMusic = false;

    private boolean notPress = false;

    /**
     * When `open` is true and `Settings.opens` is above 1, the constructor also asks the rating
     * question.
     */
    public TitleScreen(Game game, boolean open) {
        super(game);
        // The screen view is reported only when the base implements `BikeInterface`.
        if (game.getBase() instanceof BikeInterface)
            game.getBase().sendScreenView("title");


        if (!playingMusic) {
            playingMusic = true;
            game.getSoundPlayer().startBGM(SoundIndex.SHOP_BGM);
        }
        // Notification setup runs once. The flag is persisted by `Settings.save`, so later
        // launches skip this block.
        if (!Settings.setNotification) {
            System.out.println("hfgerush");
            ((BikeInterface) game.getBase()).setUpNotification();
            Settings.setNotification = true;
            Settings.save();
        }

        game.getBase().hideAdvert();
        renderer = new BackgroundRenderer(Assets.title.getTextureRegion("title-screen"));


        // Building the menu...

        main = new Entity();
        // `touchPoint` must exist before the first `update`, because both touch paths unproject
        // into it.
        touchPoint = new Vector3();

        Entity entity;
        AVSprite sprite;

        // Logo
        sprite = new AVSprite(Assets.title.getTextureRegion("logo"));
        // Placements assume the origin is at the screen centre. So x = -width/2 puts the logo at
        // the left edge, and y = height/2 - logo height puts it flush with the top.
        sprite.setPosition(-Game.getScreenWidth() / 2, (Game.getScreenHeight() / 2) - sprite.getHeight());
        main.addChild(sprite);

        // "Play" Button - unpressed


        entity = new Entity();

        AVSprite back = new AVSprite(Assets.title.getTextureRegion("button"));
        AVSprite text = new AVSprite(Assets.title.getTextureRegion("play"));
        // Centres the label on the background. For example, a 200-wide back at x 0 and an 80-wide
        // label give x = 100 - 40 = 60.
        text.setPosition(back.getX() + (back.getWidth() / 2) - (text.getWidth() / 2), back.getY() + back.getHeight() / 2 - text.getHeight() / 2);
        entity.addChild(back);
        entity.addChild(text);

        // "Play" Button - pressed
        Entity entityPressed = new Entity();

        AVSprite back1 = new AVSprite(Assets.title.getTextureRegion("button selected"));
        entityPressed.addChild(back1);
        // The same label sprite goes into both the normal and the pressed entity, so it sits in
        // the same place in either state.
        entityPressed.addChild(text);

        // The hit area is larger than the drawn button: 15 beyond the left, right and bottom, and
        // 17 above the top. A button at (0,0) sized 200 by 80 accepts touches from (-15,-15) to
        // (215,97).
        career = new BaseButton(entity, entityPressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };

        // "More games" Button - unpressed

        entity = new Entity();

        back = new AVSprite(Assets.title.getTextureRegion("button"));
        text = new AVSprite(Assets.title.getTextureRegion("more games"));
        text.setPosition(back.getX() + (back.getWidth() / 2) - (text.getWidth() / 2), back.getY() + back.getHeight() / 2 - text.getHeight() / 2);
        entity.addChild(back);
        entity.addChild(text);

        // "More games" Button - pressed
        entityPressed = new Entity();

        back1 = new AVSprite(Assets.title.getTextureRegion("button selected"));
        entityPressed.addChild(back1);
        entityPressed.addChild(text);

        moreGamesBtn = new BaseButton(entity, entityPressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };

        // "Daily" Button - unpressed

        Entity dailyEntity = new Entity();

        back = new AVSprite(Assets.title.getTextureRegion("button"));
        text = new AVSprite(Assets.title.getTextureRegion("jump"));
        // The vertical offset does not subtract the label height, so the label sits in the upper
        // half. This leaves the lower part for the ready badge or the countdown placed at +15.
        text.setPosition(back.getX() + (back.getWidth() / 2) - (text.getWidth() / 2), back.getY() + back.getHeight() / 2);

        dailyEntity.addChild(back);
        dailyEntity.addChild(text);

        // "Daily" Button - pressed
        Entity dailyEntityPressed = new Entity();

        back1 = new AVSprite(Assets.title.getTextureRegion("button selected"));
        dailyEntityPressed.addChild(back1);
        dailyEntityPressed.addChild(text);


        // "ToS" Button - unpressed

        entity = new Entity();

        back = new AVSprite(Assets.title.getTextureRegion("button"));
        // The background is drawn at 70% width and 40% height. Centring therefore uses the scaled
        // size: a 200-wide back becomes 140, so its centre is at 70.
        back.setScale(.7f, .4f);
        text = new AVSprite(Assets.title.getTextureRegion("tos"));
        text.setPosition(back.getX() + (back.getWidth() * back.scaleX / 2) - (text.getWidth() / 2),
                back.getY() + (back.getHeight() * back.scaleY / 2) - (text.getHeight() / 2));

        entity.addChild(back);
        entity.addChild(text);

        // "ToS" Button - pressed
        entityPressed = new Entity();

        back1 = new AVSprite(Assets.title.getTextureRegion("button selected"));
        // The pressed background gets the same scale, so both states match in size.
        back1.setScale(.7f, .4f);
        entityPressed.addChild(back1);
        entityPressed.addChild(text);

        tosBtn = new BaseButton(entity, entityPressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };


        // "PRIV" Button - unpressed

        entity = new Entity();

        back = new AVSprite(Assets.title.getTextureRegion("button"));
        back.setScale(.7f, .4f);
        text = new AVSprite(Assets.title.getTextureRegion("priv"));
        text.setPosition(back.getX() + (back.getWidth() * back.scaleX / 2) - (text.getWidth() / 2),
                back.getY() + (back.getHeight() * back.scaleY / 2) - (text.getHeight() / 2));


        entity.addChild(back);
        entity.addChild(text);

        // "PRIV" Button - pressed
        entityPressed = new Entity();

        back1 = new AVSprite(Assets.title.getTextureRegion("button selected"));
        back1.setScale(.7f, .4f);
        entityPressed.addChild(back1);
        entityPressed.addChild(text);

        privBtn = new BaseButton(entity, entityPressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };


        // Checking if player can do daily jump (once every 24 hours)...
        if (Settings.lastJumpTime + Settings.JUMP_INTERVAL < System.currentTimeMillis()) {
            // The jump opens only when `lastJumpTime + JUMP_INTERVAL` is strictly earlier than
            // now.
            canJump = true;
            AVSprite ready = new AVSprite(Assets.title.getTextureRegion("ready"));
            dailyEntity.addChild(ready);
            ready.setPosition(back1.getX() + back1.getWidth() / 2 - ready.getWidth() / 2, back1.getY() + 15);

            // The badge is added to both states, so it stays visible while the button is held.
            dailyEntityPressed.addChild(ready);
        } else {
            canJump = false;
            // Placeholder text. Its width, scaled by 0.5, fixes the position, and the first
            // `update` overwrites it with the real countdown.
            jumpTime = new AVTextObject(Assets.font, "UNLOCKS IN 00:00:00");
            jumpTime.setScale(.5f, .5f);
            dailyEntity.addChild(jumpTime);
            jumpTime.setPosition(back1.getX() + back1.getWidth() / 2 - jumpTime.getWidth() / 2 * jumpTime.scaleX, back1.getY() + 15);

            dailyEntityPressed.addChild(jumpTime);
        }


        dailyJumpBtn = new BaseButton(dailyEntity, dailyEntityPressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };

        // Placing buttons on screen...

        moreGamesBtn.setPosition(-moreGamesBtn.getWidth() / 2, -Game.getScreenHeight() / 2 + 10);
        // Bottom row, 10 above the bottom edge: daily jump starts at x -358, more games is
        // centred, and career ends at x 358.
        career.setPosition(358 - career.getWidth(), -Game.getScreenHeight() / 2 + 10);
        dailyJumpBtn.setPosition(-358, -Game.getScreenHeight() / 2 + 10);
        // ToS sits in the top-right corner, and privacy is stacked directly below it.
        tosBtn.setPosition(Game.getScreenWidth() / 2 - tosBtn.getWidth(), Game.getScreenHeight() / 2 - tosBtn.getHeight());
        privBtn.setPosition(Game.getScreenWidth() / 2 - privBtn.getWidth(), tosBtn.getY() - privBtn.getHeight());


        // Adding buttons to the screen...
        main.addChild(dailyJumpBtn);
        main.addChild(career);
        main.addChild(moreGamesBtn);
        main.addChild(tosBtn);
        main.addChild(privBtn);

        snow = new SnowCover(true);
        main.addChild(snow);

        quitWindow = new QuitWindow();
        main.addChild(quitWindow);

        // The rating prompt appears only when both conditions hold.
        if (open && Settings.opens > 1)

            game.getBase().showRateQuestion("ATV Racing", "com.example.atvdistance");
    }

    private long lastPress = System.currentTimeMillis();

    @Override
    public void update(float deltaTime) {

        // The quit window is modal. While it is visible, this early return freezes the countdown,
        // the snow and the main buttons.
        if (quitWindow.visible) {
            updateQuitWindow(deltaTime);
            return;
        }

        if (!canJump) {
            // Example: 3725 s gives mins 62 and hours 1, then mins 2 and seconds 3725 - 120 - 3600
            // = 5, shown as "01:02:05".
            // Once the 24 hours are up the jump opens, and the countdown rests at 00:00:00.
            long left = Settings.lastJumpTime + Settings.JUMP_INTERVAL - System.currentTimeMillis();
            // Once `left` goes negative, this block stops running, so the text last written stays
            // and the countdown text is not replaced by the ready badge.
            canJump = left < 0;
            // The clamp keeps the display from going negative. Integer division truncates: 1999 ms
            // left shows as 1 second.
            int seconds = (int) (Math.max(left, 0) / 1000);

            int mins = seconds / 60;
            int hours = mins / 60;
            mins = mins - hours * 60;
            seconds = seconds - mins * 60 - hours * 60 * 60;

            String minT, secT, horT;

            // Pads each part to two digits. Values of 100 or more show in full.
            minT = mins < 10 ? "0" + mins : mins + "";
            secT = seconds < 10 ? "0" + seconds : seconds + "";
            horT = hours < 10 ? "0" + hours : hours + "";

            jumpTime.setText("UNLOCKS IN " + horT + ":" + minT + ":" + secT);
        }


        snow.update(deltaTime);

        if (Gdx.input.isTouched()) {
            // Converts screen pixels, where y grows downward, into the camera space that button
            // positions and `contains` use.
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            // `touching` records that a press is in progress, so the release branch runs exactly
            // once when the finger lifts.
            if (!touching) {
                touching = true;
            }
            // A button is latched only while none is latched. If the touch-down misses every
            // button, later frames keep testing, so sliding onto a button starts a press there.
            if (startBtn == null) {

                if (career.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = career;

                } else if (moreGamesBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = moreGamesBtn;

                } else if (dailyJumpBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = dailyJumpBtn;

                } else if (tosBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = tosBtn;

                } else if (privBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = privBtn;
                }

            } else {
                // Only the latched button is re-tested while held. Its result is discarded here,
                // because the decision is made on release.
                startBtn.contains(touchPoint.x, touchPoint.y);
            }

        } else if (touching) {
            // No unprojection happens on release, so `touchPoint` still holds the last held
            // position. The release test uses that position.
            touching = false;
            // An action fires only when the touch started and ended on the same button.
            if (startBtn == career && career.contains(touchPoint.x, touchPoint.y)) {
                careerBtnPressed();
                // The click sound is played after the handler, which may already have switched
                // screens.
                game.getSoundPlayer().playSound(SoundIndex.CLICK);

            } else if (startBtn == moreGamesBtn && moreGamesBtn.contains(touchPoint.x, touchPoint.y)) {
                moreGamesPressed();
                game.getSoundPlayer().playSound(SoundIndex.CLICK);

            } else if (startBtn == dailyJumpBtn && dailyJumpBtn.contains(touchPoint.x, touchPoint.y)) {
                dailyJumpPressed();
                game.getSoundPlayer().playSound(SoundIndex.CLICK);

            } else if (startBtn == tosBtn && tosBtn.contains(touchPoint.x, touchPoint.y)) {
                // Opens the terms page through the platform base.
                game.getBase().openLink("http://www.studio.example/tos.php");
                game.getSoundPlayer().playSound(SoundIndex.CLICK);

            } else if (startBtn == privBtn && privBtn.contains(touchPoint.x, touchPoint.y)) {
                // Opens the privacy page through the platform base.
                game.getBase().openLink("http://www.studio.example/privacy.php");
                game.getSoundPlayer().playSound(SoundIndex.CLICK);

            }

            // Cleared even when released outside every button, so the next touch latches afresh.
            startBtn = null;
        }

    }

    /**
     * Resets the pressed look. While the jump is locked, a tap only plays the click.
     */
    private void dailyJumpPressed() {
        dailyJumpBtn.unpress();
        if (canJump) {
            game.setScreen(new BikeSelectScreen(game));
        }
    }

    private void moreGamesPressed() {
        moreGamesBtn.unpress();
        game.getBase().showMoreGames();
    }

    /**
     * The first play goes straight into `GameScreen` and sets `pressedPlay`. Every later play goes
     * to the shop.
     */
    private void careerBtnPressed() {
        if (!Settings.pressedPlay) {
            Settings.pressedPlay = true;
            game.setScreen(new GameScreen(game));
        } else {
            game.setScreen(new ShopScreen1(game));
        }
    }

    /**
     * Shared by `update` and `updateQuitWindow`, so a press cannot carry across between the menu
     * and the quit window.
     */
    private boolean touching;
    private Vector3 touchPoint;

    private void updateQuitWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            // Unlike `update`, this path sets `touching` on every held frame.
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (startBtn == null) {

                // Uses the same latch-on-press rule as the main menu, limited to the yes and no
                // buttons.
                if (quitWindow.yesBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = quitWindow.yesBtn;
                } else if (quitWindow.noBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = quitWindow.noBtn;
                }

            } else {
                startBtn.contains(touchPoint.x, touchPoint.y);
            }

        } else {

            if (touching) {
                if (startBtn != null) {
                    // Yes ends the game. No hides the window and resets its pressed look. A
                    // release outside the latched button only clears the state.
                    if (startBtn.contains(touchPoint.x, touchPoint.y)) {
                        if (startBtn == quitWindow.yesBtn) {
                            game.getBase().endGame();
                        } else if (startBtn == quitWindow.noBtn) {
                            quitWindow.visible = false;
                            quitWindow.noBtn.unpress();
                        }
                    }
                }
                touching = false;
                startBtn = null;
            }

        }
    }

    @Override
    public void present(float deltaTime) {
        // The whole tree is drawn through the renderer whose camera also unprojects touches, so
        // drawing and hit tests share one coordinate space.
        renderer.render(main);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the renderer is disposed here.
        renderer.dispose();
    }

    @Override
    public void backPressed() {
        // Back only opens the quit window. Pressing back while it is open does nothing, and the
        // window closes only through the No button.
        if (!quitWindow.visible) {
            quitWindow.visible = true;
        }
    }


}

/*
 * Runs a single stunt jump. The constructor builds a HUD in jump mode, a StuntLevel and a hidden
 * result window, all under one root entity. Each update eases the level's scale toward 0.75 while
 * the bike is airborne and back to 1 once it is down, then advances the level. Until the bike
 * sticks to the ground it reads controls and refreshes the HUD. On landing it records the jump and
 * pays the zone reward once, then slides in the result window. From then on, touches only reach
 * that window's buttons, which switch to the title or shop screen.
 */
package com.sytera.atv.screens;

import com.sytera.atv.BikeInterface;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.entities.HUD;
import com.sytera.atv.entities.StuntCompleteWindow;
import com.sytera.atv.physics.StuntLevel;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

public class StuntJump extends Screen implements ScreenInterface {

    private final HUD hud;
    private final Vector3 touchPoint;
    private final JumpRenderer renderer;
    private final StuntLevel level;
    private final Entity main;
    private final Box2DDebugRenderer debugDraw;
    private final StuntCompleteWindow completeWindow;
    private boolean finished = false;
    private long lastPress = System.currentTimeMillis();
    /**
     * Holds the button a touch started on. A release acts only when this is a result button and
     * the touch ended on it.
     */
    private Entity startBtn;
    private boolean notPress;
    /**
     * Set while a touch is held after the run ends, so that the first frame without a touch counts
     * as the release.
     */
    private boolean touching;

    public StuntJump(Game game) {
        super(game);

        if (game.getBase() instanceof BikeInterface) {
            game.getBase().sendScreenView("stunt jump");
        }
        game.getBase().hideAdvert();
        game.getSoundPlayer().endBGM();
        game.getSoundPlayer().startBGM(SoundIndex.BGM);
        // Snapshots the balance before the zone reward below is added to Settings.money.
        Settings.startMoney = Settings.money;
        Settings.CHECKPOINT_DISTANCE = Settings.START_CHECKPOINT_DISTANCE;
        hud = new HUD(this, 0);
        hud.enterJumpMode();
        touchPoint = new Vector3();
        renderer = new JumpRenderer();

        level = new StuntLevel(this, this, game.getSoundPlayer());

        main = new Entity();
        main.addChild(level);
        debugDraw = new Box2DDebugRenderer();
        debugDraw.setDrawBodies(true);
        main.addChild(hud);
        hud.removeAirLift();
        completeWindow = new StuntCompleteWindow();
        main.addChild(completeWindow);
        // Stays hidden until the landing in update shows it.
        completeWindow.visible = false;
    }

    @Override
    public void update(float deltaTime) {

        System.out.println("1");

        hud.update(deltaTime);
        float targScale = 0.75f;
        // zoom out while airborne, back in once landed
        if (level.getBike().isInAir() && level.scaleX > targScale) {

            // Shrinks at 0.2 per second: going from 1 to 0.75 takes 1.25 s. The clamp below stops
            // overshoot past 0.75 on a long frame.
            float nextScale = level.scaleX - (deltaTime / 5);

            level.setScale(nextScale, nextScale);

            if (level.scaleX < targScale) {
                level.setScale(targScale, targScale);
            }

        }

        if (!level.getBike().isInAir() && level.scaleX < 1) {

            // Grows back at 0.5 per second, so 0.75 to 1 takes 0.5 s. The scale is clamped at
            // exactly 1.
            float nextScale = level.scaleX + (deltaTime / 2);

            level.setScale(nextScale, nextScale);

            if (level.scaleX > 1) {
                level.setScale(1f, 1f);
            }

        }

        // The level keeps updating after the run ends, so the scene stays live behind the result
        // window.
        level.update(deltaTime);
        if (!finished) {
            processInput();

            hud.setCoins(Settings.money, Settings.cogs);
            hud.setHealth(level.getBike().getHealthVal());


            // This block runs on only one frame, because it sets finished and later frames take
            // the else branch.
            if (level.getBike().isStickToGround()) {

                // The offset of 49 is taken off the raw distance: a bike distance of 149 records a
                // jump of 100. bestJump only ever rises.
                int dist = level.getBikeDistance() - 49;
                if (dist > Settings.bestJump) {
                    Settings.bestJump = dist;
                }
                Settings.lastJumpTime = System.currentTimeMillis();
                finished = true;
                // While a gameplay touch is held, a non-null startBtn that is neither result button
                // makes it do nothing. The player must release and press again, so a held gameplay
                // touch cannot trigger a result button.
                startBtn = Gdx.input.isTouched() ? hud : null;
                if (!completeWindow.visible) {
                    ((BikeInterface) (game.getBase())).cancelNotifiactions(
                            new DelayedCode() {

                                @Override
                                public void codeToRun() {
                                    ((BikeInterface) (game.getBase()))
                                            .setUpNotification();
                                }
                            });
                    completeWindow.visible = true;

                    lastPress = System.currentTimeMillis() + 500;
                    notPress = false;
                }

                StuntLevel.Zone z = level.getCurrentZone();
                String amount;
                // For BOOST, an amount of 1 or 2 picks the matching counter, and any other value
                // counts as the 1000m boost. COINS and COGS add the amount straight to the
                // balances. Other rewards only display the number.
                switch (z.reward) {
                    case BOOST:
                        if (z.amount == 1) {
                            amount = "Boost 200m";
                            Settings.skip1++;
                        } else if (z.amount == 2) {
                            amount = "Boost 500m";
                            Settings.skip2++;
                        } else {
                            amount = "Boost 1000m";
                            Settings.skip3++;
                        }

                        break;
                    case COINS:
                        amount = "" + z.amount;
                        Settings.money += z.amount;
                        break;
                    case COGS:
                        amount = "" + z.amount;
                        Settings.cogs += z.amount;
                        break;
                    default:
                        amount = "" + z.amount;
                        break;

                }

                completeWindow.setDistance(Settings.bestJump, dist, z.reward, amount, z.amount);

                // The window starts one screen height below view. cd waits 1 s and then starts a
                // 0.3 s slide to (0, 0), so the window is fully shown 1.3 s after landing.
                completeWindow.setPosition(0, -Game.getScreenHeight());
                CodeOnEndOfTransition cd = new CodeOnEndOfTransition(
                        new DelayedCode() {

                            @Override
                            public void codeToRun() {
                                MoveTransition mv = new MoveTransition(
                                        completeWindow);
                                mv.setStart(0, -Game.getScreenHeight());
                                mv.setEnd(0, 0);
                                mv.setDuration(0.3f);
                                addTransition(mv);
                            }
                        });
                cd.setDuration(1f);
                addTransition(cd);

            }

        } else {
            processFinishedInput();
        }

        System.out.println("2");

    }

    private void processFinishedInput() {

        // A button is chosen only by the frame on which the touch begins while startBtn is null.
        // After that, moving onto the other button does not switch to it.
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
                    Gdx.input.getY(), 0));
            touching = true;

            if (startBtn == null) {
                if (completeWindow.raceBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = completeWindow.raceBtn;
                } else if (completeWindow.menuBtn.contains(touchPoint.x,
                        touchPoint.y)) {
                    startBtn = completeWindow.menuBtn;
                }
            } else {
                startBtn.contains(touchPoint.x, touchPoint.y);
            }

        } else if (touching) {

            // touchPoint still holds the last held position. The action fires only if the touch
            // ended on the same button it started on. Both fields are then cleared so the next
            // touch starts fresh.
            if (startBtn == completeWindow.menuBtn
                    && completeWindow.menuBtn.contains(touchPoint.x,
                    touchPoint.y)) {
                game.setScreen(new TitleScreen(game, false));
            } else if (startBtn == completeWindow.raceBtn
                    && completeWindow.raceBtn.contains(touchPoint.x,
                    touchPoint.y)) {
                game.setScreen(new ShopScreen1(game));
            }

            touching = false;
            startBtn = null;
        }

    }

    public void togglePause() {

    }

    private void processInput() {

        boolean buttonPressed = false;

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Tilt maps to lean at 9/50 per unit of accelerometer Y, clamped to [-1, 1] and then
            // negated. For example, accelY 3 gives -0.54, which becomes 0.54. Any |accelY| of
            // about 5.56 or more saturates.
            float pitch = -Gdx.input.getAccelerometerY() * 9 / 50;
            if (pitch > 1) {
                pitch = 1;
            } else if (pitch < -1) {
                pitch = -1;
            }
            pitch *= -1;
            level.setLeanValue(pitch);
        } else {
            // On other platforms the arrow keys drive the controls: UP is throttle 1, DOWN is -1,
            // and LEFT/RIGHT lean fully, with 0 when neither is held.
            if (Gdx.input.isKeyPressed(Keys.UP)) {
                buttonPressed = true;
                level.setControls(1);
            } else if (Gdx.input.isKeyPressed(Keys.DOWN)) {

                buttonPressed = true;
                level.setControls(-1);
            }
            if (Gdx.input.isKeyPressed(Keys.LEFT)) {
                level.setLeanValue(-1);
            } else if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
                level.setLeanValue(1);
            } else {
                level.setLeanValue(0);
            }
        }

        // Up to five pointers are checked. A later pointer on go or back overrides an earlier
        // one's control value, and buttonPressed is shared with the keyboard path.
        for (int i = 0; i < 5; i++) {
            if (Gdx.input.isTouched(i)) {
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(i),
                        Gdx.input.getY(i), 0));

                if (hud.getGoButton().contains(touchPoint.x, touchPoint.y)) {
                    level.setControls(1);
                    buttonPressed = true;
                } else if (hud.getBackButton().contains(touchPoint.x,
                        touchPoint.y)) {
                    buttonPressed = true;
                    level.setControls(-1);
                } else if (hud.getPauseButton().contains(touchPoint.x,
                        touchPoint.y)) {
                    togglePause();
                }
            }
        }
        // When nothing is held, the control resets to 0 each frame, so throttle never latches.
        if (!buttonPressed) {
            level.setControls(0);
        }

    }

    @Override
    public void present(float deltaTime) {
        // The level's back entity is drawn first, then the root entity (level, HUD and result
        // window) on top of it.
        renderer.render(level.getBack(), main);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        renderer.dispose();
        debugDraw.dispose();
    }

    @Override
    public void stopTime(float f) {
    }

    @Override
    public void backPressed() {


    }

}

/*
 * Runs one play session: the constructor starts the music, builds the physics level, the HUD
 * overlays and a set of ten missions, and update then moves each frame through a start countdown,
 * the timed run and a finish screen. Each frame, update checks three flags in turn
 * (showingFreeCogs, paused, finished), so only one input handler reads touches: the cog window,
 * the pause menu, the run controls or the finish menu. Checkpoints, time freezes and health feed
 * timeLeft and deadTime. When either runs out, the time window offers extra time or a save-me
 * before finishCode records the results. The menu handlers share touchPoint, touching and
 * startBtn, so a button acts only when a press both starts and ends on it.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeInterface;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.entities.CheckPoint;
import com.sytera.atv.entities.CountDownClock;
import com.sytera.atv.entities.FinishScreen;
import com.sytera.atv.entities.HUD;
import com.sytera.atv.entities.PauseScreen;
import com.sytera.atv.entities.TimeWindow;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.missions.MissionText;
import com.sytera.atv.missions.pack1.Mission1;
import com.sytera.atv.missions.pack1.Mission10;
import com.sytera.atv.missions.pack1.Mission2;
import com.sytera.atv.missions.pack1.Mission3;
import com.sytera.atv.missions.pack1.Mission4;
import com.sytera.atv.missions.pack1.Mission5;
import com.sytera.atv.missions.pack1.Mission6;
import com.sytera.atv.missions.pack1.Mission7;
import com.sytera.atv.missions.pack1.Mission8;
import com.sytera.atv.missions.pack1.Mission9;
import com.sytera.atv.missions.pack2.Mission11;
import com.sytera.atv.missions.pack2.Mission12;
import com.sytera.atv.missions.pack2.Mission13;
import com.sytera.atv.missions.pack2.Mission14;
import com.sytera.atv.missions.pack2.Mission15;
import com.sytera.atv.missions.pack2.Mission16;
import com.sytera.atv.missions.pack2.Mission17;
import com.sytera.atv.missions.pack2.Mission18;
import com.sytera.atv.missions.pack2.Mission19;
import com.sytera.atv.missions.pack2.Mission20;
import com.sytera.atv.missions.pack3.Mission21;
import com.sytera.atv.missions.pack3.Mission22;
import com.sytera.atv.missions.pack3.Mission23;
import com.sytera.atv.missions.pack3.Mission24;
import com.sytera.atv.missions.pack3.Mission25;
import com.sytera.atv.missions.pack3.Mission26;
import com.sytera.atv.missions.pack3.Mission27;
import com.sytera.atv.missions.pack3.Mission28;
import com.sytera.atv.missions.pack3.Mission29;
import com.sytera.atv.missions.pack3.Mission30;
import com.sytera.atv.missions.pack4.Mission31;
import com.sytera.atv.missions.pack4.Mission32;
import com.sytera.atv.missions.pack4.Mission33;
import com.sytera.atv.missions.pack4.Mission34;
import com.sytera.atv.missions.pack4.Mission35;
import com.sytera.atv.missions.pack4.Mission36;
import com.sytera.atv.missions.pack4.Mission37;
import com.sytera.atv.missions.pack4.Mission38;
import com.sytera.atv.missions.pack4.Mission39;
import com.sytera.atv.missions.pack4.Mission40;
import com.sytera.atv.physics.Level;
import com.sytera.atv.shop.CogWindow;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.inapp.InAppPurchases;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class GameScreen extends Screen implements ScreenInterface {

    /**
     * Set to true when extra time is bought in timePressed. Because it is static, a new
     * GameScreen, such as one made by restart, does not reset it.
     */
    public static boolean usedResurrect = false;

    private final HUD hud;

    private final Vector3 touchPoint;
    private final GameRenderer renderer;
    private final Level level;
    private final Entity main;
    private final TimeWindow timeWindow;
    /**
     * Index of the one mission that is updated this frame. It wraps modulo missions.length, so
     * with ten missions each one is updated once every ten frames.
     */
    private int currentMissionCheck = 0;
    private boolean finished = false;
    private final PauseScreen pauseScreen;
    private final FinishScreen finishScreen;
    private final CountDownClock countdownClock;
    private boolean paused = false;
    /**
     * Time in milliseconds of the last accepted pause or resume. togglePause ignores calls within
     * 400 ms of it, so a pause button held across many frames toggles only once.
     */
    private long lastPauseEvent = 0;
    /**
     * Seconds of driving left. The value 20 is replaced in the constructor. It grows at
     * checkpoints, on extra time and on save-me, and is pinned at 0 while the extra-time offer
     * counts down.
     */
    private float timeLeft = 20;
    /**
     * Five seconds for the save-me window when try-agains remain (at construction and after each
     * save-me), otherwise one second before the run ends. setTime(deadTime / 5) turns this into a
     * fraction from 1 to 0.
     */
    private float deadTime = (Settings.tryAgains > 0) ? 5 : 1;
    /**
     * Seconds left of a time freeze started by stopTime(float). timeLeft only falls once this is
     * below zero, so at 0 the run clock starts one frame late.
     */
    private float stopTime = 0;
    /**
     * The entity pressed when the current touch began. finishCode sets it to the HUD, so a touch
     * still held at the end of the run cannot start a finish-screen press. On its release no
     * branch matches and the field returns to null.
     */
    private Entity startBtn;
    private String currentAd;
    /**
     * Length of the current freeze, kept so that stopTime / fullStopTime gives the HUD a fraction
     * falling from 1 to 0.
     */
    private float fullStopTime;
    /**
     * Cogs needed for the next extra-time purchase: 10, then 20, then 30. A value of -1 means the
     * offer is no longer shown.
     */
    private int extraTimeCost = 10;
    private long lastPress = System.currentTimeMillis();
    private boolean collectedNewScores = false;
    private boolean touching;
    private boolean notPress;
    /**
     * Start countdown in seconds. While it is above 0 the level is not stepped and missions are
     * not checked. togglePause sets it to 2.5 on resume.
     */
    private float countDownTime = 3;
    /**
     * Seconds during which the wheels are pushed. It is checked before the countdown branch, so it
     * runs down during the countdown as well.
     */
    private float forceTime = 4;
    /**
     * Seconds left on the extra-time offer. Every frame with time remaining and health above zero
     * refills it to FINISH_TIME_TO_SHOW_SPEND_COGS, so the offer always starts full.
     */
    private float finishTime;
    /**
     * Last computed score. calcScore stops changing it once the bike has died or the finish screen
     * is shown, so it stays frozen from then on.
     */
    private int score;
    private float timeTaken = 0;
    private boolean playedHighScore = false;
    private boolean playedHealth = false;
    private int finalScore = 0;
    private int finalDistance = 0;
    /**
     * Number of extra-time purchases. It is exposed through getAmountOfSaveMesUsed.
     */
    private int timePressed = 0;
    /**
     * While true, update runs only the cog window, so the run, the HUD and every clock stand
     * still.
     */
    private boolean showingFreeCogs;
    private final CogWindow freeCogWindow;
    /**
     * Always ten entries, chosen by loadMissions from the first pack that still has an incomplete
     * mission.
     */
    private Mission[] missions;
    private int missionPack;
    private AVSpriteAnimation loadingBar;

    /**
     * Static so it alternates across screens: every finish-screen exit flips it, whichever
     * GameScreen handled the previous exit.
     */
    private static boolean showInter = false;

    public GameScreen(Game game) {
        super(game);

        game.getSoundPlayer().endBGM();

        game.getSoundPlayer().startBGM(SoundIndex.BGM);

        game.getBase().hideAdvert();

        game.getSoundPlayer().playSound(SoundIndex.COUNTDOWN);

        // The table is read at startTimeLevel + 1, the same offset used for checkPointTime below,
        // so that index must exist in START_TIME.
        timeLeft = Settings.START_TIME[Settings.startTimeLevel + 1];

        // Snapshot of the coin count, so calcScore adds only coins collected in this run.
        Settings.startMoney = Settings.money;

        // Resets the checkpoint spacing to its starting value for every new run.
        Settings.CHECKPOINT_DISTANCE = Settings.START_CHECKPOINT_DISTANCE;

        hud = new HUD(this, Settings.highScore);

        touchPoint = new Vector3();
        renderer = new GameRenderer();
        level = new Level(this, this, game.getSoundPlayer());

        main = new Entity();

        main.addChild(level);

        if (Settings.currentArea == Settings.Area.UNDERWATER) {
            AVSprite light = new AVSprite(Assets.common.getTextureRegion("light"));
            light.setPosition((Game.getScreenWidth() / 2) - light.getWidth(), (Game.getScreenHeight() / 2) - light.getHeight() - 40);
            main.addChild(light);
        }

        timeWindow = new TimeWindow();
        timeWindow.visible = false;
        hud.addChild(timeWindow);

        // Must run after level is created, because several missions are given the level or its
        // bike. It also sets missionPack.
        int pack = loadMissions();

        pauseScreen = new PauseScreen(missions, pack);
        hud.addChild(pauseScreen);
        finishScreen = new FinishScreen();

        countdownClock = new CountDownClock();
        hud.addChild(countdownClock);

        // Advances the level by zero seconds so it has been updated once before the first present.
        level.update(0, this);

        freeCogWindow = new CogWindow(false, game);

        hud.addChild(freeCogWindow);

        hud.setScore(1);
        hud.setScore(0);

    }

    @Override
    public void update(float deltaTime) {
        if (showingFreeCogs) {
            updateCogWindow(deltaTime);
        } else {
            hud.update(deltaTime);

            if (!paused) {

                // The high-score cue fires at most once per run. It never fires while highScore is
                // still 0, so a first-ever run gets no cue.
                int score = calcScore(level.getBikeDistance());
                if (Settings.highScore != 0 && score > Settings.highScore && !playedHighScore) {
                    playedHighScore = true;
                    hud.playHighScore(this);
                    game.getSoundPlayer().playSound(SoundIndex.HIGHSCORE);

                }

                // push the bike forward for the first few seconds
                if (forceTime > 0) {
                    forceTime -= deltaTime;
                    // The front wheel gets 25 forward and 7.5 downward, the back wheel 25 forward.
                    // Both forces act at the wheel's centre of mass, so they add no spin.
                    level.getBike().getFrontWheel().applyForce(new Vector2(25, -7.5f), level.getBike().getFrontWheel().getWorldCenter(), true);
                    level.getBike().getBackWheel().applyForce(new Vector2(25, 0), level.getBike().getBackWheel().getWorldCenter(), true);
                }

                // During the countdown only the clock, the HUD and input are updated. The level is
                // not stepped, so the bike does not move yet, although the player may already hold
                // buttons.
                if (countDownTime > 0) {
                    countDownTime -= deltaTime;
                    countdownClock.setTime(countDownTime, this);
                    hud.setCoins(Settings.money, Settings.cogs);
                    hud.setTime(timeLeft, game.getSoundPlayer());
                    hud.setScore(calcScore(level.getBikeDistance()));
                    processInput(deltaTime);
                } else {
                    // Also counts on the finish screen, since it is added before the finished
                    // check.
                    timeTaken += deltaTime;

                    // one mission is checked per frame
                    if (missions[currentMissionCheck].update(deltaTime)) {
                        // Pack and slot give a global mission number, for example pack 2 and slot
                        // 3 give 23. It indexes both MissionText.description and
                        // Settings.completedMission.
                        int missionNumber = missionPack * 10 + currentMissionCheck;
                        hud.triggerMission(MissionText.description[missionNumber]);
                        Settings.completedMission[missionNumber] = true;
                        Settings.cogs++;
                    }
                    currentMissionCheck++;
                    currentMissionCheck = currentMissionCheck % missions.length;

                    level.update(deltaTime, this);

                    // Once time is up the wheels lock, so the bike cannot keep driving while the
                    // extra-time offer is shown.
                    level.getBike().setWheelsLocked((timeLeft <= 0));

                    if (!finished) {
                        // The clock pauses while a freeze is active (stopTime not yet below zero)
                        // or while the hook is carrying the bike. The freeze keeps running down in
                        // both cases.
                        if (stopTime < 0 && !level.usingHook()) {
                            timeLeft -= deltaTime;
                        } else {
                            stopTime -= deltaTime;
                        }

                        // Removes the first checkpoint whose position the bike front has passed.
                        // Setting i to the size ends the loop, so at most one checkpoint is
                        // handled per frame. While the hook is in use the checkpoint is removed
                        // without any bonus time.
                        ArrayList<CheckPoint> checkPoints = level.getCheckPoints();
                        for (int i = 0; i < checkPoints.size(); i++) {

                            if (level.getBike().getBikeFrontPosX() > checkPoints.get(i).getLocationX()) {
                                if (!level.usingHook()) {
                                    timeLeft += Settings.checkPointTime[Settings.checkPointLevel + 1];
                                    checkPoints.get(i).play(this);
                                }

                                checkPoints.remove(i);
                                i = checkPoints.size();
                            }
                        }

                        // The air-lift buttons are withdrawn once the bike has covered more than 5
                        // distance units. The HUD flag makes sure this starts only once.
                        if (!hud.startedRemoveAirLift() && level.getBikeDistance() > 5) {
                            hud.hideAirLift(this);
                        }

                        processInput(deltaTime);

                        // At zero health deadTime runs down. The save-me offer appears only while
                        // try-agains remain; otherwise the run ends after the one-second deadTime.
                        if (level.getBike().getHealthVal() <= 0) {
                            if (!playedHealth) {
                                playedHealth = true;
                                game.getSoundPlayer().playSound(SoundIndex.NO_HEALTH);

                            }
                            if (Settings.tryAgains > 0) {
                                timeWindow.showSaveMe();
                                if (!timeWindow.visible) {
                                    timeWindow.visible = true;
                                    game.getSoundPlayer().stopSound(SoundIndex.LOW_TIME);
                                    lastPress = System.currentTimeMillis();
                                }
                                timeWindow.setTime(deadTime / 5);
                            }
                            // deadTime is shortened here and also by touches outside the window in
                            // processInput.
                            deadTime -= deltaTime;

                            // Adds back the time subtracted earlier in this frame, so the run
                            // clock stands still while the bike is dead.
                            timeLeft += deltaTime;
                            // finishCode sets finished, so from the next frame the finish branch
                            // runs and this check is not reached again.
                            if (deadTime <= 0) {
                                Settings.healthFinishes++;
                                finishCode();
                                if (testIfDoneAllMissions()) {
                                    finishScreen.playNewLevel(this);
                                }
                            }
                        } else {
                            // When time runs out and a purchase is still offered, the window shows
                            // the cost and counts finishTime down to 0 before the run ends. After
                            // the third purchase extraTimeCost is -1 and the run ends at once.
                            if (timeLeft <= 0) {
                                if (extraTimeCost != -1) {
                                    timeWindow.showTime();
                                    timeWindow.setCost(extraTimeCost);

                                    if (!timeWindow.visible) {
                                        timeWindow.visible = true;
                                        game.getSoundPlayer().stopSound(SoundIndex.LOW_TIME);
                                        lastPress = System.currentTimeMillis();
                                    }
                                    // Gives the window a fraction of the offer time, falling from
                                    // 1 to 0.
                                    timeWindow.setTime(finishTime / Settings.FINISH_TIME_TO_SHOW_SPEND_COGS);
                                    finishTime -= deltaTime;
                                    timeLeft = 0;
                                    if (finishTime <= 0) {
                                        finishCode();
                                        if (testIfDoneAllMissions()) {
                                            finishScreen.playNewLevel(this);
                                        }
                                    }
                                } else {
                                    finishCode();
                                }

                            } else {
                                finishTime = Settings.FINISH_TIME_TO_SHOW_SPEND_COGS;
                                timeWindow.visible = false;
                            }
                        }

                        hud.setCoins(Settings.money, Settings.cogs);
                        hud.setTime(timeLeft, game.getSoundPlayer());
                        hud.setScore(calcScore(level.getBikeDistance()));

                        // The HUD circle shows one thing at a time, in this order: freeze, then
                        // boost, then magnet. If none is active, it is closed.
                        if (stopTime > 0) {

                            hud.setStopTime(stopTime / fullStopTime, this, game.getSoundPlayer());

                        } else if (level.getBike().getBoostVal() > 0) {

                            hud.setBoost(level.getBike().getBoostVal());
                        } else if (level.getBike().isMagnetOn()) {

                            hud.setMagnet(level.getBike().getMagnetVal(), game.getSoundPlayer(), finished);

                        } else {
                            hud.endBoostCircle(this, game.getSoundPlayer());
                        }

                        hud.setHealth(level.getBike().getHealthVal());

                    } else {
                        finishScreen.update(deltaTime);
                        processFinishedInput();
                    }

                }
            } else {
                pauseScreen.update(deltaTime);

                processPausedInput();
            }
        }
    }

    /**
     * Ends the run. Callers run it once, because setting finished sends later frames to the finish
     * branch.
     */
    private void finishCode() {

        Settings.finishes++;
        Settings.finishesThisTime++;
        finished = true;
        game.getSoundPlayer().stopSounds();
        // Zeroes the drive input so the bike stops being driven.
        level.setControls(0);
        timeWindow.visible = false;
        finishScreen.visible = true;
        // Sets the HUD as the pressed entity so a touch still held cannot trigger the finish menu;
        // see the field comment.
        startBtn = hud;
        // finishScreen is already visible here, so calcScore returns the score stored on the last
        // frame instead of computing a new one.
        finalScore = calcScore(level.getBikeDistance());
        // Must be set before checkIfNewRecord, which compares finalDistance with the best distance
        // stored for this area.
        finalDistance = level.getBikeDistance();
        checkIfNewRecord(finalScore);
        finishScreen.transitionIn(this);
        hud.visible = false;

        finishScreen.setDistance(level.getBikeDistance(), missions, missionPack, score);

        // Platforms whose base implements BikeInterface also show a second advert, placed at
        // offset 0,0.
        if (game.getBase() instanceof BikeInterface) {
            BikeInterface bk = ((BikeInterface) game.getBase());

            bk.showAdvert2();

            bk.moveAdvertHorizontally2(0);
            bk.moveAdvertVertically2(0);
        }
    }

    /**
     * Places the finish advert at the ratio xPos / wid. For a screen 800 wide, xPos is 400 + 123 =
     * 523 and wid is 800 - 225 = 575, giving about 0.91.
     */
    public void showFinishAd() {

        float xPos = (Game.getScreenWidth()) / 2 + (246 / 2);
        float wid = (Game.getScreenWidth()) - (450 / 2);
        if (Settings.showAds) {
            // Cycles through adverts named finished1, finished2 and so on. When the current number
            // has no such advert it goes back to 1, and after each display it moves on by one.
            if (!game.getBase().dynamicAdExists("finished" + Settings.advert)) {
                Settings.advert = 1;
            }

            currentAd = "finished" + Settings.advert;
            game.getBase().showDynamicAd("finished" + Settings.advert, (xPos / wid), 0.2f);
            Settings.advert++;
        }

    }

    /**
     * Removes the advert last shown by showFinishAd, whose name is kept in currentAd.
     */
    private void removeAd() {
        game.getBase().removeDynamicAd(currentAd);
    }

    /**
     * The score is (area ordinal + 1) × distance + coins collected this run. For example, area
     * ordinal 2, distance 150 and 40 coins give 3 × 150 + 40 = 490. After a death or once the
     * finish screen is visible, the stored value is returned unchanged.
     */
    public int calcScore(int bikeDistance) {
        if (!level.getBikeHasDied() && !finishScreen.visible) {
            score = (Settings.currentArea.ordinal() + 1) * bikeDistance + (Settings.money - Settings.startMoney);
        }
        return score;
    }

    private void checkIfNewRecord(int score) {

        // Best distance is kept separately for each area and saved as soon as it is beaten.
        if (finalDistance > Settings.bestDistance[Settings.currentArea.ordinal()]) {
            Settings.bestDistance[Settings.currentArea.ordinal()] = finalDistance;
            Settings.save();
        }

        // A new high score replaces the stored one and starts the finish screen's record
        // animation.
        if (score > Settings.highScore) {
            Settings.highScore = score;

            finishScreen.playNewRecord(this);

        }
    }

    /**
     * Stops at the first mission not completed. Only when all ten are done does it add the two
     * notices to the HUD, unlock an area and return true, so the caller plays the new-level
     * animation.
     */
    private boolean testIfDoneAllMissions() {
        boolean result = true;
        boolean allDone = true;
        int i;
        for (i = 0; i < missions.length && allDone; i++) {
            if (!missions[i].completed()) {
                allDone = false;
            }
        }

        if (allDone) {
            AVTextObject missionsDone = new AVTextObject(Assets.font, "all missions complete");
            AVTextObject newArea = new AVTextObject(Assets.font, "new area unlocked");
            missionsDone.setPosition(-missionsDone.getWidth() / 2, 100);
            newArea.setPosition(-newArea.getWidth() / 2, missionsDone.getY() - newArea.getHeight() - 10);
            hud.addChild(missionsDone);
            hud.addChild(newArea);

            // unlock the first area that is still locked
            for (i = 1; i < Settings.unlockedArea.length; i++) {
                if (!Settings.unlockedArea[i]) {
                    Settings.unlockedArea[i] = true;
                    i = Settings.unlockedArea.length;
                }
            }

        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void stopTime(float time) {

        fullStopTime = time;
        stopTime = time;

    }

    /**
     * While a touch is held, the first frame picks the pause-menu entity under it, and later
     * frames test only that entity. On release, the action runs only if the touch ends still on
     * the chosen entity, and startBtn is then cleared.
     */
    private void processPausedInput() {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = true;

            if (startBtn == null) {
                if (pauseScreen.getMenuBtn().contains(touchPoint.x, touchPoint.y)) {

                    startBtn = pauseScreen.getMenuBtn();

                } else if (pauseScreen.getRestartBtn().contains(touchPoint.x, touchPoint.y)) {
                    startBtn = pauseScreen.getRestartBtn();

                } else if (pauseScreen.getResumeBtn().contains(touchPoint.x, touchPoint.y)) {
                    startBtn = pauseScreen.getResumeBtn();

                } else if (pauseScreen.base.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = pauseScreen.base;

                } else if (pauseScreen.mute.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = pauseScreen.mute;

                }
            } else if (startBtn == pauseScreen.getMenuBtn()) {

                pauseScreen.getMenuBtn().contains(touchPoint.x, touchPoint.y);

            } else if (startBtn == pauseScreen.getRestartBtn()) {

                pauseScreen.getRestartBtn().contains(touchPoint.x, touchPoint.y);

            } else if (startBtn == pauseScreen.getResumeBtn()) {

                pauseScreen.getResumeBtn().contains(touchPoint.x, touchPoint.y);

            } else if (startBtn == pauseScreen.mute) {
                pauseScreen.mute.contains(touchPoint.x, touchPoint.y);

            }
        } else if (touching) {

            // With no menu entity chosen, a release over the HUD pause button toggles pause, still
            // subject to the 400 ms guard in togglePause.
            if (startBtn == null) {
                if (hud.getPauseButton().contains(touchPoint.x, touchPoint.y)) {
                    togglePause();
                }
            } else {
                if (startBtn == pauseScreen.getMenuBtn() && pauseScreen.getMenuBtn().contains(touchPoint.x, touchPoint.y)) {

                    game.getSoundPlayer().stopSounds();
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                    removeAd();
                    game.getSoundPlayer().endBGM();
                    game.getSoundPlayer().startBGM(SoundIndex.SHOP_BGM);
                    // Replaces this screen with the title screen; restart below replaces it with a
                    // fresh GameScreen.
                    game.setScreen(new TitleScreen(game, false));
                    game.getSoundPlayer().stopSound(SoundIndex.ENGINE);

                } else if (startBtn == pauseScreen.getRestartBtn() && pauseScreen.getRestartBtn().contains(touchPoint.x, touchPoint.y)) {

                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                    removeAd();
                    game.getSoundPlayer().endBGM();
                    game.getSoundPlayer().startBGM(SoundIndex.SHOP_BGM);
                    game.setScreen(new GameScreen(game));
                    game.getSoundPlayer().stopSound(SoundIndex.ENGINE);

                } else if (startBtn == pauseScreen.getResumeBtn() && pauseScreen.getResumeBtn().contains(touchPoint.x, touchPoint.y)) {

                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                    pauseScreen.getResumeBtn().unpress();
                    togglePause();

                } else if (startBtn == pauseScreen.base && pauseScreen.base.contains(touchPoint.x, touchPoint.y)) {

                    pauseScreen.nextMission();

                } else if (startBtn == pauseScreen.mute && pauseScreen.mute.contains(touchPoint.x, touchPoint.y)) {

                    // The mute sprite being visible means sound is off. Music, effects and
                    // Settings.sounds all follow that one flag.
                    pauseScreen.mute.visible = !pauseScreen.mute.visible;
                    game.getSoundPlayer().setMusicEnabled(!pauseScreen.mute.visible);
                    game.getSoundPlayer().setSoundEnabled(!pauseScreen.mute.visible);
                    Settings.sounds = (pauseScreen.mute.visible) ? false : true;
                }
                startBtn = null;
            }
            touching = false;

        }
    }

    /**
     * Works like the pause-menu handler, but only for the shop and menu buttons, and it clears
     * startBtn on every release.
     */
    private void processFinishedInput() {

        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = true;

            if (startBtn == null) {
                if (finishScreen.getShopBtn().contains(touchPoint.x, touchPoint.y)) {

                    startBtn = finishScreen.getShopBtn();

                } else if (finishScreen.getMenuBtn().contains(touchPoint.x, touchPoint.y)) {

                    startBtn = finishScreen.getMenuBtn();

                }
            } else {

                // Keeps testing only the button chosen when the press began.
                startBtn.contains(touchPoint.x, touchPoint.y);
            }

        } else {

            if (touching) {

                if (startBtn == finishScreen.getMenuBtn() && finishScreen.getMenuBtn().contains(touchPoint.x, touchPoint.y)) {

                    game.getSoundPlayer().playSound(SoundIndex.CLICK);

                    removeAd();
                    game.getSoundPlayer().endBGM();
                    game.getSoundPlayer().startBGM(SoundIndex.SHOP_BGM);

                    game.setScreen(new TitleScreen(game, false));
                    game.getSoundPlayer().stopSound(SoundIndex.ENGINE);
                    if (game.getBase() instanceof BikeInterface) {
                        BikeInterface bk = ((BikeInterface) game.getBase());
                        bk.hideAdvert2();
                    }
                    // interstitials are shown on every second exit
                    if (showInter) {

                        game.getBase().showInterstitial();

                    }
                    showInter = (showInter) ? false : true;

                } else if (startBtn == finishScreen.getShopBtn() && finishScreen.getShopBtn().contains(touchPoint.x, touchPoint.y)) {

                    game.getSoundPlayer().playSound(SoundIndex.CLICK);

                    removeAd();
                    game.getSoundPlayer().endBGM();
                    game.getSoundPlayer().startBGM(SoundIndex.SHOP_BGM);
                    game.setScreen(new ShopScreen1(game));
                    game.getSoundPlayer().stopSound(SoundIndex.ENGINE);
                    if (game.getBase() instanceof BikeInterface) {
                        BikeInterface bk = ((BikeInterface) game.getBase());
                        bk.hideAdvert2();
                    }

                    if (showInter) {

                        game.getBase().showInterstitial();
                    }
                    showInter = (showInter) ? false : true;
                }
                touching = false;
                startBtn = null;

            }

        }
    }

    /**
     * Returns the number of extra-time purchases counted in timePressed.
     */
    public int getAmountOfSaveMesUsed() {
        return timePressed;
    }

    /**
     * Takes the loading animation off the finish screen if one was created. The field keeps its
     * reference.
     */
    private void removeLoading() {
        if (loadingBar != null) {
            finishScreen.removeChild(loadingBar);
        }
    }

    /**
     * Builds the 13-frame loading animation at most once, centred horizontally 150 units below the
     * finish screen's origin.
     */
    private void adLoading() {
        if (loadingBar == null) {

            AVTextureRegion[] sprites = {Assets.snow.getTextureRegion("loading1"), Assets.snow.getTextureRegion("loading2"), Assets.snow.getTextureRegion("loading3"), Assets.snow.getTextureRegion("loading4"), Assets.snow.getTextureRegion("loading5"), Assets.snow.getTextureRegion("loading6"),

                    Assets.snow.getTextureRegion("loading7"), Assets.snow.getTextureRegion("loading8"), Assets.snow.getTextureRegion("loading9"), Assets.snow.getTextureRegion("loading10"), Assets.snow.getTextureRegion("loading11"), Assets.snow.getTextureRegion("loading12"),

                    Assets.snow.getTextureRegion("loading13")};

            loadingBar = new AVSpriteAnimation(sprites, true);

            loadingBar.setPosition(-loadingBar.getWidth() / 2, -150);

            finishScreen.addChild(loadingBar);
        }
    }

    /**
     * Pausing is refused once the run has finished. Resuming shows the countdown clock again
     * unless the time window is open. In both cases countDownTime is set to 2.5, so play restarts
     * only after a short countdown.
     */
    public void togglePause() {
        if (System.currentTimeMillis() > lastPauseEvent + 400) {

            if (!paused && !finished) {

                countdownClock.visible = false;
                lastPauseEvent = System.currentTimeMillis();
                paused = true;
                game.getSoundPlayer().stopSounds();
                pauseScreen.visible = true;
                fadeOut(hud.getGoButton());
                fadeOut(hud.getBackButton());

            } else if (paused) {
                if (!timeWindow.visible) {
                    countdownClock.visible = true;
                    countdownClock.reset();
                }
                lastPauseEvent = System.currentTimeMillis();
                paused = false;
                pauseScreen.visible = false;
                fadeIn(hud.getGoButton());
                fadeIn(hud.getBackButton());
                countDownTime = 2.5f;
            }
        }

    }

    /**
     * Fades from the sprite's current alpha to 0 over 0.2 s. Starting from the current alpha keeps
     * a fade that is cut short from jumping.
     */
    private void fadeOut(AVSprite sprite) {
        TintTransition tt = new TintTransition(sprite);
        tt.setStartTint(1, 1, 1, sprite.getAlpha());
        tt.setEndTint(1, 1, 1, 0);
        tt.setDuration(0.2f);
        addTransition(tt);

    }

    /**
     * The mirror of fadeOut: it fades from the current alpha up to fully opaque over 0.2 s.
     */
    private void fadeIn(AVSprite sprite) {

        TintTransition tt = new TintTransition(sprite);
        tt.setStartTint(1, 1, 1, sprite.getAlpha());
        tt.setEndTint(1, 1, 1, 1);
        tt.setDuration(0.2f);
        addTransition(tt);
    }

    /**
     * Reads the driving and lean input for one frame, handles the time window's buttons, and goes
     * through up to five touch pointers for the HUD buttons. If nothing asked for drive, the
     * controls are reset to 0 at the end, so drive only lasts while a button is held.
     */
    private void processInput(float deltaTime) {

        boolean buttonPressed = false;
        if (Gdx.app.getType() == ApplicationType.Android) {

            // Tilt is scaled by 0.2 and clamped to the range -1 to 1. A reading of 3 gives 0.6,
            // and a reading of 7 gives 1.4, which is clamped to 1.
            float pitch = Gdx.input.getAccelerometerY() * 0.2f;

            if (pitch > 1) {
                pitch = 1;
            } else if (pitch < -1) {
                pitch = -1;
            }

            level.setLeanValue(pitch);

        } else if (Gdx.app.getType() == ApplicationType.Desktop) {
            // On desktop the up and down keys drive forward and back only while time remains, and
            // left and right set full lean.
            if (Gdx.input.isKeyPressed(Keys.UP) && timeLeft > 0) {

                buttonPressed = true;
                level.setControls(1);
            } else if (Gdx.input.isKeyPressed(Keys.DOWN) && timeLeft > 0) {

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

        if (timeWindow.visible) {
            if (Gdx.input.isTouched()) {
                touching = true;
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                if (timeWindow.visible) {
                    timeWindow.timeBtn.contains(touchPoint.x, touchPoint.y);
                    timeWindow.saveMeBtn.contains(touchPoint.x, touchPoint.y);
                }

                // touching outside the window speeds up the countdown
                if (!timeWindow.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println(deadTime + "    t");
                    deadTime -= deltaTime;
                    finishTime -= deltaTime;
                    System.out.println(deadTime + "");
                }
            } else {

                // On release, the buttons are tested against the last point written to touchPoint.
                // The pointer loop below also writes that point on each frame that has a touch.
                if (touching) {

                    // Each action needs the button to be visible and still under the release
                    // point. Both buttons are reset before the action runs.
                    if (timeWindow.visible && timeWindow.timeBtn.visible && timeWindow.timeBtn.contains(touchPoint.x, touchPoint.y)) {
                        timeWindow.timeBtn.unpress();
                        timeWindow.saveMeBtn.unpress();
                        timePressed();
                        game.getSoundPlayer().playSound(SoundIndex.CLICK);

                    }

                    if (timeWindow.visible && timeWindow.saveMeBtn.visible && timeWindow.saveMeBtn.contains(touchPoint.x, touchPoint.y)) {
                        timeWindow.timeBtn.unpress();
                        timeWindow.saveMeBtn.unpress();
                        saveMePressed();
                        game.getSoundPlayer().playSound(SoundIndex.SAVE_ME);

                    }

                    touching = false;
                }
            }
        }

        hud.fade(1);

        // Checks each of the first five pointers on its own, so one finger can hold drive while
        // another presses pause or an air-lift button.
        for (int i = 0; i < 5; i++) {
            if (Gdx.input.isTouched(i)) {

                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));

                if (hud.getGoButton().contains(touchPoint.x, touchPoint.y) && timeLeft > 0) {

                    level.setControls(1);
                    hud.setControls(1);

                    buttonPressed = true;

                } else if (hud.getBackButton().contains(touchPoint.x, touchPoint.y) && timeLeft > 0) {

                    buttonPressed = true;
                    level.setControls(-1);
                    hud.setControls(-1);
                }

                // This check runs on every frame the pause button is held; the 400 ms guard in
                // togglePause keeps that from toggling repeatedly.
                if (hud.getPauseButton().contains(touchPoint.x, touchPoint.y)) {
                    togglePause();
                } else if (hud.airLiftBtn1.visible && hud.airLiftBtn1.contains(touchPoint.x, touchPoint.y)) {

                    // Each air-lift button uses up one of its own stored skips and calls the hook
                    // with its own settings.
                    hud.removeAirLift();

                    Settings.skip1--;

                    level.spawnHook(Settings.HOOK1);

                } else if (hud.airLiftBtn2.visible && hud.airLiftBtn2.contains(touchPoint.x, touchPoint.y)) {

                    hud.removeAirLift();

                    Settings.skip2--;

                    level.spawnHook(Settings.HOOK2);

                } else if (hud.airLiftBtn3.visible && hud.airLiftBtn3.contains(touchPoint.x, touchPoint.y)) {

                    hud.removeAirLift();

                    Settings.skip3--;

                    level.spawnHook(Settings.HOOK3);

                }

            }

        }
        if (!buttonPressed) {
            level.setControls(0);
            hud.setControls(0);
        }

    }

    /**
     * With enough cogs it charges the current cost, adds extraTimeAmount seconds, closes the
     * window and raises the next cost. For example, 25 cogs at a cost of 10 leave 15, and the next
     * offer costs 20. Without enough cogs it opens the cog window instead.
     */
    private void timePressed() {

        if (Settings.cogs >= extraTimeCost) {
            timePressed++;
            Settings.cogs -= extraTimeCost;
            timeLeft += Settings.extraTimeAmount;
            timeWindow.visible = false;

            // each purchase of extra time costs more; after the third it is no longer offered
            if (extraTimeCost == 10) {
                extraTimeCost = 20;
            } else if (extraTimeCost == 20) {
                extraTimeCost = 30;
            } else if (extraTimeCost == 30) {
                extraTimeCost = -1;
            }

            usedResurrect = true;

        } else {

            // The cog window takes over update until it is closed; the time window stays open
            // behind it.
            showingFreeCogs = true;
            freeCogWindow.visible = true;
            slideIn(freeCogWindow);
        }

    }

    /**
     * Uses one try-again: it resets deadTime for the next offer, adds 7 seconds, moves the bike to
     * the level's next respawn point and closes the window. It does nothing if no try-agains
     * remain.
     */
    private void saveMePressed() {

        if (Settings.tryAgains > 0) {
            game.getSoundPlayer().playSound(SoundIndex.SAVE_ME);
            Settings.tryAgains--;
            deadTime = (Settings.tryAgains > 0) ? 5 : 1;
            Point pos = level.getNextRespawnPoint();
            timeLeft += 7;

            level.getBike(
            ).respawn(pos);
            timeWindow.visible = false;
        }

    }

    public float getTimeLeft() {
        return timeLeft;
    }

    @Override
    public void present(float deltaTime) {

        renderer.render(level.getBack(), main, level.getTruckHolder(), level.getFront(), hud, finishScreen);

    }

    @Override
    public void pause() {

        if (!paused) {
            togglePause();
        }
        hud.stopLowTime(game.getSoundPlayer());
    }

    @Override
    public void resume() {

        game.getSoundPlayer().playSound(SoundIndex.ENGINE);

    }

    @Override
    public void dispose() {
        renderer.dispose();
    }

    @Override
    public void backPressed() {
        if (!paused) {
            togglePause();
        }
    }

    /**
     * Fills missions with the ten missions of one pack and returns that pack's index. The int
     * division gives the pack directly: a first incomplete mission at 23 gives pack 2 and missions
     * 21 to 30. Any pos of 30 or more builds the fourth pack.
     */
    private int loadMissions() {
        missions = new Mission[10];

        // the first uncompleted mission decides which pack is played
        int pos = 0;
        while (Settings.completedMission[pos]) {
            pos++;
        }

        missionPack = (int) Math.floor(pos / 10);

        if (pos < 10) {

            missions[0] = new Mission1(level);
            missions[1] = new Mission2();
            missions[2] = new Mission3();
            missions[3] = new Mission4();
            missions[4] = new Mission5(this);
            missions[5] = new Mission6();
            missions[6] = new Mission7(level.getBike());
            missions[7] = new Mission8(level.getBike());
            missions[8] = new Mission9(this);
            missions[9] = new Mission10(level);
        } else if (pos < 20) {
            missions[0] = new Mission11();
            missions[1] = new Mission12();
            missions[2] = new Mission13(level);
            missions[3] = new Mission14();
            missions[4] = new Mission15(level.getBike());
            missions[5] = new Mission16(level.getBike());
            missions[6] = new Mission17(level);
            missions[7] = new Mission18(this);
            missions[8] = new Mission19(this, level);
            missions[9] = new Mission20(level);
        } else if (pos < 30) {
            missions[0] = new Mission21();
            missions[1] = new Mission22(level.getBike());
            missions[2] = new Mission23(level.getBike());
            missions[3] = new Mission24(level);
            missions[4] = new Mission25();
            missions[5] = new Mission26(level.getBike());
            missions[6] = new Mission27(level);
            missions[7] = new Mission28(this, level);
            missions[8] = new Mission29(level);
            missions[9] = new Mission30(level);
        } else {

            missions[0] = new Mission31();
            missions[1] = new Mission32();
            missions[2] = new Mission33(level);
            missions[3] = new Mission34();
            missions[4] = new Mission35(this);
            missions[5] = new Mission36(level.getBike());
            missions[6] = new Mission37(level.getBike());
            missions[7] = new Mission38(level.getBike());
            missions[8] = new Mission39(level);
            missions[9] = new Mission40(level);
        }

        return (int) Math.floor(pos / 10);
    }

    /**
     * Uses the same press-and-release pattern as the menus for the cog window's six buttons. The
     * four purchase buttons pass InAppPurchases.codes entries 4 to 7. A purchase that throws is
     * printed, and the window stays open.
     */
    private void updateCogWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (startBtn == null) {
                if (freeCogWindow.ia1.contains(touchPoint.x, touchPoint.y)) {

                    startBtn = freeCogWindow.ia1;

                } else if (freeCogWindow.ia2.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia2;

                } else if (freeCogWindow.ia3.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia3;

                } else if (freeCogWindow.ia4.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia4;

                } else if (freeCogWindow.close.contains(touchPoint.x, touchPoint.y)) {

                    startBtn = freeCogWindow.close;

                } else if (freeCogWindow.freeCogs.contains(touchPoint.x, touchPoint.y)) {

                    startBtn = freeCogWindow.freeCogs;

                }

            }

            touching = true;
        } else {

            if (touching) {
                if (startBtn != null && startBtn.contains(touchPoint.x, touchPoint.y)) {
                    if (startBtn == freeCogWindow.close) {
                        game.getSoundPlayer().playSound(SoundIndex.CLICK);
                        // Closing slides the window off and clears showingFreeCogs, so update
                        // returns to the run on the next frame.
                        slideOut(freeCogWindow);

                        showingFreeCogs = false;
                    } else if (startBtn == freeCogWindow.ia1) {
                        game.getSoundPlayer().playSound(SoundIndex.CLICK);
                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia1.unpress();
                    } else if (startBtn == freeCogWindow.ia2) {
                        game.getSoundPlayer().playSound(SoundIndex.CLICK);

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[5]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia2.unpress();
                    } else if (startBtn == freeCogWindow.ia3) {
                        game.getSoundPlayer().playSound(SoundIndex.CLICK);
                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[6]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia3.unpress();
                    } else if (startBtn == freeCogWindow.ia4) {
                        game.getSoundPlayer().playSound(SoundIndex.CLICK);
                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[7]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia4.unpress();
                    } else if (startBtn == freeCogWindow.freeCogs) {

                        // Starts the reward advert; the window stays open.
                        game.getBase().showUnityAd("UNITY_AD_ID_PLACEHOLDER", "ATVAndroidCogReward");

                    }

                }

                touching = false;
                startBtn = null;
            }
        }

    }

    /**
     * Slides the entity in from the right edge at its current height to 0,0 over 0.5 s.
     */
    public void slideIn(Entity mover) {
        MoveTransition mt = new MoveTransition(mover);
        mt.setStart(Game.getScreenWidth(), mover.getY());
        mt.setEnd(0, 0);
        mt.setDuration(0.5f);
        addTransition(mt);
    }

    /**
     * Slides the entity from where it is to one screen width left of 0,0 over 0.5 s. Its visible
     * flag is left unchanged.
     */
    public void slideOut(Entity mover) {
        MoveTransition mt = new MoveTransition(mover);
        mt.setStart(mover.getX(), mover.getY());
        mt.setEnd(-Game.getScreenWidth(), 0);
        mt.setDuration(0.5f);
        addTransition(mt);
    }

    /**
     * Seconds since the countdown ended. It does not grow while paused, during a later countdown
     * or while the cog window is open.
     */
    public float getTimeTaken() {
        return timeTaken;
    }

    /**
     * Returns false once the run has finished or the bike has died.
     */
    public boolean canPlaySound() {
        return !finished && !level.getBikeHasDied();
    }

}

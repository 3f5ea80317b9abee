/*
 * Builds the end-of-run results panel: a top part with the current bike, a mission progress bar
 * and distance, coin and score lines, and a base part with menu and next buttons. It starts
 * hidden. The caller fills in the text through setDistance and slides both parts in with
 * transitionIn, which then asks the screen to show its finish ad. Reward and new-level messages
 * are added as text particles when needed and advanced by update, and getters expose the buttons
 * to the screen.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.screens.GameScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.ProgressBar;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;

public class FinishScreen extends Entity{


    private final ProgressBar percBar;
    private final AVTextObject percTxt, distanceTxt, moneyTxt, scoreTxt;
    private final BaseButton shopBtn, menuBtn;

    /**
     * These stay null until the matching play method creates them, and update skips any that are
     * null.
     */
    private TextParticle reward, newRecord, particles;

    private final Entity top, base;
    private final AVSprite topBack, baseBack;


    public FinishScreen() {
        visible = false;


        top = new Entity();
        base = new Entity();

        topBack = new AVSprite(Assets.complete.getTextureRegion("top back"));
        // The top panel is centred on x=0 with its top edge at half the screen height, and the
        // base panel starts at minus half, so with the origin at the screen's centre they touch
        // the top and bottom edges.
        topBack.setPosition(-topBack.getWidth() / 2, Game.getScreenHeight() / 2 - topBack.getHeight());
        top.addChild(topBack);

        baseBack = new AVSprite(Assets.complete.getTextureRegion("base back"));
        baseBack.setPosition(-baseBack.getWidth() / 2, -Game.getScreenHeight() / 2);
        base.addChild(baseBack);


        // Bike art is picked by index, so bike 0 maps to the name ending in 001.
        AVSprite bike = new AVSprite(Assets.stunt.getTextureRegion("shop bike00"+(Settings.currentBike+1)));
        bike.setPosition(topBack.getX()+10,topBack.getY()+10);
        top.addChild(bike);


        percBar = new ProgressBar(Assets.complete.getTextureRegion("green bar empty"), Assets.complete.getTextureRegion("green bar full"));
        percBar.setPosition(topBack.getX() + topBack.getWidth() / 2 - percBar.getWidth() / 2, topBack.getY() + 20);
        top.addChild(percBar);


        percTxt = new AVTextObject(Assets.font, "MISSION SET 1: 100% COMPLETE");
        percTxt.setScale(.35f, .35f);
        // The text width is multiplied by its scale so that the 0.35-sized label centres on the
        // bar.
        percTxt.setPosition(percBar.getX() + percBar.getWidth() / 2 - percTxt.getWidth() / 2 * percTxt.scaleX, percBar.getY() + percBar.getHeight() / 2 - percTxt.getHeight() / 2 * percTxt.scaleY);
        top.addChild(percTxt);

        addChild(top);
        addChild(base);


        shopBtn = makeAButton("next");
        menuBtn = makeAButton("menu");

        menuBtn.setPosition(baseBack.getX() + 2, baseBack.getY() + 2);
        // Menu sits 2 units inside the base's bottom-left corner, and next sits 2 units inside its
        // bottom-right corner.
        shopBtn.setPosition(baseBack.getX() + baseBack.getWidth() - menuBtn.getWidth() - 2, baseBack.getY() + 2);


        distanceTxt = new AVTextObject(Assets.font, "DISTANCE: xxxm");
        // setDistance replaces these starting spots and recentres each line once its text is
        // known.
        distanceTxt.setPosition(topBack.getX()+10,40);
        distanceTxt.setScale(0.6f, 0.6f);
        top.addChild(distanceTxt);

        moneyTxt = new AVTextObject(Assets.font, "COINS EARNED: 500");
        moneyTxt.setPosition(topBack.getX()+10,0);
        moneyTxt.setScale(.6f, .6f);
        top.addChild(moneyTxt);


        scoreTxt = new AVTextObject(Assets.font, "SCORE: 500");
        scoreTxt.setPosition(topBack.getX()+10,0);
        scoreTxt.setScale(.6f, .6f);
        top.addChild(scoreTxt);

        addChild(menuBtn);
        addChild(shopBtn);

    }


    private boolean canBrag() {
        long currentBragValue = Math.min(Settings.lastBragValue + (System.currentTimeMillis() - Settings.lastBragTime), 1000 * 60 * 60 * 6);
        return currentBragValue > 9 * 1000 * 1000;
    }

    /**
     * The pressed and unpressed looks use different backs but share the same label sprite, centred
     * on the pressed back.
     */
    private BaseButton makeAButton(String name) {
        Entity pressed = new Entity();
        AVSprite back = new AVSprite(Assets.complete.getTextureRegion("button pressed"));
        AVSprite text = new AVSprite(Assets.complete.getTextureRegion(name));

        text.setPosition(back.getX() + back.getWidth() / 2 - text.getWidth() / 2, back.getY() + back.getHeight() / 2 - text.getHeight() / 2);
        pressed.addChild(back);
        pressed.addChild(text);

        Entity unPressed = new Entity();
        AVSprite back1 = new AVSprite(Assets.complete.getTextureRegion("button"));
        unPressed.addChild(back1);
        unPressed.addChild(text);

        return new BaseButton(unPressed, pressed) {
            @Override
            public Point getBL() {
                // Each corner is pushed 15 units outward, which makes the touch area larger than
                // the drawn button.
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 15);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 15);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };
    }

    public void transitionIn(GameScreen screen) {
        MoveTransition mt = new MoveTransition(top);
        // The top part drops from one screen height above and the base rises from one below, and
        // both come to rest in 0.2 seconds.
        mt.setStart(0, Game.getScreenHeight());
        mt.setEnd(0, 0);
        mt.setDuration(0.2f);
        screen.addTransition(mt);

        mt = new MoveTransition(base);
        mt.setStart(0, -Game.getScreenHeight());
        mt.setEnd(0, 0);
        mt.setDuration(0.2f);
        screen.addTransition(mt);

        // This runs after 0.2 seconds, as the slides end, and shows the finish ad.
        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                screen.showFinishAd();
            }
        });
        cd.setDuration(.2f);
        screen.addTransition(cd);

    }

    public BaseButton getMenuBtn() {
        return menuBtn;
    }


    public BaseButton getShopBtn() {
        return shopBtn;
    }

    /**
     * Counts completed missions and shows their share as text and a bar. Example: 3 of 4 in set
     * index 1 reads MISSION SET 2: 75% COMPLETE, with the bar at 0.75.
     */
    private void setMissionInfo(Mission[] missions, int set) {
        int completed = 0;
        for (int i = 0; i < missions.length; i++) {
            if (missions[i].completed()) {
                completed++;
            }
        }

        // In the lava area the text and bar keep whatever they showed last.
        if (Settings.currentArea != Settings.Area.LAVA) {
            float perc = (float) completed / (float) missions.length * 100f;
            percTxt.setText("MISSION SET " + (set + 1) + ": "+(int)perc+"% COMPLETE");
            percBar.setProgress(perc/100f);

        }
    }

    public void setDistance(int bikeDistance, Mission[] missions, int set, int score) {
        distanceTxt.setText("DISTANCE: " + AVMathFunctions.commaCoder(bikeDistance) + "M");
        // Coins earned is the money gained since the run started.
        moneyTxt.setText("COINS EARNED: " + (Settings.money - Settings.startMoney));
        scoreTxt.setText("SCORE: " + score);
        // The widths change with the new text, so each line is recentred on the panel at 160, 120
        // and 80 units above its bottom.
        distanceTxt.setPosition(topBack.getX() + topBack.getWidth() / 2 - distanceTxt.getWidth() / 2 * distanceTxt.scaleX, topBack.getY() + 160);
        moneyTxt.setPosition(topBack.getX() + topBack.getWidth() / 2 - moneyTxt.getWidth() / 2 * moneyTxt.scaleX, topBack.getY() + 120);
        scoreTxt.setPosition(topBack.getX() + topBack.getWidth() / 2 - scoreTxt.getWidth() / 2 * scoreTxt.scaleX, topBack.getY() + 80);
        setMissionInfo(missions, set);
    }

    public void update(float deltaTime) {
        if (particles != null) {
            particles.update(deltaTime);
        }
        if (newRecord != null) {
            newRecord.update(deltaTime);
        }
        if (reward != null) {
            reward.update(deltaTime);
        }
    }

    public void playNewRecord(Screen scr) {
    }


    public void playReward(Screen scr, String rew) {
        // Each call creates a fresh particle, which update then advances.
        reward = new TextParticle(scr, rew);
        addChild(reward);
    }


    public void playNewLevel(Screen scr) {
        // The message is shown only while the lava area is still locked, and any new-record
        // particle is then taken off the panel.
        if (!Settings.unlockedArea[Settings.Area.LAVA.ordinal()]) {
            particles = new TextParticle(scr, "NEW LEVEL UNLOCKED");
            addChild(particles);
            if (newRecord != null) {
                removeChild(newRecord);
                newRecord = null;
            }
        }

    }
}

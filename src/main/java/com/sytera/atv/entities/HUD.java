/*
 * Builds the in-race heads-up display as a tree of child entities and lays it out around a
 * screen-centred origin, with edges at plus and minus half the screen size. The owning screen
 * pushes game state in through setters for time, health, distance, coins, boost, magnet and
 * stop-time, and calls update each frame to fade the go and back buttons. Animated effects (freeze
 * borders, air-lift fade-out, mission messages) are queued as transitions on a Screen, and
 * delayed-code transitions run the follow-up steps. Flags such as showingFreeze, playingLoop and
 * canShowMission keep repeated per-frame calls from restarting effects or sounds.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.screens.StuntJump;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.sound.SoundPlayer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.LinkedList;
import java.util.Queue;

public class HUD extends Entity {

    /**
     * Set by both hideAirLift and removeAirLift and reported by startedRemoveAirLift, so callers
     * can tell the buttons are already going away.
     */
    private boolean airLiftRemoved = false;
    /**
     * Accumulated by fade() and held within -50..0.
     */
    private int fade;
    /**
     * False from the moment a mission message starts sliding in until its slide-out has finished;
     * meanwhile triggerMission queues new messages instead.
     */
    private boolean canShowMission = true;
    private Screen screen;
    private Queue<String> missionQueue;
    /**
     * True between startFreeze and endFreeze; setStopTime, endBoostCircle and the delayed hide in
     * endFreeze all read it.
     */
    private boolean showingFreeze = false;
    /**
     * True only while setTime has the low-time sound loop running, so start and end are each
     * issued once per crossing of the 4 s threshold.
     */
    private boolean playingLoop;

    /**
     * Cleared for StuntJump screens so setHealth leaves the hidden health bar alone.
     */
    private boolean showHealth = true;

    /**
     * Holds the two frozen borders; stays invisible until startFreeze, and endFreeze hides it
     * again.
     */
    private Entity freezeHold;
    private SnowCover snow;
    /**
     * Holds the timer digits and coin and cog counts; added as a child last in the constructor, so
     * it draws over everything added before it, and exposed through getText.
     */
    private Entity textHolder;

    private AVSprite goButton;
    private AVSprite backButton;
    private AVSprite pauseButton;
    private AVTextObject secTxt, milTxt, timeTxt;
    private DistanceDisplay distTxt;
    private HighScoreDisplay scoreTxt;
    private AVSprite timeTitle;

    private AVTextObject coinTxt;
    private AVTextObject cogTxt;

    private AVSprite healthBarArt;

    private PowerCircle powerCircle;

    public AVSprite airLiftBtn1;
    public AVSprite airLiftBtn2;
    public AVSprite airLiftBtn3;

    private AVTextObject airLiftTxt1;
    private AVTextObject airLiftTxt2;
    private AVTextObject airLiftTxt3;

    private Entity missionBar;
    private AVTextObject missionText;
    private AVSprite frz1, frz2;

    public HUD(Screen screen, int highScore) {
        this.screen = screen;

        missionQueue = new LinkedList<String>();

        // Skips drawing when hidden or scaled to zero in either axis, otherwise draws the children
        // in insertion order, which sets their stacking.
        freezeHold = new Entity() {
            @Override
            public void draw(SpriteBatch batch) {
                if (!visible || scaleX == 0 || scaleY == 0) {
                    return;
                }

                for (int i = 0; i < children.size(); i++) {
                    children.get(i).draw(batch);
                }
            }
        };
        addChild(freezeHold);

        freezeHold.visible = false;


        // Snow is only created in the snow area at non-low quality; otherwise snow stays null,
        // which update checks for.
        if (Settings.currentArea == Settings.Area.SNOW && Settings.quality != Settings.Quality.LOW) {
            snow = new SnowCover(Settings.currentArea == Settings.Area.SNOW);

            addChild(snow);
        }

        textHolder = new Entity() {
            @Override
            public void draw(SpriteBatch batch) {
                if (!visible || scaleX == 0 || scaleY == 0) {
                    return;
                }

                for (int i = 0; i < children.size(); i++) {
                    children.get(i).draw(batch);
                }

            }
        };

        AVSprite topBar = new AVSprite(Assets.bike.getTextureRegion("top bar"));
        topBar.setPosition(-topBar.getWidth() / 2, Game.getScreenHeight() / 2 - topBar.getHeight());
        addChild(topBar);


        // The hit test ignores the sprite's bounds: any point with positive x and negative y, the
        // whole lower-right quarter around the origin, counts as a press.
        goButton = new AVSprite(Assets.bike.getTextureRegion("goButton")) {

            @Override
            public boolean contains(float tX, float tY) {
                return (tX > 0 && tY < 0);
            }
        };

        // Same idea as the go button, mirrored: the whole lower-left quarter counts as a press.
        backButton = new AVSprite(Assets.bike.getTextureRegion("backButton")) {
            @Override
            public boolean contains(float tX, float tY) {
                return (tX < 0 && tY < 0);
            }
        };

        // Hits within 50 units of the top-right corner; on an 800x480 screen that means x at least
        // 350 and y at least 190.
        pauseButton = new AVSprite(Assets.bike.getTextureRegion("pause")) {
            @Override
            public boolean contains(float tX, float tY) {
                return (tY >= (Game.getScreenHeight() / 2 - 50) && tX >= (Game.getScreenWidth() / 2 - 50));
            }
        };

        secTxt = new AVTextObject(Assets.font, "00");
        secTxt.setScale(0.9f, 0.9f);
        milTxt = new AVTextObject(Assets.font, "00");
        milTxt.setScale(0.9f, 0.9f);
        timeTxt = new AVTextObject(Assets.font, ":");
        timeTxt.setScale(0.9f, 0.9f);
        distTxt = new DistanceDisplay();
        // The high-score line only exists when there is a positive score to show; the later layout
        // and addChild steps check scoreTxt for null.
        if (highScore > 0) {
            scoreTxt = new HighScoreDisplay(highScore);
        }

        addChild(goButton);
        addChild(backButton);
        addChild(pauseButton);
        textHolder.addChild(secTxt);
        textHolder.addChild(milTxt);
        textHolder.addChild(timeTxt);
        addChild(distTxt);

        if (scoreTxt != null) {
            addChild(scoreTxt);
        }
        timeTitle = new AVSprite(Assets.bike.getTextureRegion("timetext"));


        timeTitle.setScale(0.75f);
        // Centres the title using its scaled width, e.g. a 200-wide sprite at 0.75 gets x = -75.
        timeTitle.setPosition(-timeTitle.getWidth()/2.0f*timeTitle.scaleX, Game.getScreenHeight() / 2 - timeTitle.getHeight() + 3);

        addChild(timeTitle);

        // Go sits 5 units in from the bottom-right corner, back from the bottom-left, pause from
        // the top-right.
        goButton.setPosition((Game.getScreenWidth() * 1.0f / 2.0f) - goButton.getWidth() - 5, -(Game.getScreenHeight() * 1.0f / 2.0f) + 5);
        backButton.setPosition((-Game.getScreenWidth() * 1.0f / 2.0f) + 5, -(Game.getScreenHeight() * 1.0f / 2.0f) + 5);
        pauseButton.setPosition((Game.getScreenWidth() * 1.0f / 2.0f) - pauseButton.getWidth() - 5, (Game.getScreenHeight() * 1.0f / 2.0f) - pauseButton.getHeight() - 5);

        // The colon is centred at the top bar's y; setTime places the seconds and hundredths on
        // either side of it.
        timeTxt.setPosition(-timeTxt.getWidth() * timeTxt.scaleX/2.0f, topBar.getY());

        // With a high-score line at 5 units from the bottom, the distance moves up to 35 so the
        // two do not overlap; alone it sits at 30.
        if (scoreTxt != null) {
            scoreTxt.setPosition(0, -Game.getScreenHeight() / 2 + 5);
            distTxt.setPosition(0, -Game.getScreenHeight() / 2 + 35);
        } else {
            distTxt.setPosition(0, -Game.getScreenHeight() / 2 + 30);
        }


        //coins
        AVSprite coin = new AVSprite(Assets.bike.getTextureRegion("top-bar-coin"));
        coin.setPosition(60, Game.getScreenHeight() / 2 - coin.getHeight() - 6);
        addChild(coin);

        coinTxt = new AVTextObject(Assets.font, "" + Settings.money);
        coinTxt.setScale(0.7f, 0.7f);
        coinTxt.setPosition(coin.getX() + coin.getWidth() + 2, Game.getScreenHeight() / 2 - 43);
        textHolder.addChild(coinTxt);


        AVSprite cog = new AVSprite(Assets.bike.getTextureRegion("top-bar-cog"));
        cog.setPosition(220, Game.getScreenHeight() / 2 - cog.getHeight() - 7);
        addChild(cog);

        cogTxt = new AVTextObject(Assets.font, "" + Settings.cogs);
        cogTxt.setScale(0.7f, 0.7f);
        cogTxt.setPosition(cog.getX() + cog.getWidth() + 2, Game.getScreenHeight() / 2 - 43);
        textHolder.addChild(cogTxt);


        AVSprite healthText = new AVSprite(Assets.bike.getTextureRegion("healthtext"));
        healthText.setPosition(-Game.getScreenWidth() / 2 + 10, Game.getScreenHeight() / 2 - healthText.getHeight() - 10);
        addChild(healthText);


        AVSprite healthBack = new AVSprite(Assets.bike.getTextureRegion("energy bar empty"));
        healthBack.setPosition(healthText.getX() + healthText.getWidth() + 10, Game.getScreenHeight() / 2 - healthBack.getHeight() - 15);
        addChild(healthBack);

        healthBarArt = new AVSprite(Assets.bike.getTextureRegion("energy bar green"));
        // Scaling about the left edge makes setHealth shrink the green bar toward the left end of
        // the empty bar.
        healthBarArt.setScaleCenter(0, 0);
        healthBarArt.setPosition(healthBack.getX() + 1, healthBack.getY());
        addChild(healthBarArt);


        powerCircle = new PowerCircle();
        powerCircle.setPosition(Game.getScreenWidth() / 2 - 60, Game.getScreenHeight() / 2 - 110);
        addChild(powerCircle);




        airLiftBtn1 = new AVSprite(Assets.bike.getTextureRegion("boost blue"));
        airLiftBtn2 = new AVSprite(Assets.bike.getTextureRegion("boost red"));
        airLiftBtn3 = new AVSprite(Assets.bike.getTextureRegion("boost green"));

        airLiftTxt1 = new AVTextObject(Assets.font, "200m");

        airLiftTxt2 = new AVTextObject(Assets.font, "500m");

        airLiftTxt3 = new AVTextObject(Assets.font, "1000m");


        airLiftTxt1.setScale(0.5f, 0.5f);
        airLiftTxt2.setScale(0.5f, 0.5f);
        airLiftTxt3.setScale(0.5f, 0.5f);


        // The air-lift buttons stack downward from the top bar, each visible one 5 units below the
        // last; a hidden one does not advance lastY, so with only skip2 owned its button sits
        // right under the top bar.
        float lastY = topBar.getY();

        if (Settings.skip1 > 0) {
            airLiftBtn1.setPosition(-Game.getScreenWidth() / 2, lastY - airLiftBtn1.getHeight() - 5);
            airLiftTxt1.setPosition(airLiftBtn1.getX() + 5, airLiftBtn1.getY() + 3);
            lastY = airLiftBtn1.getY();
        } else {
            airLiftBtn1.visible = false;
            airLiftTxt1.visible = false;

        }
        if (Settings.skip2 > 0) {
            airLiftBtn2.setPosition(-Game.getScreenWidth() / 2, lastY - airLiftBtn2.getHeight() - 5);
            airLiftTxt2.setPosition(airLiftBtn2.getX() + 5, airLiftBtn2.getY() + 3);
            lastY = airLiftBtn2.getY();
        } else {
            airLiftBtn2.visible = false;
            airLiftTxt2.visible = false;

        }
        // The third button is last in the stack, so lastY is not updated.
        if (Settings.skip3 > 0) {
            airLiftBtn3.setPosition(-Game.getScreenWidth() / 2, lastY - airLiftBtn3.getHeight() - 5);
            airLiftTxt3.setPosition(airLiftBtn3.getX() + 5, airLiftBtn3.getY() + 3);
        } else {
            airLiftBtn3.visible = false;
            airLiftTxt3.visible = false;
        }

        // All six are added even when hidden, so hideAirLift and removeAirLift can address them
        // without null checks.
        addChild(airLiftBtn1);
        addChild(airLiftBtn2);
        addChild(airLiftBtn3);
        addChild(airLiftTxt1);
        addChild(airLiftTxt2);
        addChild(airLiftTxt3);

        AVSprite mission = new AVSprite(Assets.bike.getTextureRegion("mission bar"));
        mission.setPosition(-Game.getScreenWidth() / 2, topBar.getY() - mission.getHeight());
        // The bar reports the mission sprite's width, which showMission uses both to park the bar
        // off-screen and to decide whether the text fits.
        missionBar = new Entity() {
            @Override
            public float getWidth() {
                return mission.getWidth();
            }
        }


        ;
        missionBar.addChild(mission);
        missionText = new AVTextObject(Assets.font, "");
        missionText.setScale(0.6f, 0.6f);
        missionText.setPosition(mission.getX() + 10, mission.getY() + 10);
        missionBar.addChild(missionText);

        addChild(missionBar);

        // Parks the bar fully off the left edge at x = -width; showMission slides it to 0.
        missionBar.setPosition(-missionBar.getWidth(), 0);


        frz1 = new AVSprite(Assets.bike.getTextureRegion("frozen border"));
        frz2 = new AVSprite(Assets.bike.getTextureRegion("frozen border"));

        // The same border region is rotated in opposite directions and anchored at the bottom-left
        // and top-right corners, each moved inward by the sprite height, so the two copies face
        // each other.
        frz1.setRotation(90);
        frz1.setPosition(-Game.getScreenWidth() / 2 + frz1.getHeight(), -Game.getScreenHeight() / 2);

        frz2.setRotation(-90);
        frz2.setPosition(Game.getScreenWidth() / 2 - frz2.getHeight(), Game.getScreenHeight() / 2);

        freezeHold.addChild(frz1);
        freezeHold.addChild(frz2);

        // Added after every other child so the text draws on top.
        addChild(textHolder);

        // Stunt jump screens drop the top bar, health, timer and counters; showHealth = false
        // turns setHealth into a no-op there.
        if(screen instanceof StuntJump){
            topBar.visible = false;
            healthBack.visible = false;
            healthText.visible = false;
            healthBarArt.visible = false;
            timeTitle.visible = false;
            timeTxt.visible = false;
            showHealth = false;
            cog.visible = false;
            coin.visible = false;
            cogTxt.visible = false;
            coinTxt.visible = false;
        }

    }

    @Override
    public void draw(SpriteBatch batch) {
        if (!visible || scaleX == 0 || scaleY == 0) {
            return;
        }

        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(batch);
        }
    }

    /**
     * Shows the holder, then fades both borders from alpha 0 to 1 over one second through
     * transitions on sc.
     */
    public void startFreeze(Screen sc, SoundPlayer soundPlayer) {


        showingFreeze = true;

        freezeHold.visible = true;

        TintTransition tt = new TintTransition(frz1);
        tt.setStartTint(1, 1, 1, 0);
        tt.setEndTint(1, 1, 1, 1);
        tt.setDuration(1);

        sc.addTransition(tt);

        TintTransition tt1 = new TintTransition(frz2);
        tt1.setStartTint(1, 1, 1, 0);
        tt1.setEndTint(1, 1, 1, 1);
        tt1.setDuration(1);

        sc.addTransition(tt1);

    }

    /**
     * Both borders fade from alpha 1 to 0 over 0.3 s.
     */
    public void endFreeze(Screen sc, SoundPlayer soundPlayer) {
        showingFreeze = false;

        TintTransition tt = new TintTransition(frz1);
        tt.setStartTint(1, 1, 1, 1);
        tt.setEndTint(1, 1, 1, 0);
        tt.setDuration(0.3f);

        sc.addTransition(tt);

        TintTransition tt1 = new TintTransition(frz2);
        tt1.setStartTint(1, 1, 1, 1);
        tt1.setEndTint(1, 1, 1, 0);
        tt1.setDuration(0.3f);

        sc.addTransition(tt1);


        // The holder is hidden after a 0.3 s timed transition, matching the fade-out length,
        // unless a new freeze has started meanwhile.
        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                freezeHold.visible = showingFreeze;
            }
        });
        cd.setDuration(0.3f);
        sc.addTransition(cd);
    }


    /**
     * Shows the message at once when the bar is free, otherwise appends it to a first-in-first-out
     * queue.
     */
    public void triggerMission(String mish) {

        if (canShowMission) {
            showMission(mish);
        } else {
            missionQueue.add(mish);
        }
    }

    /**
     * The bar slides in over 0.1 s; a 1.5 s timed transition then slides it back out over 0.1 s,
     * and a further 0.1 s one frees the bar and shows the next queued message, if any.
     */
    private void showMission(String mish) {
        canShowMission = false;

        // Scale is reset first because the previous message may have left it at 0.5, which would
        // skew the width check.
        missionText.setScale(0.6f, 0.6f);
        missionText.setText(mish);

        // Shrinks long messages: with a 400-wide bar, text 600 wide at 0.6 measures 360, over the
        // 350 limit, so it drops to 0.5.
        if (missionText.getWidth() * missionText.scaleX > missionBar.getWidth() - 50) {
            missionText.setScale(0.5f, 0.5f);
        }

        MoveTransition mt = new MoveTransition(missionBar);
        // Starts from the bar's current x, which is -width after the previous slide-out.
        mt.setStart(missionBar.getX(), 0);
        mt.setEnd(0, 0);
        mt.setDuration(0.1f);

        screen.addTransition(mt);


        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                MoveTransition mt = new MoveTransition(missionBar);
                // Position and width are read when the code runs, not when the message was queued.
                mt.setStart(missionBar.getX(), 0);
                mt.setEnd(-missionBar.getWidth(), 0);
                mt.setDuration(0.1f);

                screen.addTransition(mt);

                CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
                    @Override
                    public void codeToRun() {
                        // Re-enabled before polling so that, with an empty queue, the next
                        // triggerMission shows at once; with a waiting message, showMission clears
                        // the flag again.
                        canShowMission = true;
                        if (!missionQueue.isEmpty()) {
                            showMission(missionQueue.poll());
                        }
                    }


                });
                cd.setDuration(0.1f);
                screen.addTransition(cd);

            }
        });
        cd.setDuration(1.5f);

        screen.addTransition(cd);
    }

    /**
     * Loads the value into the shared power circle and switches it to the boost display.
     */
    public void setBoost(float val) {
        powerCircle.setValue(val);
        powerCircle.showBoost();
    }

    /**
     * The value is the fraction of the bar's full width, e.g. 0.25 shows a quarter; zero or less
     * hides the bar.
     */
    public void setHealth(float val) {
        if (showHealth) {
            healthBarArt.visible = val > 0;
            healthBarArt.setScale(val, 1);
        }
    }

    /**
     * While control points forward the go button fades toward 0.5 alpha, otherwise back toward 1,
     * at one unit of alpha per second (about 31 frames at 0.016 s); the back button does the same
     * for backward control.
     */
    public void update(float deltaTime) {
        if (snow != null) {
            snow.update(deltaTime);
        }

        if (control > 0.5) {
            goButton.setAlpha(goButton.getAlpha() - deltaTime);
            if (goButton.getAlpha() < 0.5) {
                goButton.setAlpha(0.5f);
            }
        } else {
            goButton.setAlpha(goButton.getAlpha() + deltaTime);
            if (goButton.getAlpha() > 1) {
                goButton.setAlpha(1);
            }
        }

        if (control < -0.5) {
            backButton.setAlpha(backButton.getAlpha() - deltaTime);
            if (backButton.getAlpha() < 0.5) {
                backButton.setAlpha(0.5f);
            }
        } else {
            backButton.setAlpha(backButton.getAlpha() + deltaTime);
            if (backButton.getAlpha() > 1) {
                backButton.setAlpha(1);
            }
        }
    }

    public AVSprite getGoButton() {
        return goButton;
    }

    /**
     * Adds the step and clamps the total to -50..0, e.g. -45 plus -10 ends at -50.
     */
    public void fade(int i) {
        fade += i;

        if (fade > 0) {
            fade = 0;
        } else if (fade < -50) {
            fade = -50;
        }
    }

    public AVSprite getBackButton() {
        return backButton;
    }

    public void setScore(int dist) {
        distTxt.setNumber(dist);
    }

    public Entity getPauseButton() {
        return pauseButton;
    }

    /**
     * Clamps negative time to zero, splits it into whole seconds and truncated hundredths padded
     * to two digits (7.456 becomes 07 and 45), turns the digits red under 4 s and starts the
     * low-time loop.
     */
    public void setTime(float levelTime, SoundPlayer sound) {


        if (levelTime < 0) {
            levelTime = 0;
        }

        int secs = (int) levelTime;
        int mils = (int) ((levelTime - (int) levelTime) * 100);

        String milString;

        if (mils == 0) {
            milString = "00";
        } else if (mils < 10) {
            milString = "0" + mils;
        } else {
            milString = "" + mils;
        }

        String secString;

        if (secs == 0) {
            secString = "00";
        } else if (secs < 10) {
            secString = "0" + secs;
        } else {
            secString = "" + secs;
        }


        secTxt.setText(secString);
        milTxt.setText(milString);


        // Repositioned every call because digit widths change: the seconds end at the colon's left
        // edge and the hundredths start at its right edge.
        secTxt.setPosition(timeTxt.getX() - secTxt.getWidth() * secTxt.scaleX, timeTxt.getY());
        milTxt.setPosition(timeTxt.getX() + timeTxt.getWidth() * timeTxt.scaleX, timeTxt.getY());


        if (levelTime < 4) {
            timeTxt.setTint(1, 0.3f, 0.3f);
            milTxt.setTint(1, 0.3f, 0.3f);
            secTxt.setTint(1, 0.3f, 0.3f);


            // The playingLoop flag keeps per-frame calls from restarting the low-time loop. The 0.1
            // lower bound keeps it from starting when time is clamped to zero.
            if (!playingLoop && levelTime > 0.1) {
                playingLoop = true;
                sound.startLoop(SoundIndex.LOW_TIME);
            }

        } else {
            timeTxt.setTint(1, 1, 1);
            milTxt.setTint(1, 1, 1);
            secTxt.setTint(1, 1, 1);

            // Rising back to 4 s or more ends the loop and clears the flag, so a later drop can
            // start it again.
            if (playingLoop) {
                playingLoop = false;
                sound.endLoop(SoundIndex.LOW_TIME);
            }
        }


    }

    /**
     * Switches the power circle to the time display; a positive value starts the freeze only if
     * none is showing, and ending it is left to endBoostCircle.
     */
    public void setStopTime(float val, Screen sc, SoundPlayer soundPlayer) {


        powerCircle.setValue(val);
        powerCircle.showTime();

        if (val > 0) {
            if (!showingFreeze) {
                startFreeze(sc, soundPlayer);
            }
        }
    }

    /**
     * No flag guards this loop, so startLoop is called on every call while the value is positive
     * and the run is not finished, and endLoop on every other call.
     */
    public void setMagnet(float val, SoundPlayer soundPlayer, boolean finished) {


        if (val > 0 && !finished) {
            soundPlayer.startLoop(SoundIndex.MAGNET);
        } else {
            soundPlayer.endLoop(SoundIndex.MAGNET);
        }


        powerCircle.setValue(val);
        powerCircle.showMagnet();
    }


    /**
     * This ends the magnet loop and puts -1 into the circle. A freeze is faded out only if one is
     * showing.
     */
    public void endBoostCircle(Screen sc, SoundPlayer soundPlayer) {
        soundPlayer.endLoop(SoundIndex.MAGNET);
        powerCircle.setValue(-1);

        if (showingFreeze) {
            endFreeze(sc, soundPlayer);
        }

    }


    /**
     * Writes both counters as plain decimal text.
     */
    public void setCoins(int money, int cogs) {
        coinTxt.setText("" + money);

        cogTxt.setText("" + cogs);
    }

    public Entity getText() {
        return textHolder;
    }

    /**
     * True once either hideAirLift or removeAirLift has been called.
     */
    public boolean startedRemoveAirLift() {
        return airLiftRemoved;
    }

    /**
     * Fades all six air-lift buttons and labels to transparent over 0.4 s, then a 0.4 s timed
     * transition marks them invisible.
     */
    public void hideAirLift(Screen screen) {

        airLiftRemoved = true;

        TintTransition tt = new TintTransition(airLiftBtn1);
        tt.setStartTint(1, 1, 1, 1);
        tt.setEndTint(1, 1, 1, 0);
        tt.setDuration(0.4f);
        screen.addTransition(tt);

        TintTransition tt1 = new TintTransition(airLiftBtn2);
        tt1.setStartTint(1, 1, 1, 1);
        tt1.setEndTint(1, 1, 1, 0);
        tt1.setDuration(0.4f);
        screen.addTransition(tt1);

        TintTransition tt2 = new TintTransition(airLiftBtn3);
        tt2.setStartTint(1, 1, 1, 1);
        tt2.setEndTint(1, 1, 1, 0);
        tt2.setDuration(0.4f);
        screen.addTransition(tt2);

        TintTransition tt3 = new TintTransition(airLiftTxt1);
        tt3.setStartTint(1, 1, 1, 1);
        tt3.setEndTint(1, 1, 1, 0);
        tt3.setDuration(0.4f);
        screen.addTransition(tt3);

        TintTransition tt4 = new TintTransition(airLiftTxt2);
        tt4.setStartTint(1, 1, 1, 1);
        tt4.setEndTint(1, 1, 1, 0);
        tt4.setDuration(0.4f);
        screen.addTransition(tt4);

        TintTransition tt5 = new TintTransition(airLiftTxt3);
        tt5.setStartTint(1, 1, 1, 1);
        tt5.setEndTint(1, 1, 1, 0);
        tt5.setDuration(0.4f);
        screen.addTransition(tt5);

        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                airLiftBtn1.visible = false;
                airLiftBtn2.visible = false;
                airLiftBtn3.visible = false;
                airLiftTxt1.visible = false;
                airLiftTxt2.visible = false;
                airLiftTxt3.visible = false;
            }
        });
        cd.setDuration(0.4f);
        screen.addTransition(cd);
    }


    /**
     * Hides the air-lift buttons and labels at once, without the fade.
     */
    public void removeAirLift() {
        airLiftRemoved = true;
        airLiftBtn1.visible = false;
        airLiftBtn2.visible = false;
        airLiftBtn3.visible = false;
        airLiftTxt1.visible = false;
        airLiftTxt2.visible = false;
        airLiftTxt3.visible = false;
    }

    /**
     * Hides the power circle, timer, distance and pause button for the jump phase; the health bar
     * and counters are left as they are.
     */
    public void enterJumpMode(){
        powerCircle.visible = false;
        secTxt.visible = false;
        milTxt.visible = false;
        timeTxt.visible = false;
        distTxt.visible = false;
        timeTitle.visible = false;
        pauseButton.visible = false;
    }


    /**
     * Stores the control direction; update treats values above 0.5 as forward and below -0.5 as
     * backward, so 0 fades neither button.
     */
    public void setControls(int i) {
        control = i;
    }

    /**
     * Last direction given to setControls; defaults to 0.
     */
    private int control;

    /**
     * The banner is added as the last child, so it draws over everything added before it.
     */
    public void playHighScore(Screen scr) {
        TextPan newRecord = new TextPan(scr, "NEW HIGH SCORE");
        addChild(newRecord);
    }

    /**
     * Ends the low-time loop without a time update and clears the flag, so setTime can start it
     * again later.
     */
    public void stopLowTime(SoundPlayer sound) {
        if (playingLoop) {
            playingLoop = false;
            sound.endLoop(SoundIndex.LOW_TIME);
        }
    }
}

/*
 * Defines a collectible placed on the track as a drawable entity with a matching Box2D sensor
 * circle tagged PICKUP at the spawn point. The constructor keeps the default COIN unless style is
 * "random", in which case it draws one of four power-up types. It then builds the animation from
 * lazily filled static frame arrays and centers the art on the spawn point. Later, update bobs
 * STOP_TIME pickups and attractTo pulls coins toward the truck while keeping the body in sync.
 * setCollected hides the pickup and plays its sound once, and draw skips pickups lying
 * horizontally off screen.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.physics.Level;
import com.sytera.atv.physics.PhysicsData;
import com.sytera.atv.screens.GameScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.libgdxparts.Game;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.SoundPlayer;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Pickup extends Entity {

    public enum Type {
        BOOST, COINBURST, MAGNET, STOP_TIME, COIN
    }

    /**
     * Frame arrays shared by every Pickup; each is filled on the first construction of its type
     * and reused afterwards.
     */
    private static AVTextureRegion[] coins, bigCoins, boost, magnet;
    private final SoundPlayer soundPlayer;
    /**
     * Stays COIN for any style other than "random".
     */
    public Type type = Type.COIN;
    /**
     * Set only for STOP_TIME, and enables the bobbing in update.
     */
    private boolean bounce = false;
    private final Body body;
    private float time;
    private final GameScreen screen;

    private boolean collected;

    public Pickup(int xPos, int yPos, final String style, World world, SoundPlayer soundPlayer, GameScreen screen) throws Exception {

        this.screen = screen;

        this.soundPlayer = soundPlayer;

        x = xPos;
        y = yPos;
        // Makes at most two random draws; a draw fails when it lands on a type whose level is -1,
        // and if both fail the constructor throws instead of returning a pickup.
        if (style.equals("random")) {
            if (!pickAType())
                if (!pickAType())
                    throw new Exception("Need to unlock types");

        }

        // Radius is in pixels and is divided by PTM_RATIO when the shape is built.
        float radius = 10;

        if (type == Type.COIN) {
            if (coins == null) {
                coins = new AVTextureRegion[15];
                for (int i = 0; i < coins.length; i++) {
                    String item = "coin_" + (i + 1);
                    // Pads names to two digits, so i=0 gives "coin_01" and i=9 gives "coin_10".
                    if (i + 1 < 10)
                        item = "coin_0" + (i + 1);

                    coins[i] = Assets.common.getTextureRegion(item);
                }
            }
            final AVSpriteAnimation art = new AVSpriteAnimation(coins);
            art.setFrameRate(24);
            addChild(art);
            // Moving the entity origin back by half the art size centers the graphic on (xPos,
            // yPos), while the body below still uses the unshifted spawn point as its center.
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            radius = 13;
        } else if (type == Type.COINBURST) {
            if (bigCoins == null) {
                bigCoins = new AVTextureRegion[15];
                for (int i = 0; i < bigCoins.length; i++) {
                    String item = "epic_" + (i + 1);
                    if (i + 1 < 10)
                        item = "epic_0" + (i + 1);

                    bigCoins[i] = Assets.common.getTextureRegion(item);
                }
            }
            final AVSpriteAnimation art = new AVSpriteAnimation(bigCoins);
            art.setFrameRate(24);
            addChild(art);
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            radius = 13;
        } else if (type == Type.BOOST) {
            if (boost == null) {
                boost = new AVTextureRegion[14];
                for (int i = 0; i < boost.length; i++) {
                    String item = "arrow" + (i + 1);
                    if (i + 1 < 10)
                        item = "arrow0" + (i + 1);

                    boost[i] = Assets.common.getTextureRegion(item);
                }
            }
            final AVSpriteAnimation art = new AVSpriteAnimation(boost);
            art.setFrameRate(20);
            addChild(art);
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            radius = 25;
        } else if (type == Type.MAGNET) {
            if (magnet == null) {
                magnet = new AVTextureRegion[16];

                magnet[0] = Assets.common.getTextureRegion("magnet_01");
                magnet[1] = Assets.common.getTextureRegion("magnet_02");
                magnet[2] = Assets.common.getTextureRegion("magnet_03");
                magnet[3] = Assets.common.getTextureRegion("magnet_04");
                magnet[4] = Assets.common.getTextureRegion("magnet_05");
                magnet[5] = Assets.common.getTextureRegion("magnet_06");
                magnet[6] = Assets.common.getTextureRegion("magnet_07");
                magnet[7] = Assets.common.getTextureRegion("magnet_08");
                magnet[8] = Assets.common.getTextureRegion("magnet_09");
                magnet[9] = Assets.common.getTextureRegion("magnet_10");
                magnet[10] = Assets.common.getTextureRegion("magnet_11");
                magnet[11] = Assets.common.getTextureRegion("magnet_12");
                magnet[12] = Assets.common.getTextureRegion("magnet_13");
                magnet[13] = Assets.common.getTextureRegion("magnet_14");
                magnet[14] = Assets.common.getTextureRegion("magnet_15");
                magnet[15] = Assets.common.getTextureRegion("magnet_16");
            }
            final AVSpriteAnimation art = new AVSpriteAnimation(magnet);
            art.setFrameRate(20);
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            addChild(art);
            radius = 25;
        } else if (type == Type.STOP_TIME) {
            final AVSprite art = new AVSprite(Assets.common.getTextureRegion("stopTime"));
            // STOP_TIME centers by offsetting the child sprite instead, so x and y stay at the
            // spawn point.
            art.setPosition(-art.getWidth() / 2, -art.getHeight() / 2);
            addChild(art);
            radius = 25;
        }
        if (type == Type.STOP_TIME)
            bounce = true;


        final BodyDef bodyDef = new BodyDef();
        // Converts the pixel spawn point to physics units for the body center.
        bodyDef.position.x = xPos / Level.PTM_RATIO;
        bodyDef.position.y = yPos / Level.PTM_RATIO;


        final FixtureDef fixtureDef = new FixtureDef();
        // As a sensor the fixture reports overlaps but produces no collision response, so the
        // vehicle passes through.
        fixtureDef.isSensor = true;
        final CircleShape shape = new CircleShape();
        shape.setRadius(radius / Level.PTM_RATIO);
        fixtureDef.shape = shape;

        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the shape can be disposed once the
        // fixture exists.
        shape.dispose();

        // Contact handling uses this tag to recognise that a touched body is a pickup.
        body.setUserData(PhysicsData.PICKUP);

    }

    /**
     * Splits Math.random into quarters: for example rand 0.6 falls in [0.5, 0.75) and gives
     * MAGNET. The type is assigned even when the call returns false, and COIN is never chosen
     * here.
     */
    private boolean pickAType() {
        final double rand = Math.random();
        if (rand < 0.25) {
            type = Type.BOOST;
            if (Settings.boostLevel == -1)
                return false;

        } else if (rand < 0.5) {
            type = Type.COINBURST;
            if (Settings.coinsLevel == -1)
                return false;
        } else if (rand < 0.75) {
            type = Type.MAGNET;
            if (Settings.magnetLevel == -1)
                return false;
        } else {
            type = Type.STOP_TIME;
            if (Settings.stopClockLevel == -1)
                return false;
        }
        return true;
    }

    public void update(final float deltaTime) {
        //move up and down grahphics
        if (bounce) {
            // y grows by sin(time*10) per frame, so the step is not scaled by deltaTime and stays
            // within ±1 pixel; the body is not moved.
            time += deltaTime;
            y += Math.sin(time * 10);
        }
    }

    @Override
    public void draw(final SpriteBatch batch) {

        // Culls against the screen centered on Level.LEVEL_X with a 50 pixel margin: with a screen
        // width of 800 and LEVEL_X 1000, only x from 550 to 1450 is drawn.
        if (x - 50 > Level.LEVEL_X + Game.getScreenWidth() / 2 || x + 50 < Level.LEVEL_X - Game.getScreenWidth() / 2)
            return;


        super.draw(batch);
    }

    public Type getType() {
        return type;
    }

    //getBody
    public Body getBody() {
        return body;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected() {
        // The guard makes repeated calls harmless, so hiding and the sound happen once.
        if (!collected) {
            collected = true;
            visible = false;
            playSound();
        }
    }

    private void playSound() {
        // The sound is chosen by type. MAGNET matches no case and plays nothing.
        if (screen.canPlaySound()) {
            switch (type) {
                case BOOST:
                    soundPlayer.playSound(SoundIndex.BOOST);
                    break;
                case COIN:
                    soundPlayer.playSound(SoundIndex.COIN);
                    break;
                case COINBURST:
                    soundPlayer.playSound(SoundIndex.MEGA_COIN);
                    break;
                case STOP_TIME:
                    soundPlayer.playSound(SoundIndex.STOP_TIME);
                    break;
            }
        }
    }

    /**
     * started latches once attraction begins, so the pickup keeps homing after the magnet turns
     * off or the distance grows past 200.
     */
    private boolean started;
    private double xDif, yDif;

    public void attractTo(final Point truckPos, final float deltaTime, boolean magnetOn) {

        // Attraction can only start for COIN pickups, with the magnet on and within 200 pixels of
        // the truck measured from the shifted x, y.
        if (started || magnetOn && type == Type.COIN && AVMathFunctions.distanceBetweenPoints(truckPos, new Point(getX(), getY())) < 200) {
            if(!started)
                started = true;
            xDif = truckPos.x - x;
            yDif = truckPos.y - y;

            final int limit = 100;

            boolean catchup = false;

            // Differences smaller than 100 pixels are raised so the coin doesn't crawl near the
            // truck: a small positive xDif such as 40 jumps to 500 and sets catchup, and -40
            // becomes -100.
            if (xDif > 0 && xDif < limit) {
                xDif = 500;
                catchup = true;
            } else if (xDif < 0 && xDif > -limit)
                xDif = -limit;


            if (yDif > 0 && yDif < limit) {
                yDif = limit;
            } else if (yDif < 0 && yDif > -limit) {
                yDif = -limit;

                // catchup only scales a small negative yDif, turning -100 into -500.
                if (catchup)
                    yDif *= 5;

            }


            // Speed is twice the clamped difference per second: with xDif 300 and deltaTime 0.016
            // the coin moves 9.6 pixels.
            x += xDif * deltaTime * 2;
            y += yDif * deltaTime * 2;

            // The body follows the entity's current x, y, which is the shifted drawing origin
            // rather than the spawn center used when the body was created.
            body.setTransform(new Vector2(x / Level.PTM_RATIO, y / Level.PTM_RATIO), 0);
        }
    }

}

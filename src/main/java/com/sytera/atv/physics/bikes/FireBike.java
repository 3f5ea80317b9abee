/*
 * A quad-bike variant that takes its tuning from BikeBalance tables, drives both wheel motors in
 * move, and leaves a trail of particles behind the back wheel. While the back wheel touches
 * ground, update spawns one particle per call and recycles dead ones through a stack instead of
 * allocating new ones. Each particle schedules its own tint, scale and death-flag transitions on
 * the shared screen, so particles die and get reused only while that screen runs transitions.
 * update also places two flame animations, which makeArt must have created first, over the wheels.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Rider;
import com.sytera.atv.physics.PickupControl;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Layer;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.ScaleTransition;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Stack;

public class FireBike extends QuadBike {

    /**
     * Live particles, updated in order each frame; dead ones are removed by index during that
     * loop.
     */
    private ArrayList<Particle> particles = new ArrayList<Particle>();
    /**
     * Pool of dead particles; update pops one and resets it before it allocates a new one.
     */
    private Stack<Particle> oldParticles;
    private Layer particleHolder;
    /**
     * Runs every particle transition, including the one that sets the dead flag.
     */
    private Screen screen;


    private Entity backFlames, frontFlames;


    public FireBike(World world, Entity level, float bikeStartX, float bikeStartY, PickupControl levelss, int backgroundHeight, Layer particleHolder, Screen screen, ScreenInterface si, boolean sticky) {
        super(world, level, bikeStartX, bikeStartY, levelss, backgroundHeight, si, sticky);

        this.particleHolder = particleHolder;
        this.screen = screen;

        oldParticles = new Stack<Particle>();

    }

    @Override
    protected void correctValues() {
        // Every table is indexed by the upgrade level stored at slot 5; the upgrade1 level sets
        // max velocity, motor speed and torque together.
        maxVel = BikeBalance.FIRE_MAX_VEL[Settings.upgrade1Level[5]];
        health = BikeBalance.FIRE_HEALTH[Settings.upgrade4Level[5]];
        // maxHealth copies the starting health, so it reflects the current health upgrade.
        maxHealth = health;
        MOTOR_SPEED = BikeBalance.FIRE_MOTOR_SPEED[Settings.upgrade1Level[5]];
        ACCEL_VAL = BikeBalance.FIRE_ACCEL_VAL[Settings.upgrade2Level[5]];
        LEAN_MULTIPLYER = BikeBalance.FIRE_LEAN_MULTIPLYER[Settings.upgrade3Level[5]];
        MAX_MOTOR_TORQUE = BikeBalance.FIRE_MAX_MOTOR_TORQUE[Settings.upgrade1Level[5]];

        FRAME_DENSITY = 5.5f;
        FRONT_WHEEL_DENSITY = 7.0f;
        BACK_WHEEL_DENSITY = 6f;
        boostVal = 11000;

        // This one does suspension!!!
        backSuspensionLower = -15;
        backSuspensionUpper = 5;
        frontSuspensionLower = -15;
        frontSuspensionUpper = 5;
    }

    @Override
    public void move(Vector2 direction, float deltaTime) {

        // The speed magnitude is compared with maxVel, so above that speed the call takes the
        // coasting branch and motorSpeed decays.
        float vel = frame.getLinearVelocity().len();

        if (direction.x != 0 && vel < maxVel) {
            moving = true;
            backMotor.enableMotor(true);
            frontMotor.enableMotor(true);

            // motorSpeed ramps by ACCEL_VAL per second and may overshoot MOTOR_SPEED by one step;
            // for example, with ACCEL_VAL 10 and a delta of 0.016 it rises 0.16 per call.
            if (motorSpeed < MOTOR_SPEED) {

                motorSpeed += ACCEL_VAL * deltaTime;
            }

            // The sign of direction.x sets the spin direction; for example, motorSpeed 2 with
            // direction.x -1 gives about -6.28.
            float spd = (float) (motorSpeed * Math.PI * direction.x);

            // Reversing runs at half speed and updates only grounded wheels, so an airborne wheel
            // keeps its last speed; going forward, an airborne wheel gets half speed.
            if (direction.x < 0) {
                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd * 0.5f);
                }
                if (frontWheelOnGround > 0) {
                    frontMotor.setMotorSpeed(spd * 0.5f);
                }
            } else {
                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd);
                } else {
                    backMotor.setMotorSpeed(spd * 0.5f);
                }
                if (frontWheelOnGround > 0) {
                    frontMotor.setMotorSpeed(spd);
                } else {
                    frontMotor.setMotorSpeed(spd * 0.5f);
                }
            }

            // With both wheels airborne, the motors are switched off after their speeds are set,
            // so the wheels spin freely until the next call enables them again.
            if (frontWheelOnGround + backWheelOnGround == 0) {
                frontMotor.enableMotor(false);
                backMotor.enableMotor(false);
            }

            // The boost pushes the front wheel in +x whatever the direction, and only while a
            // wheel is grounded; with boostVal 11000 the force is 275.
            if (boostTime > 0 && frontWheelOnGround + backWheelOnGround > 0) {
                frontWheel.applyForceToCenter(boostVal / 40f, 0, true);
            }
        } else {
            // Coasting decays speed at a third of the acceleration rate and stops once motorSpeed
            // is zero or below.
            if (motorSpeed > 0) {
                motorSpeed -= ACCEL_VAL / 3 * deltaTime;
            }
            backMotor.enableMotor(false);
            frontMotor.enableMotor(false);
        }
    }

    @Override
    public void update(float leanValue, float deltaTime) {
        super.update(leanValue, deltaTime);

        if (backWheelOnGround > 0) {
            // Physics units are scaled by 40 to pixels, and the spawn point sits 10 below the back
            // wheel's centre.
            Point pos = new Point(backWheel.getPosition().x * 40, backWheel.getPosition().y * 40 - 10);
            Particle p;
            if (oldParticles.isEmpty())
                p = new Particle(pos.x, pos.y);
            else {
                p = oldParticles.pop();
                p.reset(pos.x, pos.y);
            }
            particleHolder.addChild(p);

            particles.add(p);
        }
        // After a removal, i-- makes the next pass revisit slot i, which now holds the following
        // particle, so none is skipped; a dead particle is detached from the layer and pushed onto
        // the pool.
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).update(deltaTime);
            if (particles.get(i).dead) {
                particleHolder.removeChild(particles.get(i));
                oldParticles.add(particles.get(i));
                particles.remove(i);
                i--;
            }

        }

        Vector2 pos = frontWheel.getPosition();

        // Both flame entities sit at the wheel's pixel position offset by -50, -20.
        frontFlames.setPosition(pos.x * 40 - 50, pos.y * 40 - 20);

        pos = backWheel.getPosition();

        backFlames.setPosition(pos.x * 40 - 50, pos.y * 40 - 20);

    }

    @Override
    protected void makeArt() {

        // The frame container holds the flames from makeFlames, the body sprite and the rider, so
        // the 0.6 scale set below reaches all of them.
        frameSprite = new Entity();

        makeFlames(frameSprite, new Point(-160, 37));

        AVSprite fr = new AVSprite(initPosX, initPosY - 5, Assets.bike.getTextureRegion("bike flame"));
        fr.setPosition(-fr.getWidth() / 2 - 10, -fr.getHeight() / 2 - 20);
        frameSprite.addChild(fr);


        // Both wheel sprites share this one texture region and rotate about their centres.
        AVTextureRegion wheelFrontText = Assets.bike.getTextureRegion("tyre flame000");

        backWheelSprite = new AVSprite(initPosX - 49, initPosY + 30, wheelFrontText);
        backWheelSprite.setRotationCenter(backWheelSprite.getWidth() / 2, backWheelSprite.getHeight() / 2);
        frontWheelSprite = new AVSprite(initPosX + 40, initPosY + 30, wheelFrontText);
        frontWheelSprite.setRotationCenter(frontWheelSprite.getWidth() / 2, frontWheelSprite.getHeight() / 2);


        backRim = new Entity();
        frontRim = new Entity();

        // Only the frame container and the wheel sprites are scaled; the flame animations added
        // below keep full size.
        float scaled = 0.6f;

        frameSprite.scaleX = scaled;
        frameSprite.scaleY = scaled;
        backWheelSprite.setScale(scaled);
        frontWheelSprite.setScale(scaled);

        rider = new Rider();
        rider.setPosition(-50, -37);

        addChild(frameSprite);
        frameSprite.addChild(rider);
        addChild(backWheelSprite);
        addChild(frontWheelSprite);

        // Both flame animations use the same ten frames.
        AVTextureRegion[] flames = new AVTextureRegion[]{
                Assets.bike.getTextureRegion("flame tyre 001"),
                Assets.bike.getTextureRegion("flame tyre 002"),
                Assets.bike.getTextureRegion("flame tyre 003"),
                Assets.bike.getTextureRegion("flame tyre 004"),
                Assets.bike.getTextureRegion("flame tyre 005"),
                Assets.bike.getTextureRegion("flame tyre 006"),
                Assets.bike.getTextureRegion("flame tyre 007"),
                Assets.bike.getTextureRegion("flame tyre 008"),
                Assets.bike.getTextureRegion("flame tyre 009"),
                Assets.bike.getTextureRegion("flame tyre 010")};

        backFlames = new Entity();
        backFlames.addChild(new AVSpriteAnimation(flames));
        frontFlames = new Entity();
        frontFlames.addChild(new AVSpriteAnimation(flames));
        addChild(backFlames);
        addChild(frontFlames);
    }

    /**
     * A short-lived sprite: its colour starts warm and darkens to black by 0.3 s, it fades out and
     * grows threefold, and the screen flags it dead at 0.5 s.
     */
    private class Particle extends Entity {

        /**
         * Seconds since creation or the last reset; it gates the two fade stages in update.
         */
        private float life;
        /**
         * Set by the scheduled transition; FireBike.update reads it to recycle the particle.
         */
        public boolean dead;
        private boolean startedFade = false;
        private boolean started2Fade = false;
        private double xSpeed, ySpeed;
        private AVSprite art;

        public Particle(double gX, double gY) {
            x = (float) gX;
            y = (float) gY;

            art = new AVSprite(Assets.bike.getTextureRegion("snow"));
            art.setPosition(-art.getWidth() / 2, -art.getHeight() / 2);

            TintTransition tt = new TintTransition(art);
            // Start tint: red and green are 0.8 to 1 and blue is 0 to 0.3. End tint: red stays 0.8
            // to 1 while green and blue drop to 0 to 0.5.
            tt.setStartTint((float) (0.8 + Math.random() * 0.2), (float) (0.8 + Math.random() * 0.2), (float) (Math.random() * 0.3), 1);
            tt.setEndTint((float) (0.8 + Math.random() * 0.2), (float) (Math.random() * 0.5), (float) (Math.random() * 0.5), 1);
            tt.setDuration(0.15f);

            screen.addTransition(tt);

            ScaleTransition st = new ScaleTransition(art);
            // A random base scale of 0.7 to 1.0 grows threefold over 0.45 s, for example 0.8 to
            // 2.4.
            float sc = (float) (Math.random() * 0.3 + 0.7);
            st.setStart(sc, sc);
            st.setEnd(3 * sc, 3 * sc);
            st.setDuration(0.45f);

            screen.addTransition(st);

            CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
                @Override
                public void codeToRun() {
                    Particle.this.dead = true;
                }
            });
            // The death flag fires after 0.5 s, when the last fade ends.
            cd.setDuration(0.5f);
            screen.addTransition(cd);


            addChild(art);

            // Drifts left at up to 60 px/s and rises at 30 to 60 px/s.
            xSpeed = -60 * Math.random();
            ySpeed = 30 * Math.random() + 30;

        }

        /**
         * Repeats the constructor's setup, and also restores alpha, life and both fade flags so a
         * pooled particle runs its full lifecycle again.
         */
        public void reset(double gX, double gY) {
            x = (float) gX;
            y = (float) gY;
            setAlpha(1);
            life = 0;
            started2Fade = false;
            startedFade = false;

            TintTransition tt = new TintTransition(art);
            tt.setStartTint((float) (0.8 + Math.random() * 0.2), (float) (0.8 + Math.random() * 0.2), (float) (Math.random() * 0.3), 1);
            tt.setEndTint((float) (0.8 + Math.random() * 0.2), (float) (Math.random() * 0.5), (float) (Math.random() * 0.5), 1);
            tt.setDuration(0.15f);

            screen.addTransition(tt);

            ScaleTransition st = new ScaleTransition(art);
            float sc = (float) (Math.random() * 0.3 + 0.7);
            st.setStart(sc, sc);
            st.setEnd(3 * sc, 3 * sc);
            st.setDuration(0.45f);

            screen.addTransition(st);

            // Cleared before the new death timer is scheduled, so update moves the particle again
            // and the recycle loop keeps it.
            dead = false;
            CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
                @Override
                public void codeToRun() {
                    Particle.this.dead = true;
                }
            });
            cd.setDuration(0.5f);
            screen.addTransition(cd);


            xSpeed = -60 * Math.random();
            ySpeed = 30 * Math.random() + 30;

        }

        public void update(float deltaTime) {

            if (!dead) {

                // Gravity is slight: ySpeed drops 2 px/s per second, only 1 px/s over the whole
                // 0.5 s life.
                ySpeed -= 2 * deltaTime;

                life += deltaTime;

                // Starts once the initial 0.15 s tint has ended, from whatever colour the sprite
                // has now.
                if (life > 0.15 && !startedFade) {
                    startedFade = true;

                    TintTransition tt = new TintTransition(art);
                    tt.setStartTint(art.r, art.g, art.b, 1);
                    tt.setEndTint(0, 0, 0, 1);
                    // This darkening ends at 0.3 s, just as the second fade begins.
                    tt.setDuration(0.15f);

                    screen.addTransition(tt);
                }

                // After 0.3 s it fades out, fully transparent by its end at 0.5 s.
                if (life > 0.3 && !started2Fade) {
                    started2Fade = true;

                    TintTransition tt = new TintTransition(art);
                    tt.setStartTint(art.r, art.g, art.b, 1);
                    tt.setEndTint(0, 0, 0, 0);
                    tt.setDuration(0.2f);

                    screen.addTransition(tt);
                }

                // Position integrates only while alive, so a dead particle waiting in the pool
                // stays where it stopped.
                x += deltaTime * xSpeed;
                y += deltaTime * ySpeed;

            }
        }

    }
}

/*
 * Builds a two-wheeled Box2D vehicle with a frame body and a head fixture. Each wheel hangs from
 * an axle body on a motorised suspension joint and is driven by a revolute motor. The constructor
 * registers the bike as the world's only contact listener. It calls the hooks correctValues,
 * createPhysics and makeArt in that order, because createPhysics reads the densities, torque and
 * limits that correctValues sets. Contact callbacks keep counts of ground touches per wheel and
 * for the frame, plus a count of head contacts. update and move read these counts to track air
 * time, drain health, blow the bike apart and decide how the wheel motors are driven.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Rider;
import com.sytera.atv.physics.PhysicsData;
import com.sytera.atv.physics.PickupControl;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class QuadBike extends BaseTruck implements ContactListener {

    /**
     * Holds the net number of current contacts between bodyFixture and any non-pickup body. It
     * rises in beginContact and falls in endContact. While it is positive and the bike is not
     * sticky, health drops by deltaTime each update.
     */
    protected int bodyContact = 0;
    protected boolean moving = false;
    /**
     * The speed limit for driving: move stops powering the wheels once the frame's linear speed
     * reaches this value.
     */
    protected float maxVel = 0;

    protected float boostVal;
    protected Fixture bodyFixture;
    /**
     * Set by blow and cleared by teleportTo. While it is set, update only updates the art.
     */
    protected boolean destroyed;

    public QuadBike(World world, Entity level, float bikeStartX, float bikeStartY, PickupControl levelss, int backgroundHeight, ScreenInterface gameScreen, boolean sticky) {
        this.gameScreen = gameScreen;
        this.sticky = sticky;
        correctValues();

        this.level = levelss;
        this.world = world;

        // A Box2D world holds one contact listener, so this replaces any listener set before.
        world.setContactListener(this);

        this.initPosX = bikeStartX;
        // Flips the y axis and offsets it by 200. For example, a start y of 100 gives 100, and a
        // start y of 300 gives -100.
        this.initPosY = -bikeStartY + 200;

        createPhysics(initPosX, initPosY);
        makeArt();
        makeMagnet(frameSprite);

    }

    protected void correctValues() {

        // Reads slot 0 of each upgrade array. The result sets the speed cap, health, motor speed,
        // acceleration, lean and torque.
        maxVel = BikeBalance.QUAD_MAX_VEL[Settings.upgrade1Level[0]];
        health = BikeBalance.QUAD_HEALTH[Settings.upgrade4Level[0]];
        maxHealth = health;
        MOTOR_SPEED = BikeBalance.QUAD_MOTOR_SPEED[Settings.upgrade1Level[0]];
        ACCEL_VAL = BikeBalance.QUAD_ACCEL_VAL[Settings.upgrade2Level[0]];
        LEAN_MULTIPLYER = BikeBalance.QUAD_LEAN_MULTIPLYER[Settings.upgrade3Level[0]];
        MAX_MOTOR_TORQUE = BikeBalance.QUAD_MAX_MOTOR_TORQUE[Settings.upgrade1Level[0]];
        FRAME_DENSITY = 6.5f;
        FRONT_WHEEL_DENSITY = 9;
        BACK_WHEEL_DENSITY = 6;

        boostVal = 5000f;
        backSuspensionLower = -15;
        backSuspensionUpper = 5;
        frontSuspensionLower = -15;
        frontSuspensionUpper = 5;

    }

    protected void createPhysics(float xPos, float yPos) {

        // The frame body is 30 wide and 10 high.
        Rectangle rect = new Rectangle(xPos, yPos, 30, 10);

        frame = makeRectBody(world, rect, FRAME_DENSITY, 0, 1, false);

        Rectangle ride = new Rectangle(xPos - 10, yPos - 10, 10, 30);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        Vector2 center = new Vector2(0f, .525f);
        // The half extents are 0.25 by 0.75, centred 0.525 above the frame. With zero density and
        // group -1, this box adds no mass and only counts head hits through bodyFixture.
        shape.setAsBox((ride.getWidth() / 40), (ride.getHeight() / 40), center, 0);
        fixtureDef.shape = shape;
        fixtureDef.density = 0;
        fixtureDef.restitution = 0;
        fixtureDef.friction = 0;
        fixtureDef.filter.groupIndex = -1;
        bodyFixture = frame.createFixture(fixtureDef);
        frame.setUserData(PhysicsData.FRAME);


        frame.setAngularDamping(FRAME_DAMPING);

        float axelX = xPos - 32;
        float axelY = yPos - 19;
        Rectangle backAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
        backAxel = makeRectBody(world, backAxelRect, 5, 0.2f, .5f, true);
        backAxel.setUserData(PhysicsData.BIKE);
        // The normalised axis is about (-0.29, -0.96), so the back axle slides down and slightly
        // backward. The front axis mirrors it.
        Vector2 axis = new Vector2(-3, -10);
        axis.nor();
        backJoint = makeSuspension(world, frame, backAxel, backAxel.getWorldCenter(), axis, true, true, backSuspensionLower / 40, backSuspensionUpper / 40, false);

        backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, axelX, axelY, -1, false);
        backWheel.setUserData(PhysicsData.BIKE);
        backWheel.setAngularDamping(WHEEL_DAMPENING);
        backMotor = makeRevoluteJoint(world, backAxel, backWheel, false, 0, MAX_MOTOR_TORQUE, false);


        axelX = xPos + 32;
        axelY = yPos - 19;
        Rectangle frontAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
        frontAxel = makeRectBody(world, frontAxelRect, 5, 0.2f, .5f, true);
        frontAxel.setUserData(PhysicsData.BIKE);
        Vector2 axis2 = new Vector2(3, -10);
        axis2.nor();
        frontJoint = makeSuspension(world, frame, frontAxel, frontAxel.getWorldCenter(), axis2, true, true, frontSuspensionLower / 40, frontSuspensionUpper / 40, false);

        frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, FRONT_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, axelX, axelY, -1, false);
        frontWheel.setUserData(PhysicsData.BIKE);
        frontWheel.setAngularDamping(WHEEL_DAMPENING);
        frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel, false, 0, MAX_MOTOR_TORQUE, false);

    }

    public void update(float leanValue, float deltaTime) {
        super.update(leanValue, deltaTime);

        if (!destroyed) {
            // Air time counts only while neither wheel has a ground contact. For example, three
            // updates of 0.016 s with both wheels up give a jumpTime of 0.048, which drops back to
            // 0 on the first touch. totalJump keeps adding up.
            if ((frontWheelOnGround + backWheelOnGround == 0)) {
                jumpTime += deltaTime;
                totalJump += deltaTime;
            } else {
                jumpTime = 0;
            }
            // This is skipped once the bike is destroyed. That matters because blow sets both
            // suspension joints to null.
            updateSuspension();
            updateLean(leanValue);

            if (bodyContact > 0 && !sticky) {
                // Health drains one point per second of head contact. Health of 2 lasts 2 s of
                // steady contact, and then blow runs.
                health -= deltaTime;
            }

            if (health <= 0) {
                blow();
            }
        }
        updateArt(deltaTime);

    }

    protected void makeArt() {
        frameSprite = new Entity();

        makeFlames(frameSprite, new Point(-132, 10));

        AVSprite fr = new AVSprite(initPosX, initPosY - 5, Assets.bike.getTextureRegion("bike default"));
        fr.setPosition(-fr.getWidth() / 2 - 10, -fr.getHeight() / 2);
        frameSprite.addChild(fr);

        AVTextureRegion wheelFrontText = Assets.bike.getTextureRegion("wheel");

        backWheelSprite = new AVSprite(initPosX - 49, initPosY + 30, wheelFrontText);
        backWheelSprite.setRotationCenter(backWheelSprite.getWidth() / 2, backWheelSprite.getHeight() / 2);
        frontWheelSprite = new AVSprite(initPosX + 40, initPosY + 30, wheelFrontText);
        frontWheelSprite.setRotationCenter(frontWheelSprite.getWidth() / 2, frontWheelSprite.getHeight() / 2);
        backRim = new Entity();
        frontRim = new Entity();

        float scaled = .6f;
        frameSprite.scaleX = scaled;
        frameSprite.scaleY = scaled;

        backWheelSprite.setScale(scaled);
        frontWheelSprite.setScale(scaled);

        rider = new Rider();

        rider.setPosition(-55, -20);

        addChild(frameSprite);
        frameSprite.addChild(rider);
        addChild(backWheelSprite);
        addChild(frontWheelSprite);

    }

    protected void updateSuspension() {

        // Each suspension joint's motor acts as a spring. Its speed of -5 times the translation
        // pushes the axle back toward 0. Its force cap grows with the square of the translation.
        // For example, at a translation of 0.3 the front cap is 50 + 100 * 0.09 = 59, and the back
        // cap is 159, because the back starts from a base of 150.
        frontJoint.setMaxMotorForce((float) (50 + (100 * Math.pow(frontJoint.getJointTranslation(), 2))));
        frontJoint.setMotorSpeed(frontJoint.getJointTranslation() * -5);

        backJoint.setMaxMotorForce((float) (150 + (100 * Math.pow(backJoint.getJointTranslation(), 2))));
        backJoint.setMotorSpeed(backJoint.getJointTranslation() * -5);

    }

    /**
     * update checks destroyed before it calls this, so it runs once per life.
     */
    protected void blow() {
        destroyed = true;
        world.destroyJoint(backJoint);
        world.destroyJoint(frontJoint);
        // These joints are set to null so that teleportTo skips destroying them a second time.
        backJoint = null;
        frontJoint = null;
        // The frame gets an upward force of 1250. It acts at a point offset by up to 10 / 40 =
        // 0.25 on each axis, so the frame also picks up a random spin.
        frame.applyForce(new Vector2(0, 1250), frame.getWorldCenter().add(new Vector2((float) ((Math.random() * 20) - 10) / 40, (float) ((Math.random() * 20) - 10) / 40)), true);
        // Each wheel gets a random push of 0 to 1000 upward. The back wheel's sideways push is
        // toward +x and the front wheel's is toward -x.
        backWheel.applyForce(new Vector2((float) (Math.random() * 1000), (float) (Math.random() * 1000)), backWheel.getWorldCenter(), true);
        frontWheel.applyForce(new Vector2((float) (Math.random() * -1000), (float) (Math.random() * 1000)), frontWheel.getWorldCenter(), true);

    }

    @Override
    public void move(Vector2 direction, float deltaTime) {
        // This is the frame's linear speed, compared against maxVel.
        float vel = frame.getLinearVelocity().len();

        if (direction.x != 0 && vel < maxVel) {
            moving = true;
            backMotor.enableMotor(true);
            frontMotor.enableMotor(true);

            // motorSpeed rises by ACCEL_VAL per second. It can go past MOTOR_SPEED by up to one
            // step's amount.
            if (motorSpeed < MOTOR_SPEED) {
                motorSpeed += ACCEL_VAL * deltaTime;
            }

            // The sign of direction.x sets which way the motors turn.
            float spd = (float) (motorSpeed * Math.PI * direction.x);

            // In reverse, only grounded wheels get a new speed, at half the value. Wheels in the
            // air keep their last motor speed.
            if (direction.x < 0) {

                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd * .5f);
                }
                if (frontWheelOnGround > 0) {
                    frontMotor.setMotorSpeed(spd * .5f);
                }
            } else {

                // Going forward, a grounded wheel gets the full speed and a wheel in the air gets
                // half. For example, with the back wheel down and the front wheel up, the back
                // motor gets spd and the front motor gets spd * 0.5.
                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd);
                } else {
                    backMotor.setMotorSpeed(spd * .5f);
                }
                if (frontWheelOnGround > 0) {
                    frontMotor.setMotorSpeed(spd);
                } else {
                    frontMotor.setMotorSpeed(spd * .5f);
                }
            }

            // With both wheels in the air, the motors are switched off again, so the speeds set
            // above apply only while at least one wheel touches the ground.
            if (frontWheelOnGround + backWheelOnGround == 0) {
                frontMotor.enableMotor(false);
                backMotor.enableMotor(false);
            }

            if (boostTime > 0 && frontWheelOnGround + backWheelOnGround > 0) {
                // The boost pushes the front wheel toward +x in world space, whatever the sign of
                // direction.x.
                frontWheel.applyForceToCenter(boostVal / 40, 0, true);
            }

        } else {

            if (motorSpeed > 0) {
                // With no input, or at the speed cap, motorSpeed decays at a third of the
                // acceleration rate. It can dip just below zero. With the motors off, the wheels
                // roll freely.
                motorSpeed -= ACCEL_VAL / 3 * deltaTime;
            }
            backMotor.enableMotor(false);
            frontMotor.enableMotor(false);

        }

    }

    @Override
    public void beginContact(Contact contact) {
        Body bA = contact.getFixtureA().getBody();
        Body bB = contact.getFixtureB().getBody();

        // The checks are an else-if chain, so a contact is counted against the front wheel first,
        // then the back wheel, then the frame. Each ground contact adds one, so touching two
        // ground fixtures at once gives a count of 2.
        if (contact.getFixtureA().getBody() == frontWheel
                || contact.getFixtureB().getBody() == frontWheel) {
            // equals(PhysicsData.GROUND) matches only an Integer 0. Every body needs non-null user
            // data, or this throws.
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frontWheelOnGround++;
                // The weld joint is anchored at the first point of the contact's world manifold.
                createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
            }

        } else if (contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel) {
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                backWheelOnGround++;
                createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
            }

        } else if (contact.getFixtureA().getBody() == frame
                || contact.getFixtureB().getBody() == frame) {
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frameOnGround++;
            }
        }

        // The check runs both ways round, so a pickup is found whichever fixture Box2D lists as A.
        testIfPickup(bA, bB);
        testIfPickup(bB, bA);

        testHeadContact(contact.getFixtureA(), contact.getFixtureB(), 1);
    }

    /**
     * dir is +1 when a contact begins and -1 when it ends, so bodyContact tracks how many contacts
     * are currently touching the head. Pickups never count.
     */
    private void testHeadContact(Fixture fixtureA, Fixture fixtureB, int dir) {

        if (fixtureA == bodyFixture) {
            if (!(fixtureB.getBody().getUserData().equals(PhysicsData.PICKUP))) {

                bodyContact += dir;
            }
        } else if (fixtureB == bodyFixture) {
            if (!(fixtureA.getBody().getUserData().equals(PhysicsData.PICKUP))) {
                bodyContact += dir;
            }

        }
    }

    private void testIfPickup(Body bodyA, Body bodyB) {
        // A pickup fires when it touches any bike part or other non-ground body. A pickup resting
        // on the ground does not fire.
        if (bodyA.getUserData().equals(PhysicsData.PICKUP)) {

            if (!bodyB.getUserData().equals(PhysicsData.GROUND)) {

                triggerPickup(bodyA);

            }
        }
    }

    @Override
    public void endContact(Contact contact) {

        // These checks are separate ifs, not an else-if chain, but each counter still drops only
        // for the body it belongs to.
        if (contact.getFixtureA().getBody() == frontWheel
                || contact.getFixtureB().getBody() == frontWheel) {

            Body bA = contact.getFixtureA().getBody();
            Body bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {

                frontWheelOnGround--;
            }

        }
        if (contact.getFixtureA().getBody() == backWheel
                || contact.getFixtureB().getBody() == backWheel) {

            Body bA = contact.getFixtureA().getBody();
            Body bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                backWheelOnGround--;

            }

        }
        if (contact.getFixtureA().getBody() == frame
                || contact.getFixtureB().getBody() == frame) {

            Body bA = contact.getFixtureA().getBody();
            Body bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frameOnGround--;
            }
        }

        testHeadContact(contact.getFixtureA(), contact.getFixtureB(), -1);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        // Box2D calls preSolve before solving and postSolve after solving, on each step for every
        // touching contact. The endContact and beginContact pair therefore leaves the counters
        // unchanged, but it runs the begin side effects again, which are the weld joint and the
        // pickup checks.
        beginContact(contact);

    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        endContact(contact);
    }

    /**
     * The joints are destroyed before the bodies they connect. The suspension joints are checked
     * for null because blow may already have removed them. The motor joints are always present
     * here.
     */
    protected void teleportTo(float xPos, float yPos) {
        if (backJoint != null)
            world.destroyJoint(backJoint);
        if (frontJoint != null)
            world.destroyJoint(frontJoint);
        world.destroyJoint(backMotor);
        world.destroyJoint(frontMotor);
        world.destroyBody(frame);
        world.destroyBody(frontAxel);
        world.destroyBody(frontWheel);
        world.destroyBody(backAxel);
        world.destroyBody(backWheel);
        // The bike is rebuilt at the new spot, and its state and contact counters are reset.
        // Health is not restored here.
        createPhysics(xPos, yPos);
        destroyed = false;
        bodyContact = 0;
        frontWheelOnGround = 0;
        backWheelOnGround = 0;

    }

}

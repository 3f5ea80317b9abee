/*
 * A QuadBike variant that swaps in its own balance values, physics layout and art. The QuadBike
 * constructor calls the three overrides here in order, first correctValues, then createPhysics,
 * then makeArt, before this class's constructor body runs. Upgrade slot 2 picks the balance
 * values. Suspension travel and boost differ from the base bike, and the art shows a moon frame
 * sprite, an animated radar and moon wheels.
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
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class MoonBike extends QuadBike implements ContactListener {

    /**
     * All setup happens in the super call, which calls the overrides below. Any field initializer
     * added to this class would run only after they have already run.
     */
    public MoonBike(World world, Entity level, float bikeStartX, float bikeStartY, PickupControl levelss, int backgroundHeight, ScreenInterface gameScreen, boolean sticky) {
        super(world, level, bikeStartX, bikeStartY, levelss, backgroundHeight, gameScreen, sticky);
    }

    /**
     * Reads slot 2 of each upgrade array, where QuadBike reads slot 0. One upgrade level
     * (upgrade1Level) sets three values together: the speed cap, the target motor speed and the
     * motor torque.
     */
    protected void correctValues() {

        maxVel = BikeBalance.MOON_MAX_VEL[Settings.upgrade1Level[2]];
        MOTOR_SPEED = BikeBalance.MOON_MOTOR_SPEED[Settings.upgrade1Level[2]];
        ACCEL_VAL = BikeBalance.MOON_ACCEL_VAL[Settings.upgrade2Level[2]];
        LEAN_MULTIPLYER = BikeBalance.MOON_LEAN_MULTIPLYER[Settings.upgrade3Level[2]];
        MAX_MOTOR_TORQUE = BikeBalance.MOON_MAX_MOTOR_TORQUE[Settings.upgrade1Level[2]];
        health = BikeBalance.MOON_HEALTH[Settings.upgrade4Level[2]];
        // Health starts full, so maxHealth is the upgraded value.
        maxHealth = health;

        // move applies boostVal / 40 to the front wheel, so 7000 gives a push of 175 per step
        // while boosting, against 125 for the base bike.
        boostVal = 7000f;
        FRAME_DENSITY = 8;
        FRONT_WHEEL_DENSITY = 7;
        BACK_WHEEL_DENSITY = 7;

        // These limits must be set before createPhysics, which divides them by 40 to get the
        // suspension joint limits. An upper limit of 0 lets the axle move only in the negative
        // direction along the axis.
        backSuspensionLower = -25;
        backSuspensionUpper = 0;

        frontSuspensionLower = -25;
        frontSuspensionUpper = 0;
    }

    protected void createPhysics(float xPos, float yPos) {

        // The frame box is 20 wide here, against 30 on the base bike.
        Rectangle rect = new Rectangle(xPos, yPos, 20, 10);

        frame = makeRectBody(world, rect, FRAME_DENSITY, 0, 1, false);

        // Only the width and height of this rectangle are used. Its position is ignored.
        Rectangle ride = new Rectangle(xPos - 10, yPos - 10, 10, 30);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        Vector2 center = new Vector2(0f, .525f);
        // setAsBox takes half extents, so the box is 0.25 by 0.75 half-size. It is raised 0.525
        // above the frame origin.
        shape.setAsBox((ride.getWidth() / 40), (ride.getHeight() / 40), center, 0);
        fixtureDef.shape = shape;
        fixtureDef.density = 0;
        fixtureDef.restitution = 0;
        fixtureDef.friction = 0;
        // With zero density this fixture adds no mass. A negative group index stops it from
        // colliding with other fixtures in group -1. It is stored as bodyFixture, which
        // testHeadContact uses to drain health.
        fixtureDef.filter.groupIndex = -1;
        bodyFixture = frame.createFixture(fixtureDef);
        // The fixture has its own copy of the shape, so the native shape can be released here.
        shape.dispose();
        frame.setUserData(PhysicsData.FRAME);


        frame.setAngularDamping(FRAME_DAMPING);

        // The back axle starts 32 units behind and 19 units below the frame origin.
        float axelX = xPos - 32;
        float axelY = yPos - 19;
        Rectangle backAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
        backAxel = makeRectBody(world, backAxelRect, 5, 0.2f, .5f, true);
        backAxel.setUserData(PhysicsData.BIKE);
        // The axis normalises to about (-0.29, -0.96), so the back axle slides down and slightly
        // backward.
        Vector2 axis = new Vector2(-3, -10);
        axis.nor();
        backJoint = makeSuspension(world, frame, backAxel, backAxel.getWorldCenter(), axis, true, true, backSuspensionLower / 40, backSuspensionUpper / 40, false);

        // The wheel is centred on the axle, and the revolute joint below ties the two together and
        // drives the wheel.
        backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, axelX, axelY, -1, false);
        backWheel.setUserData(PhysicsData.BIKE);
        backWheel.setAngularDamping(WHEEL_DAMPENING);
        backMotor = makeRevoluteJoint(world, backAxel, backWheel, true, 0, MAX_MOTOR_TORQUE, false);


        axelX = xPos + 32;
        axelY = yPos - 19;
        Rectangle frontAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
        frontAxel = makeRectBody(world, frontAxelRect, 5, 0.2f, .5f, true);
        frontAxel.setUserData(PhysicsData.BIKE);
        // This axis mirrors the back one, so the front axle slides down and slightly forward.
        Vector2 axis2 = new Vector2(3, -10);
        axis2.nor();
        frontJoint = makeSuspension(world, frame, frontAxel, frontAxel.getWorldCenter(), axis2, true, true, frontSuspensionLower / 40, frontSuspensionUpper / 40, false);

        frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, FRONT_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, axelX, axelY, -1, false);
        frontWheel.setUserData(PhysicsData.BIKE);
        frontWheel.setAngularDamping(WHEEL_DAMPENING);
        frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel, true, 0, MAX_MOTOR_TORQUE, false);

    }

    protected void makeArt() {
        frameSprite = new Entity();

        makeFlames(frameSprite, new Point(-140, 00));

        // The sprite is centred on the frame entity and raised 20 units.
        AVSprite fr = new AVSprite(initPosX, initPosY - 5, Assets.bike.getTextureRegion("bike moon"));
        fr.setPosition(-fr.getWidth() / 2, -fr.getHeight() / 2 + 20);
        frameSprite.addChild(fr);

        // Fills the array with 20 frame names. For i from 0 to 8 the name keeps a leading zero,
        // radar-01 to radar-09. From i = 9 (radar-10) up to radar-20 the name has none.
        AVTextureRegion[] sprites = new AVTextureRegion[20];
        for (int i = 0; i < sprites.length; i++) {
            String image = "radar-0" + (i + 1);
            if (i > 8) {
                image = "radar-" + (i + 1);
            }
            sprites[i] = Assets.bike.getTextureRegion(image);
        }

        AVSpriteAnimation an = new AVSpriteAnimation(sprites);

        Entity h = new Entity();

        h.addChild(an);
        h.setPosition(-80, 32);
        frameSprite.addChild(h);

        AVTextureRegion wheelFrontText = Assets.bike.getTextureRegion("moon wheel");

        backWheelSprite = new AVSprite(initPosX - 49, initPosY + 30, wheelFrontText);
        backWheelSprite.setRotationCenter(backWheelSprite.getWidth() / 2, backWheelSprite.getHeight() / 2);
        frontWheelSprite = new AVSprite(initPosX + 40, initPosY + 30, wheelFrontText);
        frontWheelSprite.setRotationCenter(frontWheelSprite.getWidth() / 2, frontWheelSprite.getHeight() / 2);
        backRim = new Entity();
        frontRim = new Entity();

        // The 0.6 scale on frameSprite also shrinks its children, which are the flames, the frame
        // sprite, the radar and the rider. The wheels are children of this entity, not of
        // frameSprite, so they need their own scale.
        float scaled = .6f;
        frameSprite.scaleX = scaled;
        frameSprite.scaleY = scaled;

        backWheelSprite.setScale(scaled);
        frontWheelSprite.setScale(scaled);

        rider = new Rider();

        rider.setPosition(-58, -30);

        addChild(frameSprite);
        // The rider is a child of frameSprite, so it moves and tilts with the frame.
        frameSprite.addChild(rider);
        addChild(backWheelSprite);
        addChild(frontWheelSprite);

    }

}

/*
 * Builds and drives a Box2D vehicle made of a rectangular frame carrying a massless rider box,
 * plus two circular wheels joined to it by motorised revolute joints, each drawn as three leg
 * sprites. The constructor reads upgrade tables and registers itself as the world's contact
 * listener, then creates the physics, then the art, then the magnet, in that order. The contact
 * callbacks keep ground-contact counters for each wheel and the frame, plus a count of rider-box
 * contacts. move() reads those counters to drive the motors, update() reads them for air time and
 * damage, and getBikeHasDied() reads them for crashes. Each update ends with updateArt, which
 * copies body positions and angles to the sprites at a scale of 40.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.physics.PhysicsData;
import com.sytera.atv.physics.PickupControl;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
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

public class LadderBike extends BaseTruck implements ContactListener {

    /**
     * Net count of contacts between the rider fixture and any body not tagged PICKUP.
     * testHeadContact raises it in beginContact and lowers it in endContact; while it is above
     * zero, update drains health by deltaTime.
     */
    private int bodyContact = 0;

    /**
     * Set to true once move applies drive input; no shown code sets it back to false.
     */
    protected boolean moving = false;

    /**
     * Cap on the frame's linear speed; move stops applying drive once this value is reached.
     */
    private final float maxVel;

    private Entity frameSpriteEntity;


    private Entity frontWheelSpriteEntity;

    private Entity backWheelSpriteEntity;

    /**
     * Three leg sprites per wheel; updateArt hides one of them depending on the wheel's joint
     * angle.
     */
    private AVSprite fw1, fw2, fw3;
    private AVSprite bw1, bw2, bw3;

    /**
     * Boost force; it is divided by 40 before it is applied, giving 200 per step.
     */
    private final float boostVal;

    /**
     * The rider box fixture, compared by identity in testHeadContact.
     */
    protected Fixture bodyFixture;

    /**
     * True from blow until teleportTo rebuilds the bodies; while it is set, update skips driving
     * logic but still syncs the art.
     */
    private boolean destroyed;

    public LadderBike(final World world, Entity parent,
                      final float bikeStartX, final float bikeStartY,
                      PickupControl levelss, int backgroundHeight, ScreenInterface gameScreen, boolean sticky) {

        // load magical numbers
        this.sticky = sticky;
        this.gameScreen = gameScreen;

        // Slot 3 of each Settings upgrade array holds this bike's level, and the same slot indexes
        // every table below.
        health = BikeBalance.LADDER_HEALTH[Settings.upgrade4Level[3]];
        maxHealth = health;

        maxVel = BikeBalance.LADDER_MAX_VEL[Settings.upgrade1Level[3]];
        MOTOR_SPEED = BikeBalance.LADDER_MOTOR_SPEED[Settings.upgrade1Level[3]];
        ACCEL_VAL = BikeBalance.LADDER_ACCEL_VAL[Settings.upgrade2Level[3]];
        LEAN_MULTIPLYER = BikeBalance.LADDER_LEAN[Settings.upgrade3Level[3]];
        MAX_MOTOR_TORQUE = BikeBalance.LADDER_MAX_MOTOR_TORQUE[Settings.upgrade1Level[3]];

        // With boost active, move turns this 8000 into a push of 200 on the front wheel.
        boostVal = 8000;

        // createPhysics later sets the frame density to 5 and the wheel densities to 2 before the
        // bodies are made, so these values are replaced.
        FRAME_DENSITY = 7;
        FRONT_WHEEL_DENSITY = 8;
        BACK_WHEEL_DENSITY = 8;

        this.level = levelss;
        this.world = world;
        // A Box2D World keeps a single contact listener, so this replaces any earlier one and all
        // contacts in the world pass through this object.
        world.setContactListener(this);
        initPosX = bikeStartX;
        // The start y is negated and raised by 200; makeArt also uses this stored value to place
        // the frame sprite.
        initPosY = -bikeStartY + 200;

        createPhysics(initPosX, initPosY);

        makeArt();

        // Needs frameSpriteEntity, so it must run after makeArt.
        makeMagnet(frameSpriteEntity);
    }

    @Override
    public boolean getBikeHasDied() {
        // Leaning is read from the sprite rotation in degrees. It is folded into 0..360 whatever
        // the turns, e.g. -90 becomes 270 and 900 becomes 180.
        float frameAng = frameSpriteEntity.rotation;
        if (frameAng > 360) {
            frameAng %= 360;
        } else if (frameAng < 0) {
            frameAng = frameAng % 360 + 360;
        }

        // A crash needs both ground contact and a near-upside-down angle strictly between 125 and
        // 255. For example, 180 while touching the ground dies, 90 does not, and any angle
        // survives while frameOnGround is 0.
        if (frameOnGround > 0 && frameAng > 125 && frameAng < 255) {
            return true;
        }

        return false;
    }

    @Override
    protected void teleportTo(float xPos, float yPos) {
        // The motors are null after blow, so each one is destroyed only if it still exists.
        if (backMotor != null) {
            world.destroyJoint(backMotor);
        }
        if (frontMotor != null) {
            world.destroyJoint(frontMotor);
        }
        // The bodies are rebuilt at the new position instead of being moved; createPhysics
        // reassigns the frame, the wheels, both motors and bodyFixture.
        world.destroyBody(frame);
        world.destroyBody(frontWheel);
        world.destroyBody(backWheel);

        createPhysics(xPos, yPos);
        // The old rider fixture is gone, so its contact count restarts at zero; the wheel and
        // frame ground counters are left unchanged here.
        destroyed = false;
        bodyContact = 0;

    }

    protected void createPhysics(final float xPos, final float yPos) {

        // Create chassis
        float frameHeight = 5;
        // The frame rectangle is 60 wide and 5 + frameHeight = 10 high.
        Rectangle rect = new Rectangle(xPos, yPos, 60, 5 + frameHeight);
        FRAME_DENSITY = 5;
        frame = makeRectBody(world, rect, FRAME_DENSITY, 0.0f, 1, false);

        // add body
        Rectangle ride = new Rectangle(xPos - 10, yPos - 10, 10, 30);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        Vector2 center = new Vector2(0f, 0.525f);
        // With a width of 10 and a height of 30, the half-extents are 0.25 and 0.75, centred 0.525
        // above the frame's origin.
        shape.setAsBox(ride.getWidth() / 40f, (ride.getHeight()) / 40f, center, 0);
        fixtureDef.shape = shape;
        // Zero density makes the rider box add no mass to the frame.
        fixtureDef.density = 0f;
        fixtureDef.restitution = 0.0f;
        fixtureDef.friction = 0;
        // In Box2D, fixtures that share the same negative group index never collide with each
        // other.
        fixtureDef.filter.groupIndex = -1;
        bodyFixture = frame.createFixture(fixtureDef);

        frame.setUserData(PhysicsData.FRAME);
        frame.setAngularDamping(FRAME_DAMPING);

        // Create wheels
        float frontWheelX = xPos + 24;
        float frontWheelY = yPos - 8;

        float backWheelX = xPos - 35;
        float backWheelY = yPos - 8;

        BIKE_WHEEL_RADIUS = 35;
        BACK_WHEEL_DENSITY = 2;
        FRONT_WHEEL_DENSITY = 2;
        // The int maximum becomes a float friction value, giving the wheel fixtures extreme grip.
        WHEEL_FRICTION = Integer.MAX_VALUE;

        // These run again on every teleport: torque becomes twice the table value and lean is
        // fixed at -25, overriding the constructor's values.
        MAX_MOTOR_TORQUE = BikeBalance.LADDER_MAX_MOTOR_TORQUE[Settings.upgrade1Level[3]] * 2;
        LEAN_MULTIPLYER = -25;

        // back wheel
        backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, backWheelX, backWheelY, -1, false);
        backWheel.setUserData(PhysicsData.BIKE);
        backWheel.setAngularDamping(WHEEL_DAMPENING);
        backMotor = makeRevoluteJoint(world, frame, backWheel, true, 0f, MAX_MOTOR_TORQUE, false);

        // front wheel
        frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, FRONT_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, frontWheelX, frontWheelY, -1, false);
        frontWheel.setUserData(PhysicsData.BIKE);
        frontWheel.setAngularDamping(WHEEL_DAMPENING);
        frontMotor = makeRevoluteJoint(world, frame, frontWheel, true, 0f, MAX_MOTOR_TORQUE, false);

    }

    public void update(final float leanValue, final float deltaTime) {
        super.update(leanValue, deltaTime);
        if (!destroyed) {
            // jumpTime counts the current airborne stretch and resets on landing, while totalJump
            // keeps adding across jumps.
            if ((frontWheelOnGround + backWheelOnGround) == 0) {
                jumpTime += deltaTime;
                totalJump += deltaTime;

            } else {
                jumpTime = 0f;
            }

            updateSuspension();
            updateLean(leanValue);

            // Health drops one unit per second of rider contact, so health 5 lasts 5 seconds of
            // contact. With sticky set, it can fall below zero without blow.
            if (bodyContact > 0) {

                health -= deltaTime;

            }

            if (health <= 0 && !sticky) {
                blow();
            }
        }
        // Runs even after destruction, so the loose bodies are still drawn.
        updateArt(deltaTime);
    }

    protected void updateSuspension() {

    }

    private void blow() {
        // Both motor joints are destroyed and set to null; move, teleportTo and updateArt check
        // for null before using them.
        destroyed = true;
        world.destroyJoint(backMotor);
        world.destroyJoint(frontMotor);
        backMotor = null;
        frontMotor = null;


        // The frame gets an upward force of 1250, applied at a point offset by a random amount in
        // [-0.25, 0.25) on each axis, so it also spins. The back wheel is pushed in +x and the
        // front wheel in -x, each with a random upward part below 1000.
        frame.applyForce(new Vector2(0, 5000 / 4), frame.getWorldCenter().add(new Vector2((float) (Math.random() * 20 - 10) / 40f, (float) (Math.random() * 20 - 10) / 40f)), true);
        backWheel.applyForce(new Vector2(((float) Math.random() * 1000), ((float) Math.random() * 1000)), backWheel.getWorldCenter(), true);
        frontWheel.applyForce(new Vector2(-((float) Math.random() * 1000), ((float) Math.random() * 1000)), frontWheel.getWorldCenter(), true);

    }

    public void move(final Vector2 direction, final float deltaTime) {
        if (backMotor == null || frontMotor == null) {
            return;
        }

        // Uses the full speed, vertical component included, so falling fast also counts against
        // maxVel.
        final float vel = frame.getLinearVelocity().len();

        if (direction.x != 0 && vel < maxVel) {
            moving = true;
            backMotor.enableMotor(true);
            frontMotor.enableMotor(true);

            // Ramps up by ACCEL_VAL per second and can overshoot MOTOR_SPEED by one step.
            if (motorSpeed < MOTOR_SPEED) {
                motorSpeed += ACCEL_VAL * deltaTime;
            }
            // The sign follows direction.x; for example, motorSpeed 10 with x = 1 gives about
            // 31.4.
            final float spd = (float) (motorSpeed * Math.PI * direction.x);

            if (direction.x < 0) {
                // In reverse, only grounded wheels get half speed; an airborne wheel keeps its
                // previous motor speed.
                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd * 0.5f);
                }
                if (frontWheelOnGround > 0) {

                    frontMotor.setMotorSpeed(spd * 0.5f);
                }
            } else {
                // Going forward, grounded wheels get full speed and airborne wheels get half.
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

            // With both wheels in the air the motors are disabled, so the speeds above take effect
            // only once a wheel touches ground.
            if ((frontWheelOnGround + backWheelOnGround) == 0) {
                frontMotor.enableMotor(false);
                backMotor.enableMotor(false);
            }

            // The boost always pushes along +x, whatever the sign of direction.x, and only while a
            // wheel is grounded.
            if (boostTime > 0 && (frontWheelOnGround + backWheelOnGround) > 0) {
                frontWheel.applyForceToCenter(boostVal / 40f, 0, true);
            }

        } else {
            if (motorSpeed > 0) {
                // Coasting slows the motor at a third of the acceleration rate, and the value can
                // dip slightly below zero.
                motorSpeed -= (ACCEL_VAL / 3f) * deltaTime;
            }
            backMotor.enableMotor(false);
            frontMotor.enableMotor(false);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        // The else-if chain counts each contact for only the first match, checking the front
        // wheel, then the back wheel, then the frame. On ground contact a weld joint is made at
        // the first manifold point.
        if (contact.getFixtureA().getBody() == frontWheel || contact.getFixtureB().getBody() == frontWheel) {
            Body bA, bB;
            bA = contact.getFixtureA().getBody();
            bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frontWheelOnGround++;
                createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
            }

        } else if (contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel) {
            Body bA, bB;
            bA = contact.getFixtureA().getBody();
            bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                backWheelOnGround++;
                createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
            }

        } else if (contact.getFixtureA().getBody() == frame || contact.getFixtureB().getBody() == frame) {
            Body bA, bB;
            bA = contact.getFixtureA().getBody();
            bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frameOnGround++;
            }
        }
        // Both orders are tested because either fixture may be the pickup; a pickup touching
        // ground is not triggered.
        testIfPickup(contact.getFixtureA().getBody(), contact.getFixtureB().getBody());
        testIfPickup(contact.getFixtureB().getBody(), contact.getFixtureA().getBody());
        // A direction of +1 here and -1 in endContact keeps bodyContact as a net count.
        testHeadContact(contact.getFixtureA(), contact.getFixtureB(), 1);
    }

    private void testHeadContact(Fixture fixtureA, Fixture fixtureB, int dir) {
        // Contacts with pickups are left out, so collecting one does no damage.
        if (fixtureA == bodyFixture && !fixtureB.getBody().getUserData().equals(PhysicsData.PICKUP)) {
            bodyContact += dir;
        } else if (fixtureB == bodyFixture && !fixtureA.getBody().getUserData().equals(PhysicsData.PICKUP)) {
            bodyContact += dir;
        }
    }

    private void testIfPickup(Body bodyA, Body bodyB) {
        //test if pickup is touched
        if (bodyA.getUserData().equals(PhysicsData.PICKUP) && !bodyB.getUserData().equals(PhysicsData.GROUND)) {
            triggerPickup(bodyA);
        }
    }

    public void endContact(Contact contact) {
        if (contact.getFixtureA().getBody() == frontWheel || contact.getFixtureB().getBody() == frontWheel) {
            Body bA, bB;
            bA = contact.getFixtureA().getBody();
            bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frontWheelOnGround--;
            }

        }
        if (contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel) {
            Body bA, bB;
            bA = contact.getFixtureA().getBody();
            bB = contact.getFixtureB().getBody();

            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                backWheelOnGround--;
            }

        }
        // Unlike beginContact, these checks are independent ifs, so one contact can lower more
        // than one counter.
        if (contact.getFixtureA().getBody() == frame || contact.getFixtureB().getBody() == frame) {
            Body bA, bB;
            bA = contact.getFixtureA().getBody();
            bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frameOnGround--;
            }
        }
        testHeadContact(contact.getFixtureA(), contact.getFixtureB(), -1);
    }

    protected void updateArt(final float deltaTime) {

        // Converts radians to degrees; getBikeHasDied reads this rotation.
        float frameAng = (float) ((frame.getAngle() / Math.PI) * 180);
        Vector2 pos = frame.getPosition();
        // Multiplying by 40 maps world coordinates to sprite coordinates, the inverse of the
        // division by 40 in the physics code.
        frameSpriteEntity.setPosition(pos.x * 40, pos.y * 40);
        frameSpriteEntity.rotation = (frameAng);

        // get and update front wheel physics and rotation
        pos = frontWheel.getPosition();
        frontWheelSpriteEntity.setPosition(pos.x * 40, pos.y * 40);
        frontWheelSpriteEntity.rotation = ((float) ((frontWheel.getAngle() / Math.PI) * 180));

        // The rims follow only the wheel sprites' positions, not their rotation.
        frontRim.setPosition(frontWheelSpriteEntity.getX(), frontWheelSpriteEntity.getY());

        // get and update back wheel physics and rotation
        pos = backWheel.getPosition();
        backWheelSpriteEntity.setPosition(pos.x * 40, pos.y * 40);
        backWheelSpriteEntity.rotation = ((float) ((backWheel.getAngle() / Math.PI) * 180));

        backRim.setPosition(backWheelSpriteEntity.getX(), backWheelSpriteEntity.getY());


        if (backMotor != null) {
            bw1.visible = true;
            bw2.visible = true;
            bw3.visible = true;
            double backAngle = AVMathFunctions.limitAngleTo360(AVMathFunctions.radiansToDegrees(backMotor.getJointAngle()));
            // The leg shown depends on the angle after limitAngleTo360: below 30 or above 270
            // hides leg 2, between 30 and 150 hides leg 3, and between 150 and 270 hides leg 1.
            // For example, 200 hides bw1, while exactly 30, 150 or 270 hides none.
            if (backAngle < 30 || backAngle > 270) {
                bw2.visible = false;
            } else if (backAngle > 30 && backAngle < 150) {
                bw3.visible = false;
            } else if (backAngle > 150 && backAngle < 270) {
                bw1.visible = false;
            }
        }
        if (frontMotor != null) {
            fw1.visible = true;
            fw2.visible = true;
            fw3.visible = true;
            double frontAngle = AVMathFunctions.limitAngleTo360(AVMathFunctions.radiansToDegrees(frontMotor.getJointAngle()));
            if (frontAngle < 30 || frontAngle > 270) {
                fw2.visible = false;
            } else if (frontAngle > 30 && frontAngle < 150) {
                fw3.visible = false;
            } else if (frontAngle > 150 && frontAngle < 270) {
                fw1.visible = false;
            }
        }
    }

    protected void makeArt() {
        // make the basic bike art

        frameSpriteEntity = new Entity();

        // The flames sit 157 units behind the frame entity's origin.
        makeFlames(frameSpriteEntity, new Point(-157, 0));

        AVSprite fr = new AVSprite(initPosX, initPosY - 5, Assets.bike.getTextureRegion("ladder guys"));
        // Centres the sprite on the entity, then shifts it 10 left and 20 up.
        fr.setPosition(-fr.getWidth() / 2f - 10, -fr.getHeight() / 2f + 20);
        frameSpriteEntity.addChild(fr);

        AVTextureRegion wheelFrontText = Assets.bike.getTextureRegion("individual leg");

        backWheelSpriteEntity = new Entity();

        // Each wheel uses three copies of the leg texture, rotated by 0, 120 and 240 degrees.
        bw1 = new AVSprite(wheelFrontText);
        bw1.setPosition(-65, -80);
        backWheelSpriteEntity.addChild(bw1);

        bw2 = new AVSprite(wheelFrontText);
        bw2.setRotation(120);
        bw2.setPosition(10, 10);
        backWheelSpriteEntity.addChild(bw2);

        bw3 = new AVSprite(wheelFrontText);
        bw3.setRotation(240);
        bw3.setPosition(-100, 30);
        backWheelSpriteEntity.addChild(bw3);

        frontWheelSpriteEntity = new Entity();

        fw1 = new AVSprite(wheelFrontText);
        fw1.setPosition(-65, -80);
        frontWheelSpriteEntity.addChild(fw1);

        fw2 = new AVSprite(wheelFrontText);
        fw2.setRotation(120);
        fw2.setPosition(10, 10);
        frontWheelSpriteEntity.addChild(fw2);

        fw3 = new AVSprite(wheelFrontText);
        fw3.setRotation(240);
        fw3.setPosition(-100, 30);
        frontWheelSpriteEntity.addChild(fw3);


        // The rims start empty and are only moved in updateArt.
        backRim = new Entity();
        frontRim = new Entity();

        float scaled = 0.6f;

        // The 0.6 scale applies to each entity and its child sprites, not to the physics bodies.
        frameSpriteEntity.scaleX = scaled;
        frameSpriteEntity.scaleY = scaled;

        backWheelSpriteEntity.scaleX = scaled;
        backWheelSpriteEntity.scaleY = scaled;
        frontWheelSpriteEntity.scaleX = scaled;
        frontWheelSpriteEntity.scaleY = scaled;

        // add all the art to the screen

        addChild(backWheelSpriteEntity);
        addChild(frontWheelSpriteEntity);
        addChild(frameSpriteEntity);


    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        // Box2D calls postSolve and preSolve on every step of a touching contact. preSolve's
        // endContact undoes the wheel, frame and rider counts, and postSolve's beginContact adds
        // them back, so those counts stay balanced per step.
        beginContact(contact);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        endContact(contact);
    }

}

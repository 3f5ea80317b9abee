/*
 * Builds and drives a Box2D truck made of a frame, two wheels and two axles, and tracks the
 * rider's stunts and pickups. Subclasses create the bodies and joints, using the helper builders
 * at the bottom, and implement movement and teleporting. Each frame the game is expected to call
 * update to tick boost, magnet and any pending weld joint, then checkForFlipsAndAirTime to score
 * flips, jumps, wheelies and stoppies, then updateArt to copy body poses onto sprites at 40 pixels
 * per meter. Ground-contact counters are filled in from outside and shared by the stunt, air and
 * death checks.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Pickup;
import com.sytera.atv.entities.Rider;
import com.sytera.atv.physics.PickupControl;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.sound.SoundPlayer;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

public abstract class BaseTruck extends Entity {


    protected static final float WHEEL_DAMPENING = 1;
    protected static final float AXEL_DENSITY = 1;
    protected static final boolean AUTO_LEAN = false;
    protected static final float AUTO_LEAN_VAL = .5f;
    protected static final float AUTO_LEAN_ANGLE = 45;
    protected static float MAX_MOTOR_TORQUE = 25;
    protected static float MOTOR_SPEED;
    protected static float LEAN_MULTIPLYER = -1.5f;
    protected static float WHEEL_FRICTION = 100000;
    protected static float FRAME_DENSITY = 2;

    protected float FRAME_DAMPING = 15.0f;
    protected float ACCEL_VAL = 11.7f;
    protected float BIKE_WHEEL_RADIUS = 13f;
    protected float WHEEL_RESTITUTION = 0.0f;
    protected float FRONT_WHEEL_DENSITY = 5f;
    protected float BACK_WHEEL_DENSITY = 5f;
    protected float motorSpeed = 0;
    /**
     * Number of frame contacts with the ground; any value above zero counts as touching, which
     * getBikeHasDied needs before it reports a crash.
     */
    protected int frameOnGround = 0;
    protected float initPosX = 100;
    protected float initPosY = 200;
    protected float health = 2;
    protected float maxHealth;

    protected Body frame;
    protected Body frontWheel;
    protected Body backWheel;
    protected Body frontAxel;
    protected Body backAxel;
    protected RevoluteJoint frontMotor;
    protected RevoluteJoint backMotor;
    protected PrismaticJoint frontJoint;
    protected PrismaticJoint backJoint;
    protected float frontSuspensionUpper;
    protected float frontSuspensionLower;
    protected float backSuspensionUpper;
    protected float backSuspensionLower;
    protected AVSprite frontWheelSprite;
    protected AVSprite backWheelSprite;
    protected AVSprite helmet;
    protected ScreenInterface gameScreen;
    protected World world;


    protected Entity frameSprite;
    protected int currentTruck;
    protected PickupControl level;
    protected Rider rider;
    protected boolean moving = false;
    /**
     * Contact counter for the back wheel; zero on both wheel counters means airborne.
     */
    protected int backWheelOnGround = 0;

    protected int frontWheelOnGround = 0;

    protected float jumpTime;
    protected float totalJump;
    protected Entity frontRim;
    protected Entity backRim;
    protected float lean;
    protected float sensitivity;
    protected float boostTime;
    protected float magnetTime;
    /**
     * Set when a half rotation through the inverted band is seen, by the direction the angle was
     * moving; cleared on completion or landing.
     */
    private boolean halfCW = false;
    private boolean halfCCW = false;
    private boolean inAir = false;
    private float airTime = 0;
    private int backFlips;
    private int frontFlips;
    private int doubleFrontFlips;
    private int doubleBackFlips;
    /**
     * Whether a full front or back flip was already scored in the current jump, so a further one
     * also counts as a double.
     */
    private boolean fFlip;
    private boolean bFlip;
    private float dist;
    /**
     * Pending weld definition built by createWeldJoint and turned into a joint on the next update
     * call.
     */
    private WeldJointDef wj;
    private boolean wheelying = false;
    private float wheelyTime = 0;
    private boolean stoppying = false;
    private float stoppyTime = 0;
    protected boolean sticky;
    private boolean weldJointMade = false;
    private float bestDist;
    /**
     * Frame x in pixels on the last grounded frame, used as the jump's start.
     */
    private float takeOffX;
    protected boolean wheelsLocked = false;
    private float totalWheelyTime = 0;
    private double prevAngle;
    private Entity flames;
    private Entity magnet;
    private boolean collectedPickup;
    private int pickups;
    private float longestWheely;
    private float longestStoppy;
    private boolean hook = false;


    /**
     * Six copies of the same three-frame, 15 fps animation are placed around e at different
     * rotations; the group starts hidden and update shows it only while magnetTime is positive.
     */
    public void makeMagnet(Entity e) {
        magnet = new Entity();
        magnet.visible = false;
        AVTextureRegion[] reg = {Assets.bike.getTextureRegion("mag1"),
                Assets.bike.getTextureRegion("mag2"), Assets.bike.getTextureRegion("mag3")};
        AVSpriteAnimation m1 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m2 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m3 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m4 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m5 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m6 = new AVSpriteAnimation(reg, true);
        m1.setFrameRate(15);
        m2.setFrameRate(15);
        m3.setFrameRate(15);
        m4.setFrameRate(15);
        m5.setFrameRate(15);
        m6.setFrameRate(15);
        m1.setPosition(70, 90);
        m2.setRotation(90);
        m2.setPosition(120, -120);
        m3.setRotation(180);
        m3.setPosition(-70, -70);
        m4.setRotation(270);
        m4.setPosition(-120, 150);

        m5.setRotation(-45);
        m5.setPosition(100, 10);
        m6.setRotation(135);
        m6.setPosition(-100, 10);
        magnet.addChild(m1);
        magnet.addChild(m2);
        magnet.addChild(m3);
        magnet.addChild(m4);
        magnet.addChild(m5);
        magnet.addChild(m6);
        e.addChild(magnet);
    }

    /**
     * Loads frames "f1" to "f33" into one looping animation placed at loc relative to e; update
     * must not run before this, since it toggles flames every call.
     */
    protected void makeFlames(Entity e, Point loc) {
        flames = new Entity();
        AVTextureRegion[] flame = new AVTextureRegion[33];
        for (int i = 0; i < flame.length; i++) {
            flame[i] = Assets.bike.getTextureRegion("f" + (i + 1));
        }
        AVSpriteAnimation fire = new AVSpriteAnimation(flame, true);
        fire.setPosition((float) loc.x, (float) loc.y);
        flames.addChild(fire);
        e.addChild(flames);
    }

    /**
     * Box2D angles are radians and positions meters, so angles are converted to degrees and
     * positions multiplied by 40 to get pixels.
     */
    protected void updateArt(float deltaTime) {
        float frameAng = (float) ((frame.getAngle() / Math.PI) * 180);

        Vector2 pos = frame.getPosition();
        frameSprite.setPosition(pos.x * 40f, pos.y * 40f);
        frameSprite.rotation = frameAng;


        pos = frontWheel.getPosition();
        // Wheel sprites are shifted by half their size so the sprite is centered on the body.
        frontWheelSprite
                .setPosition(pos.x * 40f - frontWheelSprite.getWidth() / 2, pos.y * 40f
                        - frontWheelSprite.getWidth() / 2);
        frontWheelSprite.setRotation((float) ((frontWheel.getAngle() / Math.PI) * 180));
        frontRim.setPosition(frontWheelSprite.getX(),
                frontWheelSprite.getY());

        // rear position and rotation
        pos = backWheel.getPosition();
        backWheelSprite.setPosition(pos.x * 40f - backWheelSprite.getWidth() / 2,
                pos.y * 40f - backWheelSprite.getHeight() / 2);
        backWheelSprite.setRotation((float) ((backWheel.getAngle() / Math.PI) * 180));
        backRim.setPosition(backWheelSprite.getX(), backWheelSprite.getY());
        // Maps lean from the range -1..1 to 0..1 for the rider pose: lean -1 gives 0, lean 0 gives
        // 0.5.
        rider.setValue((lean + 1) / 2);


    }

    /**
     * Only takes effect once, while sticky is set and the front wheel is past x = 37.5 meters; it
     * only stores the definition, and update creates the joint and sets weldJointMade.
     */
    protected void createWeldJoint(Body bodyA, Body bodyB, Vector2 anchor) {
        if (sticky) {
            if (frontWheel.getPosition().x > 75f / 2f) {
                sticky = false;
                wj = new WeldJointDef();
                wj.initialize(bodyA, bodyB, anchor);
            }
        }
    }

    /**
     * Destroying the bodies also removes every joint attached to them, so the motors and
     * suspension references become unusable afterwards.
     */
    public void destroyPhysics() {
        world.destroyBody(frame);
        world.destroyBody(backWheel);
        world.destroyBody(frontWheel);
        world.destroyBody(backAxel);
        world.destroyBody(frontAxel);
    }

    public boolean isStickToGround() {
        return weldJointMade;
    }

    public void die() {
        reset();
    }

    /**
     * Moves the truck back to its start position; unlike respawn it leaves health and frame
     * contact untouched.
     */
    public void reset() {
        teleportTo(initPosX, initPosY);
    }

    public void respawn(Point pos) {
        teleportTo((float) pos.x, (float) pos.y);
        frameOnGround = 0;
        health = maxHealth;
    }

    public int getCurrentTruck() {
        return currentTruck;
    }

    public boolean isMagnetOn() {
        return magnetTime > 0;
    }

    /**
     * Fraction of magnet time left, from 1 just after pickup down to about 0; it can dip slightly
     * below 0 because update subtracts a whole deltaTime past zero.
     */
    public float getMagnetVal() {
        return magnetTime / Settings.magnetTime[Settings.magnetLevel];
    }

    public float getBoostVal() {
        return boostTime / Settings.maxBoostTime;
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {

    }


    /**
     * While the level reports the hook in use, the truck counts as grounded; the hook flag stays
     * latched until a wheel touches down, so releasing it mid-air does not start a jump.
     */
    public void checkForFlipsAndAirTime(float deltaTime) {
        if (level.usingHook()) {
            hook = true;
        } else if (hook && frontWheelOnGround + backWheelOnGround != 0) {
            hook = false;
        }

        if (frontWheelOnGround + backWheelOnGround != 0 || hook) {
            // First grounded frame after a jump: clears flip state and measures distance from the
            // takeoff x; only jumps longer than 20 converted units can become the best jump.
            if (inAir) {
                bFlip = false;
                fFlip = false;
                inAir = false;
                halfCCW = false;
                halfCW = false;
                dist = Settings.convertPixelsToMeters(frame.getPosition().x * 40f - takeOffX);
                if (dist > 20 && dist > bestDist) {
                    bestDist = dist;
                }
            } else {
                // Updated on every grounded frame, so it ends up holding the x where the wheels
                // last touched.
                takeOffX = frame.getPosition().x * 40f;
            }
        } else {
            inAir = true;
            airTime += deltaTime;
            // Angle is normalized to 0..360, where 180 means the frame is upside down.
            double boardAngle = AVMathFunctions.limitAngleTo360(AVMathFunctions
                    .radiansToDegrees(frame.getAngle()));
            if (boardAngle > 150 && boardAngle < 210) {
                if (!(halfCW || halfCCW)) {
                    // The first inverted frame decides direction: a falling angle marks a
                    // clockwise half turn, a rising one counterclockwise.
                    if (boardAngle < prevAngle) {
                        halfCW = true;
                    } else {
                        halfCCW = true;
                    }
                }
            } else if (boardAngle >= 90 && boardAngle <= 270) {
            } else {
                // Back near upright after a half turn completes a flip. Example: two clockwise
                // rotations in one jump give frontFlips 2 and doubleFrontFlips 1.
                if (halfCW) {
                    if (fFlip) {
                        doubleFrontFlips++;
                    }
                    frontFlips++;
                    fFlip = true;
                    halfCW = false;
                    halfCCW = false;
                } else if (halfCCW) {
                    if (bFlip) {
                        doubleBackFlips++;
                    }
                    bFlip = true;
                    backFlips++;
                    halfCW = false;
                    halfCCW = false;
                }
            }
            prevAngle = boardAngle;
        }
        //wheelys
        if (backWheelOnGround > 0 && frontWheelOnGround == 0) {
            wheelying = true;
            totalWheelyTime+=deltaTime;
            wheelyTime += deltaTime;
        } else {
            if (frontWheelOnGround > 0) {
                wheelying = false;
                if (wheelyTime > longestWheely) {
                    longestWheely = wheelyTime;
                }
                wheelyTime = 0;
            }
        }
        // Mirror of the wheelie logic for riding on the front wheel only.
        if (frontWheelOnGround > 0 && backWheelOnGround == 0) {
            stoppying = true;
            stoppyTime += deltaTime;
        } else {
            if (backWheelOnGround > 0) {
                stoppying = false;

                if (stoppyTime > longestStoppy) {
                    longestStoppy = stoppyTime;
                }
                stoppyTime = 0;
            }
        }
    }

    public int getBackFlipCount() {
        return backFlips;
    }

    public int getFrontFlipCount() {
        return frontFlips;
    }

    public int getDoubleBackFlipCount() {
        return doubleBackFlips;
    }

    public int getDoubleFrontFlips() {
        return doubleFrontFlips;
    }

    public float getAirTime() {
        return airTime;
    }

    /**
     * Boost and magnet timers count down here, so their visibility reflects the time left;
     * makeFlames and makeMagnet must have run first.
     */
    public void update(float leanValue, float deltaTime) {
        if (wj != null) {
            world.createJoint(wj);
            wj = null;
            weldJointMade = true;
        }
        if (boostTime > 0) {
            boostTime -= deltaTime;
            flames.visible = true;
        } else {
            flames.visible = false;
        }
        if (magnetTime > 0) {
            magnetTime -= deltaTime;
            magnet.visible = true;
        } else {
            magnet.visible = false;
        }

        // Locked wheels run both motors at a large speed whose sign follows the frame's horizontal
        // velocity; inside the ±0.2 m/s dead band the last speed is kept.
        if (wheelsLocked) {
            if (frontMotor != null && backMotor != null) {
                frontMotor.enableMotor(true);
                backMotor.enableMotor(true);
                float vel = frame.getLinearVelocity().x;
                if (vel > .2) {
                    frontMotor.setMotorSpeed(-1000);
                    backMotor.setMotorSpeed(-1000);
                } else if (vel < -.2) {
                    frontMotor.setMotorSpeed(1000);
                    backMotor.setMotorSpeed(1000);
                }
            }
        }
    }

    public int getPickupsCollected() {
        return pickups;
    }

    /**
     * Every pickup type except a plain coin increments the pickup count; a body with no matching
     * pickup does nothing.
     */
    protected final void triggerPickup(Body body) {


        Pickup p = level.getPickupFromBody(body);
        if (p != null) {
            collectedPickup = true;
            p.setCollected();
            if (p.getType() == Pickup.Type.BOOST) {
                pickups++;
                // Boost and magnet set their timer rather than add to it, so a second pickup
                // restarts the full duration.
                boostTime = Settings.BOOST_DURATION[Settings.boostLevel];
                Settings.collectedBoost = true;
            } else if (p.getType() == Pickup.Type.COINBURST) {
                pickups++;
                Settings.money += Settings.MAGA_COIN_VALUE[Settings.coinsLevel];
                Settings.totalMoney += Settings.MAGA_COIN_VALUE[Settings.coinsLevel];
                Settings.collectedCoinBurst = true;
            } else if (p.getType() == Pickup.Type.MAGNET) {
                pickups++;
                magnetTime = Settings.magnetTime[Settings.magnetLevel];
                Settings.collectedMagnet = true;
            } else if (p.getType() == Pickup.Type.STOP_TIME) {
                pickups++;
                gameScreen.stopTime(Settings.stop_time_time[Settings.stopClockLevel]);
                Settings.collectedStopTime = true;
            } else if (p.getType() == Pickup.Type.COIN) {
                Settings.money++;
                Settings.totalMoney++;
            }
        }
    }

    public boolean hasCollectedPickup() {
        return collectedPickup;
    }

    public float getHealthVal() {
        return health / maxHealth;
    }

    protected abstract void createPhysics(float x, float y);

    public abstract void move(Vector2 pt, float deltaTime);

    protected abstract void teleportTo(float x, float y);

    /**
     * Rotates the up vector by the frame angle to get the frame's normal, then pushes the front
     * wheel one way and the back wheel the other along it; the opposite forces pitch the frame.
     */
    protected void updateLean(float leanValue) {
        lean = leanValue;
        Point upVec = new Point(0, 1);
        float angle = (float) AVMathFunctions.radiansToDegrees(frame.getAngle());
        Point bikeNorm = AVMathFunctions.rotatePoint(upVec, new Point(0, 0), angle);
        bikeNorm = bikeNorm.normalize();
        bikeNorm.mul(LEAN_MULTIPLYER);
        // perc is always negative, since both terms are at most zero, and grows in size with the
        // normal's vertical part, so leaning is stronger when the frame is upright or inverted.
        float perc = (float) (-Math.abs(bikeNorm.y) * .6f + LEAN_MULTIPLYER * .4f);
        bikeNorm = bikeNorm.mul(leanValue * perc * 11);
        Vector2 bikeNormal = new Vector2((float) bikeNorm.x, (float) bikeNorm.y);
        Vector2 bikeNormalNeg = new Vector2((float) -bikeNorm.x, (float) -bikeNorm.y);
        frontWheel.applyForce(bikeNormal, frontWheel.getWorldCenter(), true);
        backWheel.applyForce(bikeNormalNeg, backWheel.getWorldCenter(), true);

    }

    /**
     * Uses the sprite rotation in degrees set by updateArt, so updateArt must have run for the
     * current pose.
     */
    public boolean getBikeHasDied() {
        float frameAng = frameSprite.rotation;

        if (frameAng > 360) {
            frameAng %= 360;
        } else if (frameAng < 0) {
            // Negative angles are wrapped into 0..360: -200 becomes 160, which counts as upside
            // down.
            frameAng = frameAng % 360 + 360;
        }
        // A crash needs both frame contact with the ground and an angle between 125 and 255
        // degrees.
        if (frameOnGround > 0 && frameAng > 125 && frameAng < 255) {
            return true;
        } else {
            return false;
        }

    }

    public float getFrameAngle() {
        return frame.getAngle();
    }

    public float getBWheelAngle() {
        return backWheel.getAngle();
    }

    public float getFWheelAngle() {
        return frontWheel.getAngle();
    }

    public Vector2 getFramePosition() {
        return frame.getPosition();
    }

    public Vector2 getFWheelPosition() {
        return frontWheel.getPosition();
    }

    public Vector2 getBWheelPosition() {
        return backWheel.getPosition();
    }


    public float getXPos() {
        return frame.getPosition().x;
    }

    public float getYPos() {
        return frame.getPosition().y;
    }

    public float getBikePosX() {
        return frame.getPosition().x * 40f;
    }

    /**
     * Adds the first fixture's radius to the wheel center, giving the wheel's leading edge in
     * pixels.
     */
    public float getBikeFrontPosX() {
        return (frontWheel.getFixtureList().get(0).getShape()
                .getRadius() + frontWheel.getPosition().x) * 40f;
    }

    public float getBikePosY() {
        return frame.getPosition().y * 40f;
    }

    //A revolute joint is what attaches two bodies together (in this case
    // an axel and a wheel)
    //It has the ability to be constrained so that the wheel only spins
    // and doesn't have the ability to move relative to the axel
    public RevoluteJoint makeRevoluteJoint(final World world, final Body axel,
                                           final Body wheel, final boolean motor, final float motorSpeed,
                                           final float torque, final boolean collide) {
        final RevoluteJointDef wheelJointDef = new RevoluteJointDef();

        // Anchoring at the wheel's center makes it spin about its own middle; the wheel is body A
        // and the axle body B.
        wheelJointDef.initialize(wheel, axel, wheel.getWorldCenter());

        // enable the motor and setup the speed and torque
        wheelJointDef.enableMotor = motor;
        wheelJointDef.motorSpeed = motorSpeed;
        wheelJointDef.maxMotorTorque = torque;

        // allow connected bodies to collide
        wheelJointDef.collideConnected = collide;

        return (RevoluteJoint) world.createJoint(wheelJointDef);
    }

    //A helper function to create a 2d body for the physics world
    public Body makeRectBody(final World world, final Rectangle rect,
                             final float density, final float restitution,
                             final float friction, final boolean isSensor) {

        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Position and size are given in pixels and divided by 40 for meters.
        bodyDef.position.set(new Vector2(rect.getX() / 40f,
                rect.getY() / 40f));
        final Body body = world.createBody(bodyDef);

        final FixtureDef fixtureDef = new FixtureDef();
        final PolygonShape shape = new PolygonShape();
        // setAsBox takes half-extents, so the rectangle's width and height act as half sizes: a
        // 40-pixel width gives a box 2 meters wide.
        shape.setAsBox(rect.getWidth() / 40f, rect.getHeight()
                / 40f);
        fixtureDef.shape = shape;
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.isSensor = isSensor;
        // A negative group index stops fixtures in the same group from colliding, so the truck's
        // parts built here pass through each other.
        fixtureDef.filter.groupIndex = -1;

        body.createFixture(fixtureDef);
        return body;
    }

    //Another helper method for creating circular bodies
    public Body makeCircleBody(final World world, final float radius,
                               final float density, final float restitution, final float friction,
                               final float xPos, final float yPos,
                               final int category, final boolean sensor) {

        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(new Vector2(xPos / 40f, yPos
                / 40f));
        final Body body = world.createBody(bodyDef);

        final FixtureDef circleFixture = new FixtureDef();

        circleFixture.density = density;
        circleFixture.friction = friction;

        circleFixture.restitution = restitution;
        circleFixture.isSensor = sensor;
        circleFixture.filter.groupIndex = (short) category;

        final CircleShape circle = new CircleShape();
        circle.setRadius(radius / 40f);
        circleFixture.shape = circle;

        // Circles end up in group -1 like the rectangles, so wheels never collide with the frame
        // or axles.
        circleFixture.filter.groupIndex = -1;
        body.createFixture(circleFixture);

        return body;
    }

    public PrismaticJoint makeSuspension(World world,
                                         Body frame, Body axel, Vector2 fixturePos, Vector2 normal, boolean enableLimit, boolean enableMotor, float lowerTranslation, float upperTranslation, final boolean collide) {
        final PrismaticJointDef suspensionDef = new PrismaticJointDef();
        // The axle slides relative to the frame along the normal axis, between the lower and upper
        // translations when the limit is enabled, which forms the suspension travel.
        suspensionDef.initialize(frame, axel, fixturePos, normal);
        suspensionDef.enableLimit = enableLimit;
        suspensionDef.enableMotor = enableMotor;
        suspensionDef.lowerTranslation = lowerTranslation;
        suspensionDef.upperTranslation = upperTranslation;
        suspensionDef.collideConnected = collide;
        return (PrismaticJoint) world.createJoint(suspensionDef);
    }

    public float getFrontX() {
        return frontWheel.getPosition().x * 40f;
    }

    public float getBikeY() {
        return frame.getPosition().y;
    }

    /**
     * Zero motor speed stops the wheels from being driven; both motors must exist.
     */
    public void endMotors() {
        frontMotor.setMotorSpeed(0);
        backMotor.setMotorSpeed(0);

    }

    public Body getFrame() {
        return frame;
    }

    public boolean isInAir() {
        // True only when both wheel contact counters are zero.
        return !(backWheelOnGround + frontWheelOnGround != 0);
    }

    public boolean isWheelying() {
        return wheelying;
    }

    public boolean isStoppying() {
        return stoppying;
    }

    public float getLongestJump() {
        return bestDist;
    }

    /**
     * While the frame is below the lava level in meters, health drains 2 per second, so the
     * starting health of 2 lasts one second.
     */
    public void testIfInLava(float lavaLevel, float deltaTime) {
        if (frame.getPosition().y < lavaLevel) {
            health -= 2 * deltaTime;
        }
    }

    public void setWheelsLocked(boolean b) {
        wheelsLocked = b;
    }

    public Body getFrontWheel() {
        return frontWheel;
    }

    public Body getBackWheel() {
        return backWheel;
    }

    public float getLongetWheelie() {
        return longestWheely;
    }

    public float getLongetStoppy() {
        return longestStoppy;
    }

    public float getWheelyTime() {
        return totalWheelyTime;
    }
}

/*
 * Builds a tracked BaseTruck variant from its own Box2D bodies: a frame with an extra body
 * fixture, and two axles on suspensions, each carrying a triangular track body and a wheel. The
 * bike registers itself as the world's contact listener and keeps counts of wheel, frame and body
 * contacts. update, move and the suspension and lean steps read those counts. While intact, update
 * tracks air time, copies body poses to sprites, drives the suspension springs, applies lean, and
 * drains health while something touches the body fixture; blow then breaks the bike apart unless
 * sticky is set. Pixel and world units differ by a factor of 40 throughout.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Rider;
import com.sytera.atv.entities.TrackEntity;
import com.sytera.atv.physics.PhysicsData;
import com.sytera.atv.physics.PickupControl;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class ArmyBike extends BaseTruck implements ContactListener {
	/**
	 * Triangular dynamic bodies hinged to each axle; lean forces act on them and trackF/trackB
	 * draw them.
	 */
	private Body frontTrack;
	private Body backTrack;
	/**
	 * Zero-density fixture on the frame; contacts with it drive bodyContact.
	 */
	protected Fixture bodyFixture;

	/**
	 * Very large damping keeps the tracks from spinning freely about their limited hinges.
	 */
	private final static float TRACK_ANGULAR_DAMPING = 10000000;
	/**
	 * Net count: +1 in beginContact and -1 in endContact, for non-pickup bodies touching
	 * bodyFixture. A positive value drains health.
	 */
	private int bodyContact = 0;
	private TrackEntity trackB;
	private TrackEntity trackF;
	/**
	 * Accumulate motor joint speed each update; every 10 units steps the track animation by one
	 * frame.
	 */
	private float frontTrackTime, backTrackTime;
	/**
	 * Set by blow and cleared by teleportTo; while it is true, update only redraws.
	 */
	private boolean destroyed;
	private float maxVel;
	private float boostPower;

	public ArmyBike(World world, Entity level, float bikeStartX,
			float bikeStartY, PickupControl levelss, int backgroundHeight,
			ScreenInterface gameScreen, Boolean sticky) {
		this.gameScreen = gameScreen;
		this.sticky = sticky;
		// Army stats use slot 1 of each upgrade array.
		maxVel = BikeBalance.ARMY_MAX_VEL[Settings.upgrade1Level[1]];
		health = BikeBalance.ARMY_HEALTH[Settings.upgrade4Level[1]];
		MOTOR_SPEED = BikeBalance.ARMY_MOTOR_SPEED[Settings.upgrade1Level[1]];
		ACCEL_VAL = BikeBalance.ARMY_ACCEL_VAL[Settings.upgrade2Level[1]];
		LEAN_MULTIPLYER = BikeBalance.ARMY_LEAN_MULTIPLYER[Settings.upgrade3Level[1]];
		MAX_MOTOR_TORQUE = BikeBalance.ARMY_MAX_MOTOR_TORQUE[Settings.upgrade1Level[1]];

		FRAME_DENSITY = 6.5f;
		FRONT_WHEEL_DENSITY = 5;
		BACK_WHEEL_DENSITY = 5;
		BIKE_WHEEL_RADIUS = 18f;
		boostPower = 7000;
		backSuspensionLower = -15;
		backSuspensionUpper = 5;

		frontSuspensionLower = -15;
		frontSuspensionUpper = 5;

		this.level = levelss;
		this.world = world;
		// Registers this bike so the contact callbacks below update its counters.
		world.setContactListener(this);
		initPosX = bikeStartX;
		// Flips the start y and offsets it by 200 px.
		initPosY = (-bikeStartY) + 200;

		// The suspension limits and densities above must be set before this call reads them.
		createPhysics(initPosX, initPosY);
		makeArt();

		maxHealth = health;
		makeMagnet(frameSprite);
	}

	@Override
	protected void teleportTo(float xPos, float yPos) {
		// The suspension joints are null after blow, hence the checks. The track hinges are not
		// stored because Box2D removes joints when their bodies are destroyed.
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
		world.destroyBody(frontTrack);
		world.destroyBody(backTrack);
		createPhysics(xPos, yPos);
		// The rebuilt bike starts intact with no body contacts counted.
		destroyed = false;
		bodyContact = 0;
	}

	protected void makeArt() {
		frameSprite = new Entity();

		// Flame offset puts the flames behind the frame image.
		makeFlames(frameSprite, new Point(-150, -10));

		AVSprite fr = new AVSprite(initPosX, initPosY - 5,
				Assets.bike.getTextureRegion("bike army"));
		fr.setPosition(-fr.getWidth() / 2 - 10, -fr.getHeight() / 2 - 30);
		frameSprite.addChild(fr);

		// Track entities are positioned each frame by updateArt, not here.
		trackF = new TrackEntity();

		trackB = new TrackEntity();

		float scaled = 0.6f;
		frameSprite.scaleX = scaled;
		frameSprite.scaleY = scaled;
		trackB.scaleX = scaled;
		trackB.scaleY = scaled;
		trackF.scaleX = scaled;
		trackF.scaleY = scaled;

		rider = new Rider();
		rider.setPosition(-60, -40);

		addChild(frameSprite);
		frameSprite.addChild(rider);
		addChild(trackB);
		addChild(trackF);

	}

	@Override
	protected void updateLean(float leanValue) {
		lean = leanValue;
		// Rotates the unit up vector by the frame angle, so the push follows the frame's own up
		// axis.
		Point upVec = new Point(0, 1);
		float angle = (float) AVMathFunctions.radiansToDegrees(frame.getAngle());
		Point bikeNorm = AVMathFunctions.rotatePoint(upVec, new Point(0, 0), angle);
		bikeNorm = bikeNorm.normalize();
		bikeNorm.mul(LEAN_MULTIPLYER);

		// perc depends on how upright the frame is: at 90° the y part is about 0 and perc is
		// 0.4·LEAN_MULTIPLYER; as the frame turns upright, the -0.6·|y| term lowers it.
		float perc = (float) ((-Math.abs(bikeNorm.y)) * 0.6f + 0.4f * LEAN_MULTIPLYER);
		bikeNorm = bikeNorm.mul(leanValue * perc * 11);

		// Equal and opposite forces on the front and back tracks form a couple that tilts the bike
		// without pushing it as a whole.
		Vector2 bikeNormal = new Vector2((float) (bikeNorm.x), (float) (bikeNorm.y));
		Vector2 bikeNormalNeg = new Vector2((float) -(bikeNorm.x),
				(float) -(bikeNorm.y));
		frontTrack.applyForce(bikeNormal, frontTrack.getWorldCenter(), true);
		backTrack.applyForce(bikeNormalNeg, backTrack.getWorldCenter(), true);
	}

	@Override
	protected void createPhysics(float xPos, float yPos) {
		// Frame is 30×10 px; makeRectBody converts it to world units.
		Rectangle rect = new Rectangle(xPos, yPos, 30, 10);

		frame = makeRectBody(world, rect, FRAME_DENSITY, 0.0f, 1.0f,
				false);

		Rectangle ride = new Rectangle(xPos - 10, yPos - 10, 10, 30);

		FixtureDef fixtureDef = new FixtureDef();

		PolygonShape shape = new PolygonShape();

		Vector2 center = new Vector2(0.0f, .525f);

		// setAsBox takes half-extents: 10/40 = 0.25 and 30/40 = 0.75 world units, centred 0.525
		// above the frame origin.
		shape.setAsBox(ride.getWidth() / 40 , ride.getHeight() / 40 , center, 0.0f);
		fixtureDef.shape = shape;
		// Zero density adds no mass. Group index -1 stops it colliding with the bike's other group
		// -1 parts.
		fixtureDef.density = 0;
		fixtureDef.restitution = 0.0f;
		fixtureDef.friction = 0;
		fixtureDef.filter.groupIndex = -1;
		bodyFixture = frame.createFixture(fixtureDef);

		frame.setUserData(PhysicsData.FRAME);

		frame.setAngularDamping(FRAME_DAMPING);

		// Back Suspension
		float axelX = xPos - 32;
		// The back axle sits at offset (-32, -19) px from the frame position.
		float axelY = yPos - 19;

		Rectangle backAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
		backAxel = makeRectBody(world, backAxelRect, 5, 0.2f, 0.5f, true);
		backAxel.setUserData(PhysicsData.BIKE);
		// The suspension slides along a slightly tilted axis; the front uses the mirrored (3,
		// -10).
		Vector2 axis = new Vector2(-3, -10).nor();
		backJoint = makeSuspension(world, frame, backAxel,
				backAxel.getWorldCenter(), axis, true, true, backSuspensionLower
						/ 40f, backSuspensionUpper / 40f, false);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// The track body is created at the axle position so its hinge anchor matches.
		bodyDef.position.set(new Vector2(axelX / 40f, axelY / 40f));
		backTrack = world.createBody(bodyDef);

		PolygonShape backtrackShape = new PolygonShape();
		// Triangle with base 0.6 wide at y -0.3 and apex at 0.25; vertices are listed
		// counter-clockwise.
		Vector2[] vertices = new Vector2[3];
		vertices[0] = new Vector2(-0.3f, -0.3f);
		vertices[2] = new Vector2(0.0f, 0.25f);
		vertices[1] = new Vector2(0.3f, -0.3f);
		backtrackShape.set(vertices);
		FixtureDef backtrackDef = new FixtureDef();
		backtrackDef.density = 1.00f;
		backtrackDef.restitution = 0.0f;
		backtrackDef.shape = backtrackShape;
		backtrackDef.filter.groupIndex = -1;
		backTrack.createFixture(backtrackDef);
		backTrack.setAngularDamping(TRACK_ANGULAR_DAMPING);

		// Unstored hinge with its motor off and rotation limited to ±20°.
		makeRevoluteJoint(world, backTrack, backAxel, false, 0, MAX_MOTOR_TORQUE,
				false, -20, 20);
		backTrack.setUserData(PhysicsData.BIKE);
		// Back Wheel
		backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS,
				BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION * 10000 , axelX,
				axelY, -1, false);
		backWheel.setUserData(PhysicsData.BIKE);
		backWheel.setAngularDamping(WHEEL_DAMPENING);

		// Motor starts disabled; move enables it and sets its speed.
		backMotor = makeRevoluteJoint(world, backAxel, backWheel,
				true, 0, MAX_MOTOR_TORQUE, false);

		// /End Back Wheel
		// /End Back Suspension

		// Front Suspension
		axelX = xPos + 32;
		// The front axle mirrors the back at +32 px.
		axelY = yPos - 19;

		Rectangle frontAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
		frontAxel = makeRectBody(world, frontAxelRect, 5, 0.2f, 0.5f,
				true);
		frontAxel.setUserData(PhysicsData.BIKE);
		Vector2 axis2 = new Vector2(3, -10).nor();
		frontJoint = makeSuspension(world, frame, frontAxel,
				frontAxel.getWorldCenter(), axis2, true, true, frontSuspensionLower
						/ 40f, frontSuspensionUpper / 40f, false);

		BodyDef bodyDef1 = new BodyDef();
		bodyDef1.type = BodyDef.BodyType.DynamicBody;
		bodyDef1.position.set(new Vector2(axelX / 40f, axelY / 40f));
		frontTrack = world.createBody(bodyDef1);

		FixtureDef fronttrackDef = new FixtureDef();
		fronttrackDef.density = 0.1f;
		fronttrackDef.restitution = 0.0f;
		// Reuses the back track's triangle with density 0.1 instead of 1.0, so the front track is
		// lighter.
		fronttrackDef.shape = backtrackShape;
		fronttrackDef.filter.groupIndex = -1;
		frontTrack.createFixture(fronttrackDef);
		frontTrack.setAngularDamping(TRACK_ANGULAR_DAMPING);

		frontTrack.setUserData(PhysicsData.BIKE);
		makeRevoluteJoint(world, frontTrack, frontAxel, false, 0, MAX_MOTOR_TORQUE,
				false, -20, 20);

		// Front Wheel
		frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS,
				BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION * 10000 , axelX,
				axelY, -1, false);
		frontWheel.setUserData(PhysicsData.BIKE);
		frontWheel.setAngularDamping(WHEEL_DAMPENING);
		frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel,
				true, 0, MAX_MOTOR_TORQUE, false);
		// /End Front Wheel
		// /End Front Suspension
	}

	/**
	 * Overload that also enforces angle limits given in degrees. Limits are always on, and the
	 * anchor is the centre of the body passed as wheel.
	 */
	public RevoluteJoint makeRevoluteJoint(World world, Body axel, Body wheel,
			boolean motor, float motorSpeed, float torque, boolean collide,
			float lower, float upper) {
		RevoluteJointDef wheelJointDef = new RevoluteJointDef();
		wheelJointDef.initialize(wheel, axel, wheel.getWorldCenter());
		wheelJointDef.enableMotor = motor;
		wheelJointDef.motorSpeed = motorSpeed;
		wheelJointDef.maxMotorTorque = torque;
		wheelJointDef.collideConnected = collide;
		wheelJointDef.upperAngle = (float) AVMathFunctions.degreesToRadians(upper);
		wheelJointDef.lowerAngle = (float) AVMathFunctions.degreesToRadians(lower);
		wheelJointDef.enableLimit = true;
		wheelJointDef.referenceAngle = 0;
		return (RevoluteJoint) world.createJoint(wheelJointDef);
	}

	@Override
	public void update(float leanValue, float deltaTime) {
		super.update(leanValue, deltaTime);
		if (!destroyed) {
			// A sum of 0 means neither wheel touches ground; jumpTime resets on landing while
			// totalJump keeps adding up.
			if (frontWheelOnGround + backWheelOnGround == 0) {
				jumpTime += deltaTime;
				totalJump += deltaTime;
			} else {
				jumpTime = 0;
			}

			updateArt(deltaTime);
			updateSuspension();
			updateLean(leanValue);
			// Health drops by one per second of body contact.
			if (bodyContact > 0)
				health -= (deltaTime);
			// blow sets destroyed, so it runs only once. With sticky set, health keeps falling
			// below 0.
			if (health <= 0) {
				if (!sticky) {
					blow();
				}
			}
		} else {
			// The bodies still fall after blowing apart, so the sprites keep following them.
			updateArt(deltaTime);
		}
	}

	protected void updateSuspension() {
		// Acts as a spring: motor speed is -5× the offset and force grows with its square. At
		// translation 0.2 the speed is -1.0 and the force is 54 (front) or 154 (back).
		frontJoint.setMaxMotorForce((float) (50 + Math.pow(
				frontJoint.getJointTranslation(), 2) * 100));
		frontJoint.setMotorSpeed(frontJoint.getJointTranslation() * -5.0f);

		backJoint.setMaxMotorForce((float) (150 + Math.pow(
				backJoint.getJointTranslation(), 2) * 100));
		backJoint.setMotorSpeed(backJoint.getJointTranslation() * -5.0f);
	}

	/**
	 * Only called while intact, because updateSuspension needs both suspension joints.
	 */
	private void blow() {

		destroyed = true;
		// Nulling the joints lets teleportTo skip destroying them again.
		world.destroyJoint(backJoint);
		world.destroyJoint(frontJoint);
		backJoint = null;
		frontJoint = null;
		// Upward push at a random offset of ±0.25 world units from the centre, which spins the
		// frame.
		frame.applyForce(new Vector2(0, 1250), frame.getWorldCenter()
				.add(new Vector2((float) (Math.random() * 20 - 10) / 40,
						(float) (Math.random() * 20 - 10) / 40)), true);
		// The back track is flung toward +x and the front toward -x, both with random upward force
		// up to 1000.
		backTrack.applyForce(new Vector2((float) (Math.random() * 1000),
				(float) (Math.random() * 1000)), backTrack.getWorldCenter(), true);
		frontTrack.applyForce(new Vector2((float) (Math.random() * -1000),
				(float) (Math.random() * 1000)), frontTrack.getWorldCenter(), true);
	}

	@Override
	protected void updateArt(float deltaTime) {
		float frameAng;
		Vector2 pos;
		// Converts radians to degrees; positions are multiplied by 40 to get pixels.
		frameAng = (float) (frame.getAngle() / Math.PI * 180);
		pos = frame.getPosition();

		frameSprite.setPosition(pos.x * 40, pos.y * 40);
		frameSprite.rotation = frameAng;

		pos = backTrack.getPosition();
		trackB.setPosition(pos.x * 40, pos.y * 40);
		// Track art is drawn rotated a further 10°.
		trackB.rotation = (float) (backTrack.getAngle() / Math.PI * 180 + 10);

		pos = frontTrack.getPosition();
		trackF.setPosition(pos.x * 40, pos.y * 40);
		trackF.rotation = (float) (frontTrack.getAngle() / Math.PI * 180 + 10);

		// Maps lean from -1..1 to the rider's 0..1 pose value.
		rider.setValue((lean + 1) / 2);

		// Joint speed is added once per call. A value of 25 gives two prevFrame steps and leaves
		// 5; negative totals step forward instead.
		frontTrackTime += frontMotor.getJointSpeed();
		while (frontTrackTime > 10) {
			trackF.prevFrame();
			frontTrackTime -= 10;
		}
		while (frontTrackTime < 0) {
			trackF.nextFrame();
			frontTrackTime += 10;
		}
		backTrackTime += backMotor.getJointSpeed();
		while (backTrackTime > 10) {
			trackB.prevFrame();
			backTrackTime -= 10;
		}
		while (backTrackTime < 0) {
			trackB.nextFrame();
			backTrackTime += 10;
		}

	}

	@Override
	public void move(Vector2 direction, float deltaTime) {
		float vel;
		vel = frame.getLinearVelocity().len();
		// The motors are driven only with horizontal input and while frame speed is under maxVel;
		// otherwise the else branch coasts.
		if (direction.x != 0 && vel < maxVel) {
			moving = true;
			backMotor.enableMotor(true);
			frontMotor.enableMotor(true);
			// Ramps up by ACCEL_VAL per second and can overshoot MOTOR_SPEED by one step.
			if (motorSpeed < MOTOR_SPEED) {
				motorSpeed += ACCEL_VAL * deltaTime;
			}
			// For example, motorSpeed 10 and direction.x 1 give about 31.4. Reverse uses half
			// speed and only on grounded wheels; forward runs airborne wheels at half speed.
			float spd = (float) (motorSpeed * Math.PI * direction.x);
			if (direction.x < 0) {
				if (backWheelOnGround > 0)
					backMotor.setMotorSpeed(spd * 0.5f);
				if (frontWheelOnGround > 0)
					frontMotor.setMotorSpeed(spd * 0.5f);
			} else {
				if (backWheelOnGround > 0)
					backMotor.setMotorSpeed(spd);
				else
					backMotor.setMotorSpeed(spd * 0.5f);
				if (frontWheelOnGround > 0)
					frontMotor.setMotorSpeed(spd);
				else
					frontMotor.setMotorSpeed(spd * 0.5f);
			}

			// When fully airborne the motors are turned off again, overriding the speeds set
			// above.
			if (frontWheelOnGround + backWheelOnGround == 0) {
				frontMotor.enableMotor(false);
				backMotor.enableMotor(false);
			}

			if (boostTime > 0) {
				if (frontWheelOnGround + backWheelOnGround > 0) {
					// Boost pushes the front wheel along +x with 7000/40 = 175, only while
					// touching ground.
					frontWheel.applyForceToCenter(boostPower / 40, 0, true);
				}
			}
		} else {
			if (motorSpeed > 0) {
				// Coasting decays at a third of the acceleration rate and can dip slightly below
				// 0.
				motorSpeed -= ((ACCEL_VAL / 3) * deltaTime);
			}
			backMotor.enableMotor(false);
			frontMotor.enableMotor(false);
		}
	}

	@Override
	public void beginContact(Contact contact) {
		// The else-if chain classifies each contact by one bike part. getUserData().equals
		// requires every body in a contact to carry user data.
		if (contact.getFixtureA().getBody() == frontWheel
				|| contact.getFixtureB().getBody() == frontWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA.getUserData().equals(PhysicsData.GROUND)
					|| bB.getUserData().equals(PhysicsData.GROUND)) {
				frontWheelOnGround++;
				createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
			}
		} else if (contact.getFixtureA().getBody() == backWheel
				|| contact.getFixtureB().getBody() == backWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA.getUserData().equals(PhysicsData.GROUND)
					|| bB.getUserData().equals(PhysicsData.GROUND)) {
				backWheelOnGround++;
				createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
			}
		} else if (contact.getFixtureA().getBody() == frame
				|| contact.getFixtureB().getBody() == frame) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA.getUserData().equals(PhysicsData.GROUND)
					|| bB.getUserData().equals(PhysicsData.GROUND)) {
				frameOnGround++;
			}
		}

		// Checked in both orders so a pickup counts whichever fixture it is.
		testIfPickup(contact.getFixtureA().getBody(), contact.getFixtureB()
				.getBody());
		testIfPickup(contact.getFixtureB().getBody(), contact.getFixtureA()
				.getBody());

		testHeadContact(contact.getFixtureA(), contact.getFixtureB(), 1);
	}

	private void testHeadContact(Fixture fixtureA, Fixture fixtureB, int dir) {
		// Pickups don't count as body hits; dir is +1 on begin and -1 on end.
		if (fixtureA == bodyFixture
				&& !(fixtureB.getBody().getUserData().equals(PhysicsData.PICKUP))) {
			bodyContact += dir;
		} else if (fixtureB == bodyFixture
				&& !(fixtureA.getBody().getUserData().equals(PhysicsData.PICKUP))) {
			bodyContact += dir;
		}
	}

	private void testIfPickup(Body bodyA, Body bodyB) {
		if (bodyA.getUserData().equals(PhysicsData.PICKUP)) {
			// Pickups touching the ground are ignored; only bike parts collect them.
			if (!bodyB.getUserData().equals(PhysicsData.GROUND)) {
				triggerPickup(bodyA);
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		// Unlike beginContact, each part check runs independently here.
		if (contact.getFixtureA().getBody() == frontWheel
				|| contact.getFixtureB().getBody() == frontWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA.getUserData().equals(PhysicsData.GROUND)
					|| bB.getUserData().equals(PhysicsData.GROUND)) {
				frontWheelOnGround--;
			}
		}

		if (contact.getFixtureA().getBody() == backWheel
				|| contact.getFixtureB().getBody() == backWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA.getUserData().equals(PhysicsData.GROUND)
					|| bB.getUserData().equals(PhysicsData.GROUND)) {
				backWheelOnGround--;
			}
		}

		if (contact.getFixtureA().getBody() == frame
				|| contact.getFixtureB().getBody() == frame) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA.getUserData().equals(PhysicsData.GROUND)
					|| bB.getUserData().equals(PhysicsData.GROUND)) {
				frameOnGround--;
			}
		}
		testHeadContact(contact.getFixtureA(), contact.getFixtureB(), -1);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		// For touching contacts, preSolve runs endContact and postSolve runs beginContact each
		// step. The counters therefore even out within a step, while the weld and pickup calls in
		// beginContact run again.
		beginContact(contact);
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		endContact(contact);
	}
}

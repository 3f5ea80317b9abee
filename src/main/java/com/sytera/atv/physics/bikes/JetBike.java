/*
 * Builds and runs a jet-powered bike: a Box2D frame carrying a zero-density body sensor, two axles
 * on sliding suspension joints and two motor-jointed wheels, mirrored onto a scaled sprite tree
 * with a rider and flame sprites. The constructor reads upgrade-dependent stats, registers the
 * bike as the world's contact listener, then builds physics before art. Contact callbacks keep the
 * wheel, frame and body contact counters that update, move and getBikeHasDied read each frame.
 * When health reaches zero the bike is blown apart, and teleportTo rebuilds every body at a new
 * spot while keeping the sprites.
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

public class JetBike extends BaseTruck implements ContactListener{

	protected Fixture bodyFixture;
	/**
	 * Net number of live contacts between bodyFixture and non-pickup bodies; while above zero,
	 * update drains health.
	 */
	private int bodyContact = 0;
	
	protected boolean moving = false;
	
	
	private float power;
	private float maxVel;
	private Entity backWheelSpriteEntity;
	private Entity frontWheelSpriteEntity;
	private Entity frameSpriteEntity;
	private AVSprite frontWheelFlame;
	private AVSprite backWheelFlame;
	private AVSprite backFlame;
	
	/**
	 * Phase of the flame flicker, advanced by 30 radians per second in updateArt.
	 */
	private float flameSin;
	/**
	 * Throttle-driven flame size, raised by forward input up to 1 and decayed otherwise; it can
	 * dip just below 0, which updateArt clamps.
	 */
	private float flameTime;
	private boolean destroyed;
	
	/**
	 * correctValues must run before createPhysics because it sets the densities and suspension
	 * limits used there; y is negated and offset by 200 to give the physics start height.
	 */
	public JetBike(World world, Entity level, float x,float y, PickupControl pickupControl, int backgroundHeight, ScreenInterface gameScreen,boolean sticky){
		this.sticky = sticky;
		this.gameScreen = gameScreen;
		correctValues();
		
		this.level = pickupControl;
		this.world = world;
		
		world.setContactListener(this);

		
		this.initPosX = x ;
		this.initPosY = -y + 200;
		createPhysics(initPosX, initPosY);
		makeArt();

		makeMagnet(frameSpriteEntity);

	}


	@Override
	public boolean getBikeHasDied() {
		
		// Folded into 0..360 whatever the turns: -90 becomes 270 and 900 becomes 180.
		float frameAng = frameSpriteEntity.rotation;
		if(frameAng > 360){
			frameAng %= 360;
		} else if(frameAng < 0){
			frameAng = frameAng % 360 + 360;
		}
		

		// Dead only when the frame is touching ground and the angle lies between 125 and 255
		// degrees, i.e. lying roughly upside down; 180 dies, 100 does not.
		if(frameOnGround > 0 && frameAng>125 && frameAng < 255){
			return true;
		} 
		
		return false;
	}
	
	@Override
	protected void teleportTo(float x, float y){
		
		if(backJoint!=null)
			world.destroyJoint(backJoint);
		if(frontJoint!=null)
			world.destroyJoint(frontJoint);
		
		world.destroyJoint(backMotor);
		world.destroyJoint(frontMotor);
		

		world.destroyBody(frame);
		world.destroyBody(frontAxel);
		world.destroyBody(frontWheel);
		world.destroyBody(backAxel);
		world.destroyBody(backWheel);
		


		// Only physics is rebuilt; the sprite tree from makeArt is reused and follows the new
		// frame via updateArt.
		createPhysics(x,y);
		destroyed = false;

		// Counters are zeroed so the new bodies start with no recorded contacts.
		bodyContact = 0;
		frontWheelOnGround = 0;
		backWheelOnGround = 0;
		
	}


	protected void correctValues(){
		// Each stat is looked up in a balance table using the level stored at index 6 of the
		// matching upgrade array, so health, lean, power and top speed move independently.
		health = BikeBalance.JET_HEALTH[Settings.upgrade4Level[6]];
		maxHealth = health;
		LEAN_MULTIPLYER = BikeBalance.JET_LEAN[Settings.upgrade3Level[6]];
		FRAME_DENSITY = 7;
		FRONT_WHEEL_DENSITY = 8;
		BACK_WHEEL_DENSITY = 8;
		this.power = BikeBalance.JET_POWER[Settings.upgrade2Level[6]];
		this.maxVel = BikeBalance.JET_MAX_VEL[Settings.upgrade1Level[6]];
		backSuspensionLower = -10;
		backSuspensionUpper = 0;
		frontSuspensionLower = -10;
		frontSuspensionUpper = 0;

	}
	
	@Override
	protected void createPhysics(float x, float y){
		
		Rectangle rect;
		float aX, aY;
		FixtureDef fixtureDef;
		Vector2 axis;
		// Body sensor sized in pixels; setAsBox takes half-extents in metres, so 10 by 30 becomes
		// 0.25 by 0.75 centred 0.525 m above the frame centre.
		Rectangle ride = new Rectangle(x - 10, y - 10, 10, 30);
		//make the frame
		rect = new Rectangle(x, y, 30, 10);		
		frame = makeRectBody(world, rect, FRAME_DENSITY, 0f, 1f, false);
		fixtureDef = new FixtureDef();
    	PolygonShape shape = new PolygonShape();     
    	Vector2 center = new Vector2(0, 0.525f);
        shape.setAsBox(ride.getWidth() / 40f, ride.getHeight() / 40f, center, 0f);

        fixtureDef.shape = shape;
        // Zero density keeps the sensor box from adding mass to the frame.
        fixtureDef.density = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.friction = 0f;
        // Fixtures sharing the same negative group index never collide with each other.
        fixtureDef.filter.groupIndex = -1;
        bodyFixture = frame.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed right away.
        shape.dispose();
		frame.setUserData(PhysicsData.FRAME);
		frame.setAngularDamping(FRAME_DAMPING);

		aX = x - 32;
		aY = y - 19;
		//make the back suspension
		rect = new Rectangle(aX, aY, 3.35f, 3.35f);		
		backAxel = makeRectBody(world, rect, 5, 0.2f, 0.5f, true);
		backAxel.setUserData(PhysicsData.BIKE);
		// Normalised, (-3,-10) is about (-0.29,-0.96): the back axle slides down and slightly
		// backward, with travel limited to -0.25..0 m.
		axis = new Vector2(-3, -10);
		axis.nor();
		backJoint = makeSuspension(world, frame, backAxel, backAxel.getWorldCenter(), axis, true, true,backSuspensionLower / 40f,backSuspensionUpper / 40f, false);
		//make the back wheel
		backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, aX, aY,-1, false);
		backWheel.setUserData(PhysicsData.BIKE);
		backWheel.setAngularDamping(WHEEL_DAMPENING);
		backMotor = makeRevoluteJoint(world,backAxel, backWheel, false, 0, MAX_MOTOR_TORQUE, false);
		aX = x + 32;
		aY = y - 19;
		//make the front suspension
		rect = new Rectangle(aX, aY, 3.35f, 3.35f);		
		frontAxel = makeRectBody(world, rect, 5, 0.2f, 0.5f, true);
		frontAxel.setUserData(PhysicsData.BIKE);
		
		// Mirrored axis for the front, leaning forward instead of backward.
		axis = new Vector2(3, -10);
		axis.nor();
		frontJoint = makeSuspension(world, frame, frontAxel, frontAxel.getWorldCenter(), axis, true, true,frontSuspensionLower / 40f,frontSuspensionUpper / 40f, false);
		//make the front wheel
		frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, FRONT_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, aX, aY, -1, false);
		frontWheel.setUserData(PhysicsData.BIKE);
		frontWheel.setAngularDamping(WHEEL_DAMPENING);
		frontMotor = makeRevoluteJoint(world,frontAxel, frontWheel, false, 0, MAX_MOTOR_TORQUE, false);
	}


	@Override
	public void update(float lean, float deltaTime) {

		super.update(lean, deltaTime);

		if(!destroyed){
			// Airtime accumulates only while neither wheel touches ground; any wheel contact
			// resets jumpTime but not totalJump.
			if((frontWheelOnGround + backWheelOnGround)==0)
			{
				jumpTime +=deltaTime;
				totalJump += deltaTime;
			}
			else
				jumpTime =0;

			updateArt(deltaTime);

			updateSuspension();	

			updateLean(lean);

			if(bodyContact > 0)
				health-=deltaTime;
			
			// A sticky bike keeps running with zero or negative health.
			if(health<=0 && !sticky)
			{
				blow();
			}

		} else {
			// After blow only the sprites follow the loose bodies; no input, lean or damage is
			// processed.
			updateArt(deltaTime);
		}
	}



	@Override
	protected void updateArt(float deltaTime) {
		// Radians to degrees; getBikeHasDied reads this stored rotation.
		float frameAng = (float) (frame.getAngle() / Math.PI * 180);
		Vector2 pos = frame.getPosition();
		
		frameSpriteEntity.setPosition(pos.x * 40, pos.y * 40);
		frameSpriteEntity.rotation=frameAng;
		// Wheel sprites are children of the frame, so subtracting the frame angle keeps the
		// boosters at a fixed world angle.
		backWheelSpriteEntity.setRotation(-frameAng + 90);
		frontWheelSpriteEntity.setRotation(-frameAng  + 90);
		// Maps lean from -1..1 to 0..1 for the rider pose.
		rider.setValue((lean + 1)/2);
		
		flameSin += deltaTime * 30;
		// sin*0.2+0.8 spans 0.6..1.0, halved to 0.3..0.5, so the wheel flames flicker but never
		// vanish.
		backWheelFlame.setScaleX(((float)Math.sin(flameSin) * 0.2f + 0.8f) / 2);
		frontWheelFlame.setScaleX(((float)Math.sin(flameSin) * 0.2f + 0.8f) / 2);
		// With flameTime 1 the scale spans 0.8..1.0; with flameTime at -0.006 and sin near 0 it
		// turns negative, hence the clamp below.
		float scale = (float) (flameTime * 0.8f + Math.abs(Math.sin(flameSin) * 0.2f));
		if(scale<0){
			scale = 0;
		}
		backFlame.setScaleX(scale);
	}

	protected void makeArt(){

		frameSpriteEntity = new Entity();
		
		
		makeFlames(frameSpriteEntity, new Point(-167, 10));
		
		backFlame = new AVSprite(Assets.bike.getTextureRegion("m29 flame "));
		backFlame.setPosition(-180, 15);
		// Scale origin at the right edge so the flame grows leftward away from the bike.
		backFlame.setScaleCenter(backFlame.getWidth(), 0);
		frameSpriteEntity.addChild(backFlame);

		AVSprite fr = new AVSprite(initPosX, initPosY-5, Assets.bike.getTextureRegion("bike jet"));
		fr.setPosition(-fr.getWidth() / 2 - 10, -fr.getHeight() / 2 + 30);
		frameSpriteEntity.addChild(fr);
		
		AVTextureRegion wheelFrontText = Assets.bike.getTextureRegion("m29 booster");

		backWheelSpriteEntity = new Entity();
		frameSpriteEntity.addChild(backWheelSpriteEntity);
		backWheelSpriteEntity.setPosition(-80, 0);
		
		backWheelFlame = new AVSprite(Assets.bike.getTextureRegion("m29 flame "));
		backWheelSpriteEntity.addChild(backWheelFlame);
		
		AVSprite bw = new AVSprite(wheelFrontText);
		bw.setPosition(-bw.getWidth() / 2, -bw.getHeight() / 3 * 2 );
		// Flame sits flush left of the booster sprite and is centred on it vertically.
		backWheelFlame.setPosition(bw.getX() - backWheelFlame.getWidth(), bw.getY() + bw.getHeight() / 2 - backWheelFlame.getHeight() / 2);
		backWheelFlame.setScaleCenter(backWheelFlame.getWidth(), 0);
		backWheelSpriteEntity.addChild(bw);
		
		frontWheelSpriteEntity = new Entity();
		frameSpriteEntity.addChild(frontWheelSpriteEntity);
		frontWheelSpriteEntity.setPosition(40, 0);
	
		frontWheelFlame = new AVSprite(Assets.bike.getTextureRegion("m29 flame "));
		frontWheelSpriteEntity.addChild(frontWheelFlame);
		
		AVSprite fw = new AVSprite(wheelFrontText);
		fw.setPosition(-fw.getWidth() / 2, -fw.getHeight() / 3 * 2 );
		frontWheelFlame.setPosition(fw.getX() - frontWheelFlame.getWidth(), fw.getY() + fw.getHeight() / 2 - frontWheelFlame.getHeight() / 2);
		frontWheelFlame.setScaleCenter(backWheelFlame.getWidth(), 0);
		frontWheelSpriteEntity.addChild(fw);

		
		backRim = new Entity();
		frontRim = new Entity();
		
		// The whole sprite tree, rider included, is drawn at 60 percent.
		float scaled = 0.6f;
		frameSpriteEntity.scaleX=scaled;
		frameSpriteEntity.scaleY=scaled;
		
		rider = new Rider();
		rider.setPosition(-68, -20);
		this.addChild(frameSpriteEntity);
		frameSpriteEntity.addChild(rider);
	}


	protected void updateSuspension(){
	
		// The spring stiffens quadratically with travel: at -0.2 m the front gets 50+0.04*100=54
		// force, and speed -5*-0.2=1 pushes it back toward 0.
		frontJoint.setMaxMotorForce((float) (50 + Math.pow(frontJoint.getJointTranslation(), 2) * 100));
		frontJoint.setMotorSpeed(frontJoint.getJointTranslation() * -5);
		// The back spring has a base of 150, three times the front.
		backJoint.setMaxMotorForce((float) (150 + Math.pow(backJoint.getJointTranslation(), 2) * 100));
		backJoint.setMotorSpeed(backJoint.getJointTranslation() * -5);
	}
	
	private void blow() {	
		destroyed = true;
		
		// Removing the suspension lets the wheels fly off the frame; nulling the fields keeps
		// teleportTo from destroying them twice.
		world.destroyJoint(backJoint);
		world.destroyJoint(frontJoint);

		backJoint=null;
		frontJoint=null;
		
		// Upward push applied up to 10 px (0.25 m) off centre so the frame also spins.
		frame.applyForce(new Vector2(0, 1250), frame.getWorldCenter().add(new Vector2((float)(Math.random() * 20 - 10) / 40,(float)(Math.random() * 20 - 10) / 40)), true);
		backWheel.applyForce(new Vector2((float)(Math.random() * 1000) , (float)(Math.random() * 1000) ), backWheel.getWorldCenter(), true);
		frontWheel.applyForce(new Vector2((float)(Math.random() * -1000) , (float)(Math.random() * 1000) ), frontWheel.getWorldCenter(), true);
	}
	
	

	@Override
	public void move(Vector2 direction, float deltaTime){
		// Drive applies only while at least one wheel touches ground; negative angular impulse
		// turns the wheels clockwise.
		if (direction.x > 0 && (frontWheelOnGround + backWheelOnGround)>0)
		{		
			float vel = frame.getLinearVelocity().len();
			// Full power below top speed (pixels divided by 40 to get m/s), or whenever boostTime
			// is not positive; otherwise only a token impulse of -1.
			if (vel < maxVel / 40 || boostTime <= 0) {
				frontWheel.applyAngularImpulse(-power, true);
				backWheel.applyAngularImpulse(-power, true);
			} else {
				frontWheel.applyAngularImpulse(-1, true);
				backWheel.applyAngularImpulse(-1, true);
			}
		}
		else if (direction.x < 0 && (frontWheelOnGround + backWheelOnGround)>0)
		{
			float vel = frame.getLinearVelocity().len();
			// Reverse is a weak 0.1 impulse and stops once top speed is reached.
			if (vel < maxVel / 40) {
				frontWheel.applyAngularImpulse(0.1f, true);
				backWheel.applyAngularImpulse(0.1f, true);
			}
			
		}
		
		if(direction.x > 0){
			flameTime += direction.x * deltaTime;
			if(flameTime > 1){
				flameTime = 1;
			}
		} else {
			if(flameTime > 0){
				flameTime -= deltaTime;
			}
		}
	}


	@Override
	public void beginContact(Contact contact) {

		// An else-if chain: a contact involving the front wheel is never also counted for the back
		// wheel or frame here, unlike endContact's separate checks.
		if(contact.getFixtureA().getBody() == frontWheel || contact.getFixtureB().getBody() == frontWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if(bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)){
				frontWheelOnGround++;

				// Uses the first manifold point of the wheel-ground contact as the weld anchor.
				createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
			}
		} else if(contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel){
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if(bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND) ){
				backWheelOnGround++;

				createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
			}
			
		} else if(contact.getFixtureA().getBody() == frame || contact.getFixtureB().getBody() == frame){
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if(bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND) ){
				frameOnGround++;
			}
		}
		
		// Checked in both orders because a pickup may be either fixture.
		testIfPickup(contact.getFixtureA().getBody(), contact.getFixtureB().getBody());
		testIfPickup(contact.getFixtureB().getBody(), contact.getFixtureA().getBody());
		
		testHeadContact(contact.getFixtureA(), contact.getFixtureB(), 1);
	}
	
	private void testHeadContact(Fixture fixtureA, Fixture fixtureB, int dir){
		
		// dir is +1 from beginContact and -1 from endContact, so bodyContact tracks how many
		// non-pickup contacts the sensor has.
		if(fixtureA == bodyFixture){
			if(!fixtureB.getBody().getUserData().equals(PhysicsData.PICKUP)){
				bodyContact += dir;
			}
		} else if(fixtureB == bodyFixture){
			if(!fixtureA.getBody().getUserData().equals(PhysicsData.PICKUP)){
				bodyContact += dir;
			}
		}
		
	}
	
	private void testIfPickup(Body bodyA, Body bodyB){
		
		// A pickup fires when touched by anything but ground.
		if(bodyA.getUserData().equals(PhysicsData.PICKUP) && !bodyB.getUserData().equals(PhysicsData.GROUND)){
			triggerPickup(bodyA);
		}
	}


	@Override
	public void endContact(Contact contact) {

		if(contact.getFixtureA().getBody() == frontWheel || contact.getFixtureB().getBody() == frontWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if(bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND) ){
				frontWheelOnGround--;
			}
		}
		if(contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if(bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND) ){
				backWheelOnGround--;
			}
		}
		if(contact.getFixtureA().getBody() == frame || contact.getFixtureB().getBody() == frame) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if(bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND) ){
				frameOnGround--;
			}
		}
		
		testHeadContact(contact.getFixtureA(), contact.getFixtureB(), -1);
	}


	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		// Re-counts the contact after solving, so a persisting contact also re-runs the weld and
		// pickup checks every step.
		beginContact(contact);
	}


	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		// Paired with postSolve, the decrement here and the increment there leave the wheel, frame
		// and body counts unchanged across a step.
		endContact(contact);
	}

}

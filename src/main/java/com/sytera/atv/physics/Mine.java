/*
 * Builds a round dynamic mine body tied by a chain of revolute-jointed box pieces to a fixed
 * sensor anchor offset 276 pixels in y, turning pixels into metres by dividing by 40. The mine and
 * each piece get a MoveableObject child that copies its body's position and angle when update
 * runs. update also pushes the mine with a constant +y force. destroy removes each body the
 * constructor made, and Box2D drops the joints attached to them.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;

public class Mine extends Entity {

	private float pieceWidth = 0.5f;
	private float pieceHeight = 0.125f;
	/**
	 * Field initializers run in order, so this is 0.0625, taken from pieceHeight above.
	 */
	private float pieceHalfHeight = pieceHeight / 2;

	private ArrayList<MoveableObject> moveAbleObjects = new ArrayList<MoveableObject>();
	private ArrayList<Body> chain = new ArrayList<Body>();

	private Body body;
	private Body hook;

	public Mine(float xPos, float yPos, World world) {

		// body definition
		BodyDef bDef = new BodyDef();
		bDef.position.set(xPos / 40, yPos / 40);
		bDef.type = BodyType.DynamicBody;
		bDef.fixedRotation = true;
		body = world.createBody(bDef);
		// fixture definition
		FixtureDef fDef = new FixtureDef();
		fDef.density = 2;
		fDef.restitution = .3f;
		fDef.friction = 1;

		// create shape
		CircleShape c = new CircleShape();
		c.setRadius(1.25f);

		fDef.shape = c;
		// create fixture
		body.createFixture(fDef);
		// createFixture keeps its own copy of the shape, so the native shape can be freed here.
		c.dispose();
		body.setUserData(PhysicsData.GROUND);

		// static anchor point above the mine
		BodyDef bDef1 = new BodyDef();
		bDef1.position.set(xPos / 40, (yPos - 276) / 40);
		bDef1.type = BodyType.StaticBody;

		CircleShape c1 = new CircleShape();
		c1.setRadius(0.25f);

		fDef.shape = c1;
		// The reused def becomes a sensor only after the mine fixture exists, so only the anchor
		// is a sensor.
		fDef.isSensor = true;

		hook = world.createBody(bDef1);
		hook.createFixture(fDef);
		c1.dispose();
		hook.setUserData(PhysicsData.GROUND);

		// Create a chain of jointed pieces connecting the bodies together
		Vector2 startVec = body.getWorldCenter().cpy();
		Vector2 endVec = hook.getWorldCenter().cpy();

		Vector2 bridgeVec = new Vector2(0, 0);

		bridgeVec = bridgeVec.add(endVec);
		bridgeVec = bridgeVec.sub(startVec);

		float lengthOfBridge = bridgeVec.len();

		bridgeVec = bridgeVec.nor();

		// With the fixed offset the length is 276/40 = 6.9 m, giving (int)(6.9/0.5) = 13 pieces
		// and a step of 6.9/13 ≈ 0.531 m.
		int numberOfPieces = (int) (lengthOfBridge / pieceWidth);

		Vector2 step = new Vector2(bridgeVec.x * (lengthOfBridge / numberOfPieces), bridgeVec.y * (lengthOfBridge / numberOfPieces));

		Vector2 stepNormalized = step.cpy().nor();

		PolygonShape bridgeBlockShape = new PolygonShape();
		bridgeBlockShape.setAsBox(pieceWidth / 2, pieceHalfHeight);

		FixtureDef fd = new FixtureDef();
		fd.shape = bridgeBlockShape;
		fd.density = 10.0f;
		fd.friction = 1.0f;
		// A negative group index keeps pieces of this group from colliding with one another.
		fd.filter.groupIndex = -1;
		fd.isSensor = true;

		RevoluteJointDef jd = new RevoluteJointDef();
		Body prevBody = body;
		for (int i = 0; i < numberOfPieces; i++) {
			BodyDef bd = new BodyDef();
			bd.type = BodyType.DynamicBody;
			bd.angle = (float) Math.atan2(step.y, step.x);
			bd.position.set(new Vector2(0, 0));
			bd.position.set(bd.position.add(startVec));
			bd.position.set(bd.position.add(new Vector2(step.x * i, step.y * i)));
			// Each piece sits at startVec plus i steps, moved half a piece width along the chain.
			bd.position.set(bd.position.add(new Vector2(stepNormalized.x * (pieceWidth / 2), stepNormalized.y * (pieceWidth / 2))));

			// This local shadows the mine field; after the loop, body again means the mine.
			Body body = world.createBody(bd);
			body.createFixture(fd);
			body.setUserData(PhysicsData.HOOK);

			MoveableObject art = new MoveableObject(Assets.sea.getTextureRegion("chain"), body);
			art.setScale(0.5f, 0.5f);
			addChild(art);
			art.setPosition(500, 500);
			moveAbleObjects.add(art);

			Vector2 anchor = new Vector2(0, 0);
			anchor = anchor.add(startVec);
			anchor = anchor.add(new Vector2(step.x * i, step.y * i));
			// Joint i pins the previous body (the mine when i = 0) to this piece at the start of
			// segment i.
			jd.initialize(prevBody, body, anchor);
			jd.collideConnected = false;
			world.createJoint(jd);
			prevBody = body;

			chain.add(body);
		}
		bridgeBlockShape.dispose();

		// Closes the chain by joining the last piece to the anchor at its centre.
		jd.initialize(prevBody, hook, endVec);
		jd.collideConnected = false;
		world.createJoint(jd);

		Entity art = new Entity();

		AVSprite mn = new AVSprite(Assets.sea.getTextureRegion("mine"));
		mn.setPosition(-mn.getWidth() / 2, -mn.getHeight() / 2);

		art.addChild(mn);

		MoveableObject b = new MoveableObject(art, body);
		moveAbleObjects.add(b);

		addChild(b);

	}

	public void update(float dt) {

		// The force is applied on every call, so the push depends on how often update runs; true
		// wakes the body.
		body.applyForce(new Vector2(0, 280), body.getWorldCenter(), true);

		// update the moveable objects
		for (int i = 0; i < moveAbleObjects.size(); i++) {
			moveAbleObjects.get(i).updatePosition();
		}
	}

	/**
	 * The bodies are gone afterwards, so update must not run again.
	 */
	public void destroy(World world) {
		for (int i = 0; i < chain.size(); i++) {
			world.destroyBody(chain.get(i));
		}
		world.destroyBody(body);
		world.destroyBody(hook);
	}
}

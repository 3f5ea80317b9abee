package com.sytera.atv.physics;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * The moveable object class uses a box2d body to control its graphic so this
 * class is used on dynamic physics bodies While they move it will move the
 * graphic too
 * 
 */
public class MoveableObject extends Entity {

	private Entity art;

	private Body body;

	/**
	 * The art is drawn as given, so it must already be offset around the body origin.
	 */
	public MoveableObject(Entity art, Body body) {
		this.art = art;
		addChild(this.art);
		this.body = body;

	}

	public MoveableObject(AVTextureRegion region, Body body) {

		art = new AVSprite(region);

		art.setScale(0.7f, 0.7f);
		art.setPosition(-art.getWidth() / 4, -art.getHeight() / 4);
		addChild(art);
		this.body = body;

	}

	public void updatePosition() {
		// The same 40 pixels per physics unit used when bodies are created.
		setPosition(body.getPosition().x * 40.0f, body.getPosition().y * 40.0f);
		// Box2D angles are radians; the entity expects degrees.
		setRotation((float) AVMathFunctions.radiansToDegrees(body.getAngle()));
	}

	public Body getBody() {
		return (body);
	}

}

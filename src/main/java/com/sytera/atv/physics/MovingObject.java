/*
 * Creates a kinematic polygon platform whose sprite comes from the texture pack for
 * Settings.currentArea, with snow as the default. update drives the body along the start-to-end
 * line with a sine velocity and moves the sprite to the body. draw skips the sprite when it lies
 * outside one screen width centred on Level.LEVEL_X.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The Moving object class uses a kinematic body to move the graphic back and
 * forth between its start and end points.
 * 
 */
public class MovingObject extends Entity {

	private AVSprite art;
	private Body body;

	private Point distance;
	private float time;

	public MovingObject(int startX, int startY, String name, float[] points, int endX, int endY, World world) {

		TextureManager currentPack = Assets.snow;

		if (Settings.currentArea == Settings.Area.PLANET) {
			currentPack = Assets.planet;
		} else if (Settings.currentArea == Settings.Area.FUTURE) {
			currentPack = Assets.future;
		} else if (Settings.currentArea == Settings.Area.UNDERWATER) {
			currentPack = Assets.sea;
		}

		art = new AVSprite(currentPack.getTextureRegion(name));
		addChild(art);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(startX / 40.0f, startY / 40.0f);
		PolygonShape poly = new PolygonShape();
		poly.set(points);
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = poly;
		fixtureDef.friction = 1;
		body.createFixture(fixtureDef);
		poly.dispose();
		body.setUserData(PhysicsData.GROUND);

		// Halving the metre distance (pixels/40) makes the sine speed add up to the full path: for
		// 400 px the speed peaks at 5 m/s, and the offset (1 - cos t) * 5 reaches 10 m = 400 px at
		// t = π.
		distance = new Point(endX - startX, endY - startY);
		distance.x /= 80.0;
		distance.y /= 80.0;

	}

	@Override
	public void draw(SpriteBatch batch) {
		// Culls the sprite when its left edge is past the view's right side or its right edge is
		// before the view's left side.
		if (art.getX() > Level.LEVEL_X + Game.getScreenWidth() / 2) {
			return;
		}
		if (art.getX() + art.getWidth() < Level.LEVEL_X - Game.getScreenWidth() / 2) {
			return;
		}
		super.draw(batch);
	}

	public void update(float dt) {

		time += dt;

		body.setLinearVelocity(new Vector2((float) (Math.sin(time) * distance.x), (float) (Math.sin(time) * distance.y)));

		art.setPosition(body.getPosition().x * 40.0f, body.getPosition().y * 40.0f);

	}

	public void destroy(World world) {
		world.destroyBody(body);
	}
}

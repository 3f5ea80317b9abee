/*
 * Draws six layers through one SpriteBatch whose projection comes from a screen-sized orthographic
 * camera centred on the origin. The projection is set only in the constructor, so later changes to
 * cam do not reach the batch. Each render draws every layer inside a single begin/end pair with
 * depth testing off.
 */
package com.sytera.atv.screens;

import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class GameRenderer {


	public static final float zoom = 1f;

	static final float FRUSTUM_WIDTH = Game.getScreenWidth() * zoom;
	static final float FRUSTUM_HEIGHT = Game.getScreenHeight() * zoom;

	public OrthographicCamera cam;

	SpriteBatch backBatch;
	private final Matrix4 transformMatrix;

	public GameRenderer() {


		this.cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		this.cam.position.set(0, 0, 0);


		backBatch = new SpriteBatch();

		backBatch.setProjectionMatrix(this.cam.combined);
		// Copying the starting transform lets each render reset the batch to it, even if a layer
		// changed the batch's transform during the previous frame.
		transformMatrix = backBatch.getTransformMatrix().cpy();


	}

	/**
	 * Layers are drawn in argument order, so later ones paint over earlier ones: hud and
	 * finishScreen end up on top.
	 */
	public void render(Layer back, Layer main, Layer bike, Layer front, Layer hud, Layer finishScreen) {


		Gdx.graphics.getGL20().glDisable(GL20.GL_DEPTH_TEST);

		backBatch.setTransformMatrix(transformMatrix);
		backBatch.begin();


		back.draw(backBatch);
		main.draw(backBatch);
		bike.draw(backBatch);
		front.draw(backBatch);
		hud.draw(backBatch);
		finishScreen.draw(backBatch);

		backBatch.end();

	}

	public void dispose() {
		backBatch.dispose();
	}


}

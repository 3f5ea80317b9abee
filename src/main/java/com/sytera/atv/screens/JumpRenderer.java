/*
 * Draws a background entity and then a main entity through one SpriteBatch. Unlike the projection
 * set once at construction, the camera is updated and its combined matrix reapplied to the batch
 * on every render, so camera moves or zoom changes show up in the next frame. The constructor also
 * builds a red text object from the shared font.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class JumpRenderer {


	public static final float zoom = 1f;

	static final float FRUSTUM_WIDTH = Game.getScreenWidth() * zoom;
	static final float FRUSTUM_HEIGHT = Game.getScreenHeight() * zoom;

	public OrthographicCamera cam;

	SpriteBatch backBatch;
	private final Matrix4 transformMatrix;
	TextureRegion background;
	private final String frameString = "";
	private final AVTextObject fps;

	public JumpRenderer() {


		this.cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		this.cam.position.set(0, 0, 0);


		backBatch = new SpriteBatch();

		// Each render resets the batch to this copy of its starting transform, which undoes any
		// transform change left from the previous frame.
		transformMatrix = backBatch.getTransformMatrix().cpy();

		fps = new AVTextObject(Assets.font, frameString);
		// The camera is centred on the origin, so x sits 5 units in from the left edge and y sits
		// 200 below the top. For an 800x480 screen that gives (-395, 40).
		fps.setPosition((-(Game.getScreenWidth() * zoom)) / 2 + 5, (Game.getScreenHeight() / 2) - 200);
		fps.setTint(1, 0, 0);

	}

	public void render(Entity back, Entity main) {

		// update must run before the matrix is copied, or the batch would draw with the combined
		// matrix from the previous camera state.
		this.cam.update();
		backBatch.setProjectionMatrix(this.cam.combined);

		Gdx.graphics.getGL20().glDisable(GL20.GL_DEPTH_TEST);

		backBatch.setTransformMatrix(transformMatrix);
		backBatch.begin();

		System.out.println("3.2.6");
		System.out.println("e" + backBatch);
		System.out.println("f" + back);
		back.draw(backBatch);

		System.out.println("3.2.7");
		main.draw(backBatch);

		System.out.println("3.2.8");

		backBatch.end();

		System.out.println("3.2.9");

	}

	public void dispose() {
		backBatch.dispose();
	}


}

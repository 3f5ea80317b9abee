/*
 * Owns a SpriteBatch and a camera; render begins the batch with the camera's matrices, draws the
 * entity tree and ends the batch, and subclasses reuse begin.
 */
package com.sytera.renderer;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;

/** Draws a root entity with a camera of the virtual screen's size centred on 0,0. */
public class BaseRenderer {

    public OrthographicCamera cam;

    final SpriteBatch batch;
    private final Matrix4 identity = new Matrix4();

    public BaseRenderer() {
        // The size is read from Game's statics once, so a renderer must be made after the Game
        // constructor has run.
        cam = new OrthographicCamera(Game.getScreenWidth(), Game.getScreenHeight());
        cam.position.set(0, 0, 0);
        cam.update();
        batch = new SpriteBatch();
    }

    public void render(Entity root) {
        begin();
        root.draw(batch);
        batch.end();
    }

    /** Begins the batch with the camera's projection; the Game has cleared the screen this frame. */
    void begin() {
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        // Resets any transform that earlier drawing left on the batch.
        batch.setTransformMatrix(identity);
        batch.begin();
    }

    public void dispose() {
        batch.dispose();
    }
}

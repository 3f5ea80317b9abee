/*
 * Reuses BaseRenderer's begin and camera, adding one full-screen quad before the entity tree so
 * everything draws over it.
 */
package com.sytera.renderer;

import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;

/** A BaseRenderer that first draws a background region stretched over the whole screen. */
public class BackgroundRenderer extends BaseRenderer {

    private final AVTextureRegion background;

    public BackgroundRenderer(AVTextureRegion background) {
        this.background = background;
    }

    @Override
    public void render(Entity root) {
        begin();
        float w = Game.getScreenWidth(), h = Game.getScreenHeight();
        // The camera is centred on 0,0, so an 800x480 view spans -400..400 by -240..240, exactly
        // this quad.
        batch.draw(background, -w / 2, -h / 2, w, h);
        root.draw(batch);
        batch.end();
    }
}

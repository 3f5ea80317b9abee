/*
 * A libGDX TextureRegion that can only be built from pixel coordinates or copied; copy keeps the
 * texture but gets its own coordinates, so flipping or resizing the copy leaves the original
 * alone.
 */
package com.sytera.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AVTextureRegion extends TextureRegion {

    public AVTextureRegion(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
    }

    private AVTextureRegion(TextureRegion region) {
        super(region);
    }

    /** An independent copy; regions from a TextureManager are shared, so copy before changing one. */
    public AVTextureRegion copy() {
        return new AVTextureRegion(this);
    }
}

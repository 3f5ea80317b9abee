/*
 * Draws the area background, loading the "back" region from the area's pack with snow as the
 * default. Planet, future and underwater areas use one sprite scaled to fill the screen. Other
 * areas draw the region three times side by side, with x driven by setX at a 0.1 parallax.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Sky extends Entity {

    private float repeat;
    private AVTextureRegion region;
    private float parallax;

    private boolean full = false;
    private int verticalOffset;

    public Sky() {
        makeMe(Settings.currentArea);
    }

    /**
     * forceSnow ignores the current area and always builds the snow sky.
     */
    public Sky(boolean forceSnow) {
        if (forceSnow)
            makeMe(Settings.Area.SNOW);
        else
            makeMe(Settings.currentArea);

    }

    private void makeMe(Settings.Area area) {

        TextureManager pack = Assets.snowBack;

        // Vertical offset for the tiled strip: 60 by default and 185 for lava.
        verticalOffset = 60;

        if (area == Settings.Area.PLANET) {
            pack = Assets.planetBack;
            full = true;
        } else if (area == Settings.Area.FUTURE) {
            pack = Assets.futureBack;
            full = true;
        } else if (area == Settings.Area.LAVA) {
            pack = Assets.lavaBack;
            verticalOffset = 185;
        } else if (area == Settings.Area.UNDERWATER) {
            pack = Assets.seaBack;
            full = true;
        }


        region = pack.getTextureRegion("back");
        region = region.copy();
        // Drops one pixel from each side, and repeat equals the trimmed width so adjacent tiles
        // abut.
        region.setRegionWidth(region.getRegionWidth() - 2);
        region.setRegionX(region.getRegionX() + 1);

        repeat = region.getRegionWidth();

        parallax = 0.1f;

        if (full) {
            final AVSprite back = new AVSprite(region);
            back.setScale(Game.getScreenWidth() / back.getWidth(), Game.getScreenHeight() / back.getHeight());
            addChild(back);
        }
    }

    public void setX(final float x) {

        if (!full) {
            // Scrolls at a tenth of the given x, then wraps by whole tiles: with screen width 800
            // and repeat 1000, x = -20000 gives -2000, which is raised to -1000.
            this.x = parallax * x;
            while (this.x < -Game.getScreenWidth() * 1.5) {
                this.x += repeat;
            }
        }
    }

    @Override
    public void draw(final SpriteBatch batch) {
        if (!full) {
            if (visible) {
                // Three tiles span x to x + 3·repeat, covering the screen after wrapping.
                batch.draw(region, x, y + verticalOffset);
                batch.draw(region, x + repeat, y + verticalOffset);
                batch.draw(region, x + repeat * 2, y + verticalOffset);
            }
        } else {
            // Full-screen skies draw through the scaled child sprite instead.
            super.draw(batch);
        }
    }

}

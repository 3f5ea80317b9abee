/*
 * Draws a row of copies of an area's mountains background region as a parallax layer. The
 * constructor picks the texture pack, tile count and parallax factor from the area. setX scales
 * the given offset and then pushes the row right until it reaches the screen width.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.Settings.Area;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Mountains extends Entity {

	private AVTextureRegion region;
	private int regions = 3;
	private int repeat;
	private float parallax;

	public Mountains() {
		makeMe(Settings.currentArea);
	}

	public Mountains(boolean forceSnow) {
		if (forceSnow){
			makeMe(Settings.Area.SNOW);
		}else{
			makeMe(Settings.currentArea);
		}
	}

	private void makeMe(Area area) {
		parallax = .15f;

		TextureManager pack = Assets.snowBack;

		if (area == Area.PLANET)
			pack = Assets.planetBack;
		else if (area == Area.FUTURE) {
			pack = Assets.futureBack;
			regions = 6;
		} else if (area == Area.LAVA)
			pack = Assets.lavaBack;
		else if (area == Area.UNDERWATER) {
			pack = Assets.seaBack;
			parallax = .8f;
		}

		region = pack.getTextureRegion("mountains");
		// Tiles are spaced one pixel narrower than the region, so neighbouring tiles overlap by a
		// pixel.
		repeat = region.getRegionWidth() - 1;
	}

	public void setX(float f) {
		x = parallax * f;
		// The condition reduces to x + repeat * regions < screen width. For example, with repeat
		// 500, three regions, a screen width of 800 and x at -900, one shift gives x = -400, and
		// the loop stops.
		while (x + repeat * (regions + 1) < Game.getScreenWidth() + repeat) {
			x += repeat;
		}
	}

	@Override
	public void draw(final SpriteBatch batch) {
		if (!visible || scaleX == 0 || scaleY == 0) {
			return;
		}

		for (int i = 0; i < regions; i++) {
			batch.draw(region, x + repeat * i, y);
		}
	}

	public void setY(float f) {
		y = f;
	}

}

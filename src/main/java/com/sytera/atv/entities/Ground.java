/*
 * Tiles one ground texture region four times side by side, each copy shifted by the region width,
 * at a height raised by the region's own height plus the given offset.
 */
package com.sytera.atv.entities;

import com.sytera.gdxutils.Entity;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Ground extends Entity {

	private AVTextureRegion gr;
	private float yPos;

	public Ground(AVTextureRegion gr, float yPos) {
		this.gr = gr;
		this.yPos = this.gr.getRegionHeight() + yPos;
	}

	@Override
	public void draw(SpriteBatch batch) {

		for (int i = 0; i < 4; i++) {
			batch.draw(gr, x + gr.getRegionWidth() * i, y + yPos);
		}
	}
}

/*
 * Draws a non-negative integer as a row of digit images centred on x=0 at the entity's y, without
 * leading zeros. setNumber splits the value into digits and measures the total width once. draw
 * then lays the images out left to right, starting from half that width.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DistanceDisplay extends Entity {

	private int num = -1, tenThous, thous, hund, ten, unit, width;

	public DistanceDisplay() {

	}

	public void setNumber(int num) {
		// Repeat values and negative values are ignored. num starts at -1, so a first call with 0
		// still sets the digits and width.
		if (this.num == num || num < 0)
			return;

		this.num = num;
		// Each digit is found by subtracting the higher places; for example, 12345 gives 1, 2, 3,
		// 4 and 5.
		tenThous = num / 10000;
		thous = (num - tenThous * 10000) / 1000;
		hund = (num - tenThous * 10000 - thous * 1000) / 100;
		ten = (num - tenThous * 10000 - thous * 1000 - hund * 100) / 10;
		unit = (num - tenThous * 10000 - thous * 1000 - hund * 100 - ten * 10);

		width = 0;

		// Only digits that will be drawn add to the width, matching the checks in draw; for
		// example, 45 counts just the ten and unit images.
		if (num > 9999) {
			width += Assets.bike.getTextureRegion("numbers/" + tenThous)
					.getRegionWidth();
		}

		if (num > 999) {
			width += Assets.bike.getTextureRegion("numbers/" + thous)
					.getRegionWidth();
		}
		if (num > 99) {
			width += Assets.bike.getTextureRegion("numbers/" + hund)
					.getRegionWidth();
		}
		if (num > 9) {
			width += Assets.bike.getTextureRegion("numbers/" + ten)
					.getRegionWidth();
		}

		width += Assets.bike.getTextureRegion("numbers/" + unit)
				.getRegionWidth();
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Glyphs go straight to the batch, and no children are drawn.
		if (visible) {

			// This is integer division, so a width of 45 starts the first digit at -22.
			float right = -width / 2;

			if (num > 9999) {
				batch.draw(
						Assets.bike.getTextureRegion("numbers/" + tenThous),
						right, y);
				right += Assets.bike.getTextureRegion("numbers/" + tenThous)
						.getRegionWidth();
			}

			if (num > 999) {
				batch.draw(Assets.bike.getTextureRegion("numbers/" + thous),
						right, y);

				right += Assets.bike.getTextureRegion("numbers/" + thous)
						.getRegionWidth();

			}
			if (num > 99) {
				batch.draw(Assets.bike.getTextureRegion("numbers/" + hund),
						right, y);

				right += Assets.bike.getTextureRegion("numbers/" + hund)
						.getRegionWidth();
			}

			if (num > 9) {
				batch.draw(Assets.bike.getTextureRegion("numbers/" + ten),
						right, y);

				right += Assets.bike.getTextureRegion("numbers/" + ten)
						.getRegionWidth();
			}

			batch.draw(Assets.bike.getTextureRegion("numbers/" + unit), right,
					y);

			right += Assets.bike.getTextureRegion("numbers/" + unit)
					.getRegionWidth();
		}
	}
}

/*
 * Builds a centred row of sprites showing a personal-best label followed by the score's decimal
 * digits, each digit taken from its own texture region. The score is split into five place values
 * and leading zeros are skipped. All sprites sit in one holder entity, which is shifted left by
 * half the row's width.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class HighScoreDisplay extends Entity {

	public HighScoreDisplay(int score) {
		// Each place value is found by subtracting the higher places and dividing; for example,
		// 4207 gives 0, 4, 2, 0 and 7.
		int tenThous = score / 10000;
		int thous = (score - (tenThous * 10000)) / 1000;
		int hund = (score - (tenThous * 10000) - (thous * 1000)) / 100;
		int ten = (score - (tenThous * 10000) - (thous * 1000) - (hund * 100)) / 10;
		int unit = score - (tenThous * 10000) - (thous * 1000) - (hund * 100) - (ten * 10);

		Entity hold = new Entity();

		AVSprite text = new AVSprite(Assets.bike.getTextureRegion("pb/personalbest"));
		hold.addChild(text);
		float right = text.getWidth() + 5;

		// Once a non-zero digit is drawn, notZero stays true, so every later digit is drawn even
		// when it is zero; for 4207 the tens 0 still appears.
		boolean notZero = false;

		if (tenThous != 0) {
			AVSprite tt = new AVSprite(Assets.bike.getTextureRegion("pb/p" + tenThous));
			tt.setPosition(right, 0);
			hold.addChild(tt);
			right += tt.getWidth();
			notZero = true;
		}

		if (thous != 0 || notZero) {
			AVSprite tt = new AVSprite(Assets.bike.getTextureRegion("pb/p" + thous));
			tt.setPosition(right, 0);
			hold.addChild(tt);
			right += tt.getWidth();
			notZero = true;
		}

		if (hund != 0 || notZero) {
			AVSprite tt = new AVSprite(Assets.bike.getTextureRegion("pb/p" + hund));
			tt.setPosition(right, 0);
			hold.addChild(tt);
			right += tt.getWidth();
			notZero = true;
		}

		if (ten != 0 || notZero) {
			AVSprite tt = new AVSprite(Assets.bike.getTextureRegion("pb/p" + ten));
			tt.setPosition(right, 0);
			hold.addChild(tt);
			right += tt.getWidth();
		}

		// The units digit is drawn unconditionally, so a score of 0 still shows a single 0.
		AVSprite tt = new AVSprite(Assets.bike.getTextureRegion("pb/p" + unit));
		tt.setPosition(right, 0);
		hold.addChild(tt);

		// right holds the units sprite's left edge, so adding that sprite's width gives the full
		// row width; half of it is used to centre the row on the origin.
		hold.setPosition((-(right + tt.getWidth()) / 2), 0);

		addChild(hold);
	}
}

/*
 * A level sprite that skips drawing when its horizontal extent lies wholly outside a screen-wide
 * window centred on Level.LEVEL_X. calculateBounds must run after the piece is positioned, scaled
 * and rotated, because draw reads the leftX and rightX it stores; until then both are 0.
 */
package com.sytera.atv.entities;

import com.sytera.atv.physics.Level;
import com.sytera.gdxutils.AVSprite;
import com.sytera.libgdxparts.Game;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LevelPiece extends AVSprite {
	public LevelPiece(final AVTextureRegion t) {
		super(t);
	}

	private double rightX;
	private double leftX;
	private double topY;
	private double baseY;

	float left;
	float right;

	@Override
	public void draw(final SpriteBatch batch) {
		// Culling is horizontal only. For example, with a screen width of 800 and LEVEL_X at 1000,
		// a piece spanning 1500 to 1700 is skipped because 1500 > 1400.
		if (leftX > Level.LEVEL_X + Game.getScreenWidth() / 2
				|| rightX < Level.LEVEL_X - Game.getScreenWidth() / 2) {
			return;
		}
		super.draw(batch);
	}

	public void calculateBounds() {
		// The four corners of the scaled, unrotated rectangle are rotated about the bottom-left
		// corner, which is the sprite's position. The axis-aligned box is then the minimum and
		// maximum taken over the rotated corners.
		Point baseLeft = new Point(getX(), getY());
		Point topLeft = new Point(getX(), getY() + getHeight() * scaleY);
		Point topRight = new Point(getX() + getWidth() * scaleX, getY()
				+ getHeight() * scaleY);
		Point baseRight = new Point(getX() + getWidth() * scaleX, getY());

		topLeft = AVMathFunctions.rotatePoint(topLeft, baseLeft, getRotation());
		topRight = AVMathFunctions.rotatePoint(topRight, baseLeft,
				getRotation());
		baseRight = AVMathFunctions
				.rotatePoint(baseRight, baseLeft, getRotation());

		rightX = baseLeft.x;
		if (topLeft.x > rightX)
			rightX = topLeft.x;
		if (topRight.x > rightX)
			rightX = topRight.x;
		if (baseRight.x > rightX)
			rightX = baseRight.x;

		leftX = baseLeft.x;
		if (topLeft.x < leftX)
			leftX = topLeft.x;
		if (topRight.x < leftX)
			leftX = topRight.x;
		if (baseRight.x < leftX)
			leftX = baseRight.x;

		topY = baseLeft.y;
		if (topLeft.y > topY)
			topY = topLeft.y;
		if (topRight.y > topY)
			topY = topRight.y;
		if (baseRight.y > topY)
			topY = baseRight.y;

		baseY = baseLeft.y;
		if (topLeft.y < baseY)
			baseY = topLeft.y;
		if (topRight.y < baseY)
			baseY = topRight.y;
		if (baseRight.y < baseY)
			baseY = baseRight.y;

	}
}

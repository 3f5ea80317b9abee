/*
 * Builds a hidden quit-confirmation dialog centred on its own origin, with a background, the
 * question text wrapped and centred, and "no" and "yes" buttons side by side near the bottom. The
 * buttons are public so callers can attach handlers and read their corner points.
 */
package com.sytera.atv.title;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.math.Point;
import com.sytera.text.AVWrappingTextObject;

public class QuitWindow extends Entity {
	
	public BaseButton yesBtn;
	public BaseButton noBtn;
	
	
	
	public QuitWindow(){
		
		// Starts hidden, and only the caller makes it visible.
		visible = false;		
		AVSprite back = new AVSprite(Assets.extra.getTextureRegion("confirm window"));
		// Centres the background on the origin, so a parent positions the dialog by its centre.
		back.setPosition(-(back.getWidth()/2),-(back.getHeight()/2));
		addChild(back);
		
		// Wraps at the background width minus 50, which leaves a margin inside the frame.
		AVWrappingTextObject text = new AVWrappingTextObject(Assets.font, "Are you sure you want to quit?",back.getWidth() - 50);
		text.setJustification(AVWrappingTextObject.Justification.CENTER);
		text.setPosition( back.getX() + (back.getWidth()/2) - (text.getWidth()/2) , back.getY() + 135 );
		addChild(text);
		
		
		
		yesBtn = makeBtn("yes", false);
		noBtn = makeBtn("no", false);
		
		
		addChild(yesBtn);
		addChild(noBtn);
		
		// "no" ends 7 left of x = 0 and "yes" starts 7 right of it, a 14-unit gap. Both sit 10
		// above the background's bottom edge.
		noBtn.setPosition(-noBtn.getWidth() - 7, back.getY() + 10);
		yesBtn.setPosition(7, back.getY() + 10);
		
		
	}
	
	private BaseButton makeBtn(String text, boolean flipped) {
		Entity pressed = new Entity();
		Entity unPressed = new Entity();
		
		// flipped swaps the pressed and unpressed art. Both calls here pass false.
		AVSprite unPressedBack = new AVSprite(Assets.extra.getTextureRegion(flipped?"btn pressed":"btn"));
		unPressed.addChild(unPressedBack);

		
		AVSprite pressedBack = new AVSprite(Assets.extra.getTextureRegion(flipped?"btn":"btn pressed"));
		pressed.addChild(pressedBack);
		
		
		AVSprite label = new AVSprite(Assets.extra.getTextureRegion(text));
		// Centres the label on the pressed background, using its width and height multiplied by
		// its scale.
		label.setPosition(pressedBack.getX() + (pressedBack.getWidth() / 2 * pressedBack.scaleX) - (label.getWidth() / 2), pressedBack.getY() + (pressedBack.getHeight() / 2 * pressedBack.scaleY) - (label.getHeight() / 2));
		pressed.addChild(label);
		
		// The same label sprite is added to both state entities.
		unPressed.addChild(label);
		
		return new BaseButton(unPressed, pressed) {

			@Override
			public Point getBL() {

				// Corner points lie 15 units outside the left, right and bottom edges and 17 above
				// the top, which gives a surrounding frame a margin.
				return new Point(getX() -15, getY() - 15);
			}

			@Override
			public Point getTL() {

				return new Point(getX() - 15, getY() + getHeight() + 17);
			}

			@Override
			public Point getTR() {

				return new Point(getX() + getWidth() + 15, getY()
						+ 17 + getHeight());
			}

			@Override
			public Point getBR() {

				return new Point(getX() + getWidth() + 15, getY() - 15);
			}

		};
	}

}

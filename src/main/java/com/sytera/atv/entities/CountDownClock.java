/*
 * Shows a start-of-race countdown: animated 3, 2 and 1 digits, then a GO sprite that scales up,
 * fades out and hides the whole clock. setTime receives the remaining time and chooses one digit
 * to show. The play1 and play2 flags start each of the 2 and 1 animations only once, and started
 * keeps the GO sequence from being queued again. reset rewinds the digits for a new countdown. A
 * tilt hint is added only when there are fewer than two finishes.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.ScaleTransition;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.libgdxparts.Screen;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;

public class CountDownClock extends Entity {

	private final AVSprite go;
	private final AVSpriteAnimation three, two, one;
	private boolean play1 = false, play2 = false;
	/**
	 * False until GO is reached. While it is true, setTime does nothing unless it gets a positive
	 * time, which reopens the countdown.
	 */
	private boolean started;

	public CountDownClock() {

		if (Settings.finishes < 2) {
			AVSprite tilt =new AVSprite(Assets.extra.getTextureRegion("tilt"));
			AVTextObject text = new AVTextObject(Assets.font, "tilt to lean");
			text.setScale(.8f,.8f);
            tilt.setPosition(-140,	-130);
			addChild(tilt);
			text.setPosition(tilt.getX()+tilt.getWidth()+5,tilt.getY());
			addChild(text);
		}

		AVTextureRegion[] th = new AVTextureRegion[6];
		AVTextureRegion[] tw = new AVTextureRegion[6];
		AVTextureRegion[] on = new AVTextureRegion[6];

		// Frames are loaded in reverse name order, from suffix 6 down to 1.
		th[0] = Assets.extra.getTextureRegion("3-6");
		th[1] = Assets.extra.getTextureRegion("3-5");
		th[2] = Assets.extra.getTextureRegion("3-4");
		th[3] = Assets.extra.getTextureRegion("3-3");
		th[4] = Assets.extra.getTextureRegion("3-2");
		th[5] = Assets.extra.getTextureRegion("3-1");

		tw[0] = Assets.extra.getTextureRegion("2-6");
		tw[1] = Assets.extra.getTextureRegion("2-5");
		tw[2] = Assets.extra.getTextureRegion("2-4");
		tw[3] = Assets.extra.getTextureRegion("2-3");
		tw[4] = Assets.extra.getTextureRegion("2-2");
		tw[5] = Assets.extra.getTextureRegion("2-1");

		on[0] = Assets.extra.getTextureRegion("1-6");
		on[1] = Assets.extra.getTextureRegion("1-5");
		on[2] = Assets.extra.getTextureRegion("1-4");
		on[3] = Assets.extra.getTextureRegion("1-3");
		on[4] = Assets.extra.getTextureRegion("1-2");
		on[5] = Assets.extra.getTextureRegion("1-1");

		go = new AVSprite(Assets.extra.getTextureRegion("go"));

		// The three animation keeps playing from construction, while two and one stay stopped
		// until setTime reaches their second.
		three = new AVSpriteAnimation(th, true);
		two = new AVSpriteAnimation(tw, true);
		two.stop();
		one = new AVSpriteAnimation(on, true);
		one.stop();

		// Every digit and GO is centred on the clock's origin, and GO scales about its own middle.
		one.setPosition(-one.getWidth() / 2, -one.getHeight() / 2);
		two.setPosition(-two.getWidth() / 2, -two.getHeight() / 2);
		three.setPosition(-three.getWidth() / 2, -three.getHeight() / 2);
		go.setPosition(-go.getWidth() / 2, -go.getHeight() / 2);
		go.setScaleCenter(go.getWidth() / 2, go.getHeight() / 2);

		one.setLooping(false);
		two.setLooping(false);
		three.setLooping(false);

		addChild(one);
		addChild(two);
		addChild(three);
		addChild(go);

		visible = false;
	}

	public void reset() {
		play1 = false;
		play2 = false;
		one.gotoAndStop(0);
		two.gotoAndStop(0);
		three.gotoAndPlay(0);
	}

	public void setTime(float time, final Screen screen) {

		// A positive time after GO means a new countdown. started is cleared so that the block
		// below runs in this same call.
		if (time > 0 && started == true) {

			visible = true;
			started = false;

		}

		if (started == false) {
			one.visible = false;
			two.visible = false;
			three.visible = false;
			go.visible = false;
			visible = true;
			// Example: time 1.5 shows only two and starts its animation on the first such call.
			// Later calls within that second find play2 set and leave it running.
			if (time > 2) {
				three.visible = true;

			} else if (time > 1) {
				two.visible = true;

				if (play2 == false) {
					two.play();
					play2 = true;
				}
			} else if (time > 0) {
				one.visible = true;
				if (play1 == false) {
					play1 = true;
					one.play();
				}

			} else {
				go.setAlpha(1);
				go.visible = true;
				started = true;

				// GO grows from zero to full size in 0.3 seconds. The chained code fades it over
				// 0.2 seconds once 0.8 seconds have passed, then hides the clock after a further
				// 0.25.
				ScaleTransition st = new ScaleTransition(go);
				st.setScale(0, 0);
				st.setEnd(1, 1);
				st.setDuration(0.3f);
				screen.addTransition(st);

				CodeOnEndOfTransition cd = new CodeOnEndOfTransition(
						new DelayedCode() {

							@Override
							public void codeToRun() {
								TintTransition tt = new TintTransition(go);
								tt.setStartTint(1, 1, 1, 1);
								tt.setEndTint(1, 1, 1, 0);
								tt.setDuration(0.2f);
								screen.addTransition(tt);

								CodeOnEndOfTransition cd = new CodeOnEndOfTransition(
										new DelayedCode() {

											@Override
											public void codeToRun() {
												CountDownClock.this.visible = false;

											}
										});
								cd.setDuration(0.25f);
								screen.addTransition(cd);
							}
						});
				cd.setDuration(0.8f);
				screen.addTransition(cd);
			}
		}
	}
}

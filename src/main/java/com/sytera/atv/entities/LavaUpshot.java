/*
 * Replays a one-shot lava splash animation at random spots, with pauses between plays. update
 * hides the animation once a play ends, waits a random 0.5 to 1.5 seconds, then moves the entity
 * and replays from the first frame. front chooses between a low band near the bottom of the screen
 * and a higher band further back.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;

public class LavaUpshot extends Entity {

	private AVSpriteAnimation art;
	private double toNextSplash;
	private boolean front;

	public LavaUpshot(boolean front) {
		this.front = front;

		// Fifteen odd-numbered frames, played once at 12 frames per second and scaled five times.
		AVTextureRegion[] sprites = new AVTextureRegion[] { Assets.lava.getTextureRegion("sploosh1"), Assets.lava.getTextureRegion("sploosh3"), Assets.lava.getTextureRegion("sploosh5"),
				Assets.lava.getTextureRegion("sploosh7"), Assets.lava.getTextureRegion("sploosh9"), Assets.lava.getTextureRegion("sploosh11"), Assets.lava.getTextureRegion("sploosh13"),
				Assets.lava.getTextureRegion("sploosh15"), Assets.lava.getTextureRegion("sploosh17"), Assets.lava.getTextureRegion("sploosh19"), Assets.lava.getTextureRegion("sploosh21"),
				Assets.lava.getTextureRegion("sploosh23"), Assets.lava.getTextureRegion("sploosh25"), Assets.lava.getTextureRegion("sploosh27"), Assets.lava.getTextureRegion("sploosh29") };

		art = new AVSpriteAnimation(sprites);
		art.setScale(5, 5);
		art.setFrameRate(12);
		art.setLooping(false);
		addChild(art);

		if (front) {
			y = -Game.getScreenHeight() / 2 + 250;
			x = 800;
		} else {
			y = 200;
			x = 1200;
		}

	}

	public void update(float dt) {
		// There are three states: visible and still playing, where nothing happens; visible but
		// finished, where the animation is hidden and the countdown starts; and hidden, where the
		// countdown runs.
		if (art.visible && !art.getPlaying()) {
			art.visible = false;
			toNextSplash = .5 + Math.random();

		} else if (!art.visible) {
			toNextSplash -= dt;

			if (toNextSplash < 0) {
				art.visible = true;
				art.gotoAndPlay(0);

				if (front) {
					// x lands between 600 and 600 plus twice the screen width. y varies by up to
					// 80 for the front layer and up to 50 for the back layer.
					x = (float) (600 + Math.random() * Game.getScreenWidth() * 2);
					y = (float) (-Game.getScreenHeight() / 2 + 250 + Math.random() * 80);
				} else {
					x = (float) (600 + Math.random() * Game.getScreenWidth() * 2);
					y = (float) (200 + Math.random() * 50);
				}
			}

		}
	}
}

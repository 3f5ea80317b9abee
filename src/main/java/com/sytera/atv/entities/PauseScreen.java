/*
 * Builds the pause overlay: a bottom bar that cycles through mission descriptions, a window with a
 * title and resume, restart and menu buttons, and a mute indicator. update counts missionTime down
 * and calls nextMission every four seconds. nextMission advances the index with wraparound, reads
 * the text at missionPack * 10 + index in MissionText.description, shrinks it to fit the bar and
 * tints completed missions green. The screen starts hidden, callers reach the buttons through the
 * getters, and enterJumpMode hides the mission bar.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.missions.MissionText;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;

public class PauseScreen extends Entity {

	public AVSprite base;
	public AVSprite mute;
	private final AVTextObject missionText;
	/**
	 * Seconds left before the bar shows the next mission; nextMission resets it to 4.
	 */
	private float missionTime = 4;
	private final Mission[] missions;
	private int currentMission = 0;
	private final int missionPack;
	private final BaseButton resumeBtn;
	private final BaseButton restartBtn;
	private final BaseButton menuBtn;

	public BaseButton getResumeBtn() {
		return resumeBtn;
	}

	public BaseButton getRestartBtn(){
		return restartBtn;
	}

	public BaseButton getMenuBtn(){
		return menuBtn;
	}

	public PauseScreen(final Mission[] missions, final int missionPack) {

		this.missionPack = missionPack;
		this.missions = missions;
		visible = false;

		base = new AVSprite(Assets.bike.getTextureRegion("scroll bar"));
		base.setPosition(-base.getWidth() / 2, -Game.getScreenHeight() / 2 + 5);
		addChild(base);

		// The first description is read at descPack * 10, with packs 4 and above clamped to 3.
		// nextMission uses missionPack directly and leaves the text unchanged when that index is
		// past the array.
		int descPack = missionPack;
		if (missionPack >= 4) {
			descPack = 3;
		}

		missionText = new AVTextObject(Assets.font, "Mission 1: "
				+ MissionText.description[descPack * 10]);
		if (missions[0].completed()) {
			missionText.setTint(0, 1, 0);
		}
		addChild(missionText);

		if (missionText.getWidth() > base.getWidth() - 100) {
			missionText.setScale((base.getWidth() - 100)
					/ missionText.getWidth(), (base.getWidth() - 100)
					/ missionText.getWidth());
		}

		missionText.setPosition(
				base.getX() + base.getWidth() / 2 - missionText.getWidth() / 2,
				base.getY() + base.getHeight() / 2
						- missionText.getHeight() / 2 - 2);

		// Stepping back to -1 lets nextMission wrap to index 0 and redo the first mission's text,
		// fit, tint and centring using the scaled width.
		currentMission--;
		nextMission();

		final AVSprite back = new AVSprite(
				Assets.bike.getTextureRegion("pausewindow"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2 - 5);
		addChild(back);

		final AVSprite title = new AVSprite(
				Assets.bike.getTextureRegion("paused"));
		title.setPosition(back.getX() + back.getWidth() / 2 - title.getWidth()
				/ 2 - 25, back.getY() + back.getHeight() - title.getHeight()
				- 15);
		addChild(title);

		resumeBtn = makeButton(Assets.bike.getTextureRegion("resume"));
		restartBtn = makeButton(Assets.bike.getTextureRegion("restart"));
		menuBtn = makeButton(Assets.bike.getTextureRegion("menu"));

		resumeBtn.setPosition(-resumeBtn.getWidth() / 2, -5);
		restartBtn.setPosition(-restartBtn.getWidth() / 2, resumeBtn.getY()
				- restartBtn.getHeight() - 10);
		menuBtn.setPosition(-menuBtn.getWidth() / 2, restartBtn.getY()
				- menuBtn.getHeight() - 10);

		addChild(resumeBtn);
		addChild(restartBtn);
		addChild(menuBtn);

		final AVSprite volume = new AVSprite(
				Assets.bike.getTextureRegion("mute off"));
		volume.setPosition(title.getX() + title.getWidth() + 15,
				title.getY() - 5);
		addChild(volume);

		mute = new AVSprite(Assets.bike.getTextureRegion("mute on"));
		mute.setPosition(volume.getX(), volume.getY());
		addChild(mute);
		// The mute-on sprite sits over mute-off at the same position and shows only when sounds
		// are off.
		mute.visible = Settings.sounds ? false : true;
	}

	public void update(final float dt) {
		missionTime -= dt;

		if (missionTime < 0) {
			nextMission();
		}
	}

	/**
	 * Both button states share one label sprite, centred on the pressed background and offset 5
	 * units down.
	 */
	private BaseButton makeButton(final AVTextureRegion textureRegion) {
		final Entity pressed = new Entity();
		final AVSprite pressedBack = new AVSprite(
				Assets.bike.getTextureRegion("button selected"));
		final AVSprite text = new AVSprite(textureRegion);

		text.setPosition(pressedBack.getX() + pressedBack.getWidth() / 2
				- text.getWidth() / 2, pressedBack.getY()
				+ pressedBack.getHeight() / 2 - text.getHeight() / 2 - 5);

		pressed.addChild(pressedBack);
		pressed.addChild(text);

		final Entity unPressed = new Entity();
		final AVSprite unPressedBack = new AVSprite(
				Assets.bike.getTextureRegion("button"));
		unPressed.addChild(unPressedBack);
		unPressed.addChild(text);

		return new BaseButton(unPressed, pressed) {

			// The corner points given to BaseButton lie 15 units outside the button's bounds on
			// each side.
			@Override
			public Point getBL() {
				return new Point(getX() - 15, getY() - 15);
			}

			@Override
			public Point getTL() {
				return new Point(getX() - 15, getY() + getHeight() + 15);
			}

			@Override
			public Point getTR() {
				return new Point(getX() + getWidth() + 15, getY() + getHeight()
						+ 15);
			}

			@Override
			public Point getBR() {
				return new Point(getX() + getWidth() + 15, getY() - 15);
			}
		};
	}

	public void nextMission() {
		// Resetting the scale first lets the fit check compare the new text's natural width. For
		// example, a 600-wide bar allows 500, so text 800 wide gets a scale of 0.625.
		missionText.setScale(1, 1);
		missionTime = 4;
		// With three missions, the index runs 0, 1, 2, 0 and so on.
		currentMission = (currentMission + 1) % missions.length;

		// An out-of-range index leaves the previous text and tint in place, now at scale 1, while
		// missionTime is still reset.
		if (missionPack * 10 + currentMission < MissionText.description.length) {
			missionText.setText("Mission " + (currentMission + 1) + ": "
					+ MissionText.description[missionPack * 10 + currentMission]);
			if (missionText.getWidth() > base.getWidth() - 100) {
				missionText
						.setScale((base.getWidth() - 100)
								/ missionText.getWidth(),
								(base.getWidth() - 100)
										/ missionText.getWidth());
			}
			// Centres the text on x = 0 and vertically within the bar, using the scaled size.
			missionText.setPosition(
					-(missionText.getWidth() * missionText.scaleX) / 2,
					base.getY() + base.getHeight() / 2
							- (missionText.getHeight() * missionText.scaleY)
							/ 2 - 2);

			// The tint is set in both branches because one text object is reused for every
			// mission.
			if (missions[currentMission].completed()) {
				missionText.setTint(0, 1, 0);
			} else {
				missionText.setTint(1, 1, 1);
			}
		}
	}

	/**
	 * Only the bar and its text are hidden; update keeps cycling missions in the background.
	 */
	public void enterJumpMode() {
		missionText.visible = false;
		base.visible = false;
	}

}

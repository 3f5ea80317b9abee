/*
 * Top-level game object that loads settings, sounds and assets in create, starts on the title
 * screen, and connects to the Android base for the preloader, ad rewards and in-app purchases. It
 * registers itself as the base's in-app handler, so new purchases reach testInAppPurchases. That
 * method credits money or cogs for purchases not yet recorded in Settings. setScreen, the
 * ad-reward callback and the purchase check all save Settings, so progress is written on each
 * screen change.
 */
package com.sytera.atv;

import com.sytera.atv.screens.ShopScreen1;
import com.sytera.atv.screens.TitleScreen;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.inapp.InAppPurchases;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.libgdxparts.Screen;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.Input.Keys;

public class BikeGame extends Game implements InAppCallback {

	private static int SCREEN_WIDTH = 800;
	private static int SCREEN_HEIGHT = 480;

	private boolean canShowPreLoader = true;

	public BikeGame(AndroidActivityBase base, SoundPlayer soundPlayer) {
		super(base, soundPlayer);
		base.setInAppHandler(this);
		// ACTUAL_SCREEN_HEIGHT comes from Game; a height of 480 or less gives LOW, e.g. 480 gives
		// LOW and 720 gives HIGH.
		if (ACTUAL_SCREEN_HEIGHT <= 480) {
			Settings.quality = Settings.Quality.LOW;
		} else {
			Settings.quality = Settings.Quality.HIGH;
		}
	}

	public static int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public static int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	public void setCanShowPreLoader(boolean show) {
		canShowPreLoader = show;
	}

	/*
	 * fixes the virtual height at 480 and scales the width to the screen's aspect ratio
	 */
	public static void setScreenSize(int screenWidth, int screenHeight) {
		// E.g. a 1280x720 screen gives ratio 480/720 ≈ 0.667 and a width of (int) 853.33 = 853.
		SCREEN_HEIGHT = 480;

		float heightRatio = (float) SCREEN_HEIGHT / (float) screenHeight;

		SCREEN_WIDTH = (int) (screenWidth * heightRatio);

	}

	@Override
	public boolean keyDown(int keycode) {

		// Forwards the back key to the current screen; like the other handlers here it returns
		// false.
		if (keycode == Keys.BACK) {
			screen.backPressed();
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public void create() {
		// Settings.load must come before the two enable calls, which read Settings.sounds.
		Settings.load();
		soundPlayer.loadSounds();
		soundPlayer.setMusicEnabled(Settings.sounds);
		soundPlayer.setSoundEnabled(Settings.sounds);

		Assets.load();

		super.create();

		if (null != base)
			base.removePreloader();
	}

	@Override
	public Screen getStartScreen() {
		// Runs each time a start screen is built, resetting the per-session flags before the title
		// screen appears.
		Settings.opens++;
		Settings.finishesThisTime = 0;
		ShopScreen1.shown10 = false;
		ShopScreen1.shownFullScreenAd = false;
		TitleScreen.playingMusic = false;
		getBase().setUnityAdCompleter(new StringDelayedCode() {
			@Override
			public void codeToRun(String placement) {
				// Placement "ATVAndroidCogReward" adds 10 cogs; any other placement adds 100
				// money, and both are saved at once.
				if (placement.equals("ATVAndroidCogReward")) {
					Settings.cogs += 10;
				} else {
					Settings.money += 100;
				}
				Settings.save();
			}
		});

		return new TitleScreen(this, true);
	}

	@Override
	public void save() {

	}

	public void endGame() {
		base.endGame();
	}

	@Override
	public void pause() {
		soundPlayer.stopSounds();
		// canShowPreLoader works once: setCanShowPreLoader(false) suppresses the preloader for the
		// next pause only, after which it is true again.
		if (canShowPreLoader)
			base.showPreLoader();
		else
			canShowPreLoader = true;
		soundPlayer.stopSound(SoundIndex.ENGINE);
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();

		if (null != base)
			base.removePreloader();
	}

	@Override
	public void setScreen(Screen newScreen) {
		// Does not call the superclass version: the old screen is paused and disposed and Settings
		// saved before the new one is stored.
		screen.pause();
		screen.dispose();
		Settings.save();
		screen = newScreen;
	}

	public void testInAppPurchases() {
		Settings settings = new Settings();
		boolean bought = false;

		for (int i = 0; i < InAppPurchases.codes.length; i++) {
			int purchased = getBase().getAmountPurchased(InAppPurchases.codes[i]);
			// processed is the count already credited and stored in Settings, e.g. purchased 3 and
			// processed 1 adds values[i] twice.
			int processed = settings.getAmountPurchased(InAppPurchases.codes[i]);

			if (processed < purchased) {

				while (processed < purchased) {
					bought = true;
					processed++;

					// Codes at indices 0 to 3 add money; every later code adds cogs.
					if (i < 4) {
						Settings.money += InAppPurchases.values[i];
					} else {
						Settings.cogs += InAppPurchases.values[i];
					}
				}
				settings.setAmountPurchased(InAppPurchases.codes[i], purchased);
			}
		}

		// Any newly credited purchase turns adverts off.
		if (bought) {
			getBase().setShouldShowAdverts(false);
		}

		Settings.save();
	}

	@Override
	public void handleNewPurchases() {
		testInAppPurchases();
	}

}

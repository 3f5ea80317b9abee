/*
 * Drives the libGDX loop: each render ticks the current screen's transitions, then the code queued
 * through addDelayed, then clears and lets the screen update and draw. The constructor sets the
 * static virtual size from the device; pause and resume reach the sound player and the screen, and
 * pause also saves.
 */
package com.sytera.libgdxparts;

import java.util.ArrayList;

import android.content.Context;
import android.util.DisplayMetrics;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.sound.SoundPlayer;

/**
 * The libGDX application: shows one Screen at a time and is the input processor (keys; screens
 * poll touches themselves).
 * <p>
 * The virtual screen is 480 high and as wide as the device's aspect ratio gives, e.g. 800x480 on a
 * 1280x768 device. Cameras are centred on (0,0).
 */
public abstract class Game implements ApplicationListener, InputProcessor {

	private static final int VIRTUAL_HEIGHT = 480;
	/**
	 * Static, so renderers read them without a Game reference; each constructor overwrites them.
	 */
	private static int screenWidth = 800;
	private static int screenHeight = VIRTUAL_HEIGHT;

	/**
	 * The device's height in pixels.
	 */
	protected final int ACTUAL_SCREEN_HEIGHT;

	protected final AndroidActivityBase base;
	protected final SoundPlayer soundPlayer;
	protected Screen screen;

	/**
	 * Code queued from any thread, run on the GL thread.
	 */
	private final ArrayList<CodeOnEndOfTransition> delayed = new ArrayList<CodeOnEndOfTransition>();

	public Game(AndroidActivityBase base, SoundPlayer soundPlayer) {
		this.base = base;
		this.soundPlayer = soundPlayer;
		// The game runs in landscape (the manifest fixes it), so the height is the shorter side.
		DisplayMetrics metrics = ((Context) base).getResources().getDisplayMetrics();
		// Needs base to be a Context (the activity), because the metrics are read through a cast
		// of it.
		ACTUAL_SCREEN_HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);
		int actualWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		screenHeight = VIRTUAL_HEIGHT;
		// Integer division truncates: a 1920x1080 device gives 1920*480/1080 = 853.
		screenWidth = actualWidth * VIRTUAL_HEIGHT / ACTUAL_SCREEN_HEIGHT;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public AndroidActivityBase getBase() {
		return base;
	}

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public void setScreen(Screen newScreen) {
		screen = newScreen;
	}

	/**
	 * Thread-safe: the code runs on the GL thread once its duration has passed.
	 */
	public void addDelayed(CodeOnEndOfTransition code) {
		synchronized (delayed) {
			delayed.add(code);
		}
	}

	public abstract Screen getStartScreen();

	public abstract void save();

	@Override
	public void create() {
		// Catching BACK keeps Android from closing the activity and sends the key to this
		// processor instead.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchKey(Keys.BACK, true);
		screen = getStartScreen();
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();

		screen.updateTransitions(deltaTime);

		CodeOnEndOfTransition[] due;
		synchronized (delayed) {
			// Copied under the lock and run outside it, so other threads can queue while code
			// runs, and code queued during this loop waits for the next frame.
			due = delayed.toArray(new CodeOnEndOfTransition[0]);
		}
		for (CodeOnEndOfTransition code : due) {
			if (code.update(deltaTime)) {
				synchronized (delayed) {
					// Each queued item keeps its own time, counting the deltas of the renders
					// after it was queued.
					delayed.remove(code);
				}
			}
		}

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * The app leaves the screen: the music stops with it and the game saves.
	 */
	@Override
	public void pause() {
		soundPlayer.endBGM();
		screen.pause();
		// Saves after the screen's pause, so whatever that pause records is written too.
		save();
	}

	@Override
	public void resume() {
		soundPlayer.resumeBGM();
		screen.resume();
	}

	@Override
	public void dispose() {
		screen.dispose();
	}

	/**
	 * The wheel in whole steps, as the game's handler takes it.
	 */
	public abstract boolean scrolled(int amount);

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// The cast truncates toward zero, so wheel steps below one, such as 0.6 or -0.9, arrive as
		// 0.
		return scrolled((int) amountY);
	}
}

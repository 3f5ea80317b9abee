/*
 * Counts update calls and sets flags on pause, resume and dispose, doing nothing else, so tests
 * can see which lifecycle calls the game made on its current screen.
 */
package com.sytera.app;

import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;

/** A screen that only notes what the game did to it. */
class RecordingScreen extends Screen {

	/**
	 * Incremented once per update, so a count above zero shows the game ticked this screen.
	 */
	int frames;
	boolean paused, resumed, disposed;

	RecordingScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		frames++;
	}

	@Override
	public void present(float deltaTime) {
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		resumed = true;
	}

	@Override
	public void dispose() {
		disposed = true;
	}

	@Override
	public void backPressed() {
	}
}

/*
 * Checks what Game.setScreen does to the outgoing screen and to saved data. The old screen is
 * paused and disposed, and the settings are written to the preferences file, including the
 * pressedPlay flag set by the first career tap.
 */
package com.sytera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytera.atv.Settings;
import com.sytera.libgdxparts.Game;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreenChangeTest extends AppTest {

	@Test
	public void changePausesDisposesAndSaves() {
		launch();
		Game game = host.game();
		RecordingScreen old = new RecordingScreen(game);
		game.setScreen(old);
		host.run(0.2f);
		assertTrue(old.frames > 0);

		// Changed only in memory, so finding 1234 in the file afterwards shows that the screen
		// change itself saved it.
		Settings.money = 1234;
		game.setScreen(new RecordingScreen(game));
		assertTrue(old.paused);
		assertTrue(old.disposed);
		assertEquals(1234, saved().getInt("money", 0));
	}

	@Test
	public void firstPlayIsSavedByTheChange() {
		launch();
		tap(field(host.screen(), "career"));
		assertTrue(saved().getBoolean("pressedPlay", false));
	}

	/**
	 * Opens the private preferences file named ATV, from which the saved values are read back.
	 */
	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ATV", Context.MODE_PRIVATE);
	}
}

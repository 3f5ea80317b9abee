/*
 * Checks that pausing the host pauses the current screen, shows the loading view and stops the
 * menu music, and that resuming reverses all three. A RecordingScreen is made the current screen
 * so its flags can be read afterwards.
 */
package com.sytera.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.sytera.atv.SoundIndex;
import com.sytera.libgdxparts.Game;

import org.junit.Test;

public class PauseResumeTest extends AppTest {

	@Test
	public void pauseCoversAndPausesResumeUncoversAndResumes() {
		launch();
		Game game = host.game();
		RecordingScreen screen = new RecordingScreen(game);
		game.setScreen(screen);
		host.run(0.1f);
		// Reads the sound player's private music array by reflection and takes the SHOP_BGM entry,
		// which must be playing before the pause.
		MediaPlayer menuMusic = ((MediaPlayer[]) field(game.getSoundPlayer(), "music"))[SoundIndex.SHOP_BGM];
		assertTrue(menuMusic.isPlaying());

		host.pause();
		assertTrue(screen.paused);
		assertTrue(host.loadingShown());
		assertFalse(menuMusic.isPlaying());

		host.resume();
		assertTrue(screen.resumed);
		assertFalse(host.loadingShown());
		assertTrue(menuMusic.isPlaying());
	}
}

package com.sytera.extras;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.sytera.app.AppTest;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.PauseScreen;
import com.sytera.host.Host;

import org.junit.After;
import org.junit.Test;

public class SoundTest extends AppTest {

	@Test
	public void muteSilencesTheGameAndIsKeptForTheNextLaunch() {
		stored.putBoolean("sounds", true);
		launch();
		MediaPlayer[] music = field(host.game().getSoundPlayer(), "music");
		assertTrue(music[1].isPlaying());
		tap(field(host.screen(), "career"));
		assertTrue(music[0].isPlaying());

		host.back();
		PauseScreen pause = field(host.screen(), "pauseScreen");
		tap(pause.mute);
		assertFalse(music[0].isPlaying());
		tap(pause.getMenuBtn());
		assertFalse(music[1].isPlaying());

		Settings.sounds = true;
		host = new Host();
		music = field(host.game().getSoundPlayer(), "music");
		assertFalse(Settings.sounds);
		assertFalse(music[1].isPlaying());
	}

	/** Later tests start with sound on, as a fresh install does. */
	@After
	public void soundOn() {
		Settings.sounds = true;
	}
}

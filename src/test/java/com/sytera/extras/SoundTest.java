/*
 * Checks sound through the game's SoundPlayer. Muting from the pause screen stops the race and
 * menu music, and the mute survives a new Host even if Settings.sounds is set back to true in
 * memory. The low-time sound must be played looping. The After method turns sound back on, because
 * the static Settings value carries over into the tests that follow.
 */
package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.app.AppTest;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.entities.PauseScreen;
import com.sytera.atvdistance.R;
import com.sytera.host.Host;
import com.sytera.libgdxparts.Screen;
import com.sytera.sound.SoundPlayer;

import org.junit.After;
import org.junit.Test;

public class SoundTest extends AppTest {

	@Test
	public void muteSilencesTheGameAndIsKeptForTheNextLaunch() {
		stored.putBoolean("sounds", true);
		launch();
		MediaPlayer[] music = field(host.game().getSoundPlayer(), "music");
		assertTrue(music[SoundIndex.SHOP_BGM].isPlaying());
		tap(field(host.screen(), "career"));
		assertTrue(music[SoundIndex.BGM].isPlaying());

		host.back();
		PauseScreen pause = field(host.screen(), "pauseScreen");
		tap(pause.mute);
		assertFalse(music[SoundIndex.BGM].isPlaying());
		tap(pause.getMenuBtn());
		assertFalse(music[SoundIndex.SHOP_BGM].isPlaying());

		// Set to true in memory only, so reading false after the new Host proves the muted value
		// was loaded from storage.
		Settings.sounds = true;
		host = new Host();
		music = field(host.game().getSoundPlayer(), "music");
		assertFalse(Settings.sounds);
		assertFalse(music[SoundIndex.SHOP_BGM].isPlaying());
	}

	@Test
	public void lowTimeSoundLoops() {
		stored.putBoolean("sounds", true);
		launch();
		tap(field(host.screen(), "career"));
		Screen race = host.screen();
		set(race, "countDownTime", 0f);
		set(race, "timeLeft", 3f);
		// With no countdown and three seconds left, 0.3 s of frames must be enough to start the
		// low-time sound.
		host.run(0.3f);
		SoundPlayer sound = host.game().getSoundPlayer();
		SoundPool pool = field(sound, "soundPool");
		// In SoundPool a loop value of -1 means repeat without end; the first recorded playback of
		// R.raw.lowtime is the one checked.
		assertEquals(-1, shadowOf(pool).getResourcePlaybacks(R.raw.lowtime).get(0).loop);
	}

	/** Later tests start with sound on, as a fresh install does. */
	@After
	public void soundOn() {
		Settings.sounds = true;
	}
}

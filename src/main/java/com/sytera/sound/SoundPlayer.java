/*
 * Holds the music and sound switches around abstract playback; Game.pause and resume call endBGM
 * and resumeBGM whatever the flags say.
 */
package com.sytera.sound;

/**
 * Plays the game's effects (by index) and its two music tracks. The subclass does the playing and
 * reads the two flags.
 */
public abstract class SoundPlayer {

	protected boolean musicEnabled = true;
	protected boolean soundEnabled = true;

	/**
	 * Turning music off stops the track now; turning it back on resumes it.
	 */
	public void setMusicEnabled(boolean enabled) {
		// Repeating the current value returns early, so a track is not stopped or resumed a second
		// time.
		if (enabled == musicEnabled)
			return;
		musicEnabled = enabled;
		if (enabled)
			resumeBGM();
		else
			endBGM();
	}

	public void setSoundEnabled(boolean enabled) {
		// Only stores the flag; nothing here stops sounds already playing.
		soundEnabled = enabled;
	}

	public abstract void loadSounds();

	public abstract void playSound(int soundID);

	public abstract void startLoop(int soundID);

	public abstract void endLoop(int soundID);

	public abstract void stopSound(int soundID);

	public abstract void stopSounds();

	public abstract void startBGM(int musicID);

	public abstract void endBGM();

	public abstract void resumeBGM();

	public abstract float getSfxVolume();

	public abstract float getMusicVolume();
}

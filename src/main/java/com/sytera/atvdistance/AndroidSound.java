/*
 * Plays game audio on Android, with short effects through one SoundPool and two looping background
 * tracks through MediaPlayer, all indexed by SoundIndex constants. loadSounds must run before the
 * other calls, because it creates the pool, the sound-ID table, the loop table and the players.
 * The loop array holds each looped effect's stream ID, or -1 when none is playing. startLoop,
 * endLoop, stopSound, stopSounds and startBGM all share it. Most methods catch and swallow
 * exceptions, so a failed player or a bad index is silently ignored.
 */
package com.sytera.atvdistance;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.atv.SoundIndex;
import com.sytera.sound.SoundPlayer;

public class AndroidSound extends SoundPlayer {
    private MediaPlayer[] music;
    private SoundPool soundPool;
    private int[] sounds;
    /**
     * Defaults to SHOP_BGM, so resumeBGM before any startBGM resumes shopbgm.
     */
    private int currentMusic = SoundIndex.SHOP_BGM;
    /**
     * Sized 17 like sounds, so SoundIndex effect constants must be below 17.
     */
    private int[] loop;
    private final Context context;

    public AndroidSound(Context context) {

        this.context = context;
    }

    @Override
    public void loadSounds() {
        // -1 marks "no looping stream" for every slot.
        loop = new int[17];
        for (int i = 0; i < loop.length; i++)
            loop[i] = -1;
        sounds = new int[17];

        // At most 11 streams play at once, on the music stream type.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);

		/*
         * res/raw/id - audio files
		 */
        sounds[SoundIndex.BOOST] = soundPool.load(context, R.raw.boost, 3);
        // load returns a sound ID stored under its SoundIndex slot. Loading is asynchronous, so a
        // play call made immediately afterwards may be silent.
        sounds[SoundIndex.COIN] = soundPool.load(context, R.raw.coinpickup, 2);
        sounds[SoundIndex.MAGNET] = soundPool.load(context, R.raw.magnet, 6);
        sounds[SoundIndex.MEGA_COIN] = soundPool.load(context, R.raw.megacoin, 3);
        sounds[SoundIndex.START] = soundPool.load(context, R.raw.start, 3);
        sounds[SoundIndex.STOP_TIME] = soundPool.load(context, R.raw.stoptime, 3);
        sounds[SoundIndex.HELICOPTER] = soundPool.load(context, R.raw.helicopter, 3);
        sounds[SoundIndex.HIGHSCORE] = soundPool.load(context, R.raw.highscore, 3);
        sounds[SoundIndex.COUNTDOWN] = soundPool.load(context, R.raw.countdown, 2);
        sounds[SoundIndex.TUTORIAL] = soundPool.load(context, R.raw.tutorial, 2);
        sounds[SoundIndex.SAVE_ME] = soundPool.load(context, R.raw.saveme, 3);
        sounds[SoundIndex.CLICK] = soundPool.load(context, R.raw.click, 2);
        sounds[SoundIndex.UNLOCK] = soundPool.load(context, R.raw.unlock, 2);
        sounds[SoundIndex.NO_HEALTH] = soundPool.load(context, R.raw.nohealth, 3);
        sounds[SoundIndex.LOW_TIME] = soundPool.load(context, R.raw.lowtime, 3);

        // SHOP_BGM and BGM index into this two-slot array.
        music = new MediaPlayer[2];


        // Each track has its own try, so if one fails to load the other is still set up.
        try {
            music[SoundIndex.SHOP_BGM] = MediaPlayer.create(context, R.raw.shopbgm);
            music[SoundIndex.SHOP_BGM].setLooping(true);
            music[SoundIndex.SHOP_BGM].prepare();
        } catch (Exception e) {
        }

        try {
            music[SoundIndex.BGM] = MediaPlayer.create(context, R.raw.bgm);
            music[SoundIndex.BGM].setLooping(true);
            music[SoundIndex.BGM].prepare();
        } catch (Exception e) {
        }
    }

    /**
     * Plays once at full volume, priority 1, rate 1.0. The returned stream ID is not kept, so
     * one-shot effects can't be stopped individually.
     */
    public void playSound(int soundID) {
        if (soundEnabled)
            soundPool.play(sounds[soundID], 1.0f, 1.0f, 1, 0, 1.0f);
    }

    public void stopSounds() {
        try {
            // Pauses all active streams and clears the loop table, so the next startLoop opens a
            // fresh stream.
            soundPool.autoPause();
            for (int i = 0; i < loop.length; i++)
                loop[i] = -1;
        } catch (Exception e) {
        }
    }

    public void startBGM(int musicID) {
        // Effects are paused and loops forgotten even when music is disabled.
        soundPool.autoPause();

        for (int i = 0; i < loop.length; i++)
            loop[i] = -1;
        if (musicEnabled) {
            try {
                // Pauses every other track first so that only one track plays.
                for (int i = 0; i < music.length; i++) {
                    if (music[i].isPlaying())
                        music[i].pause();

                }

            } catch (Exception e) {
            }
            try {
                music[musicID].start();
                // Recorded only after start returns, so resumeBGM uses the last track that
                // actually started.
                currentMusic = musicID;
            } catch (Exception e) {
            }
        }

    }

    public void playSoundWithTone(int soundID, int tone) {

    }

    /**
     * Pauses rather than stops, so resumeBGM continues from the same position.
     */
    public void endBGM() {
        try {
            for (int i = 0; i < music.length; i++) {
                try {

                    if (music[i].isPlaying()) {
                        music[i].pause();
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    public void stopSound(int soundID) {
        try {
            // Behaves the same as endLoop.
            soundPool.stop(loop[soundID]);
            loop[soundID] = -1;
        } catch (Exception e) {
        }
    }

    public void resumeBGM() {
        try {
            // Restarts the last started track only when music is enabled and that track isn't
            // already playing.
            if ((musicEnabled) && (!(music[currentMusic].isPlaying()))) {
                music[currentMusic].start();
            }
        } catch (Exception e) {
        }
    }

    public void setRate(float val, int track) {
    }

    public void setMusicVolume(float musicVol) {
        for (int i = 0; i < music.length; i++) {
            music[i].setVolume(musicVol, musicVol);
        }
    }

    public void setSfxVolume(float sfxVol) {
        // Applies the volume to the looped stream IDs only.
        for (int i = 0; i < loop.length; i++) {
            soundPool.setVolume(loop[i], sfxVol, sfxVol);
        }
    }

    @Override
    public void startLoop(int soundID) {
        if (soundEnabled)
            try {
                // A loop that is already running is left alone. A loop count of -1 makes SoundPool
                // repeat the sound until it is stopped.
                if (loop[soundID] == -1)
                    loop[soundID] = soundPool.play(sounds[soundID], 1.0f, 1.0f, 1, -1, 1.0f);
            } catch (Exception e) {
                System.out.println(e.getStackTrace());
            }
    }

    public void endLoop(int soundID) {
        try {
            soundPool.stop(loop[soundID]);

            loop[soundID] = -1;
        } catch (Exception e) {
        }
    }

    @Override
    public float getSfxVolume() {

        return 0;
    }

    @Override
    public float getMusicVolume() {

        return 0;
    }

}

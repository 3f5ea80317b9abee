/*
 * Builds one AVSprite child per region and keeps all but the current one hidden; draw steps
 * through them using libGDX's frame time. show swaps visibility between the old and new frame.
 * play, stop and the goto methods set the index and the playing flag that draw checks.
 */
package com.sytera.gdxutils.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.texture.AVTextureRegion;

/** Frames shown one at a time; they advance while it is drawn, at setFrameRate frames a second. */
public class AVSpriteAnimation extends Entity {

    private final AVSprite[] frames;
    /**
     * Index of the one visible frame.
     */
    private int frame;
    /**
     * Seconds carried over toward the next frame.
     */
    private float frameTime;
    private float frameRate = 24;
    private boolean looping = true;
    private boolean playing;

    public AVSpriteAnimation(AVTextureRegion[] regions) {
        this(regions, true);
    }

    /** play: whether it starts playing at once. */
    public AVSpriteAnimation(AVTextureRegion[] regions, boolean play) {
        frames = new AVSprite[regions.length];
        for (int i = 0; i < regions.length; i++) {
            frames[i] = new AVSprite(regions[i]);
            // Only the first frame starts visible.
            frames[i].visible = i == 0;
            addChild(frames[i]);
        }
        playing = play;
    }

    public void setFrameRate(int fps) {
        frameRate = fps;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void gotoAndPlay(int frame) {
        show(frame);
        frameTime = 0;
        playing = true;
    }

    public void gotoAndStop(int frame) {
        show(frame);
        frameTime = 0;
        playing = false;
    }

    /** False once stopped, or once a non-looping run has shown its last frame. */
    public boolean getPlaying() {
        return playing;
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Frames advance only while the animation is drawn, so a hidden one stays on its frame. A
        // rate of 0 or less pauses it, which keeps the loop below from stepping by zero or a
        // negative amount.
        if (visible && playing && frameRate > 0) {
            frameTime += Gdx.graphics.getDeltaTime();
            // Catches up after a slow frame: at 24 fps a 0.1 s delta advances two frames and
            // carries about 0.017 s.
            while (playing && frameTime >= 1 / frameRate) {
                frameTime -= 1 / frameRate;
                if (frame < frames.length - 1) {
                    show(frame + 1);
                } else if (looping) {
                    show(0);
                } else {
                    // A non-looping run stops on its last frame, which stays shown.
                    playing = false;
                }
            }
        }
        super.draw(batch);
    }

    private void show(int index) {
        frames[frame].visible = false;
        frame = index;
        frames[frame].visible = true;
    }
}

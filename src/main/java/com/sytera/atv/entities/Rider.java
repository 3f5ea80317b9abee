/*
 * Shows a leaning rider as 14 preloaded frame sprites, of which setValue makes a single one
 * visible at a time.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class Rider extends Entity {

    private AVSprite[] frames;
    private int currentFrame;

    public Rider() {

        int i = 0;
        frames = new AVSprite[14];
        for (AVSprite frame : frames) {

            // Pads to three digits: i=3 loads "lean003" and i=12 loads "lean012".
            if (i < 10) {
                frames[i] = new AVSprite(Assets.bike.getTextureRegion("lean00" + i));
            } else {
                frames[i] = new AVSprite(Assets.bike.getTextureRegion("lean0" + i));
            }
            frames[i].visible = false;
            addChild(frames[i]);
            i++;
        }


    }

    public void setValue(final float val) {

        // Maps val onto frames 0 to 13 by truncation: 0.5 gives frame 6 and 1 gives 13; val must
        // stay within 0 to 1 to index the array.
        final int frame = (int) ((frames.length - 1) * val);
        frames[currentFrame].visible = false;
        frames[frame].visible = true;
        currentFrame = frame;

    }
}

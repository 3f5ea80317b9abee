/*
 * Runs a 14-frame track animation by showing exactly one sprite at a time, stepped forward or back
 * by nextFrame and prevFrame with wrap-around.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class TrackEntity extends Entity {

    private AVSprite[] tr = new AVSprite[14];
    private int currentFrame;

    public TrackEntity() {

        for (int i = 0; i < tr.length; i++) {
            if (i < 10) {
                // Texture names need three digits: 0 to 9 become tracks000 to tracks009, and 10 to
                // 13 become tracks010 to tracks013.
                tr[i] = new AVSprite(Assets.bike.getTextureRegion("tracks00" + i));
            } else {
                tr[i] = new AVSprite(Assets.bike.getTextureRegion("tracks0" + i));
            }
            tr[i].setPosition(-tr[i].getWidth() / 2, -tr[i].getHeight() / 2 - 15);
            addChild(tr[i]);
            tr[i].visible = false;
        }
        tr[0].visible = true;
        currentFrame = 0;
    }

    public void prevFrame() {
        tr[currentFrame].visible = false;
        currentFrame--;
        // Stepping back from frame 0 wraps to the last frame, 13.
        if (currentFrame < 0) {
            currentFrame = tr.length - 1;
        }

        tr[currentFrame].visible = true;
    }

    public void nextFrame() {
        tr[currentFrame].visible = false;

        // Increments first and then takes the remainder, so frame 13 advances to 0.
        currentFrame = ++currentFrame % tr.length;

        tr[currentFrame].visible = true;
    }

}

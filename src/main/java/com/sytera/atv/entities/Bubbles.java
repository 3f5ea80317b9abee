/*
 * Fills the sea background with twenty rising bubble sprites that wrap back down once they leave
 * the area. update must be called each frame to move them.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.physics.Level;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;

import java.util.ArrayList;

public class Bubbles extends Entity {


    private ArrayList<Bubble> bubbles = new ArrayList<>();

    public Bubbles() {

        for (int i = 0; i < 20; i++) {
            Bubble bubble = new Bubble();
            bubbles.add(bubble);
            addChild(bubble);
        }
    }

    public void update(float deltaTime) {
        for (Bubble bubble : bubbles) {
            bubble.update(deltaTime);
        }
    }

    private class Bubble extends AVSprite {

        private float speed;

        public Bubble() {
            super(Assets.sea.getTextureRegion("bubble"));
            // The starting spread covers three screen widths from the level's left edge and y from
            // 250 to 750, so any bubble that starts above 650 is recycled on its first update.
            setPosition((float) (Level.LEVEL_X + Math.random() * Game.getScreenWidth() * 3), (float) (250 + Math.random() * 500));
            float size = (float) (0.6f + Math.random() * 0.4f);
            setScale(size, size);
            // A scale of 0.6 to 1.0 gives speeds of 21 to 35 units per second, so smaller bubbles
            // rise more slowly.
            speed = 35 * size;
        }

        public void update(float deltaTime) {
            setPosition(getX(), getY() + speed * deltaTime);
            if (getY() > 650 || getX() + 700 < Level.LEVEL_X) {
                reset();
            }
        }

        private void reset() {
            setPosition((float) (Level.LEVEL_X + Math.random() * Game.getScreenWidth()), (float) (300 + Math.random() * 200));
        }


    }
}

/*
 * Animates 500 snow particles as children positioned around a screen-centered origin. Each
 * particle gets a random position, scale and velocity, and larger flakes move faster. The owner
 * calls update every frame to move them and wrap them at the screen edges. When snow is false, the
 * particles are tinted red.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class SnowCover extends Entity {

    private ArrayList<Snow> particles;

    public SnowCover(boolean snow) {
        particles = new ArrayList<Snow>();

        for (int i = 0; i < 500; i++) {
            particles.add(new Snow(snow));
            addChild(particles.get(i));
        }
    }

    @Override
    public void draw(final SpriteBatch batch) {
        // Hidden or zero-scaled covers draw nothing; otherwise children are drawn directly in
        // order.
        if (!visible)
            return;
        if (scaleX == 0 || scaleY == 0)
            return;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(batch);
        }
    }

    public void update(final float deltaTime) {
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).update(deltaTime);
        }
    }

    private class Snow extends AVSprite {

        private double vx, vy;

        public Snow(boolean snow) {
            super(Assets.bike.getTextureRegion("snow"));
            // Coordinates run from -w/2 to w/2 horizontally and from -h/2 to h/2 vertically.
            this.x = (float) (Math.random() * Game.getScreenWidth()) - Game.getScreenWidth() / 2;
            this.y = (float) (Math.random() * Game.getScreenHeight()) - Game.getScreenHeight() / 2;
            scaleX = (float) (Math.random() * 0.5 + 0.5);
            scaleY = scaleX;
            setPosition(x, y);
            setScale(scaleX, scaleY);

            // Alpha is random·scale·0.8 + 20, so it falls between 20 and 20.8.
            final float alpha = (float) (Math.random() * scaleX * 0.8 + 20);

            setAlpha(alpha);

            vx = (Math.random() - 0.5) * 2;
            vy = Math.random() * 2 + 0.5;

            // Speed scales with size: vy of 0.5 to 2.5 times a distance of 25 to 50 gives 12.5 to
            // 125 pixels per second downward, and vx ranges ±distance.
            final float distance = scaleX * 50;
            vy *= distance;
            vx *= distance;

            if (!snow)
                setTint(1, 0, 0, alpha);

        }


        public void update(final float deltaTime) {
            x += vx * deltaTime;
            y -= vy * deltaTime;
            // The sprite position is set before wrapping, so a wrapped coordinate shows on the
            // next update.
            setPosition(x, y);
            if (y < -Game.getScreenHeight() / 2)
                y = Game.getScreenHeight() / 2;
            if (x > Game.getScreenWidth() / 2)
                x = -Game.getScreenWidth() / 2;
            else if (x < -Game.getScreenWidth() / 2)
                x = Game.getScreenWidth() / 2;

        }

    }

}

/*
 * Animates 500 snow particles as scene2d Image actors inside a Group, using coordinates from 0 to
 * the screen size. Scale, velocity and alpha follow the same random rules as SnowCover. The owner
 * calls update to move the particles and wrap them at the edges.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class SnowCover2 extends Group {

    private ArrayList<Snow> particles;

    public SnowCover2(final boolean snow) {
        particles = new ArrayList<>();

        for (int i = 0; i < 500; i++) {
            particles.add(new Snow(snow));
            addActor(particles.get(i));
        }
    }

    public void update(final float deltaTime) {
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).update(deltaTime);
        }
    }

    private class Snow extends Image {

        private double vx, vy;

        public Snow(final boolean snow) {
            super(Assets.bike.getTextureRegion("snow"));
            setX((float) (Math.random() * Game.getScreenWidth()));
            setY((float) (Math.random() * Game.getScreenHeight()));
            setScale((float) (Math.random() * 0.5 + 0.5));


            // Same alpha formula as SnowCover: random·scale·0.8 + 20.
            final float alpha = (float) (Math.random() * getScaleX() * 0.8 + 20);

            setColor(1, 1, 1, alpha);

            vx = (Math.random() - 0.5) * 2;
            vy = Math.random() * 2 + 0.5;

            final float distance = getScaleX() * 50;
            vy *= distance;
            vx *= distance;

            // Red replaces the white color while keeping the same alpha.
            if (!snow)
                setColor(1, 0, 0, alpha);

        }


        public void update(final float deltaTime) {

            // Moves first and then wraps immediately, so each position is final within the same
            // update.
            setX((float) (getX() + vx * deltaTime));
            setY((float) (getY() - vy * deltaTime));
            if (getY() < 0)
                setY(Game.getScreenHeight());
            if (getX() > Game.getScreenWidth())
                setX(0);
            else if (getX() < -0)
                setX(Game.getScreenWidth());

        }

    }

}

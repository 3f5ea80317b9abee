/*
 * Combines the letter-by-letter blink used in TextPan, placed at y = -100, with a burst of 500
 * sparkle particles launched upward from below the centre. Letter timing runs through transitions
 * added to the Screen, while particles move only when update is called each frame. All particles
 * of one instance share the bigTextures and smallTextures arrays, which are filled the first time
 * a particle needs them.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;

import java.util.ArrayList;

public class TextParticle extends Entity {

    private final AVTextObject[] letters;
    public AVTextureRegion[] bigTextures, smallTextures;
    private final ArrayList<Particle> particles = new ArrayList<Particle>();

    public TextParticle(final Screen scr, String text) {
        // All 500 particles are created up front, and each rolls its own size, speed, colour and
        // texture set.
        for (int i = 0; i < 500; i++) {
            particles.add(new Particle());
            addChild(particles.get(i));
        }

        letters = new AVTextObject[text.length()];
        for (int i = 0; i < text.length(); i++) {
            letters[i] = new AVTextObject(Assets.font, "" + text.charAt(i));
            letters[i].setPosition((i - text.length() / 2 + 1) * 20 - letters[i].getWidth() / 2, -100);
            letters[i].setTint(1, 1, 1, 0);
            addChild(letters[i]);
            createAppear(letters[i], scr, i);
        }

        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

            @Override
            public void codeToRun() {
                for (int i = 0; i < letters.length; i++) {
                    letters[i].setTint(1, 1, 1, 0);
                }

            }
        });
        cd.setDuration(4.5f);
        scr.addTransition(cd);

    }

    /**
     * Same schedule as TextPan: a delay of pos * 0.05 + 0.3 s, a 0.05 s fade-in, a 2 s hold and a
     * 0.05 s fade-out.
     */
    private void createAppear(final AVTextObject tint, final Screen scr, final int pos) {
        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

            @Override
            public void codeToRun() {
                TintTransition tt = new TintTransition(tint);
                tt.setStartTint(1, 1, 1, 0);
                tt.setEndTint(1, 1, 1, 1);
                tt.setDuration(0.05f);
                scr.addTransition(tt);
                CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
                    @Override
                    public void codeToRun() {
                        TintTransition tt = new TintTransition(tint);
                        tt.setStartTint(1, 1, 1, 1);
                        tt.setEndTint(1, 1, 1, 0);
                        tt.setDuration(0.05f);
                        scr.addTransition(tt);
                    }
                });
                cd.setDuration(2);
                scr.addTransition(cd);
            }
        });
        cd.setDuration((float) (pos * 0.05 + 0.3));
        scr.addTransition(cd);

    }

    public void update(float deltaTime) {

        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).update(deltaTime);
        }

    }

    /**
     * An animated spark that follows a simple ballistic path, using the x and y it inherits as its
     * position.
     */
    private class Particle extends Entity {
        private double vx, vy;

        public Particle() {
            AVSpriteAnimation art;
            if (Math.random() < 0.5) {
                if (smallTextures == null) {
                    smallTextures = new AVTextureRegion[20];
                    for (int i = 0; i < smallTextures.length; i++) {
                        // Frame names use three-digit numbers, so frames 1 to 9 get "00" and
                        // frames 10 to 20 get "0".
                        if (i + 1 < 10) {
                            smallTextures[i] = Assets.common.getTextureRegion("sparkle small 00" + (i + 1));
                        } else {
                            smallTextures[i] = Assets.common.getTextureRegion("sparkle small 0" + (i + 1));
                        }
                    }
                }
                art = new AVSpriteAnimation(smallTextures);
            } else {
                if (bigTextures == null) {
                    bigTextures = new AVTextureRegion[20];
                    for (int i = 0; i < bigTextures.length; i++) {
                        // Big frames use numbers 21 to 40, which always have two digits, so the
                        // single "0" prefix gives 021 to 040.
                        bigTextures[i] = Assets.common.getTextureRegion("sparkle big 0" + (i + 21));
                    }
                }
                art = new AVSpriteAnimation(bigTextures);
            }
            // Integer frame rate from 8 to 17.
            art.setFrameRate((int) (8 + Math.random() * 10));
            art.setLooping(false);
            addChild(art);

            x = 0;
            y = -Game.getScreenHeight() / 2;
            scaleX = (float) (Math.random() * 0.5 + 0.5);
            scaleY = scaleX;

            setPosition(x, y);
            setScale(scaleX, scaleY);

            // Alpha is random * scale * 0.8 + 0.2, so it lies between 0.2 and just under 1, and
            // smaller sparks tend to be fainter.
            setAlpha((float) (Math.random() * scaleX * 0.8 + 0.2));

            vx = (Math.random() - 0.5) * 4;
            vy = Math.random() * 2 + 12;

            // Speeds grow with size. At scale 1 the multiplier is 50, giving vy from 600 to 700
            // and vx from -100 to 100; at scale 0.5 it is 25, so vy runs from 300 to 350.
            float distf = (scaleX) * 50;
            vy *= distf;
            vx *= distf;
            double rand = Math.random();
            if (rand < 0.25) {
                art.setTint(1f, 0.4f, 0.4f, 1);
            } else if (rand < 0.5) {
                art.setTint(1f, 1f, 0.4f, 1);
            } else if (rand < 0.75) {
                art.setTint(0.4f, 1f, 0.4f, 1);
            } else {
                art.setTint(0.4f, 0.4f, 1f, 1);
            }

        }

        /**
         * Explicit Euler step with gravity of 300 units per second squared, so a spark launched at
         * vy 600 rises for 2 seconds. Below -screenHeight while falling, vy is zeroed after each
         * gravity step, so vertical motion stops and only the horizontal drift continues.
         */
        public void update(float deltaTime) {
            x += (vx * deltaTime);
            y += (vy * deltaTime);
            vy -= 300 * deltaTime;
            setPosition(x, y);
            if (y < -Game.getScreenHeight()) {
                if (vy < 0) {
                    vy = 0;
                }

            }

        }
    }

}

/*
 * Builds a checkpoint marker: a pole with a 16-frame flag animation raised 94 units above it,
 * placed at the given coordinates. After play is called, draw cross-fades three glow sprites in a
 * repeating cycle before drawing the children. Until then glow stays null and nothing fades.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.libgdxparts.Screen;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CheckPoint extends Entity {

    /**
     * Kept apart from the drawn x position and returned as is by getLocationX.
     */
    private double location;
    private AVSprite[] glow = null;
    private float time;


    public CheckPoint(double xPos, double yPos, double location) {
        this.location = location;
        AVTextureRegion[] art = new AVTextureRegion[16];
        for (int i = 0; i < art.length; i++) {
            // Frame names are zero padded below ten, so the sequence runs from flag01 to flag16.
            if (i + 1 < 10) {
                art[i] = Assets.common.getTextureRegion("flag0" + (i + 1));
            } else {
                art[i] = Assets.common.getTextureRegion("flag" + (i + 1));
            }
        }

        AVSprite pole = new AVSprite(Assets.common.getTextureRegion("pole"));
        addChild(pole);

        Entity flag = new Entity();
        addChild(flag);
        flag.setPosition(0, 94f);
        flag.addChild(new AVSpriteAnimation(art));
        x = (float) xPos;
        y = (float) yPos;
    }

    public double getLocationX() {
        return location;
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (glow != null) {

            // Time grows at twice the frame delta, so one full glow cycle lasts half a second.
            time += Gdx.graphics.getDeltaTime() * 2f;
            // fractional part of the running time drives the glow cycle
            float extra = (float) (time - Math.floor(time));
            float g1, g2, g3;
            // Each third of the cycle fades one glow out while the next fades in, so the two
            // active alphas always sum to 1. Example: extra 0.5 falls in the middle branch, giving
            // g2 = 1 - (0.5 - 1/3) * 3 = 0.5 and g3 = 0.5, with g1 at 0.
            if (extra < 1f / 3f) {
                g3 = 0;
                g1 = 1 - Math.min(extra * 3f, 1f);
                g2 = Math.min(extra * 3f, 1f);
            } else if (extra < 2f / 3f) {
                g1 = 0;
                g2 = 1 - Math.min((extra - 1f / 3f) * 3f, 1f);
                g3 = Math.min((extra - 1f / 3f) * 3f, 1f);
            } else {
                g2 = 0;
                g3 = 1 - Math.min((extra - 2f / 3f) * 3f, 1f);
                g1 = Math.min((extra - 2f / 3f) * 3f, 1f);
            }

            glow[0].setAlpha(g1);
            glow[1].setAlpha(g2);
            glow[2].setAlpha(g3);
        }
        super.draw(batch);
    }

    public void play(Screen screen) {
        glow = new AVSprite[3];
        glow[0] = new AVSprite(Assets.common.getTextureRegion("glow1"));
        glow[1] = new AVSprite(Assets.common.getTextureRegion("glow2"));
        glow[2] = new AVSprite(Assets.common.getTextureRegion("glow3"));
        addChild(glow[0]);
        addChild(glow[1]);
        addChild(glow[2]);

        glow[0].setPosition(-20, -5);
        glow[1].setPosition(-20, -5);
        glow[2].setPosition(-20, -5);
    }
}

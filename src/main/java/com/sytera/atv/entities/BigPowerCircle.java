/*
 * Draws a circular cooldown meter from four quarter sprites split into two groups, with a border
 * and an optional centred cog on top. setValue picks which group is shown and rotates one top
 * quarter, so the filled part sweeps as the value moves across the open range 0 to 1. Values at or
 * outside that range hide the whole meter.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class BigPowerCircle extends Entity {

    private AVSprite bottomLeft;
    private AVSprite bottomRight;
    private AVSprite topRight;
    private AVSprite topLeft;
    private Entity firstHalf;
    private Entity secondHalf;
    private AVSprite border;

    public BigPowerCircle() {
        this(true);
    }

    public BigPowerCircle(boolean showCog) {
        bottomLeft = new AVSprite(Assets.bike.getTextureRegion("cooldown-006"));
        bottomRight = new AVSprite(Assets.bike.getTextureRegion("cooldown-008"));
        topLeft = new AVSprite(Assets.bike.getTextureRegion("cooldown-005"));
        topRight = new AVSprite(Assets.bike.getTextureRegion("cooldown-007"));

        bottomRight.setPosition(0, 0);

        // topLeft turns about the middle of its right edge and topRight about the middle of its
        // left edge; setValue swings them around these points.
        topLeft.setRotationCenter(topLeft.getWidth(), topLeft.getHeight() / 2);
        topRight.setRotationCenter(0, topRight.getHeight() / 2);

        firstHalf = new Entity();
        addChild(firstHalf);

        secondHalf = new Entity();
        addChild(secondHalf);

        firstHalf.addChild(bottomLeft);
        firstHalf.addChild(topLeft);
        firstHalf.addChild(bottomRight);
        firstHalf.addChild(topRight);

        secondHalf.addChild(bottomRight);
        secondHalf.addChild(topRight);

        secondHalf.addChild(bottomLeft);

        border = new AVSprite(Assets.bike.getTextureRegion("cooldown-big_border"));
        border.setPosition(-4, -4);
        addChild(border);

        if (showCog == true) {
            AVSprite cog = new AVSprite(Assets.bike.getTextureRegion("big cog"));
            cog.setPosition(border.getX() + border.getWidth() / 2 - cog.getWidth() / 2, border.getY() + border.getHeight() / 2 - cog.getHeight() / 2);
            addChild(cog);

        }
    }

    @Override
    public boolean contains(float tX, float tY) {
        // Hit testing uses only the two bottom quarters, so touches on the top quarters or the
        // border are ignored.
        return bottomLeft.contains(tX, tY) || bottomRight.contains(tX, tY);
    }

    public void setValue(float val) {
        if (val > 0 && val < 1) {
            visible = true;
            // Example: val 0.75 turns topLeft to 180 - 0.25 * 360 = 90 degrees, val 0.5 gives 180,
            // and val near 1 gives near 0. Below half, val 0.25 turns topRight to 180 - 90 = 90.
            if (val >= 0.5)

                {
                    topLeft.setRotation(180 - (val - 0.5f) * 360);
                    topRight.setRotation(0);
                    firstHalf.visible = true;
                    secondHalf.visible = false;
                } else {
                topRight.setRotation(180 - val * 360);
                firstHalf.visible = false;
                secondHalf.visible = true;
            }
        } else {
            visible = false;
        }
    }
}

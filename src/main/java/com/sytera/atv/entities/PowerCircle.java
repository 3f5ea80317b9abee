/*
 * Builds a circular cooldown gauge from a background, rotatable quarter sprites grouped into two
 * halves, a border and three power icons. setValue shows the gauge only for values strictly
 * between 0 and 1 and rotates one quarter to sweep the remaining fraction. showBoost, showTime and
 * showMagnet each make exactly one icon visible. The gauge starts hidden, with no icon shown.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class PowerCircle extends Entity {

    private AVSprite background;
    private AVSprite bottomLeft;
    private AVSprite bottomRight;
    private AVSprite topLeft;
    private AVSprite topRight;

    private Entity firstHalf;
    private Entity secondHalf;

    private AVSprite border;

    private AVSprite magnet;
    private AVSprite time;
    private AVSprite boost;

    public PowerCircle() {

        visible = false;

        background = new AVSprite(Assets.bike.getTextureRegion("cooldown-000"));
        bottomLeft = new AVSprite(Assets.bike.getTextureRegion("cooldown-002"));
        bottomRight = new AVSprite(Assets.bike.getTextureRegion("cooldown-004"));
        topLeft = new AVSprite(Assets.bike.getTextureRegion("cooldown-001"));
        topRight = new AVSprite(Assets.bike.getTextureRegion("cooldown-003"));


        // The pivots sit on the edge that touches the circle's vertical center line, so the two
        // top quarters turn about the circle's center.
        topLeft.setRotationCenter(topLeft.getWidth(), topLeft.getHeight() / 2);
        topRight.setRotationCenter(0, topRight.getHeight() / 2);


        addChild(background);

        firstHalf = new Entity();
        addChild(firstHalf);
        secondHalf = new Entity();
        addChild(secondHalf);


        // The same sprite objects are added to both groups, and setValue makes only one group
        // visible at a time.
        firstHalf.addChild(bottomLeft);
        firstHalf.addChild(topLeft);
        firstHalf.addChild(bottomRight);
        firstHalf.addChild(topRight);

        secondHalf.addChild(bottomRight);
        secondHalf.addChild(topRight);
        secondHalf.addChild(bottomLeft);


        border = new AVSprite(Assets.bike.getTextureRegion("cooldown border"));
        border.setPosition(-3.5f, -3.5f);
        addChild(border);


        magnet = new AVSprite(Assets.bike.getTextureRegion("magnet special"));
        time = new AVSprite(Assets.bike.getTextureRegion("stop whatch special"));
        boost = new AVSprite(Assets.bike.getTextureRegion("boos special"));
        // Each icon is centered on the border's center; the stopwatch icon is nudged 2 pixels
        // right and up.
        magnet.setPosition(border.getX() + border.getWidth() / 2 - magnet.getWidth() / 2, border.getY() + border.getHeight() / 2 - magnet.getHeight() / 2);
        time.setPosition(border.getX() + border.getWidth() / 2 - time.getWidth() / 2 + 2, border.getY() + border.getHeight() / 2 - time.getHeight() / 2 + 2);
        boost.setPosition(border.getX() + border.getWidth() / 2 - boost.getWidth() / 2, border.getY() + border.getHeight() / 2 - boost.getHeight() / 2);
        magnet.visible = false;
        time.visible = false;
        boost.visible = false;

        addChild(magnet);
        addChild(time);
        addChild(boost);

    }

    public void setValue(final float val) {

        // Values of 0, 1 or outside that range hide the whole gauge.
        if (val > 0 && val < 1) {
            visible = true;

            if (val >= 0.5) {
                // For the upper half, val 0.75 gives topLeft 90 degrees, val 0.5 gives 180 and a
                // val near 1 gives about 0, while topRight is reset to 0.
                topLeft.setRotation(180 - (val - 0.5f) * 360);
                topRight.setRotation(0);
                firstHalf.visible = true;
                secondHalf.visible = false;
            } else {
                // For the lower half, val 0.25 gives topRight 90 degrees and a val near 0 gives
                // about 180.
                topRight.setRotation(180 - val * 360);
                firstHalf.visible = false;
                secondHalf.visible = true;
            }


        } else
            visible = false;
    }
    /**
     * The three show methods are mutually exclusive.
     */
    public void showBoost(){
        boost.visible = true;
        time.visible = false;
        magnet.visible = false;
    }
    public void showTime(){
        boost.visible = false;
        time.visible = true;
        magnet.visible = false;
    }
    public void showMagnet(){
        boost.visible = false;
        time.visible = false;
        magnet.visible = true;
    }
}

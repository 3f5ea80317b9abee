/*
 * Stacks two pickup windows as one scroll-view row: row i holds windows 2i and 2i+1, with the
 * second at y = 10 and the first 10 above its top. A touch hits the row when either window
 * contains it. Both click handlers pass the click to the first window that contains the point,
 * checking the upper one first.
 */
package com.sytera.atv.shop;

import com.sytera.atv.screens.ShopScreen1;
import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.libgdxparts.Game;

public class PickupScrollItem extends AVScrollViewItem {

    private final PickupWindow top;
    private final PickupWindow base;

    public PickupScrollItem(int i, ShopScreen1 shopScreen, Game game) {
        top = new PickupWindow(i * 2, shopScreen, game);
        base = new PickupWindow(i * 2 + 1, shopScreen, game);

        // base is placed first because top's y depends on base's height; row 0 holds windows 0 and
        // 1.
        base.setPosition(0, 10);
        top.setPosition(0, base.getY() + base.getHeight() + 10);
        addChild(top);
        addChild(base);
    }

    @Override
    public boolean contains(float tX, float tY) {

        return top.contains(tX, tY) || base.contains(tX, tY);
    }

    @Override
    public void setTint(float r, float g, float b, float a) {

    }

    @Override
    public void setState(boolean pressed) {

    }


    @Override
    protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }

    /**
     * Routes the same way as onClick(float, float) below; the Game argument is not used.
     */
    @Override
    protected void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, Game game) {
        if (top.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
            top.onClick();
        } else if (base.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
            base.onClick();
        }
    }

    @Override
    protected void onPress(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }

    @Override
    protected void onRelease(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }


    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public void onClick(float xPos, float yPos) {

        if (top.contains(xPos, yPos)) {
            top.onClick();
        } else if (base.contains(xPos, yPos)) {
            base.onClick();
        }

    }

    public PickupWindow getTop() {
        return top;
    }

    public PickupWindow getBase() {
        return base;
    }

}

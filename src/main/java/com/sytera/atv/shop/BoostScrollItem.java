/*
 * Stacks two BoostWindows in one scroll cell, index i holding windows 2i and 2i+1 (i = 1 gives
 * windows 2 and 3), and routes touches to whichever one is hit.
 */
package com.sytera.atv.shop;

import com.sytera.atv.screens.ShopScreen1;
import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.libgdxparts.Game;

public class BoostScrollItem extends AVScrollViewItem {
    private final BoostWindow top;
    private final BoostWindow base;

    public BoostScrollItem(int i, ShopScreen1 shopScreen, Game game) {

        top = new BoostWindow(i*2, shopScreen, game);
        base = new BoostWindow(i*2+1, shopScreen, game);
        base.setPosition(0,10);
        // The top window sits 10 units above the base window, which itself starts 10 units up, so
        // the base must be placed first.
        top.setPosition(0,base.getY()+base.getHeight()+10);
        addChild(top);
        addChild(base);
    }

    @Override
    public boolean contains(float tX, float tY) {
        // The cell's hit area is the union of the two windows, so the gaps between them do not
        // count as a hit.
        return (top.contains(tX, tY) || base.contains(tX, tY));
    }

    @Override
    public void setTint(float r, float g, float b, float a) {
    }

    @Override
    public void setState(boolean locked) {
    }

    @Override
    protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {
    }

    @Override
    protected void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, Game game) {
        if(top.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
            top.onClick();
        } else if(base.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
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
        // top is tested first, so at most one window receives the click even if both report
        // containing the point.
        if(top.contains(xPos, yPos)){
            top.onClick();
        } else if(base.contains(xPos, yPos)){
            base.onClick();
        }
    }

    public BoostWindow getTop() {
        return top;
    }

    public BoostWindow getBase() {
        return base;
    }
}

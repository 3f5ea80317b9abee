/*
 * Scrolls a row of equal-width items sideways by drag: setStart records the touch and current x,
 * setMove moves and clamps x, and setEnd clicks the items under the touch only if the drag never
 * went 15 units from its start.
 */
package com.sytera.atv.shop;

import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.gdxutils.Entity;

import java.util.ArrayList;

public class AVScroll extends Entity {

    private ArrayList<AVScrollViewItem> contents = new ArrayList<AVScrollViewItem>();
    private int limit;

    private float startX;
    private float myStartX;

    private int itemWidth;
    private float totalOffset;


    public AVScroll(int itemWidth, int limit) {
        this.itemWidth = itemWidth;
        this.limit = limit;
    }

    public void setStart(float xPos, float yPos) {
        startX = xPos;
        myStartX = x;
    }

    public void setMove(float xPos, float yPos) {

        x = myStartX - (startX - xPos);

        float offset = Math.abs(x - myStartX);

        if (offset > totalOffset) {
            totalOffset = offset;
        }

        // With 5 items of width 100 and limit 300, x stays within -200..0; with 2 items the lower
        // bound is 100, so the x > 0 check after it wins and pins x to 0.
        if (x + contents.size() * itemWidth < limit) {
            x = limit - contents.size() * itemWidth;
        }
        if (x > 0)
            x = 0;

    }

    public boolean setEnd(float xPos, float yPos) {
        if (totalOffset < 15f) {
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).contains(xPos, yPos)) {
                    contents.get(i).onClick(xPos, yPos);
                }
            }
        }
        totalOffset = 0;
        return false;

    }

    @Override
    public void update(float deltaTime) {

    }

    public void addItem(AVScrollViewItem item) {
        item.setPosition(itemWidth * contents.size(), 0);
        contents.add(item);
        addChild(item);
    }

    public void forceTo(int currentPickupRow) {
        x = -itemWidth * currentPickupRow;
    }

}

/*
 * Animates an entity's position by linear interpolation between two points set beforehand; start
 * and end default to 0,0, so both setters are needed before the first update.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;

/** Moves the target's x, y (its parent space) in a straight line from start to end. */
public class MoveTransition extends Transition {

    private final Entity target;
    private float startX, startY, endX, endY;
    private boolean stopped;

    public MoveTransition(Entity target) {
        this.target = target;
    }

    public void setStart(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
    }

    /** Leaves the target where it is and ends on the next update. */
    public void stop() {
        stopped = true;
    }

    @Override
    public boolean update(float delta) {
        // Once stopped, super.update is skipped, so apply never runs again and the target keeps
        // its last position while every call reports finished.
        return stopped || super.update(delta);
    }

    @Override
    protected void apply(float progress) {
        target.setPosition(startX + (endX - startX) * progress, startY + (endY - startY) * progress);
    }
}

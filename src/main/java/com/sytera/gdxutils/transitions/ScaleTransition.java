/*
 * Animates an entity's scale linearly between two pairs; all four values default to 1, so a side
 * that is never set means normal size.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;

/** Moves the target's scaleX, scaleY from start to end. */
public class ScaleTransition extends Transition {

    private final Entity target;
    private float startX = 1, startY = 1, endX = 1, endY = 1;

    public ScaleTransition(Entity target) {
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

    /** Sets the start scale and applies it to the target at once. */
    public void setScale(float x, float y) {
        // Applying now shows the start scale before the first update, which already applies a
        // progress above 0.
        setStart(x, y);
        target.setScale(x, y);
    }

    @Override
    protected void apply(float p) {
        // Example: start 0.5, end 1 at p 0.5 gives 0.75.
        target.setScale(startX + (endX - startX) * p, startY + (endY - startY) * p);
    }
}

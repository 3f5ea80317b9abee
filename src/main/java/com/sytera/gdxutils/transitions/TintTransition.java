/*
 * Fades an entity's colour and alpha by interpolating each of the four channels separately between
 * two RGBA sets, both defaulting to opaque white.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;

/** Moves the target's tint and alpha from the start tint to the end tint. */
public class TintTransition extends Transition {

    private final Entity target;
    /**
     * Overwritten in place by the setters; the slots are r, g, b, a.
     */
    private final float[] start = {1, 1, 1, 1};
    private final float[] end = {1, 1, 1, 1};

    public TintTransition(Entity target) {
        this.target = target;
    }

    public void setStartTint(float r, float g, float b, float a) {
        start[0] = r;
        start[1] = g;
        start[2] = b;
        start[3] = a;
    }

    public void setEndTint(float r, float g, float b, float a) {
        end[0] = r;
        end[1] = g;
        end[2] = b;
        end[3] = a;
    }

    @Override
    protected void apply(float p) {
        // Example: white at both ends with alpha going from 0 to 1 gives white at alpha 0.25 when
        // p is 0.25, a fade-in.
        target.setTint(start[0] + (end[0] - start[0]) * p, start[1] + (end[1] - start[1]) * p,
                start[2] + (end[2] - start[2]) * p, start[3] + (end[3] - start[3]) * p);
    }
}

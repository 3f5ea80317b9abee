/*
 * Shared timing for the tweens: elapsed seconds become a 0..1 progress that each subclass applies
 * to its target.
 */
package com.sytera.gdxutils.transitions;

/**
 * A timer ticked once a frame by its screen: update(delta) returns true when it has finished,
 * and the screen then drops it.
 */
public abstract class Transition {

    private float duration;
    private float time;

    /** Seconds; 0 finishes on the first update. */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean update(float delta) {
        time += delta;
        // Time is never reset, so a reused transition finishes at once; duration 2 stepped by 0.5
        // gives 0.25, 0.5, 0.75, then exactly 1, and duration 0 goes straight to 1.
        boolean done = time >= duration;
        apply(done ? 1 : time / duration);
        return done;
    }

    /** Sets the target to the state at progress 0..1. */
    protected abstract void apply(float progress);
}

/*
 * Declares the touch and state hooks an entry of a scroll strip implements; as an Entity it is
 * placed, drawn and hit-tested like any other node.
 */
package com.sytera.gdxutils;

import com.sytera.libgdxparts.Game;

/** An entry of a scroll strip; the strip forwards taps to onClick(x, y) in screen coordinates. */
public abstract class AVScrollViewItem extends Entity {

    public abstract void onClick(float x, float y);

    protected abstract void onClick(float x, float y, Game game);

    protected abstract void onPress(float x, float y);

    protected abstract void onMove(float x, float y);

    protected abstract void onRelease(float x, float y);

    public abstract void setState(boolean state);
}

/*
 * Builds the bar from two AVSprite children, with the empty art drawn first. Progress is shown by
 * cutting the width of fullPart, made from full.copy(), while full's width stays the reference.
 */
package com.sytera.gdxutils;

import com.sytera.texture.AVTextureRegion;

/** The empty art with the full art on top, cut to the progress from the left. */
public class ProgressBar extends Entity {

    private final AVTextureRegion fullPart;
    private final int fullWidth;

    public ProgressBar(AVTextureRegion empty, AVTextureRegion full) {
        fullPart = full.copy();
        fullWidth = full.getRegionWidth();
        addChild(new AVSprite(empty));
        addChild(new AVSprite(fullPart));
        setProgress(0);
    }

    /** 0..1 */
    public void setProgress(float progress) {
        // Clamped to 0..1, then rounded: with 200 px wide full art, 0.37 gives 74 px, 1.5 gives
        // 200 and -0.2 gives 0.
        fullPart.setRegionWidth(Math.round(fullWidth * Math.max(0, Math.min(1, progress))));
    }
}

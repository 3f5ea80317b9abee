/*
 * Draws a single TextureRegion by handing the inherited localTransform straight to the batch
 * instead of pushing a matrix. Any children are then drawn through Entity.draw. Its size is the
 * region's pixel size, and setTint also records the tint in r, g, b.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;

/** One texture region, drawn with its bottom-left corner at x, y. */
public class AVSprite extends Entity {

    /** The current tint, kept in step with setTint (and so with TintTransition). */
    public float r = 1, g = 1, b = 1;

    private final TextureRegion region;
    /**
     * Shared scratch, filled and used within each draw.
     */
    private static final Affine2 SPRITE_TRANSFORM = new Affine2();

    public AVSprite(TextureRegion region) {
        this.region = region;
    }

    public AVSprite(float x, float y, TextureRegion region) {
        this(region);
        setPosition(x, y);
    }

    @Override
    public float getWidth() {
        // The region's pixel width, before any scale.
        return region.getRegionWidth();
    }

    @Override
    public float getHeight() {
        return region.getRegionHeight();
    }

    public float getRotation() {
        return rotation;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /** Pivot for setRotation, in local unscaled pixels from the bottom-left corner. */
    public void setRotationCenter(float cx, float cy) {
        rotationCenterX = cx;
        rotationCenterY = cy;
    }

    /** Pivot for the scale, in local unscaled pixels from the bottom-left corner. */
    public void setScaleCenter(float cx, float cy) {
        scaleCenterX = cx;
        scaleCenterY = cy;
    }

    @Override
    public void setTint(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        super.setTint(r, g, b, a);
    }

    @Override
    protected float[] contentBounds() {
        // Only the region counts, so children never widen a sprite's bounds.
        return new float[]{0, 0, getWidth(), getHeight()};
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (!visible || scaleX == 0 || scaleY == 0) {
            return;
        }
        // The tint applies to the region. The colour is restored before the children are drawn, so
        // Entity.draw applies this tint to them once, not twice.
        float color = pushColor(batch);
        batch.draw(region, region.getRegionWidth(), region.getRegionHeight(), localTransform(SPRITE_TRANSFORM));
        batch.setPackedColor(color);
        // Avoids Entity.draw's matrix work for a sprite with no children.
        if (!children.isEmpty()) {
            super.draw(batch);
        }
    }
}

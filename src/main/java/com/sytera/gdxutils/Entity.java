/*
 * Adds position, scale, rotation, tint and hit testing to Layer's child list. Every transform
 * question goes through localTransform: draw applies it to the batch matrix, corner and
 * contentBounds use it to find boxes in the parent's space, and localToGlobal chains it up through
 * the parents. contains tests a screen point against the four corners that getGlobal maps. draw
 * puts back the batch matrix and colour it changed, so siblings are not affected.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.sytera.math.Point;

/**
 * A positioned node. x, y place it in its parent's space (origin at the screen centre, y up);
 * it is scaled by scaleX, scaleY and turned by rotation degrees about its origin, or about the
 * pivots an AVSprite sets. Tint and alpha multiply into everything drawn beneath it.
 */
public class Entity extends Layer {

    public float x, y;
    public float scaleX = 1, scaleY = 1;
    public float rotation;
    public boolean visible = true;

    /** Rotation and scale pivots in local unscaled pixels. */
    float rotationCenterX, rotationCenterY, scaleCenterX, scaleCenterY;
    /**
     * pushColor folds these into the batch colour; setAlpha and setTint write the same alpha.
     */
    float tintR = 1, tintG = 1, tintB = 1, alpha = 1;

    /**
     * Scratch shared by every entity. Nested draws overwrite it, which is why each entity keeps
     * the matrix to restore in its own savedMatrix.
     */
    private static final Affine2 DRAW_TRANSFORM = new Affine2();
    private static final Matrix4 DRAW_MATRIX = new Matrix4();
    private static final Matrix4 DRAW_WORK = new Matrix4();
    private Matrix4 savedMatrix;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Unscaled width of the content: for a container, the extent of its children. */
    public float getWidth() {
        float[] b = contentBounds();
        // An entity with no content has width 0; the width ignores the entity's own scale.
        return b == null ? 0 : b[2] - b[0];
    }

    public float getHeight() {
        float[] b = contentBounds();
        return b == null ? 0 : b[3] - b[1];
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Components 0..1; the alpha is the same as setAlpha's. */
    public void setTint(float r, float g, float b, float a) {
        tintR = r;
        tintG = g;
        tintB = b;
        alpha = a;
    }

    /** Hook for owners that tick their entities; nothing is ticked here. */
    public void update(float deltaTime) {
    }

    /** The corners of the selectable area, in the parent's space. Default: the content's box. */
    public Point getBL() {
        return corner(false, false);
    }

    public Point getTL() {
        return corner(false, true);
    }

    public Point getTR() {
        return corner(true, true);
    }

    public Point getBR() {
        return corner(true, false);
    }

    /** Maps a point in this entity's parent space (the space of x, y) to screen space. */
    public Point getGlobal(Point p) {
        // The corners are in the parent's space, so the mapping starts at the parent, not at this
        // entity's own transform.
        return parent == null ? p : parent.localToGlobal(p);
    }

    /** Whether the screen point lies inside the quad of getBL, getTL, getTR, getBR. */
    public boolean contains(float tX, float tY) {
        Point[] q = {getGlobal(getBL()), getGlobal(getTL()), getGlobal(getTR()), getGlobal(getBR())};
        boolean inside = false;
        // Even-odd ray cast: a ray from the point to the right crosses the edges an odd number of
        // times when the point is inside. The first test skips horizontal edges, so the divisor is
        // never zero. For the square (0,0)-(10,10) and the point (5,5), only the edge at x = 10 is
        // crossed, so the point is inside.
        for (int i = 0, j = 3; i < 4; j = i++) {
            if ((q[i].y > tY) != (q[j].y > tY)
                    && tX < (q[j].x - q[i].x) * (tY - q[i].y) / (q[j].y - q[i].y) + q[i].x) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public void draw(SpriteBatch batch) {
        // When hidden or scaled to zero, neither the entity nor its children are drawn.
        if (!visible || scaleX == 0 || scaleY == 0) {
            return;
        }
        // An entity at the origin with no turn or scale skips the matrix work, because its
        // transform is the identity whatever the pivots.
        boolean moved = x != 0 || y != 0 || rotation != 0 || scaleX != 1 || scaleY != 1;
        if (moved) {
            if (savedMatrix == null) {
                savedMatrix = new Matrix4();
            }
            // The matrix is saved per entity because children overwrite the shared scratch
            // matrices in super.draw. setTransformMatrix copies its argument, so later reuse of
            // DRAW_WORK does not move this entity.
            savedMatrix.set(batch.getTransformMatrix());
            DRAW_WORK.set(savedMatrix).mul(DRAW_MATRIX.set(localTransform(DRAW_TRANSFORM)));
            batch.setTransformMatrix(DRAW_WORK);
        }
        float color = pushColor(batch);
        super.draw(batch);
        batch.setPackedColor(color);
        if (moved) {
            batch.setTransformMatrix(savedMatrix);
        }
    }

    /**
     * The box {minX, minY, maxX, maxY} of what this entity shows, in its own unscaled space, or
     * null when it shows nothing. Default: the union of the children's boxes.
     */
    protected float[] contentBounds() {
        float[] box = null;
        for (int i = 0; i < children.size(); i++) {
            // Plain Layer children, and everything under them, add nothing to the box. Hidden
            // children still count.
            if (!(children.get(i) instanceof Entity)) {
                continue;
            }
            Entity child = (Entity) children.get(i);
            float[] cb = child.contentBounds();
            if (cb == null) {
                continue;
            }
            Affine2 t = child.localTransform(new Affine2());
            // All four corners are transformed because a rotation can move any of them to the
            // edge: a 2 x 2 box at the origin turned 45 degrees spans x from about -1.41 to 1.41.
            for (int k = 0; k < 4; k++) {
                Vector2 v = new Vector2(cb[k < 2 ? 0 : 2], cb[k % 2 == 0 ? 1 : 3]);
                t.applyTo(v);
                if (box == null) {
                    box = new float[]{v.x, v.y, v.x, v.y};
                } else {
                    box[0] = Math.min(box[0], v.x);
                    box[1] = Math.min(box[1], v.y);
                    box[2] = Math.max(box[2], v.x);
                    box[3] = Math.max(box[3], v.y);
                }
            }
        }
        return box;
    }

    /** Local to parent space: scale about the scale pivot, turn about the rotation pivot, move to x, y. */
    Affine2 localTransform(Affine2 out) {
        // Applied to a point right to left: with x = 10, rotation 90, scale 2 and zero pivots, (1,
        // 0) scales to (2, 0), turns to (0, 2) and moves to (10, 2).
        return out.setToTranslation(x + rotationCenterX, y + rotationCenterY).rotate(rotation)
                .translate(scaleCenterX - rotationCenterX, scaleCenterY - rotationCenterY)
                .scale(scaleX, scaleY).translate(-scaleCenterX, -scaleCenterY);
    }

    @Override
    Point localToGlobal(Point p) {
        // Applies this entity's transform, then each parent's in turn, up to the root.
        Vector2 v = new Vector2((float) p.x, (float) p.y);
        localTransform(new Affine2()).applyTo(v);
        return super.localToGlobal(new Point(v.x, v.y));
    }

    /** Multiplies the batch colour by this tint and alpha; returns the old colour to restore. */
    float pushColor(SpriteBatch batch) {
        float old = batch.getPackedColor();
        // Colours multiply down the tree: alpha 0.5 under a parent with alpha 0.5 draws at 0.25.
        if (tintR != 1 || tintG != 1 || tintB != 1 || alpha != 1) {
            Color c = batch.getColor();
            batch.setColor(c.r * tintR, c.g * tintG, c.b * tintB, c.a * alpha);
        }
        return old;
    }

    private Point corner(boolean right, boolean top) {
        float[] b = contentBounds();
        // With no content the origin is used, so all four corners collapse to the transformed
        // origin.
        Vector2 v = b == null ? new Vector2() : new Vector2(right ? b[2] : b[0], top ? b[3] : b[1]);
        localTransform(new Affine2()).applyTo(v);
        return new Point(v.x, v.y);
    }
}

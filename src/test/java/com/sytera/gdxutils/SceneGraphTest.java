/*
 * Checks Entity's scene-graph maths and BaseButton's hit testing. A button with overridden corners
 * hits inside that padded quad and swaps its normal and pressed children. A box nested under a
 * scaled, rotated holder maps to global coordinates and is hit there.
 */
package com.sytera.gdxutils;

import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.math.Point;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SceneGraphTest {

    @Test
    public void buttonHitsItsOverriddenCornersAndShowsThePressedLook() {
        Entity normal = new Entity(), pressed = new Entity();
        // Padded corners in the parent's space, as the screens' anonymous buttons give them.
        BaseButton button = new BaseButton(normal, pressed) {
            @Override public Point getBL() { return new Point(getX() - 15, getY() - 15); }
            @Override public Point getTL() { return new Point(getX() - 15, getY() + 40); }
            @Override public Point getTR() { return new Point(getX() + 100, getY() + 40); }
            @Override public Point getBR() { return new Point(getX() + 100, getY() - 15); }
        };
        // At position (10, 20) the corners become (-5, 5), (-5, 60), (110, 60) and (110, 5). So
        // (0, 10) is inside, and (120, 30) lies past the right edge at 110.
        button.setPosition(10, 20);

        // A hit also shows the pressed look and a miss restores the normal one, so contains
        // changes state as well as testing it.
        assertTrue(button.contains(0, 10));
        assertTrue(pressed.visible);
        assertFalse(normal.visible);
        assertFalse(button.contains(120, 30));
        assertTrue(normal.visible);
        assertFalse(pressed.visible);
        // The button is pressed again by a hit, and then unpress alone must restore the normal
        // look.
        button.contains(50, 30);
        button.unpress();
        assertTrue(normal.visible);
        assertFalse(pressed.visible);
    }

    @Test
    public void nestedChildIsPlacedAndHitInScreenSpace() {
        Entity root = new Entity(), holder = new Entity();
        Entity box = new Entity() {
            // Content bounds of 0 to 10 on both axes give the box its own size.
            @Override protected float[] contentBounds() { return new float[]{0, 0, 10, 10}; }
        };
        holder.setPosition(100, 50);
        holder.setScale(2);
        holder.setRotation(90);
        box.setPosition(5, 5);
        root.addChild(holder);
        holder.addChild(box);

        // holder maps local (lx, ly) to (100 - 2 ly, 50 + 2 lx); box covers local 5..15 squared.
        Point g = box.getGlobal(new Point(box.getX(), box.getY()));
        // The box origin (5, 5) becomes (100 - 10, 50 + 10) = (90, 60).
        assertEquals(90, g.x, 1e-3);
        assertEquals(60, g.y, 1e-3);
        // Point (80, 70) maps back to local (10, 10), inside the box. The box's global square
        // spans x 70 to 90 and y 60 to 80, so (12, 12) falls outside it.
        assertTrue(box.contains(80, 70));
        assertFalse(box.contains(12, 12));
        // The holder's width, 10, is the box's unscaled width in holder space. Point (75, 75) is
        // local (12.5, 12.5), inside the box, so it hits the holder too.
        assertEquals(10, holder.getWidth(), 1e-3);
        assertTrue(holder.contains(75, 75));
    }
}

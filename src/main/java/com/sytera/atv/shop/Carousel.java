/*
 * Arranges entities on a ring viewed at an angle and turns it by drag or animation; positionItems
 * places, scales and re-orders every entity after each change to rotation. A tap on the front item
 * makes setEnd return true, while a tap on a neighbour or a released drag sets targetRotation,
 * which update approaches while no touch is held.
 */
package com.sytera.atv.shop;

import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Carousel extends Entity {

    private float startX;
    private float startY;

    private float startRotation;
    private float rotation = 0;

    protected float maxWidth;

    private Entity[] images;

    private boolean rotating;

    private float distance;

    private float targetRotation;

    private boolean touched;

    public Carousel(Entity[] images, float maxWidth) {
        this.images = images;
        this.maxWidth = maxWidth;
        positionItems();
    }

    private void positionItems() {

        ArrayList<Point> depths = new ArrayList<Point>();

        for (int i = 0; i < images.length; i++) {
            float angle = 360f / images.length * i + rotation;

            Point p = new Point(0, maxWidth / 2);
            p = AVMathFunctions.rotatePoint(p, new Point(0, 0), -angle);
            // The rotated y is maxWidth/2 times the angle's cosine, so with maxWidth 400 and 4
            // items the item at 0 degrees gets y 0 and scale 1.0, at 90 degrees y 40 and scale
            // 0.6, at 180 degrees y 80 and scale 0.2.
            images[i].setPosition((float) p.x, (float) (maxWidth/2 - p.y)/5);

            double imageDepth = .6 + (maxWidth - (maxWidth - p.y)) / maxWidth * .8;

            images[i].setScale((float) imageDepth, (float) imageDepth);

            depths.add(new Point(i, p.y));

        }
        // Children are re-added in ascending p.y, so the item nearest the front is added last.
        Collections.sort(depths, depthComparer);
        removeAllChildren();
        for (int i = 0; i < depths.size(); i++) {
            addChild(images[(int) depths.get(i).x]);

        }

    }

    @Override
    public Point getBL() {
        return new Point(x - maxWidth / 2, y - 20);
    }

    @Override
    public Point getBR() {
        return new Point(x + maxWidth / 2, y - 20);
    }

    @Override
    public Point getTL() {
        return new Point(x - maxWidth / 2, y + 220);
    }

    @Override
    public Point getTR() {
        return new Point(x + maxWidth / 2, y + 220);
    }

    public void setStart(float x, float y) {
        startX = x;
        startY = y;
        startRotation = rotation;
        touched = true;
    }

    public void setMove(float x, float y) {
        // Dragging the full maxWidth turns the ring 90 degrees; with maxWidth 400 a 200-unit drag
        // to the left lowers rotation by 45.
        distance = (startX - x) / maxWidth * 90;
        rotation = startRotation - distance;
        positionItems();
    }

    public boolean setEnd(float x, float y) {

        touched = false;

        // Releases within 30 units of the start count as a tap.
        if (AVMathFunctions.distanceBetweenPoints(new Point(x, y), new Point(startX, startY)) < 30) {

            // Maps rotation to the front item, matching turnTo: with 4 items rotation 90 gives (4
            // - 1) % 4 = 3.
            int nearest = (images.length - Math.round(rotation / 360f * images.length)) % images.length;
            // rotation can leave the 0-360 range while dragging or animating
            if (nearest < 0) {
                nearest += images.length;
            }

            int leftImage = nearest - 1;
            if (leftImage < 0) {
                leftImage = images.length - 1;
            }
            int rightImage = nearest + 1;
            if (rightImage > images.length - 1) {
                rightImage -= images.length;
            }

            if (images[nearest].contains(x, y)) {
                return true;
            }

            if (images[rightImage].contains(x, y)) {
                // The candidates are the neighbour's turnTo angle and that angle one full turn up
                // and down, so the animation takes the shortest way.
                float targ1 = 360f - 360f / images.length * rightImage;
                float targ2 = 360f - 360f / images.length * rightImage + 360;
                float targ3 = 360f - 360f / images.length * rightImage - 360;

                targetRotation = getClosestAngle(rotation, targ1, targ2, targ3);
                rotating = true;

            } else if (images[leftImage].contains(x, y)) {
                float targ1 = 360f - 360f / images.length * leftImage;
                float targ2 = 360f - 360f / images.length * leftImage + 360;
                float targ3 = 360f - 360f / images.length * leftImage - 360;

                targetRotation = getClosestAngle(rotation, targ1, targ2, targ3);
                rotating = true;
            }
        } else {
            rotating = true;

            // Rounds to the nearest multiple of 360/n; with 4 items rotation 100 rounds to 1 and
            // targets 90.
            float nearest = Math.round(rotation / 360f * images.length);
            targetRotation = 360f / images.length * nearest;

        }
        return false;

    }

    /**
     * Picks the target nearest to angle, and on ties the first one; angle 350 with 360, 720 and 0
     * gives differences 10, 370 and 350, so 360.
     */
    private float getClosestAngle(float angle, float targ1, float targ2, float targ3) {
        float dif1 = Math.abs(angle - targ1);
        float dif2 = Math.abs(angle - targ2);
        float dif3 = Math.abs(angle - targ3);

        if (dif1 < dif2 && dif1 < dif3) {
            return targ1;
        } else if (dif2 < dif1 && dif2 < dif3) {
            return targ2;
        } else if (dif3 < dif1 && dif3 < dif2) {
            return targ3;
        }

        return targ1;

    }

    public int getNearest() {
        // Java's % keeps the dividend's sign, so rotation 450 with 4 items gives (4 - 5) % 4 = -1,
        // corrected to 3.
        int pos = (images.length - Math.round(rotation / 360f * images.length)) % images.length;
        if(pos < 0){
            pos += images.length;
        }
        if(pos >= images.length){
            pos -= images.length;
        }
        return pos;
    }

    @Override
    public void update(float deltaTime) {
        // Moves rotation by 90 per unit of deltaTime, stops exactly on targetRotation once past
        // it, then normalizes; a held touch pauses this.
        if (!touched && rotating) {
            if (rotation < targetRotation) {
                rotation += 90 * deltaTime;
                if (rotation > targetRotation) {
                    rotation = targetRotation;
                    rotating = false;
                    correctNumbers();
                }
            } else {
                rotation -= 90 * deltaTime;
                if (rotation < targetRotation) {
                    rotation = targetRotation;
                    rotating = false;
                    correctNumbers();
                }
            }
            positionItems();
        }
    }

    private void correctNumbers() {
        // Leaves rotation in 0..360 inclusive, so a target of 360 stays 360 and -90 becomes 270.
        while (rotation > 360) {
            rotation -= 360;
        }
        while (rotation < 0) {
            rotation += 360;
        }

    }

    private static Comparator<Point> depthComparer = new Comparator<Point>() {
        @Override
        public int compare(Point p1, Point p2) {
            return p1.y < p2.y ? -1 : 1;
        }
    };

    public void turnTo(int pos) {
        // Puts item pos at the front at once, without animation; pos 0 gives 360, which setEnd's
        // formula maps back to 0.
        rotation = 360f - 360f / images.length * pos;
        positionItems();

    }

}

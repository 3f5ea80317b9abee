/*
 * A mutable 2D double vector whose mul and normalize change it in place and return it for
 * chaining, so anyone holding the same Point sees the change.
 */
package com.sytera.math;

public class Point {

    public double x, y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Scales in place and returns this. */
    public Point mul(double s) {
        x *= s;
        y *= s;
        return this;
    }

    /** Makes this unit length in place and returns this. A zero point stays zero. */
    public Point normalize() {
        double len = Math.sqrt(x * x + y * y);
        // (3,4) has length 5 and becomes (0.6,0.8).
        if (len > 0) {
            x /= len;
            y /= len;
        }
        return this;
    }
}

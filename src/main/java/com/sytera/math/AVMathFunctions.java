/*
 * Static helpers for number formatting, angle conversion and wrapping, distance between Points,
 * and rotation of Points.
 */
package com.sytera.math;

public class AVMathFunctions {

    /** 1234567 gives "1,234,567". */
    public static String commaCoder(int value) {
        String digits = Integer.toString(Math.abs(value));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before digit i when a multiple of three digits remain: for 1234567 (7
            // digits) that is at i 1 and i 4.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(digits.charAt(i));
        }
        return value < 0 ? "-" + out : out.toString();
    }

    public static double degreesToRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double radiansToDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    /** Wraps into [0, 360). */
    public static double limitAngleTo360(double degrees) {
        // Java's % keeps the sign of the dividend, so -90 stays -90 and needs the +360 to become
        // 270.
        double a = degrees % 360;
        return a < 0 ? a + 360 : a;
    }

    public static double distanceBetweenPoints(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Turns p about centre by angle degrees, counter-clockwise (as the renderer rotates). */
    public static Point rotatePoint(Point p, Point centre, double angle) {
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        double dx = p.x - centre.x, dy = p.y - centre.y;
        // Standard rotation matrix: (1,0) about the origin by 90 gives about (0,1), since cos 90
        // is a tiny nonzero double.
        return new Point(centre.x + dx * cos - dy * sin, centre.y + dx * sin + dy * cos);
    }
}

/*
 * Keeps its bodies in a list managed by addBody and removeBody; update walks that list. For each
 * fixture, sunkPart clips the polygon in world space and returns the sunk area with its first
 * moments, so parts from several fixtures combine by plain addition. Only polygon fixtures count.
 * A body with no sunk area gets no force.
 */
package com.sytera.atv.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;

/**
 * A liquid filling everything below surfaceY (metres). Before each world step it pushes each
 * registered body up by the weight of the liquid its polygon fixtures displace, at the centre of
 * the sunk part (so tilted bodies right themselves), and drags the sunk part to damp the motion.
 */
public class BuoyancyController {

    /** Liquid density; the lava platforms (density 1.5) float with under 1/5 sunk. */
    private static final float DENSITY = Level.LAVA_DENSITY;
    /**
     * Drag per second, by mass: about critical for a deck 2.5 m deep (2 * sqrt(g * DENSITY / (1.5 *
     * 2.5))), so a new platform, made deep in the liquid, rises to rest in under a second, before
     * the bike reaches it, without bobbing, and a bike cannot shove it aside.
     */
    private static final float LINEAR_DRAG = 10f;
    /**
     * Scales the spin-damping torque, which grows with sunk area and with the body's inertia per
     * unit mass.
     */
    private static final float ANGULAR_DRAG = 1f;

    private final float surfaceY;
    /**
     * A body added twice is pushed twice, and removeBody takes out one copy.
     */
    private final ArrayList<Body> bodies = new ArrayList<Body>();
    /**
     * Scratch space for one clipped polygon, with x and y interleaved. Each edge adds at most two
     * points, so Box2D's 8-vertex limit needs at most 32 floats.
     */
    private final float[] clipped = new float[40];
    /**
     * Scratch vector shared by sunkPart's vertex reads and update's velocity query.
     */
    private final Vector2 vertex = new Vector2();

    public BuoyancyController(float surfaceY) {
        this.surfaceY = surfaceY;
    }

    public void addBody(Body body) {
        bodies.add(body);
    }

    public void removeBody(Body body) {
        bodies.remove(body);
    }

    /** Applies this step's forces; Box2D clears them after the step. */
    public void update(float step) {
        for (int i = 0; i < bodies.size(); i++) {
            Body body = bodies.get(i);
            float area = 0, cx = 0, cy = 0;
            for (Fixture fixture : body.getFixtureList()) {
                if (fixture.getType() != Shape.Type.Polygon) {
                    continue;
                }
                // a, x*a, y*a of the fixture's part below the surface
                float[] part = sunkPart(body, (PolygonShape) fixture.getShape());
                area += part[0];
                cx += part[1];
                cy += part[2];
            }
            // Skips bodies wholly above the surface or with no polygon fixtures, and avoids
            // dividing by zero below.
            if (area < 1e-6f) {
                continue;
            }
            // Turns the summed moments into the centroid of all sunk parts together.
            cx /= area;
            cy /= area;
            Vector2 gravity = body.getWorld().getGravity();
            // Buoyancy is the weight of the displaced liquid, pushing against gravity: with
            // gravity (0, -10) and 2 m² sunk, the force is (0, 20 * DENSITY). It acts at the
            // centroid, which is what turns a tilted body upright.
            body.applyForce(-DENSITY * area * gravity.x, -DENSITY * area * gravity.y, cx, cy, true);
            // The velocity of the body's point at the centroid, which includes spin.
            Vector2 v = body.getLinearVelocityFromWorldPoint(vertex.set(cx, cy));
            // Drag scales with mass so every body damps at the same rate: a 3 kg body sinking at 2
            // m/s gets 10 * 3 * 2 = 60 N upward.
            float drag = LINEAR_DRAG * body.getMass();
            body.applyForce(-drag * v.x, -drag * v.y, cx, cy, true);
            // A body with zero mass uses 1, which avoids dividing by zero.
            float inertiaPerMass = body.getMass() > 0 ? body.getInertia() / body.getMass() : 1;
            body.applyTorque(-inertiaPerMass * area * body.getAngularVelocity() * ANGULAR_DRAG, true);
        }
    }

    /** Clips the shape (in world space) to y <= surfaceY; returns {area, x*area, y*area}. */
    private float[] sunkPart(Body body, PolygonShape shape) {
        int n = shape.getVertexCount();
        int count = 0;
        float prevX = 0, prevY = 0;
        // Runs to n so that the closing edge, from the last vertex back to vertex 0, is clipped
        // too.
        for (int i = 0; i <= n; i++) {
            shape.getVertex(i % n, vertex);
            // libGDX returns a reused vector here, so the coordinates are copied out before the
            // next call.
            Vector2 w = body.getWorldPoint(vertex);
            float x = w.x, y = w.y;
            if (i > 0) {
                // This is a Sutherland–Hodgman step against one edge. A start point below the
                // surface is kept. An edge that crosses the surface adds the point where it meets
                // the surface.
                boolean prevIn = prevY <= surfaceY, in = y <= surfaceY;
                if (prevIn) {
                    clipped[count++] = prevX;
                    clipped[count++] = prevY;
                }
                if (prevIn != in) {
                    // prevIn != in guarantees y != prevY, so the division is never by zero. An
                    // edge from (0, -1) to (0, 1) with surfaceY 0 gives t = 0.5 and the point (0,
                    // 0).
                    float t = (surfaceY - prevY) / (y - prevY);
                    clipped[count++] = prevX + (x - prevX) * t;
                    clipped[count++] = surfaceY;
                }
            }
            prevX = x;
            prevY = y;
        }
        float area = 0, sx = 0, sy = 0;
        // Shoelace sums over the clipped ring, wrapping the last point back to the first; an empty
        // clip gives zero area.
        for (int i = 0; i < count; i += 2) {
            float x0 = clipped[i], y0 = clipped[i + 1];
            float x1 = clipped[(i + 2) % count], y1 = clipped[(i + 3) % count];
            float cross = x0 * y1 - x1 * y0;
            area += cross / 2;
            sx += (x0 + x1) * cross / 6;
            sy += (y0 + y1) * cross / 6;
        }
        // The sign of area follows the winding, so multiplying the moments by it gives the same
        // result for clockwise and counter-clockwise polygons.
        return new float[]{Math.abs(area), Math.signum(area) * sx, Math.signum(area) * sy};
    }
}

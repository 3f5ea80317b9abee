/*
 * Drops a dense Box2D box below a BuoyancyController surface and steps the controller and the
 * world together. The box must first rise and finally float at rest just above the surface.
 */
package com.sytera.atv.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuoyancyControllerTest {

    @Test
    public void sunkBodyRisesAndSettlesAtTheSurface() {
        World world = new World(new Vector2(0, -10), true);
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(0, 5);
        Body body = world.createBody(def);
        PolygonShape box = new PolygonShape();
        box.setAsBox(1, 1);
        // Half-extents of 1 give a 2 by 2 box, so density 1.5 gives a mass of 6; it starts at y 5,
        // three metres under the surface.
        body.createFixture(box, 1.5f);
        box.dispose();
        BuoyancyController lava = new BuoyancyController(8);
        lava.addBody(body);

        // The controller is updated before each world step, both at 1/60 s, so 60 iterations are
        // one simulated second.
        for (int i = 0; i < 60; i++) {
            lava.update(1 / 60f);
            world.step(1 / 60f, 8, 3);
        }
        assertTrue(body.getPosition().y > 5.5f);
        // A further 900 steps give the body 15 more simulated seconds to settle before its
        // position and velocity are checked.
        for (int i = 0; i < 900; i++) {
            lava.update(1 / 60f);
            world.step(1 / 60f, 8, 3);
        }
        // Floating, partly above the surface at y = 8 and at rest.
        assertTrue(body.getPosition().y > 8 && body.getPosition().y < 9);
        assertEquals(0, body.getLinearVelocity().y, 0.05);
        // Disposing the world frees its native Box2D memory.
        world.dispose();
    }
}

/*
 * Reports hook use and finds the pickup owning a body.
 */
package com.sytera.atv.physics;

import com.sytera.atv.entities.Pickup;
import com.badlogic.gdx.physics.box2d.Body;

public interface PickupControl {

	public boolean usingHook();

	public Pickup getPickupFromBody(Body body);
}

package com.sytera.atv.physics;

/**
 * User data values that let collisions tell which kind of body or fixture
 * was contacted.
 * 
 */
public class PhysicsData {

	/**
	 * Compared with body and fixture user data, so each value must stay distinct.
	 */
	public static final int GROUND = 0;
	public static final int HOOK = 1;
	public static final int PICKUP = 2;
	public static final int BIKE = 3;
	public static final int FRAME = 4;

}

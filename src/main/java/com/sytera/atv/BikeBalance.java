/*
 * Static balance tables for the seven bikes: purchase prices, upgrade costs and physics values for
 * each upgrade level. The bike ids 0 to 6 index the rows of the upgrade cost tables and the
 * entries of bikeCosts and bikeCostsCoins. Each cost row holds five prices. Each per-bike stat
 * array holds six values, one per level from 0 to 5, except AMERICA_MAX_MOTOR_TORQUE, which holds
 * seven.
 */
package com.sytera.atv;

public class BikeBalance {

	/**
	 * These ids are used as array indices, so they must stay 0 to 6 in the order the table rows
	 * are written.
	 */
	public static final int QUAD_BIKE = 0;
	public static final int ARMY_BIKE = 1;
	public static final int MOON_BIKE = 2;
	public static final int LADDER_BIKE = 3;
	public static final int AMERICA_BIKE = 4;
	public static final int FIRE_BIKE = 5;
	public static final int JET_BIKE = 6;

	/**
	 * Rows follow the bike ids. Within a row the steps are 150, 250, 200 and 800, e.g. quad 100,
	 * 250, 500, 700, 1500, and each bike's row is 50 above the previous bike's.
	 */
	public static int[][] upgrade1Cost = { { 100, 250, 500, 700, 1500 },		//qaud	
											{ 150, 300, 550, 750, 1550 },		//army
											{ 200, 350, 600, 800, 1600 },		//moon
											{ 250, 400, 650, 850, 1650 },		//ladder
											{ 300, 450, 700, 900, 1700 },		//america
											{ 350, 500, 750, 950, 1750 },		//fire
											{ 400, 550, 800, 1000, 1800 } };	//jet

	/**
	 * Holds the same values as upgrade1Cost but in a separate, non-final array, so changing one
	 * table leaves the others as they are.
	 */
	public static int[][] upgrade2Cost = { { 100, 250, 500, 700, 1500 },
											{ 150, 300, 550, 750, 1550 },
											{ 200, 350, 600, 800, 1600 },
											{ 250, 400, 650, 850, 1650 },
											{ 300, 450, 700, 900, 1700 },
											{ 350, 500, 750, 950, 1750 },
											{ 400, 550, 800, 1000, 1800 } };

	public static int[][] upgrade3Cost = { 	{ 100, 250, 500, 700, 1500 },
											{ 150, 300, 550, 750, 1550 },
											{ 200, 350, 600, 800, 1600 },
											{ 250, 400, 650, 850, 1650 },
											{ 300, 450, 700, 900, 1700 },
											{ 350, 500, 750, 950, 1750 },
											{ 400, 550, 800, 1000, 1800 } };

	public static int[][] upgrade4Cost = {	{ 100, 250, 500, 700, 1500 },
											{ 150, 300, 550, 750, 1550 },
											{ 200, 350, 600, 800, 1600 },
											{ 250, 400, 650, 850, 1650 },
											{ 300, 450, 700, 900, 1700 },
											{ 350, 500, 750, 950, 1750 },
											{ 400, 550, 800, 1000, 1800 } };

	/**
	 * Indexed by bike id; the flag in bikeCostsCoins is true for ids 0 to 3 and false for 4 to 6
	 * and selects which currency the price is read in. QUAD_BIKE costs 0.
	 */
	public static final int[] bikeCosts = { 0, 1500, 3000, 6000, 700, 1900, 5000 };
	public static final boolean[] bikeCostsCoins = { true, true, true, true, false, false, false };

	/**
	 * One value per upgrade level; the lean multipliers are negative and grow in size with level,
	 * e.g. quad goes from -4.5 to -6.2.
	 */
	public static final float[] QUAD_MAX_VEL = { 12f, 12.2f, 12.4f, 12.6f, 12.8f, 13f };
	public static final float[] QUAD_MOTOR_SPEED = { 12f, 12.25f, 12.5f, 12.65f, 12.8f, 13f };
	public static final float[] QUAD_MAX_MOTOR_TORQUE = { 20f, 24f, 28f, 32f, 36f, 40f };
	public static final float[] QUAD_ACCEL_VAL = { 11, 11.5f, 12f, 12.5f, 13f, 14f };
	public static final float[] QUAD_LEAN_MULTIPLYER = { -4.5f, -4.9f, -5.2f, -5.6f, -6f, -6.2f };
	/**
	 * Every bike's health array runs from 1 to 2 in steps of 0.2.
	 */
	public static final float[] QUAD_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };

	public static final float[] ARMY_MAX_VEL = { 13, 13.2f, 13.4f, 13.6f, 13.8f, 14f };
	public static final float[] ARMY_MOTOR_SPEED = { 16f, 16.4f, 16.8f, 17.2f, 17.6f, 18f };
	public static final float[] ARMY_MAX_MOTOR_TORQUE = { 36f, 36.4f, 36.8f, 37.2f, 37.6f, 38f };
	public static final float[] ARMY_ACCEL_VAL = { 15f, 16f, 17f, 18f, 19f, 20f };
	public static final float[] ARMY_LEAN_MULTIPLYER = { -8f, -8.6f, -9, -9.5f, -10f, -10.5f };
	public static final float[] ARMY_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };

	public static final float[] MOON_MAX_VEL = { 13.5f, 13.7f, 13.9f, 14.1f, 14.3f, 14.5f };
	public static final float[] MOON_MOTOR_SPEED = { 13.5f, 13.8f, 14.1f, 14.4f, 14.7f, 15f };
	public static final float[] MOON_MAX_MOTOR_TORQUE = { 35f, 36f, 37f, 38f, 39f, 40f };
	public static final float[] MOON_ACCEL_VAL = { 20f, 20.5f, 21f, 21f, 21.5f, 21.5f };
	public static final float[] MOON_LEAN_MULTIPLYER = { -7, -7.2f, -7.4f, -7.6f, -7.8f, -8f };
	public static final float[] MOON_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };

	public static final float[] LADDER_MAX_VEL = { 16f, 16.2f, 16.4f, 16.6f, 16.8f, 17f };
	/**
	 * The ladder and jet bikes use *_LEAN instead of *_LEAN_MULTIPLYER, so code reading lean
	 * values must pick the name per bike.
	 */
	public static final float[] LADDER_LEAN = { -8f, -8.25f, -8.5f, -8.75f, -9f, -9.25f };
	public static final float[] LADDER_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };
	public static final float[] LADDER_MOTOR_SPEED = { 16f, 16.5f, 17f, 17.5f, 18f, 18.5f };
	public static final float[] LADDER_MAX_MOTOR_TORQUE = { 42f, 43f, 44f, 45f, 46f, 47f };
	public static final float[] LADDER_ACCEL_VAL = { 21, 21.5f, 22, 22.5f, 23f, 23.5f };

	public static final float[] AMERICA_MAX_VEL = { 14f, 14.4f, 14.8f, 15.2f, 15.4f, 15.6f };
	public static final float[] AMERICA_MOTOR_SPEED = { 14.5f, 14.8f, 15.1f, 15.4f, 15.7f, 16f };
	/**
	 * Seven entries where the other arrays have six; level indices 0 to 5 read only the first six.
	 */
	public static final float[] AMERICA_MAX_MOTOR_TORQUE = { 40f, 40.5f, 41f, 41.5f, 42f, 42.5f, 43f };
	public static final float[] AMERICA_ACCEL_VAL = { 21f, 22, 23f, 24f, 25f, 25.5f };
	public static final float[] AMERICA_LEAN_MULTIPLYER = { -7f, -7.3f, -7.6f, -7.9f, -8.2f, -8.5f };
	public static final float[] AMERICA_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };
	public static final float AMERICA_BOOST_POWER = 10000f;

	public static final float[] FIRE_MAX_VEL = { 15f, 15.2f, 15.4f, 15.6f, 15.8f, 16f };
	public static final float[] FIRE_MOTOR_SPEED = { 40f, 41f, 42f, 43f, 44f, 45f };
	public static final float[] FIRE_MAX_MOTOR_TORQUE = { 45f, 46f, 47f, 48f, 49f, 50f };
	public static final float[] FIRE_ACCEL_VAL = { 30f, 31f, 32f, 33f, 34f, 35f };
	public static final float[] FIRE_LEAN_MULTIPLYER = { -7f, -7.4f, -7.8f, -8.2f, -8.6f, -9f };
	public static final float[] FIRE_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };
	public static final float FIRE_BOOST_POWER = 11000f;

	/**
	 * The jet has no motor speed, torque or acceleration tables, only JET_POWER, and its max
	 * velocities (700 to 825) are on a different scale from the other bikes' (12 to 17).
	 */
	public static final float[] JET_MAX_VEL = { 700f, 725f, 750f, 775f, 800f, 825f };
	public static final float[] JET_POWER = { 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f };
	public static final float[] JET_LEAN = { -8.5f, -9f, -9.5f, -10f, -10.5f, -11f };
	public static final float[] JET_HEALTH = { 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f };
	
	/**
	 * Boost power is one value per bike, not per level, and ranges from 3000 for the jet to 11000
	 * for the fire bike.
	 */
	public static final float MOON_BOOST_POWER = 7000f;
	public static final float LADDER_BOOST_POWER = 8000f;
	public static final float  ARMY_BOOST_POWER = 7000f;
	public static final float QUAD_BOOST_POWER = 5000f;
	public static final float JET_BOOST_POWER = 3000f;
	
}

/*
 * Parallel arrays: values[i] is the amount codes[i] credits, e.g. codes[5] cogs_550 credits 550,
 * so both must keep the same length and order.
 */
package com.sytera.inapp;

/**
 * Product codes of the packs the coin and cog windows sell, in their order, and what each credits:
 * codes[0..3] are money packs, codes[4..7] cog packs (BikeGame.testInAppPurchases).
 */
public class InAppPurchases {

	public static final String[] codes = { "coins_1000", "coins_3000", "coins_14000", "coins_30000",
			"cogs_250", "cogs_550", "cogs_2500", "cogs_5000" };

	public static final int[] values = { 1000, 3000, 14000, 30000, 250, 550, 2500, 5000 };
}

/*
 * Holds the parsed slot array; Gson fills the public field by its name.
 */
package com.sytera.ads;

/**
 * The ad slot list DynamicAdLoader reads with Gson: {"slots": [ {...Slot...}, ... ]}.
 */
public class Slots {
	public Slot[] slots;
}

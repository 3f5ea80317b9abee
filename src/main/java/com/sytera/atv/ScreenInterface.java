/*
 * Declares a single callback, stopTime, which receives a finishing time as a float.
 */
package com.sytera.atv;

/**
 * A screen whose race clock a bike can stop.
 */
public interface ScreenInterface {

	void stopTime(float time);
}

/*
 * Its one method runs from the store manager's listener, not necessarily on the GL thread.
 */
package com.sytera.libgdxparts;

/**
 * Told by the store when purchases arrive.
 */
public interface InAppCallback {

	void handleNewPurchases();
}

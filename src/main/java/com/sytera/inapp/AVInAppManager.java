/*
 * Wraps a Store for the game: purchases, counts and prices go through to it, and its listener
 * turns a recorded purchase into a call on whatever InAppCallback is set. onDestroy closes the
 * store and clears the callback, so later listener calls do nothing.
 */
package com.sytera.inapp;

import android.app.Activity;
import android.content.Intent;

import com.sytera.libgdxparts.InAppCallback;

import standin.Store;

/**
 * The game's bridge to the app store. The store here is standin.Store, which answers unpaid: a
 * requested purchase never completes, prices are unknown (null) and counts stay 0 unless a test
 * records a purchase. A recorded purchase calls the InAppCallback directly, on the thread that
 * recorded it.
 */
public class AVInAppManager {

	/** Request code of the store's purchase screen; results with it belong to this manager. */
	public static final int PURCHASE_REQUEST = 10001;

	private final Store store;
	private InAppCallback callback;

	public AVInAppManager(Activity activity) {
		store = new Store(activity);
		store.setListener(new Runnable() {
			@Override
			public void run() {
				// Read once into a local, so a callback cleared between the null check and the
				// call cannot throw.
				InAppCallback c = callback;
				if (c != null)
					c.handleNewPurchases();
			}
		});
	}

	public void setCallback(InAppCallback callback) {
		this.callback = callback;
	}

	public void requestPurchase(String sku) {
		store.requestPurchase(sku);
	}

	public int getAmountPurchased(String sku) {
		return store.getAmountPurchased(sku);
	}

	/** Null when the store does not know the price; the caller then shows its default. */
	public String getInAppPrice(String sku) {
		return store.getPrice(sku);
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		store.close();
		callback = null;
	}

	/** True when the result is the store's purchase screen's, which this manager consumes. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code decides; resultCode and data are not looked at.
		return requestCode == PURCHASE_REQUEST;
	}
}

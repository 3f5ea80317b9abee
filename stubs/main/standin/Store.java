package standin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the app store (Google Play billing), which cannot be had here. It answers unpaid:
 * no requested purchase completes, every count stays 0 and every price is unknown (null). Only a
 * test's own call to recordPurchase records a purchase. Counts are kept in the app's preferences,
 * as a store account keeps them across restarts.
 */
public class Store {

	private static Store current;

	private final SharedPreferences counts;
	private Runnable listener;
	private String requested;

	public Store(Context context) {
		counts = context.getApplicationContext().getSharedPreferences("standin.store", Context.MODE_PRIVATE);
		current = this;
	}

	/** Runs when a purchase is recorded. */
	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	/** Nothing is bought: there is no store to pay. */
	public void requestPurchase(String sku) {
		requested = sku;
		System.out.println("stand-in store: no purchase of " + sku);
	}

	/** The last purchase asked for (for tests). */
	public String getRequested() {
		return requested;
	}

	public int getAmountPurchased(String sku) {
		return counts.getInt(sku, 0);
	}

	public String getPrice(String sku) {
		return null;
	}

	public void close() {
		listener = null;
		if (current == this)
			current = null;
	}

	/** For tests only: records one completed purchase of sku in the open store and tells its listener. */
	public static void recordPurchase(String sku) {
		Store store = current;
		if (store == null)
			throw new IllegalStateException("no store is open");
		store.counts.edit().putInt(sku, store.getAmountPurchased(sku) + 1).commit();
		if (store.listener != null)
			store.listener.run();
	}
}

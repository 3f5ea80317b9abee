/*
 * The activity's second purchase channel, with items bought by list position and the lifecycle and
 * activity results forwarded to it.
 */
package com.sytera.getjar;

/**
 * The GetJar store as the activity offers it.
 */
public interface GetJarInterface {

	void setCallback(GetJarCallback callback);

	void purchaseItem(int pos);

	void onStart();

	void onActivityResult(int requestCode, int resultCode, Object data);

	int getAmountPurchased(String sku);
}

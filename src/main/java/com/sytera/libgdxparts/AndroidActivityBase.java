/*
 * The game's whole view of the Android activity, grouped into store, adverts, analytics, Android
 * tasks and optional services. Game keeps it as base and casts it to a Context only to read the
 * display size.
 */
package com.sytera.libgdxparts;

import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.flurry.Flurry;
import com.sytera.getjar.GetJarInterface;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.lan.LanInterface;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;

/**
 * What the game asks of the Android activity that runs it. Calls come from the GL thread.
 */
public interface AndroidActivityBase {

	// Store

	void tryToBuy(String sku) throws Exception;

	boolean hasBoughtManaged(String sku);

	String[] getUnProcessedPurchases();

	int getAmountPurchased(String sku);

	/**
	 * defaultPrice is the text for when the store has no price; AVInAppManager.getInAppPrice
	 * returns null in that case.
	 */
	String getInAppPrice(String sku, String defaultPrice);

	/**
	 * The handler is told when new purchases are recorded, possibly off the GL thread.
	 */
	void setInAppHandler(InAppCallback callback);

	void restorePurchases();

	GetJarInterface getGetJar();

	// Adverts

	void setShouldShowAdverts(boolean show);

	boolean canShowAdverts();

	int getAdvertHeight();

	void showAdvert();

	void hideAdvert();

	void moveAdvertHorizontally(int pos);

	void moveAdvertVertically(int pos);

	void showInterstitial();

	void showFullScreenAdvert(String id);

	void showUnityAd(String adId, String placement);

	void setUnityAdCompleter(StringDelayedCode completer);

	/**
	 * Takes the same ids as showDynamicAd and removeDynamicAd, so a caller can check for an ad
	 * before showing it.
	 */
	boolean dynamicAdExists(String id);

	/**
	 * x and y are fractions of the screen.
	 */
	void showDynamicAd(String id, float x, float y);

	void removeDynamicAd(String id);

	// Analytics

	void sendScreenView(String name);

	// Android's own work

	void showRateQuestion(String title, String packageName);

	void openLink(String url);

	void showMoreGames();

	void endGame();

	void showPreLoader();

	void removePreloader();

	void showLoadingScreen();

	void hideLoadingScreen();

	boolean isLandscape();

	boolean useGoogleGames();

	// Services this game may offer (null when it does not)

	TwitterInterface getTwitter();

	SponsorPayInterface getSponsorPay();

	BluetoothInterface getBluetooth();

	LanInterface getLan();

	Flurry getFlurry();
}

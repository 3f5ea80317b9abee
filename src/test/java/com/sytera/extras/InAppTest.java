/*
 * Follows an in-app purchase from the shop's coin window to the credit. Tapping the first pack
 * sends its code to the store without paying out. Recording the purchase credits 1000 money and
 * turns adverts off, and a fresh Host keeps that credit without applying it a second time.
 */
package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sytera.app.AppTest;
import com.sytera.atv.Settings;
import com.sytera.atv.shop.CoinWindow;
import com.sytera.host.Host;
import com.sytera.inapp.InAppPurchases;

import org.junit.Test;

import standin.Store;

public class InAppTest extends AppTest {

	@Test
	public void packAsksTheStoreAndARecordedPurchaseIsCreditedOnce() {
		stored.putBoolean("pressedPlay", true).putInt("money", 0).putInt("cogs", 5);
		launch();
		tap(field(host.screen(), "career"));
		tap(field(host.screen(), "cogsAndCoins"));
		host.run(0.6f);
		CoinWindow coins = field(host.screen(), "freeCoinWindow");
		tap(coins.ia1);
		// The store is reached in two reflective steps: the activity's inAppManager field, then
		// that object's store field.
		Store store = field(field(host.activity, "inAppManager"), "store");
		assertEquals(InAppPurchases.codes[0], store.getRequested());
		assertEquals(0, Settings.money);

		Store.recordPurchase(InAppPurchases.codes[0]);
		assertEquals(1000, Settings.money);
		assertFalse(host.activity.canShowAdverts());

		// the next launch: the credit was kept, and a new purchase credits only itself
		Settings.money = 0;
		host = new Host();
		assertEquals(1000, Settings.money);
		Store.recordPurchase(InAppPurchases.codes[4]);
		assertEquals(1000, Settings.money);
		assertEquals(255, Settings.cogs);
	}
}

/*
 * Checks where the title screen's career button leads: a race on the very first press, and the
 * shop once the stored pressedPlay flag is already true.
 */
package com.sytera.app;

import static org.junit.Assert.assertTrue;

import com.sytera.atv.screens.GameScreen;
import com.sytera.atv.screens.ShopScreen1;

import org.junit.Test;

public class PlayTest extends AppTest {

	@Test
	public void firstPlayEverStartsARace() {
		launch();
		tap(field(host.screen(), "career"));
		assertTrue(host.screen() instanceof GameScreen);
	}

	@Test
	public void laterPlayOpensTheShop() {
		// Stored before launch, so the game starts as if play had been pressed in an earlier
		// session.
		stored.putBoolean("pressedPlay", true);
		launch();
		tap(field(host.screen(), "career"));
		assertTrue(host.screen() instanceof ShopScreen1);
	}
}

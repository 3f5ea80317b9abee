/*
 * Exercises ShopScreen1 as reached from the title's career button. It covers the coin and cog
 * counts, the tabs, the bike carousel with its confirm box, upgrade panels, pickups and boosts. It
 * also covers the free coin and cog windows that ask the store for a pack, and the tutorials. Each
 * case seeds a player through ShopTest, opens the shop, then reads its fields by name through
 * get(), so a renamed field fails at the read.
 */
package com.sytera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.Settings;
import com.sytera.atv.screens.ShopScreen1;
import com.sytera.atv.screens.ShopScreen2;
import com.sytera.atv.shop.Carousel;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;

import org.junit.Test;

public class ShopScreen1Test extends ShopTest {

	private Screen shop;

	private void openShop() {
		launch();
		tap(field(host.screen(), "career"));
		shop = host.screen();
		assertTrue(shop instanceof ShopScreen1);
	}

	/**
	 * Reads a field of the open shop by name, typed by the caller.
	 */
	private <T> T get(String name) {
		return field(shop, name);
	}

	@Test
	public void countsShowAndNextFiresOnlyWhenReleasedOnIt() {
		player(1234, 56);
		openShop();
		// Counts show without a thousands separator.
		assertEquals("1234", text(get("coinText")));
		assertEquals("56", text(get("cogText")));

		// A press that starts on Next and is released on Back fires neither, so the screen stays.
		slide(get("nextBtn"), get("backBtn"));
		assertSame(shop, host.screen());
		// the tabs take touches up to 15 px beyond their art
		Entity pickups = get("pickupBack");
		tapMid(pickups);
		assertSame(get("pickupWindow"), get("currentWindow"));
		Entity atvs = get("atvBack");
		// Press and release at the same point 10 px right of the ATV tab's art, inside its 15 px
		// margin.
		drag(atvs.getX() + atvs.getWidth() + 10, atvs.getY() + 10, atvs.getX() + atvs.getWidth() + 10, atvs.getY() + 10);
		assertSame(get("atvWindow"), get("currentWindow"));
		tapMid(get("nextBtn"));
		assertTrue(host.screen() instanceof ShopScreen2);
	}

	@Test
	public void carouselTurnsSelectsAndBuysOrAsksTheStore() {
		player(2000, 5);
		openShop();
		Carousel carousel = get("carousel");
		turnTo(carousel, 1);
		assertEquals(1, carousel.getNearest());
		// a locked bike is bought only after yes in the confirm box
		Entity bike = this.<Entity[]> field(carousel, "images")[1], box = get("confirmBox");
		tapMid(bike);
		// 0.6 s lets the confirm box slide in before its buttons are pressed.
		host.run(0.6f);
		assertFalse(Settings.unlockedBike[1]);
		tapMid(field(box, "noBtn"));
		assertFalse(Settings.unlockedBike[1]);
		assertEquals(2000, Settings.money);
		tapMid(bike);
		host.run(0.6f);
		tapMid(field(box, "yesBtn"));
		assertTrue(Settings.unlockedBike[1]);
		assertEquals(1, Settings.currentBike);
		// 2000 - 1500 leaves 500.
		assertEquals(500, Settings.money);

		Point p = mid(carousel);
		// A 300 px drag to the left turns the carousel one card on; 1.6 s lets it settle.
		drag((float) p.x + 150, (float) p.y, (float) p.x - 150, (float) p.y);
		host.run(1.6f);
		assertEquals(2, carousel.getNearest());
		// Next on Lunar (3000) buys it instead of leaving: the store is asked for a covering pack
		tapMid(get("nextBtn"));
		assertSame(shop, host.screen());
		assertEquals("coins_3000", requested());
		assertFalse(Settings.unlockedBike[2]);
		// The store was only asked; money and the lock are unchanged.
		assertEquals(500, Settings.money);
	}

	@Test
	public void upgradesPayTheBikesPriceUpToTheCap() {
		player(1200, 5);
		stored.putBoolean("unlockedBike1", true).putInt("currentBike", 1).putInt("torqueUpLevel1", 3);
		openShop();
		Entity power = get("panel1");
		// At torque level 3 on bike 1 the next level costs 750.
		assertEquals("750", text(field(power, "costTxt")));
		tapMid(power);
		assertEquals(4, Settings.upgrade1Level[1]);
		// 1200 - 750 = 450, below the next cost of 1550.
		assertEquals(450, Settings.money);
		assertEquals("1550", text(field(power, "costTxt")));

		// short of coins: the coin window opens instead
		tapMid(power);
		// Still level 4: 450 cannot pay 1550, so the coin window opens instead.
		assertEquals(4, Settings.upgrade1Level[1]);
		assertTrue(this.<Boolean> get("showingFreeCoins"));
		// Back shuts the coin window; 0.6 s lets it slide away.
		host.back();
		host.run(0.6f);

		// at the cap nothing more is bought
		Settings.money = 5000;
		Settings.upgrade1Level[1] = 5;
		// Pressing panel2 spends 150 of the 5000; afterwards the power panel reads max.
		tapMid(get("panel2"));
		assertEquals("max", text(field(power, "costTxt")));
		tapMid(power);
		assertEquals(5, Settings.upgrade1Level[1]);
		// Only the panel2 press cost anything: 5000 - 150 = 4850.
		assertEquals(4850, Settings.money);

		// a locked bike's panels take no press
		turnTo(get("carousel"), 2);
		tapMid(power);
		// Bike 2 is locked, so its level stays 0 and no coin window opens.
		assertEquals(0, Settings.upgrade1Level[2]);
		assertEquals(4850, Settings.money);
		assertFalse(this.<Boolean> get("showingFreeCoins"));
	}

	@Test
	public void pickupsUnlockUpgradeAndStopWhenFull() {
		player(100, 100);
		stored.putInt("boostLevel", 4);
		openShop();
		tap(get("pickupBack"));
		assertSame(get("pickupWindow"), get("currentWindow"));
		Object[] slots = get("pickupSlots");
		// The top of slot 0 buys the magnet: 100 coins raise it from -1 to 0.
		tap((Entity) field(slots[0], "top"));
		assertEquals(0, Settings.magnetLevel);
		assertEquals(0, Settings.money);

		// the last level costs 100 cogs, then the pickup is full and takes no more
		tap((Entity) field(slots[0], "base"));
		// The base of slot 0 takes boost from 4 to its last level, 5, for all 100 cogs.
		assertEquals(5, Settings.boostLevel);
		assertEquals(0, Settings.cogs);
		Settings.cogs = 100;
		// With 100 cogs again, the full pickup takes none.
		tap((Entity) field(slots[0], "base"));
		assertEquals(5, Settings.boostLevel);
		assertEquals(100, Settings.cogs);

		// Coins are now 0, so the magnet's next level opens the coin window.
		tap((Entity) field(slots[0], "top"));
		assertEquals(0, Settings.magnetLevel);
		assertTrue(this.<Boolean> get("showingFreeCoins"));
		host.back();

		Entity scroll = get("pickupScroll");
		// Dragging 200 px left scrolls the pickup list to x = -200.
		drag(300, 0, 100, 0);
		assertEquals(-200, scroll.getX(), 1);
	}

	@Test
	public void boostsBuyALiftOrOpenTheCogWindow() {
		player(300, 100);
		openShop();
		tap(get("boostBack"));
		Object[] slots = get("boostSlots");
		Entity lift = field(slots[0], "top");
		// The lift costs 250 of the 300 coins, and its count reads 1.
		tap(lift);
		assertEquals(1, Settings.skip1);
		assertEquals(50, Settings.money);
		assertEquals("1", text(field(lift, "amountTxt")));

		// A try-again costs more than the 100 cogs held, so nothing is bought and the cog window
		// opens.
		tap((Entity) field(slots[1], "base"));
		assertEquals(0, Settings.tryAgains);
		assertEquals(100, Settings.cogs);
		assertTrue(this.<Boolean> get("showingFreeCogs"));
	}

	@Test
	public void coinAndCogWindowsSlideAndAskTheStore() {
		player(0, 5);
		openShop();
		Entity coins = get("freeCoinWindow"), cogs = get("freeCogWindow");
		tap(get("cogsAndCoins"));
		host.run(0.6f);
		// After the 0.6 s slide the coin window rests at x = 0.
		assertEquals(0, coins.getX(), 0);
		tapMid(field(coins, "ia1"));
		// A pack is only requested; money stays 0.
		assertEquals("coins_1000", requested());
		assertEquals(0, Settings.money);

		// The cog button swaps the coin window for the cog window.
		tapMid(field(coins, "cogBtn"));
		host.run(0.6f);
		assertFalse(this.<Boolean> get("showingFreeCoins"));
		assertEquals(0, cogs.getX(), 0);
		tapMid(field(cogs, "ia1"));
		assertEquals("cogs_250", requested());
		host.back();
		host.run(0.6f);
		assertFalse(this.<Boolean> get("showingFreeCogs"));
		// Back slides the cog window off to the left while the shop stays.
		assertTrue(cogs.getX() < -700);
		assertSame(shop, host.screen());

		// the cog count on the top bar opens the cog window; its close button shuts it
		Entity cogText = get("cogText");
		tapMid(cogText);
		host.run(0.6f);
		assertTrue(this.<Boolean> get("showingFreeCogs"));
		tapMid(field(cogs, "close"));
		assertFalse(this.<Boolean> get("showingFreeCogs"));
	}

	@Test
	public void tutorialsShowOncePerVisitAndOnlyOkClosesThem() {
		player(0, 5);
		// With totalMoney 400 and neither tutorial shown, the first tutorial opens and the power
		// panel glows.
		stored.putInt("totalMoney", 400).putBoolean("shownTut1", false).putBoolean("shownTut2", false);
		openShop();
		Entity tutorial = get("tutorial");
		assertTrue(this.<com.sytera.atv.shop.ShopPanel> get("panel1").isGlowing());
		tapMid(get("nextBtn"));
		// While the tutorial is up, Next does not leave.
		assertSame(shop, host.screen());
		tapMid(field(tutorial, "okBtn"));
		// OK removes the tutorial and clears the field.
		assertNull(get("tutorial"));

		host.back();
		tap(field(host.screen(), "career"));
		shop = host.screen();
		// A new visit shows the second tutorial over the pickup window and stores it as shown.
		assertNotNull(get("tutorial"));
		assertSame(get("pickupWindow"), get("currentWindow"));
		assertTrue(Settings.shownTut2);
	}
}

/*
 * Exercises ShopScreen2, reached from the title through ShopScreen1's Next. It covers the area
 * carousel that picks where the race runs, and skipping a locked area's mission pack for cogs or
 * asking the store for more. It also covers the missions tab's packs and the mission tutorial with
 * the coin and cog windows. Missions done and areas unlocked are written as stored values before
 * the shop opens.
 */
package com.sytera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.Settings;
import com.sytera.atv.Settings.Area;
import com.sytera.atv.screens.GameScreen;
import com.sytera.atv.screens.ShopScreen1;
import com.sytera.atv.screens.ShopScreen2;
import com.sytera.atv.shop.Carousel;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;

import org.junit.Test;

public class ShopScreen2Test extends ShopTest {

	private Screen shop;

	private void openShop() {
		launch();
		tap(field(host.screen(), "career"));
		tap(field(host.screen(), "nextBtn"));
		shop = host.screen();
		assertTrue(shop instanceof ShopScreen2);
	}

	private <T> T get(String name) {
		return field(shop, name);
	}

	/**
	 * Marks stored missions from inclusive to exclusive as done; callers set them before openShop.
	 */
	private void missionsDone(int from, int to) {
		for (int i = from; i < to; i++)
			stored.putBoolean("completedMission" + i, true);
	}

	@Test
	public void areaCarouselPicksAnAreaAndRaceStartsIt() {
		player(0, 5);
		// Set 0 done and area 1 open with a stored best distance, so the planet card can be
		// picked.
		missionsDone(0, 10);
		stored.putBoolean("unlockedArea1", true).putInt("bestDistance1", 300);
		openShop();
		Carousel carousel = get("carousel");
		assertEquals(0, carousel.getNearest());
		turnTo(carousel, 1);
		tapMid(this.<Entity[]> field(carousel, "images")[1]);
		// Tapping the card already selects the area; Next keeps it and starts the race there.
		assertSame(Area.PLANET, Settings.currentArea);
		tapMid(get("nextBtn"));
		assertTrue(host.screen() instanceof GameScreen);
		assertSame(Area.PLANET, Settings.currentArea);
	}

	@Test
	public void lockedAreaSkipsItsPackForCogsOrAsks() {
		player(0, 100);
		openShop();
		Carousel carousel = get("carousel");
		turnTo(carousel, 1);
		// a tap on the locked card skips pack 1: ten missions left, 90 cogs
		tapMid(this.<Entity[]> field(carousel, "images")[1]);
		// 100 - 90 leaves 10; the skip also unlocks and selects area 1, but not area 2.
		assertEquals(10, Settings.cogs);
		assertTrue(Settings.unlockedArea[1]);
		assertTrue(Settings.completedMission[9]);
		assertFalse(Settings.unlockedArea[2]);
		assertSame(Area.PLANET, Settings.currentArea);

		// Race on area 2 offers pack 2 (180 cogs): too few, so the store is asked
		turnTo(carousel, 2);
		tapMid(get("nextBtn"));
		// 10 cogs cannot pay 180, so the store is asked and the shop stays.
		assertEquals("cogs_250", requested());
		assertSame(shop, host.screen());

		// Race on area 3, whose previous area is locked: the "Level locked" window
		turnTo(carousel, 3);
		tapMid(get("nextBtn"));
		Entity tutorial = get("tutorial");
		assertNotNull(tutorial);
		// 0.6 s lets the window slide in before its OK is pressed.
		host.run(0.6f);
		tapMid(field(tutorial, "okBtn"));
		assertNull(get("tutorial"));
		assertFalse(Settings.unlockedArea[3]);
		// Nothing was bought or unlocked.
		assertEquals(10, Settings.cogs);
	}

	@Test
	public void missionsTabSkipsOnlyTheCurrentPack() {
		player(0, 1000);
		// With missions 0 to 16 done, the pack at index 1 is the current one, priced 40.
		missionsDone(0, 17);
		stored.putBoolean("unlockedArea1", true).putInt("bestDistance1", 300);
		openShop();
		tap(get("missionBack"));
		assertSame(get("missionWindow"), get("currentWindow"));
		Entity[] packs = get("missionSets");
		assertEquals(40, (int) field(packs[1], "cost"));

		// A 454 px drag left moves the mission scroll to x = -454, bringing pack 3 into reach.
		drag(300, 0, -154, 0);
		assertEquals(-454, this.<Entity> get("missionScroll").getX(), 1);
		// pack 3 shows its cost but is not the current pack
		Entity third = field(packs[2], "back");
		Point p = third.getGlobal(third.getBL());
		// Press and release 60 px inside pack 3's bottom-left corner; no cogs are spent.
		drag((float) p.x + 60, (float) p.y + 60, (float) p.x + 60, (float) p.y + 60);
		assertEquals(1000, Settings.cogs);
		tapMid(field(packs[1], "back"));
		// 1000 - 40 = 960; missions through 19 are done, 20 is not, and area 2 unlocks while the
		// selected area stays SNOW.
		assertEquals(960, Settings.cogs);
		assertTrue(Settings.completedMission[19]);
		assertFalse(Settings.completedMission[20]);
		assertTrue(Settings.unlockedArea[2]);
		assertSame(Area.SNOW, Settings.currentArea);
	}

	@Test
	public void missionTutorialWindowsAndBack() {
		player(0, 5);
		missionsDone(0, 5);
		// Five missions done and tutorial 6 not yet shown make it open over the mission window.
		stored.putBoolean("shownTut6", false);
		openShop();
		Entity tutorial = get("tutorial");
		assertNotNull(tutorial);
		assertSame(get("missionWindow"), get("currentWindow"));
		host.run(0.6f);
		tapMid(field(tutorial, "okBtn"));
		assertNull(get("tutorial"));

		// the coin window, then the cog window from it; Back shuts a window before leaving
		Entity coins = get("freeCoinWindow"), cogs = get("freeCogWindow");
		tapMid(get("cogsAndCoins"));
		host.run(0.6f);
		assertEquals(0, coins.getX(), 0);
		tapMid(field(coins, "cogBtn"));
		host.run(0.6f);
		assertEquals(0, cogs.getX(), 0);
		tapMid(field(cogs, "ia2"));
		// ia2 in the cog window asks for the 550 pack.
		assertEquals("cogs_550", requested());
		// Back closes the cog window first, and the shop stays.
		host.back();
		assertSame(shop, host.screen());
		assertFalse(this.<Boolean> get("showingFreeCogs"));
		// The back button returns to ShopScreen1.
		tapMid(get("backBtn"));
		assertTrue(host.screen() instanceof ShopScreen1);
	}
}

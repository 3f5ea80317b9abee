/*
 * Drives the daily jump path from the title. It covers the bike select carousel and its confirm
 * box for buying bikes with coins or cogs, and the top bars on a wider screen. It then plays the
 * jump itself, checks its payout window, and checks the lock that keeps the title's daily jump
 * button from opening it again. Player money, cogs and the touch helpers come from ShopTest.
 */
package com.sytera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.view.MotionEvent;

import com.sytera.atv.Settings;
import com.sytera.atv.screens.BikeSelectScreen;
import com.sytera.atv.screens.ShopScreen1;
import com.sytera.atv.screens.ShopScreen2;
import com.sytera.atv.screens.StuntJump;
import com.sytera.atv.screens.TitleScreen;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class DailyJumpShopTest extends ShopTest {

	/**
	 * Launches and takes the title's daily jump button; callers rely on landing on
	 * BikeSelectScreen.
	 */
	private Screen openBikeSelect() {
		launch();
		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(host.screen() instanceof BikeSelectScreen);
		return host.screen();
	}

	@Test
	public void lockedBikeIsBoughtOnlyAfterYes() {
		player(1500, 100);
		Screen select = openBikeSelect();
		Entity carousel = field(select, "carousel"), box = field(select, "confirmBox");
		Entity[] bikes = field(carousel, "images");

		// the Jet costs 5000 cogs: yes with 100 opens the cog window
		turnTo(carousel, 6);
		tapMid(bikes[6]);
		// 0.6 s lets the confirm box slide in to x = 0.
		host.run(0.6f);
		assertTrue(box.visible);
		assertEquals(0, box.getX(), 0);
		// 100 cogs cannot cover 5000, so yes leaves the Jet locked and opens the free cog window.
		tapMid(field(box, "yesBtn"));
		assertFalse(Settings.unlockedBike[6]);
		assertTrue(this.<Boolean> field(select, "showingFreeCogs"));
		host.run(0.6f);
		tapMid(field(field(select, "freeCogWindow"), "close"));

		turnTo(carousel, 0);
		turnTo(carousel, 1);
		tapMid(bikes[1]);
		host.run(0.6f);
		assertEquals("Army bike", text(field(box, "typeTxt")));
		// The price is shown with a thousands separator.
		assertEquals("1,500", text(field(box, "amountTxt")));
		tapMid(field(box, "noBtn"));
		assertFalse(Settings.unlockedBike[1]);
		assertEquals(1500, Settings.money);
		tapMid(bikes[1]);
		host.run(0.6f);
		tapMid(field(box, "yesBtn"));
		assertTrue(Settings.unlockedBike[1]);
		assertEquals(1, Settings.currentBike);
		// Yes spends the whole 1500 and makes bike 1 the current one.
		assertEquals(0, Settings.money);

		tapMid(field(select, "nextBtn"));
		assertTrue(host.screen() instanceof StuntJump);
	}

	/** A wider screen than 800: the top bar of each shop reaches its right edge, under the icons. */
	@Test
	@Config(qualifiers = "w960dp-h480dp-land-mdpi")
	public void topBarsSpanAWideScreen() {
		// The qualifiers give a 960 by 480 dp landscape screen at mdpi, so the game width is 960.
		player(0, 0);
		Screen select = openBikeSelect();
		assertEquals(960, Game.getScreenWidth());
		// The second child of main is the top bar.
		Entity top = (Entity) this.<ArrayList<Layer>> field(field(select, "main"), "children").get(1);
		// With the origin at the screen centre, x runs to 480 on this screen, so a top-right
		// corner at 480 means the bar reaches the right edge.
		assertEquals(480, top.getGlobal(top.getTR()).x, 1);
		host.back();
		// Career from the title opens ShopScreen1 for this player.
		tap(field(host.screen(), "career"));
		top = field(host.screen(), "top");
		assertEquals(480, top.getGlobal(top.getTR()).x, 1);
		tapMid(field(host.screen(), "nextBtn"));
		assertTrue(host.screen() instanceof ShopScreen2);
		top = field(host.screen(), "top");
		assertEquals(480, top.getGlobal(top.getTR()).x, 1);
	}

	@Test
	public void jumpLandsPaysItsZoneAndLocksTheDailyJump() {
		player(0, 0);
		stored.putInt("skip2", 0);
		Screen select = openBikeSelect();
		tapMid(field(select, "nextBtn"));
		Screen jump = host.screen();

		// The touch is held through the whole jump.
		touch(MotionEvent.ACTION_DOWN, 300, -100);
		// At most 40 half-second steps, 20 s in all, stopping early once the jump is finished.
		for (int i = 0; i < 40 && !this.<Boolean> field(jump, "finished"); i++)
			host.run(0.5f);
		host.frame(); // the finished screen sees the held touch before it is lifted
		touch(MotionEvent.ACTION_UP, 300, -100);
		assertTrue(this.<Boolean> field(jump, "finished"));
		// The jump time was stored within the last 30 s.
		assertTrue(System.currentTimeMillis() - Settings.lastJumpTime < 30_000);

		// the bike rolls on after landing: the zone it paid is the one the window shows
		ArrayList<Layer> shown = field(field(jump, "completeWindow"), "children");
		String amount = text(shown.get(shown.size() - 1));
		// The last child of the complete window is the payout: a boost payout adds one skip, while
		// coins or cogs show as their sum, since both started at 0.
		if (amount.startsWith("Boost"))
			assertEquals(1, Settings.skip1 + Settings.skip2);
		else
			assertEquals(amount, "" + (Settings.money + Settings.cogs));

		host.run(1.5f);
		Entity window = field(jump, "completeWindow");
		// After 1.5 s the window has slid to y = 0.
		assertEquals(0, window.getY(), 0);
		assertEquals("Best Jump:" + Settings.bestJump + "m", text(field(window, "bestJump")));
		tapMid(field(window, "raceBtn"));
		assertTrue(host.screen() instanceof ShopScreen1);

		host.back();
		Screen title = host.screen();
		assertTrue(title instanceof TitleScreen);
		tapMid(field(title, "dailyJumpBtn"));
		// The daily jump is now locked, so the title stays.
		assertTrue(host.screen() == title);
	}
}

/*
 * Uses taps and the back button to walk through the race, the pause menu, both shop screens and
 * the daily stunt-jump screens, asserting which screen is reached at each step. It then stops the
 * activity and reads the analytics tracker's hits. The screenview names must appear in exactly the
 * order visited, and the race adds none. The first hit must be the app opened event and the last
 * the app stopped event.
 */
package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.sytera.app.AppTest;
import com.sytera.atv.entities.PauseScreen;
import com.sytera.atv.screens.BikeSelectScreen;
import com.sytera.atv.screens.GameScreen;
import com.sytera.atv.screens.ShopScreen1;
import com.sytera.atv.screens.ShopScreen2;
import com.sytera.atv.screens.StuntJump;
import com.sytera.atv.screens.TitleScreen;

import org.junit.Test;

public class MenusTest extends AppTest {

	@Test
	public void backStepsOutOfEachScreenAndEveryViewIsTracked() {
		launch();
		tap(field(host.screen(), "career"));
		assertTrue(host.screen() instanceof GameScreen);
		// Two backs are needed before the race reports paused and its pause screen's menu button
		// can be tapped.
		host.back();
		host.back();
		assertTrue((Boolean) field(host.screen(), "paused"));
		PauseScreen pause = field(host.screen(), "pauseScreen");
		tap(pause.getMenuBtn());

		// Play was pressed for the race above, so career now opens the shop instead of a race.
		tap(field(host.screen(), "career"));
		assertTrue(host.screen() instanceof ShopScreen1);
		tap(field(host.screen(), "nextBtn"));
		assertTrue(host.screen() instanceof ShopScreen2);
		host.back();
		assertTrue(host.screen() instanceof ShopScreen1);
		host.back();
		assertTrue(host.screen() instanceof TitleScreen);

		tap(field(host.screen(), "dailyJumpBtn"));
		host.back();
		assertTrue(host.screen() instanceof TitleScreen);
		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(host.screen() instanceof BikeSelectScreen);
		tap(field(host.screen(), "nextBtn"));
		// From the bike select, nextBtn starts the stunt jump, and back on that screen leaves it
		// current.
		host.back();
		assertTrue(host.screen() instanceof StuntJump);

		host.pause();
		// After pause and stop, the last hit must be the app stopped event.
		host.controller.stop();
		List<String> views = new ArrayList<String>();
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(host.activity).trackers.get(0).getHits();
		// Only screenview hits are collected, by the screen name in &cd; events are checked
		// through &ea below.
		for (Map<String, String> hit : hits)
			if (hit.get("&t").equals("screenview"))
				views.add(hit.get("&cd"));
		assertEquals("[title, title, shop1, shop2, shop1, title, stunt shop, title, stunt shop, stunt jump]",
				views.toString());
		assertEquals("app opened", hits.get(0).get("&ea"));
		assertEquals("app stopped", hits.get(hits.size() - 1).get("&ea"));
	}
}

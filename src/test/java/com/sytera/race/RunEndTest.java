/*
 * Plays runs to their end states and checks what each leaves behind. That covers mission cogs, the
 * save-me window after a crash, and the buy-time window when the clock runs out, with its
 * fall-back to the free cog window. It also covers the pause screen's buttons and lifecycle pause,
 * and the finish screen's score, records and route to the shop. Each case seeds stored values,
 * starts a race in area 0, then steers it with timed frames, taps and reflective writes.
 */
package com.sytera.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.Settings;
import com.sytera.atv.entities.FinishScreen;
import com.sytera.atv.entities.PauseScreen;
import com.sytera.atv.entities.TimeWindow;
import com.sytera.atv.screens.GameScreen;
import com.sytera.atv.screens.ShopScreen1;
import com.sytera.atv.screens.TitleScreen;
import com.sytera.atv.shop.CogWindow;

import org.junit.Test;

/** Missions, the two save-me windows, pause and the finish screen. */
public class RunEndTest extends RaceTest {

	/** Mission 2 of the first set: hold 100 coins. */
	@Test
	public void aMissionDoneInARunPaysACog() {
		stored.putInt("money", 100);
		race(0);
		go();
		// Half a second after the countdown is enough for the coin mission to be checked.
		host.run(0.5f);
		assertTrue(Settings.completedMission[1]);
		assertEquals(1, Settings.cogs);
	}

	@Test
	public void aTryAgainRespawnsTheBikeAndTheNextCrashEndsTheRun() {
		stored.putInt("tryAgains", 1);
		race(0);
		go();
		hold(true, 1);
		crash();
		host.run(0.5f);
		TimeWindow window = field(race, "timeWindow");
		// Only the save-me button shows, as time has not run out.
		assertTrue(window.visible && window.saveMeBtn.visible && !window.timeBtn.visible);
		float time = timeLeft();
		tap(window.saveMeBtn);
		assertFalse(window.visible);
		assertEquals(0, Settings.tryAgains);
		// A save-me adds 7 s to the clock, give or take half a second of frames.
		assertEquals(time + 7, timeLeft(), 0.5f);
		assertEquals(1, level.getBike().getHealthVal(), 0);
		hold(true, 1);
		crash();
		// With no try-agains left, this crash ends the run within 5 s and counts as a health
		// finish.
		host.run(5);
		assertTrue((Boolean) field(race, "finished"));
		assertEquals(1, Settings.healthFinishes);
	}

	@Test
	public void aLateSaveMeLeavesTheNextCrashItsFullWindow() {
		stored.putInt("tryAgains", 2);
		race(0);
		go();
		// Crashed right after the countdown; 4 s pass before the save-me is taken.
		crash();
		host.run(4);
		TimeWindow window = field(race, "timeWindow");
		tap(window.saveMeBtn);
		assertFalse(window.visible);
		crash();
		host.run(2);
		// Two seconds after the next crash the window is still open and the run goes on, so its
		// wait started again instead of carrying the 4 s already used.
		assertTrue(window.visible && window.saveMeBtn.visible);
		assertFalse((Boolean) field(race, "finished"));
	}

	@Test
	public void outOfTimeCogsBuyTimeAndTooFewOpenTheFreeCogWindow() {
		stored.putInt("cogs", 15);
		race(0);
		go();
		set(race, "timeLeft", 0.1f);
		// Time set to 0.1 s runs out within these 0.3 s and opens the window with its time button.
		host.run(0.3f);
		TimeWindow window = field(race, "timeWindow");
		assertTrue(window.visible && window.timeBtn.visible);
		tap(window.timeBtn);
		assertFalse(window.visible);
		// Buying time costs 10 cogs and sets the clock to about 10 s.
		assertEquals(10, timeLeft(), 0.5f);
		host.run(0.5f);
		// mission 5 of the first set (use a save me) pays its cog
		assertEquals(15 - 10 + 1, Settings.cogs);
		set(race, "timeLeft", 0.1f);
		host.run(0.3f);
		// Now 6 cogs, fewer than the 10 needed, so the free cog window opens instead.
		tap(window.timeBtn);
		CogWindow cogWindow = field(race, "freeCogWindow");
		assertTrue((Boolean) field(race, "showingFreeCogs"));
		float frozen = (Float) field(race, "finishTime");
		host.run(1);
		// The finish countdown does not advance while the free cog window is open.
		assertEquals(frozen, (Float) field(race, "finishTime"), 0);
		tapMiddle(cogWindow.close);
		assertFalse((Boolean) field(race, "showingFreeCogs"));
		// Once the window is closed the countdown resumes and ends the run within 5.5 s.
		host.run(5.5f);
		assertTrue((Boolean) field(race, "finished"));
	}

	@Test
	public void pauseScreenResumesMutesRestartsAndLeaves() {
		race(0);
		go();
		// A tap at the top-right corner of the view pauses the run.
		host.tap(790, 10);
		PauseScreen pause = field(race, "pauseScreen");
		assertTrue((Boolean) field(race, "paused") && pause.visible);
		host.run(0.5f);
		tapMiddle(pause.mute);
		assertFalse(Settings.sounds);
		tapMiddle(pause.mute);
		assertTrue(Settings.sounds);
		tapMiddle(pause.getResumeBtn());
		assertFalse((Boolean) field(race, "paused"));
		host.run(0.5f);
		// The back key pauses as well.
		host.back();
		assertTrue((Boolean) field(race, "paused"));
		host.run(0.5f);
		tapMiddle(pause.getRestartBtn());
		assertTrue(host.screen() instanceof GameScreen);
		// Restart builds a fresh GameScreen, so the race field is pointed at it.
		assertNotSame(race, host.screen());
		race = (GameScreen) host.screen();
		// An app lifecycle pause also leaves the run paused.
		host.pause();
		assertTrue((Boolean) field(race, "paused"));
		host.resume();
		tapMiddle(((PauseScreen) field(race, "pauseScreen")).getMenuBtn());
		assertTrue(host.screen() instanceof TitleScreen);
	}

	/** A crash with no try-agains ends the run a second later. */
	@Test
	public void finishShowsTheScoreKeepsRecordsAndNextOpensTheShop() {
		stored.putInt("highScore", 5);
		race(0);
		go();
		hold(true, 2);
		// The stored high score is 5, so two seconds of driving pass it.
		assertTrue((Boolean) field(race, "playedHighScore"));
		crash();
		host.run(1.5f);
		assertTrue((Boolean) field(race, "finished"));
		FinishScreen finish = field(race, "finishScreen");
		assertTrue(finish.visible);
		int distance = field(race, "finalDistance");
		assertTrue(distance > 10);
		int score = field(race, "finalScore");
		// Money started at 0, so it equals the coins collected; the score is distance plus coins,
		// within 2.
		assertEquals(distance + Settings.money, score, 2);
		assertEquals(distance, Settings.bestDistance[0]);
		assertEquals(score, Settings.highScore);
		assertEquals(1, Settings.finishes);
		host.run(0.5f);
		tapMiddle(finish.getShopBtn());
		// The first tap leaves the race screen in place; only the second opens the shop.
		assertSame(race, host.screen());
		tapMiddle(finish.getShopBtn());
		assertTrue(host.screen() instanceof ShopScreen1);
	}
}

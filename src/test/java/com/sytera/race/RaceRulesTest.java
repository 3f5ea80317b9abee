/*
 * Checks race rules through real runs: which mission set is live and how its indices are numbered,
 * how finishing a set unlocks an area, how the score weighs the area, and that stored records
 * never fall.
 */
package com.sytera.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.Settings;
import com.sytera.atv.entities.FinishScreen;
import com.sytera.atv.screens.TitleScreen;

import org.junit.Test;

/** The rules the race rests on: mission sets, area unlocks, score and records. */
public class RaceRulesTest extends RaceTest {

	/** With the first set done the second is played; its slot 3 (hold 1000 coins) is mission 13. */
	@Test
	public void theNextSetIsPlayedAndCountedUnderItsOwnNumbers() {
		for (int i = 0; i < 10; i++)
			stored.putBoolean("completedMission" + i, true);
		stored.putInt("money", 1000);
		race(0);
		go();
		host.run(0.5f);
		assertTrue(Settings.completedMission[13]);
		assertFalse(Settings.completedMission[10]);
		// Cogs start at 0 for a new player, so 1 means exactly this one mission paid.
		assertEquals(1, Settings.cogs);
	}

	/** The last open mission of a set done in a run unlocks the first locked area when it ends. */
	@Test
	public void finishingASetUnlocksTheNextArea() {
		for (int i = 0; i < 10; i++)
			stored.putBoolean("completedMission" + i, i != 1);
		// Area 3 is already open, so area 1 opening shows it is the first locked area that
		// unlocks, not the one after the highest open area.
		stored.putInt("money", 100).putBoolean("unlockedArea3", true);
		race(0);
		go();
		host.run(0.5f);
		assertTrue(Settings.completedMission[1]);
		crash();
		// A crash with no try-agains ends the run about a second later, so 1.5 s passes the end.
		host.run(1.5f);
		assertTrue(Settings.unlockedArea[1]);
		assertFalse(Settings.unlockedArea[2]);
	}

	/** Planet counts distance twice; a record run below the stored bests leaves them alone. */
	@Test
	public void scoreWeighsTheAreaAndRecordsOnlyRise() {
		// The stored bests sit far above what a two-second run reaches, so neither may change;
		// starting with 40 coins lets the coins collected in the run be read as money minus 40.
		stored.putInt("bestDistance1", 5000).putInt("highScore", 99999).putInt("money", 40);
		race(1);
		go();
		hold(true, 2);
		crash();
		host.run(1.5f);
		int distance = field(race, "finalDistance");
		assertTrue(distance > 10);
		// the score stops when the bike dies; the distance still counts the wreck rolling on
		assertEquals(2 * distance + Settings.money - 40, (Integer) field(race, "finalScore"), 4);
		assertEquals(5000, Settings.bestDistance[1]);
		assertEquals(99999, Settings.highScore);
		FinishScreen finish = field(race, "finishScreen");
		tapMiddle(finish.getMenuBtn());
		// Only after the second tap is the title screen expected.
		tapMiddle(finish.getMenuBtn());
		assertTrue(host.screen() instanceof TitleScreen);
	}
}

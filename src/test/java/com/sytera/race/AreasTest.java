/*
 * Runs each of the five areas in turn, from a first launch with a new player. In each, go is held
 * in 0.5 s steps until the bike is past 120 m and a checkpoint has been seen. It then checks
 * distance, checkpoint and health, and counts blank sprites in the race's main, hud and finish
 * screen parts and in the level's background and truck holder. For lava it also checks the depth
 * at which the first platform has settled.
 */
package com.sytera.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import com.sytera.atv.Settings;
import com.sytera.atv.physics.Area;
import com.sytera.atv.physics.LavaArea;

import org.junit.Test;

public class AreasTest extends RaceTest {

	/**
	 * In every area the bike, held on go, drives through several sections and a
	 * checkpoint without losing its health, and nothing on screen lacks its art. In lava the
	 * platforms float with their decks well above the lava line (8 m).
	 */
	@Test
	public void everyAreaDrivesThroughSectionsAndCheckpoints() {
		for (int area = 0; area < 5; area++) {
			firstLaunch();
			newPlayer();
			race(area);
			assertEquals(Settings.Area.values()[area], Settings.currentArea);
			go();
			float lastTime = timeLeft();
			boolean checkpoint = false;
			// At most 40 holds of 0.5 s, or 20 s of race time; the loop ends once both goals are
			// met.
			for (int i = 0; i < 40 && !(checkpoint && level.getBikeDistance() > 120); i++) {
				hold(true, 0.5f);
				// A rise in timeLeft between two holds is taken as a passed checkpoint.
				checkpoint |= timeLeft() > lastTime;
				lastTime = timeLeft();
			}
			// Area, distance, health and the checkpoint flag go into every failure message.
			String where = Settings.currentArea.name() + " " + level.getBikeDistance() + " " + level.getBike().getHealthVal() + " " + checkpoint;
			assertTrue(where, level.getBikeDistance() > 120);
			assertTrue(where, checkpoint);
			assertTrue(where, level.getBike().getHealthVal() > 0);
			int blank = 0;
			for (String part : new String[] { "main", "hud", "finishScreen" })
				blank += blankSprites(field(race, part));
			blank += blankSprites(level.getBack()) + blankSprites(level.getTruckHolder());
			assertEquals(where, 0, blank);
			// the oldest loaded platform has settled: its deck (1.25 m above its centre) floats clear
			Area first = ((ArrayList<Area>) field(level, "areas")).get(0);
			// The deck at the centre's y plus 1.25 must be within 0.5 of 10, two metres above the
			// 8 m lava line.
			if (first instanceof LavaArea)
				assertEquals(10, first.getBody().getPosition().y + 1.25f, 0.5f);
		}
	}
}

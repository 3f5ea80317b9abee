/*
 * Checks the daily jump button against a last jump time stored relative to the current clock:
 * ready on a first launch, counting down while locked, and open again once the day has passed.
 */
package com.sytera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.screens.BikeSelectScreen;
import com.sytera.atv.screens.TitleScreen;

import org.junit.Test;

public class DailyJumpTest extends AppTest {

	@Test
	public void readyJumpOpensBikeSelect() {
		launch();
		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(host.screen() instanceof BikeSelectScreen);
	}

	@Test
	public void lockedJumpOnlyCountsDown() {
		stored.putLong("lastJumpTime", System.currentTimeMillis() - 60_000);
		launch();
		host.run(0.1f);
		Object jumpTime = field(host.screen(), "jumpTime");
		String before = field(jumpTime, "text");
		host.run(1.2f);
		String after = field(jumpTime, "text");
		// The jump was stored 60 s before launch, so after 1.3 s of run time about 23:58:58
		// remains, which the text must show.
		assertTrue(after, after.startsWith("UNLOCKS IN 23:58:"));
		assertNotEquals(before, after);

		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(host.screen() instanceof TitleScreen);
	}

	@Test
	public void lockedJumpOpensWhenTheDayIsUp() {
		stored.putLong("lastJumpTime", System.currentTimeMillis() - 86_400_000L + 5_000);
		launch();
		host.run(0.1f);
		Object jumpTime = field(host.screen(), "jumpTime");
		// 5 s were left at launch, so 6.6 s of run time takes the countdown past zero.
		host.run(6.5f);
		assertEquals("UNLOCKS IN 00:00:00", field(jumpTime, "text"));
		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(host.screen() instanceof BikeSelectScreen);
	}
}

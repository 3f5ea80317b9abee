/*
 * Checks that after launch and 0.3 s of frames the title screen is current and the loading view is
 * gone.
 */
package com.sytera.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.screens.TitleScreen;

import org.junit.Test;

public class TitleTest extends AppTest {

	@Test
	public void titleShowsOnceLoaded() {
		launch();
		host.run(0.3f);
		assertTrue(host.screen() instanceof TitleScreen);
		assertFalse(host.loadingShown());
	}
}

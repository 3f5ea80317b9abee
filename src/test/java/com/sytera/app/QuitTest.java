/*
 * Walks the quit dialog opened by the back button. Back shows it, no hides it and keeps the
 * activity running, and a second back followed by yes finishes the activity.
 */
package com.sytera.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytera.atv.title.QuitWindow;

import org.junit.Test;

public class QuitTest extends AppTest {

	@Test
	public void backAsksNoStaysYesQuits() {
		launch();
		QuitWindow quit = field(host.screen(), "quitWindow");
		assertFalse(quit.visible);

		host.back();
		assertTrue(quit.visible);
		tap(quit.noBtn);
		assertFalse(quit.visible);
		assertFalse(host.activity.isFinishing());

		host.back();
		tap(quit.yesBtn);
		assertTrue(host.activity.isFinishing());
	}
}

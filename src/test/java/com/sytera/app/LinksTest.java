/*
 * Taps the first screen's three link buttons in turn; each must start a VIEW intent for its own
 * page.
 */
package com.sytera.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class LinksTest extends AppTest {

	@Test
	public void moreGamesTermsAndPrivacyOpenTheirPages() {
		launch();
		tap(field(host.screen(), "moreGamesBtn"));
		assertPage("market://search?q=pub:Sytera");
		tap(field(host.screen(), "tosBtn"));
		assertPage("http://www.studio.example/tos.php");
		tap(field(host.screen(), "privBtn"));
		assertPage("http://www.studio.example/privacy.php");
	}

	private void assertPage(String url) {
		// getNextStartedActivity consumes the intent it returns, so each check sees only the
		// latest tap's page.
		Intent intent = startedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}

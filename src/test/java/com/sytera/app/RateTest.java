/*
 * Checks the rating prompt against the stored opens count. A first launch shows no alert dialog.
 * With one earlier open recorded, the dialog shows and its positive button starts an activity for
 * the store page.
 */
package com.sytera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RateTest extends AppTest {

	@Test
	public void firstLaunchDoesNotAsk() {
		launch();
		host.run(0.1f);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void secondLaunchAsksAndYesOpensTheStorePage() {
		stored.putInt("opens", 1);
		launch();
		host.run(0.1f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("ATV Racing", shadowOf(dialog).getTitle().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Frames are run after the click and before the started activity's data string is read.
		host.run(0.1f);
		assertEquals("market://details?id=com.example.atvdistance", startedActivity().getDataString());
	}
}

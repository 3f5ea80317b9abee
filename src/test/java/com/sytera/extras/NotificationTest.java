/*
 * Checks the reminder alarms. Three RTC alarms are set one, three and seven days ahead, armed on a
 * first launch, and a fired alarm posts a PLAY AGAIN NOW notification. cancelNotifiactions removes
 * all three. When setNotification is already stored, launch arms nothing, but a finished daily
 * jump arms them again.
 */
package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sytera.app.AppTest;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends AppTest {

	@Test
	public void firstTitleArmsThreeAlarmsThatPostPlayAgain() throws Exception {
		launch();
		assertArmedFromNow();
		assertTrue(Settings.setNotification);

		// Fires the first alarm's PendingIntent and idles the main looper, so the broadcast is
		// handled before the notification is read.
		alarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("PLAY AGAIN NOW", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The empty DelayedCode is only the required callback; the test checks just that no alarm
		// is left.
		host.activity.cancelNotifiactions(new DelayedCode() {
			@Override
			public void codeToRun() {
			}
		});
		assertEquals(0, alarms().size());
	}

	@Test
	public void dailyJumpReArmsTheAlarms() {
		stored.putBoolean("setNotification", true);
		launch();
		assertEquals(0, alarms().size());
		tap(field(host.screen(), "dailyJumpBtn"));
		tap(field(host.screen(), "nextBtn"));

		// hold "go" until the bike lands
		Entity go = field(field(host.screen(), "hud"), "goButton");
		// The go button's centre is mapped to global scene coordinates, whose origin the formula
		// takes as the screen centre with y up. Touch coordinates start top-left with y down, so x
		// is shifted by half the width and y is flipped.
		Point p = go.getGlobal(new Point(go.getX() + go.getWidth() / 2, go.getY() + go.getHeight() / 2));
		float x = (float) (p.x + Game.getScreenWidth() / 2), y = (float) (Game.getScreenHeight() / 2 - p.y);
		long down = SystemClock.uptimeMillis();
		host.view().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Keeps the finger down, running 0.5 s at a time for up to 30 s, until the screen's
		// finished flag turns true.
		for (int i = 0; i < 60 && !(Boolean) field(host.screen(), "finished"); i++)
			host.run(0.5f);
		host.view().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

		assertArmedFromNow();
	}

	private List<ScheduledAlarm> alarms() {
		AlarmManager am = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).getScheduledAlarms();
	}

	private void assertArmedFromNow() {
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(3, alarms.size());
		// For example, the 3-day alarm must trigger 259,200,000 ms after now, within 60,000 ms.
		long now = System.currentTimeMillis();
		int[] days = { 1, 3, 7 };
		for (int i = 0; i < 3; i++) {
			// RTC alarms use wall-clock time, which is why the trigger is compared with
			// System.currentTimeMillis.
			assertEquals(AlarmManager.RTC, alarms.get(i).getType());
			assertEquals(days[i] * 86_400_000L, alarms.get(i).getTriggerAtMs() - now, 60_000);
		}
	}
}

/*
 * Calls AlarmReceiver.onReceive directly on a Robolectric application at SDK 35 and checks what it
 * posted. There must be exactly one notification, with its text taken from the alarm_message
 * extra. Its tap intent must be an activity PendingIntent that opens AtvActivity and carries the
 * immutable flag.
 */
package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sytera.atvdistance.AlarmReceiver;
import com.sytera.atvdistance.AtvActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlarmReceiverTest {

	@Test
	public void alarmPostsNotificationThatOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, AlarmReceiver.class);
		alarm.putExtra("alarm_message", "PLAY AGAIN NOW");

		// Called directly rather than through a broadcast, so the notification is already posted
		// when the notification manager's shadow is read.
		new AlarmReceiver().onReceive(app, alarm);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("PLAY AGAIN NOW", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		ShadowPendingIntent tap = shadowOf(n.contentIntent);
		assertTrue(n.contentIntent.isActivity());
		// FLAG_IMMUTABLE is tested as one bit of the flags, so other flags may be set alongside
		// it.
		assertTrue((tap.getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
		assertEquals(AtvActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
	}
}

/*
 * Turns a fired alarm into a notification. onReceive wraps a launcher-style intent for AtvActivity
 * in a PendingIntent and ensures the reminder channel exists on Android 8 and later. It posts
 * under a fixed id, so each new alarm replaces the previous notification instead of stacking.
 */
package com.sytera.atvdistance;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Target of the return-to-game alarms set by AtvActivity.setUpNotification. Posts a notification
 * with the alarm's "alarm_message" text; tapping it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

	static final String CHANNEL = "reminders";
	static final int NOTIFICATION_ID = 1;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// the same intent the launcher sends, so an open game comes to the front
		Intent open = new Intent(context, AtvActivity.class);
		open.setAction(Intent.ACTION_MAIN);
		open.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm.
		// FLAG_IMMUTABLE exists from API 23 and is required when targeting Android 12.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23)
			flags |= PendingIntent.FLAG_IMMUTABLE;
		PendingIntent tap = PendingIntent.getActivity(context, 0, open, flags);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Runs on every alarm; creating a channel whose id already exists leaves that channel
			// in place.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// A notification needs a small icon, so an app with no icon set falls back to a system
		// one.
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(intent.getStringExtra("alarm_message"))
				.setContentIntent(tap)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}

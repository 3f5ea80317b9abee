/*
 * Each step is one Host call, and report() prints after the start and after every step. Dialogs,
 * notifications and alarms are compared with what the last report saw, so only a new dialog, new
 * notifications or a changed alarm count appear. The screen, ads, the loading view and finishing
 * are printed whenever present.
 */
package com.sytera.host;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Host stand-in (tests only) for a person with a device: starts the app and plays a script of
 * steps, then tells what a player would notice after each. Not part of the normal test run.
 * <p>
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait 2; tap 560 460; wait 3"
 * <p>
 * Steps, separated by ';': tap X Y (screen pixels, origin top-left), back, wait S (seconds),
 * pause, resume.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private Host host;
	private AlertDialog lastDialog;
	private int notifications;
	private int alarms;

	@Test
	public void start() {
		host = new Host();
		report("start (" + host.view().getWidth() + "x" + host.view().getHeight() + " px)");
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			String[] words = step.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			switch (words[0]) {
			case "tap":
				host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				break;
			case "back":
				host.back();
				break;
			case "wait":
				host.run(Float.parseFloat(words[1]));
				break;
			case "pause":
				host.pause();
				break;
			case "resume":
				host.resume();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step.trim());
			}
			report(step.trim());
		}
	}

	private void report(String step) {
		StringBuilder out = new StringBuilder("> " + step + "\n");
		out.append("  screen: ").append(host.screen().getClass().getSimpleName()).append('\n');

		Intent started;
		while ((started = shadowOf(host.activity).getNextStartedActivity()) != null)
			out.append("  started activity: ").append(started.getAction()).append(' ').append(started.getDataString())
					.append('\n');

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			out.append("  dialog: ").append(shadowOf(dialog).getTitle()).append(" / ")
					.append(shadowOf(dialog).getMessage()).append('\n');
			lastDialog = dialog;
		}

		NotificationManager nm = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		for (int i = notifications; i < shown.size(); i++)
			out.append("  notification: ").append(shown.get(i).extras.getCharSequence(Notification.EXTRA_TITLE))
					.append('\n');
		notifications = shown.size();

		AlarmManager am = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> scheduled = shadowOf(am).getScheduledAlarms();
		if (scheduled.size() != alarms) {
			out.append("  alarms scheduled: ").append(scheduled.size());
			for (ScheduledAlarm alarm : scheduled)
				out.append(String.format(" [in %.1f h]", (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 3600000.0));
			out.append('\n');
			alarms = scheduled.size();
		}

		ArrayList<View> ads = new ArrayList<View>();
		host.activity.getWindow().getDecorView().findViewsWithText(ads, "advert", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		for (View ad : ads)
			out.append("  ").append(ad.getContentDescription()).append(" shown over the game\n");

		if (host.loadingShown())
			out.append("  a loading view covers the game\n");
		if (host.activity.isFinishing())
			out.append("  the app has finished\n");
		System.out.print(out);
	}
}

/*
 * A different application context replaces the shared instance and, with it, the kept trackers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics SDK (play-services-analytics), which no registry serves here.
 * Sends nothing; one instance per application, keeping the trackers it made.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Context app;
	/** Trackers made by newTracker, oldest first (for tests). */
	public final List<Tracker> trackers = new ArrayList<Tracker>();

	private GoogleAnalytics(Context app) {
		this.app = app;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app)
			instance = new GoogleAnalytics(app);
		return instance;
	}

	public synchronized Tracker newTracker(String propertyId) {
		Tracker t = new Tracker(propertyId);
		trackers.add(t);
		return t;
	}
}

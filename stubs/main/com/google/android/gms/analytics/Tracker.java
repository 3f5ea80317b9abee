/*
 * Only the screen name carries into hits; the SDK's set() for other lasting fields is absent here.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's Tracker (no registry serves it here). Sends nothing; keeps
 * every hit, with the screen name set at the time ("&cd"), for tests to read.
 */
public class Tracker {

	private final String propertyId;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public synchronized void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized String getScreenName() {
		return screenName;
	}

	public synchronized void send(Map<String, String> hit) {
		Map<String, String> h = new HashMap<String, String>(hit);
		if (screenName != null)
			h.put("&cd", screenName);
		hits.add(h);
	}

	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}
}

// Stand-in for com.google.android.apps.analytics.GoogleAnalyticsTracker (outside code): keeps what
// is tracked in memory and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	/** What was tracked, in order: page views as given, events as "category/action/label/value". */
	public final List<String> tracked = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	/**
	 * Ignores both arguments, where the real tracker starts a session for that account.
	 */
	public void start(String accountId, Context context) {
	}

	public void trackPageView(String page) {
		tracked.add(page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		tracked.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void stopTracking() {
	}
}

/*
 * Wraps one shared analytics tracker in static methods. startTracker must run before the tracking
 * calls, because they use the tracker field directly and it stays null until then.
 */
package com.elnerio.android.lib.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class Analytics
{
    private static GoogleAnalyticsTracker tracker = null;
    
    public static GoogleAnalyticsTracker getTracker()
    {
        return tracker;
    }
    
    public static void startTracker(Context context)
    {
    	tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start("UA-00000000-0", context);
    }
    
    public static void trackPageView(String pageView)
    {
        // A leading slash is added, so page view checkout is sent as /checkout.
        tracker.trackPageView("/" + pageView);
    }
    
    public static void trackButtonClick(String category, String action) {
    	tracker.trackEvent("ButtonClick", category, action, 0);
	}
}

package com.minevex.utils;

import android.app.Application;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The app's one Google Analytics tracker.
 */
public class GoogleAnalyticsTracker {

    /**
     * Null until init runs; getInstance hands back null before that.
     */
    private static EasyTracker tracker;

    //sets up the tracker to report to the property propertyId
    public static void init(Application app, String propertyId) {
        tracker = EasyTracker.getInstance(app);
        tracker.set("&tid", propertyId); // the tracking id field
    }

    public static EasyTracker getInstance() {
        return tracker;
    }
}

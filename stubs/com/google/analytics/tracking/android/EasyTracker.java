package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker, an analytics service that this build does not
 * reach. It sends nothing: it keeps the fields it is set and the screens started and stopped.
 */
public class EasyTracker {

    private static EasyTracker instance;

    public final Map<String, String> fields = new HashMap<String, String>();
    public final List<String> started = new ArrayList<String>();
    public final List<String> stopped = new ArrayList<String>();

    /**
     * Ignores the context, from which the real tracker reads its settings.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) instance = new EasyTracker();
        return instance;
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void activityStart(Activity activity) {
        started.add(activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        stopped.add(activity.getClass().getSimpleName());
    }
}

package com.sessionm.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SessionM's mPOINTS rewards service, which this build does not reach. It keeps the
 * actions logged and the activity events it is told of.
 */
public class SessionM {

    private static SessionM instance;

    public final List<String> actions = new ArrayList<String>();
    public final List<String> events = new ArrayList<String>();

    public static synchronized SessionM getInstance() {
        if (instance == null) instance = new SessionM();
        return instance;
    }

    public void logAction(String action) {
        actions.add(action);
    }

    public void onActivityStart(Activity activity) {
        events.add("start " + activity.getClass().getSimpleName());
    }

    public void onActivityPause(Activity activity) {
        events.add("pause " + activity.getClass().getSimpleName());
    }

    public void onActivityResume(Activity activity) {
        events.add("resume " + activity.getClass().getSimpleName());
    }
}

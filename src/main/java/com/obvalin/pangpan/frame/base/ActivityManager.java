/*
 * Singleton that tracks live activities in a Stack so they can all be finished in one call.
 */
package com.obvalin.pangpan.frame.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 存活的 Activity 栈
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activities = new Stack<>();

    public synchronized static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity triggered during finishing cannot change the
        // collection being looped over. Activities already finishing are skipped.
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

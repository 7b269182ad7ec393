/*
 * Holds a static, process-wide list of activities that callers add and remove, read by position or
 * as the live list, and finish all at once; finishAll leaves the list itself unchanged.
 */
package com.mivevio.parkcharge.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for(Activity activity : activities) {
            activity.finish();
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Activity getActivity(int index) {
        // Out-of-range indexes, including any index on an empty list, return null rather than
        // throwing.
        if(index > activities.size() - 1 || index < 0) {
            return null;
        } else {
            return activities.get(index);
        }
    }

    public static List<Activity> getActivities() {
        return activities;
    }
}

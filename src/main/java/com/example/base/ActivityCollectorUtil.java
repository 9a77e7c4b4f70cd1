package com.example.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the platform's main screens while they live, so the app can tell whether the platform is open.
 */
public class ActivityCollectorUtil {
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

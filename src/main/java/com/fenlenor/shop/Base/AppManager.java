package com.fenlenor.shop.Base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of the mall's open screens: every Baseacivity adds itself in onCreate and leaves in
 * onDestroy.
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Drops the activity from the stack and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every screen of the mall, e.g. when the session has run out.
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // A copy, because each finished activity removes itself in onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Leaves the mall: all its screens close. The process stays, since the mall runs inside the
     * platform app, which the user returns to.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}

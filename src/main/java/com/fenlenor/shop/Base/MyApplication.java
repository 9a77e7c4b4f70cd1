/*
 * Keeps a process-wide static handle to the application, set in onCreate, and registers a
 * lifecycle callback that records the most recently started activity. The callback also counts
 * activities that have started but not yet stopped. getActivity() and getInstance() expose these
 * values statically.
 */
package com.fenlenor.shop.Base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    public static MyApplication mInstance;


    public static SharedPreferences mygxsps;

    private static Activity sActivity;


    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is stored before the callbacks are registered, and getInstance() returns
        // null until onCreate has run.
        mInstance = this;
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    /**
     * Returns whichever activity last reached onStart; it is never cleared on stop or destroy.
     */
    public static Activity getActivity() {
        return sActivity;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onTerminate() {

        super.onTerminate();
    }

    /**
     * Counts activities between onStart and onStop, so zero means none is started.
     */
    private int activityAount = 0;

    // Tracks the started-activity count and the most recently started activity
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

            activityAount++;
            sActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {

            activityAount--;
        }

        @Override
        public void onActivityResumed(Activity activity) {


        }

        @Override
        public void onActivityPaused(Activity activity) {


        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    };
}

/*
 * Keeps a static list of open activities so they can be closed together. BaseActivity adds each
 * instance in onCreate and removes it in onDestroy. The finishAll variants walk the list and call
 * finish() on each entry that is not already finishing.
 */
package com.example.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.example.tjhd.socket.socketEvent;
import com.example.tjhd_hy.project.utils.ToastUi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityCollectorTJ {

    public static List<Activity> activities = new ArrayList<>();


    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    public static void removeActivity(Activity activity) {
        activities.remove(activity);

    }

    /**
     * Returns the most recently added activity, or the given one when the list is empty.
     */
    public static Activity getActivity(Activity activity) {
        int size = activities.size();
        if(size==0){
            return activity;
        }
        return activities.get(size-1);

    }


    public static String useModuleId = "";


    /**
     * finish() only schedules destruction, so entries leave the list later in onDestroy rather
     * than during this loop.
     */
    public static void finishAll(final Context act) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        // new Handler() uses the calling thread's Looper; the re-login toast appears 500 ms after
        // the activities are asked to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUi.getToastEmail().ToastShow_tv_two(act,null,"您的账号登录异常,请重新登录");
            }
        },500);

        EventBus.getDefault().post(new socketEvent(false));//断开webSocket 连接
    }

    /**
     * Spares activities whose class name equals act; an empty string spares none.
     */
    public static void finishAll(String act) {
        for (Activity activity : activities) {
            if (!activity.getClass().getName().equals(act)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

    }


}

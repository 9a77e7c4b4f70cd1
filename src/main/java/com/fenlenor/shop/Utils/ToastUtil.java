/*
 * Shows toasts through one cached Toast made from the application context, and drops any request
 * within 1.5 seconds of the last one shown.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private static final long TIME=1500;
    private static long lastToastTime;
    private static Toast sToast;

    public static void show(Context mContext, String content) {
        if (!isShowToast()) {
            Toast toast = getToast(mContext);
            toast.setText(content);
            toast.show();
        }
    }

    private static Toast getToast(Context context) {
        if (sToast == null) {
            synchronized (ToastUtil.class) {
                if (sToast == null) {
                    // The application context keeps the cached Toast from holding an Activity
                    // alive.
                    sToast = Toast.makeText(context.getApplicationContext(),
                            "", Toast.LENGTH_SHORT);
                }
            }
        }
        return sToast;
    }

    /**
     * The next show builds a new Toast.
     */
    public static void reset() {
        sToast = null;
    }


    public static boolean isShowToast() {
        long time = System.currentTimeMillis();
        if (time - lastToastTime < TIME) {
            return true;
        }
        // The time is recorded only when a toast is allowed, so dropped calls don't extend the
        // window: shown at 0 ms, dropped at 1000 ms, shown at 1600 ms.
        lastToastTime = time;

        return false;

    }
}

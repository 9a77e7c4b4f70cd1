package com.example.base;

import android.content.Context;
import android.os.Build;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Sets the launcher icon's unread count through ShortcutBadger, by phone maker.
 */
public class BadgeNumberManager {
    public static int number = 0;

    /**
     * True when the phone's maker or brand is the given one, in any case.
     */
    public static boolean isMaker(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker)
                || Build.BRAND != null && Build.BRAND.equalsIgnoreCase(maker);
    }

    public static void setBadgeNumber_huawei(Context context, int count) {
        applyCount(context, count);
    }

    public static void setBadgeNumber_sanxing(Context context, int count) {
        applyCount(context, count);
    }

    public static void setBadgeNumber_oppo(Context context, int count) {
        applyCount(context, count);
    }

    private static void applyCount(Context context, int count) {
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }
}

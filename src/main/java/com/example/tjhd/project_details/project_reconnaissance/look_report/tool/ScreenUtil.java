package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures for the city list.
 */
public class ScreenUtil {

    /** The height in px of the system navigation bar, 0 when the system names none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

/*
 * Converts dp to pixels with the screen's density; dp2px is the same conversion.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;

public class DensityUtils {
    /** dp to px, rounded. */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}

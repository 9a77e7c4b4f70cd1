/*
 * Filters out repeated clicks: ischeck returns true only when more than 800 ms have passed since
 * its previous call.
 */
package com.fenlenor.shop.Utils;

public class IsClickUtils {
    private static long lastClickTime; //记录上一次点击的时间
    private static final long TIMES = 800L; //设置时长
    private static boolean isclick = false;

    public static boolean  ischeck(){
        long currentTime = System.currentTimeMillis(); //获取当前时间
        if ((currentTime - lastClickTime) > TIMES) {
            isclick=true;
        } else {
            isclick=false;
        }
        // The time is stored even for a rejected call. Taps at 0, 500 and 1000 ms after an
        // accepted one all return false.
        lastClickTime = currentTime;
        return isclick;
    }
}

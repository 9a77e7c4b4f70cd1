/*
 * Reports whether the device has an active network by asking the connectivity service for its
 * active network info.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetWorkUtil {

    public static boolean isNetWorkAvailable (Context context ){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        return  cm.getActiveNetworkInfo ()!=null;
    }
}

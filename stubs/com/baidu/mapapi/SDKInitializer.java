// Stand-in for the Baidu map SDK's initializer (map renderer not rebuilt): records that it ran.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

}

// Stand-in for Umeng share's PlatformConfig (share service): not rebuilt; it keeps the app keys
// and file-provider authorities it is given and does nothing visible with them.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> values = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        values.put("weixin.id", appId);
        values.put("weixin.secret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        values.put("weixin.provider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        values.put("qq.id", appId);
        values.put("qq.key", appKey);
    }

    public static void setQQFileProvider(String authority) {
        values.put("qq.provider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        values.put("sina.key", appKey);
        values.put("sina.secret", appSecret);
        values.put("sina.redirect", redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        values.put("sina.provider", authority);
    }

    /** A value set above, by key (e.g. "weixin.id"), or null. */
    public static String get(String key) {
        return values.get(key);
    }
}

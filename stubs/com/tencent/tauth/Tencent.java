// Stand-in for Tencent's QQ SDK entry class (sign-in/share service): not rebuilt; it only keeps
// the privacy-consent flag the app sets.
package com.tencent.tauth;

public class Tencent {
    private static volatile boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

}

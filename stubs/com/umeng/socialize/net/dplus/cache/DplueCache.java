// Small working replacement for the one Umeng share helper the app uses: deletes a file or a
// folder with everything in it (the app calls it to clear its cache).
package com.umeng.socialize.net.dplus.cache;

import java.io.File;

public class DplueCache {
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}

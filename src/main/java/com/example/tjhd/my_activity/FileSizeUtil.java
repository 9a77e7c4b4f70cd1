/*
 * Reports how much space a path takes as a short readable string. A folder is summed recursively
 * through getFileSizes, a plain file uses its length, and a path that does not exist counts as
 * zero bytes. FormetFileSize then picks the largest unit that keeps the number at or above 1.
 */
package com.example.tjhd.my_activity;

import java.io.File;
import java.text.DecimalFormat;

/** Size of a file or folder (the cache), formatted as B/KB/MB/GB. */
public class FileSizeUtil {

    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        if (file.exists()) {
            blockSize = file.isDirectory() ? getFileSizes(file) : file.length();
        }
        return FormetFileSize(blockSize);
    }

    private static long getFileSizes(File f) {
        long size = 0;
        File[] flist = f.listFiles();
        // listFiles returns null for a folder it cannot read, and such a folder counts as zero
        // bytes.
        if (flist == null) {
            return 0;
        }
        for (File file : flist) {
            size = size + (file.isDirectory() ? getFileSizes(file) : file.length());
        }
        return size;
    }

    private static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero gets its own answer because "#.00" would print it as ".00B". For other values, 100
        // bytes gives "100.00B" and 1536 bytes gives 1536 / 1024 = "1.50KB".
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}

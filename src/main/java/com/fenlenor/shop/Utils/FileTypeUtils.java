package com.fenlenor.shop.Utils;

import java.util.Locale;

/**
 * Kind of an attached file, told by the extension of its path (any "?query" ignored, case ignored).
 */
public class FileTypeUtils {
    private static boolean hasExtension(String url, String... extensions) {
        if (url == null) {
            return false;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (path.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean Image(String url) {
        return hasExtension(url, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    public static boolean MP4(String url) {
        return hasExtension(url, "mp4");
    }

    public static boolean Excel(String url) {
        return hasExtension(url, "xls", "xlsx", "csv");
    }

    public static boolean Ppt(String url) {
        return hasExtension(url, "ppt", "pptx");
    }

    public static boolean Txt(String url) {
        return hasExtension(url, "txt");
    }

    public static boolean Pdf(String url) {
        return hasExtension(url, "pdf");
    }

    /** AutoCAD drawing. */
    public static boolean Dwg(String url) {
        return hasExtension(url, "dwg");
    }

    /** The other AutoCAD drawing formats (exchange, template), shown like a drawing. */
    public static boolean Dwg_dwg(String url) {
        return hasExtension(url, "dxf", "dwt");
    }
}

/*
 * Downloads an image through Glide and returns the local File that holds it. Both methods block
 * the calling thread until the download ends, and on any exception they print the stack trace and
 * return null.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

public class ImageCacheUtils {


    public static File getCacheFileTo4x(Context context, String fileUrl){
        try {
            FutureTarget futureTarget = Glide.with(context).downloadOnly().load(fileUrl).submit();
            // get() waits for the download to finish before returning the cached file.
            return (File) futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getCacheFileTo3x(Context context, String fileUrl){
        try {
            // Same result through the downloadOnly(width, height) form, where SIZE_ORIGINAL for
            // both keeps the source dimensions.
            return Glide.with(context)
                    .load(fileUrl)
                    .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

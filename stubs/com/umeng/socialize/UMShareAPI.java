// Stand-in for Umeng share's UMShareAPI (share service not rebuilt): no share screen is ever
// started, so it has no activity results to take.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of share screens would arrive here; none are started by the stand-in.
    }
}

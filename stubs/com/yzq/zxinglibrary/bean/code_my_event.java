// Small working replacement for the QR scanner's result event (posted on EventBus): the scanned
// text, the client type from the ZxingConfig the scan was started with, and the scan screen (so a
// handler can show its answer there).
package com.yzq.zxinglibrary.bean;

import android.app.Activity;

public class code_my_event {
    private final String mMsg;
    private final String clientType;
    private final Activity mActivity;

    public code_my_event(String msg) {
        this(msg, "", null);
    }

    public code_my_event(String msg, String clientType, Activity activity) {
        this.mMsg = msg;
        this.clientType = clientType == null ? "" : clientType;
        this.mActivity = activity;
    }

    public String getmMsg() {
        return mMsg;
    }

    public String getClientType() {
        return clientType;
    }

    public Activity getmActivity() {
        return mActivity;
    }
}

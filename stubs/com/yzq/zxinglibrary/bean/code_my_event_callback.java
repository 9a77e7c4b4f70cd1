// Small working replacement for the QR scanner's reply event (posted on EventBus by the screen
// that handled a scan): "finish" closes the scan screen, "refresh" scans again.
package com.yzq.zxinglibrary.bean;

public class code_my_event_callback {
    private final String mMsg;

    public code_my_event_callback(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}

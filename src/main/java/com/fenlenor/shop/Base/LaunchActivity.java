/*
 * Start-up screen that records the installed version code in the shared preferences and then
 * routes to MainActivity. With a saved token, it posts a Handler message delayed by one second,
 * and the handler opens MainActivity and finishes this screen. Without a token, it opens
 * MainActivity at once and does not finish itself. The handler holds the activity only weakly, and
 * onDestroy clears any message still queued.
 */
package com.fenlenor.shop.Base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.R;

import java.lang.ref.WeakReference;

public class LaunchActivity extends Baseacivity {
    private CountDownHandler mCountDownHandler;
    private ImageView ivLaunch;

    @Override
    protected int setLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initDatas() {
        mCountDownHandler = new CountDownHandler(this);

    }

    @Override
    protected void processLogic() {
        // Runs after Baseacivity.onCreate has assigned edit. commit writes synchronously before
        // the routing below starts.
        edit.putInt("versionNum", getVersion()).commit();
        // Only a non-empty stored token takes the delayed path; a missing key yields the default
        // "" and falls through to initView.
        if (tjhdshop.getString("token","")!=null&&!tjhdshop.getString("token","").equals("")){
            Message message = mCountDownHandler.obtainMessage();
            message.what = 123456;
            mCountDownHandler.sendMessageDelayed(message, 1000);
        }else {
            initView();
        }
    }

    private void initView() {
        startActivity(new Intent(this, MainActivity.class));

    }

    /**
     * Reads versionCode from PackageManager for this package, returning null if the lookup throws.
     */
    public Integer getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;

            info = manager.getPackageInfo(this.getPackageName(), 0);

            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue means a pending message cannot start MainActivity after this activity
        // is gone.
        mCountDownHandler.removeMessages(123456);
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    public static class CountDownHandler extends Handler {
        public final WeakReference<LaunchActivity> launchActivityWeakReference;

        public CountDownHandler(LaunchActivity launchActivity) {
            launchActivityWeakReference = new WeakReference<>(launchActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LaunchActivity launchActivity = launchActivityWeakReference.get();
            // Only message 123456 is handled, which is the one posted by processLogic; any other
            // message is ignored.
            if (msg.what == 123456) {

                Intent i = new Intent(launchActivity, MainActivity.class);

                launchActivity.startActivity(i);
                launchActivity.finish();
            }
        }

    };
}

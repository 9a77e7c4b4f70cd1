/*
 * Runs a countdown of one-second steps on a Handler and, when it reaches zero, refreshes the saved
 * login token over HTTP if one is stored. The countdown is a chain of delayed messages with what
 * 111111, each carrying the seconds left in obj. CountDownHandler reposts each message with one
 * less until zero, then calls IsToken(). Every outcome (no token, refresh success, refresh
 * failure) posts a fresh message starting from 3000, so the loop keeps cycling while the service
 * lives. onDestroy removes pending messages to end the chain.
 */
package com.fenlenor.shop.Base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Login.Bean.RefreshTokenBean;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

public class RefreshTokenService extends Service {
    // Countdown length in seconds before the token is refreshed
    private int tokenTime = 3000;
    private CountDownHandler mCountDownHandler;
    @Override
    public void onCreate() {
        //每秒处理一次
        mCountDownHandler = new CountDownHandler(this);
        // The first message carries 3000 and is posted with no delay; with one-second steps, about
        // 50 minutes pass before IsToken() runs.
        Message msg = mCountDownHandler.obtainMessage();
        msg.arg1 = 0;
        msg.arg2 = 1;
        msg.what = 111111;
        msg.obj = tokenTime;
        mCountDownHandler.sendMessageDelayed(msg, 0);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 验证 token
     */
    public void IsToken() {
        // A non-empty "token" in the shared preferences triggers a refresh. Otherwise the
        // countdown simply restarts, so a token saved later is picked up within one cycle.
        if (Baseacivity.tjhdshop.getString("token", "") != null && !Baseacivity.tjhdshop.getString("token", "").equals("")) {
            //刷新token
            RefreToken();
        } else {
            tokenTime = 3000;
            Message msg = mCountDownHandler.obtainMessage();
            msg.arg1 = 0;
            msg.arg2 = 1;
            msg.what = 111111;
            msg.obj = tokenTime;
            mCountDownHandler.sendMessageDelayed(msg, 0);
        }
    }

    /**
     * Sends a GET with device_source "mall" plus the stored uid and token. No countdown message is
     * pending while the request runs; the loop resumes only from error() or onSucess().
     */
    private void RefreToken(){
        HashMap<String, Object> paramsALlert = new HashMap<>();
        paramsALlert.put("device_source","mall");
        paramsALlert.put("uid",Baseacivity.tjhdshop.getString("uid",""));
        paramsALlert.put("token",Baseacivity.tjhdshop.getString("token",""));

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.ResetToken)
                .setParamser(paramsALlert)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<RefreshTokenBean>() {

                    @Override
                    public void error(String message, int type) {
                        // On failure a toast is shown and the countdown starts again.
                        ToastUtil.show(RefreshTokenService.this, message);
                        tokenTime = 3000;
                        Message msg = mCountDownHandler.obtainMessage();
                        msg.arg1 = 0;
                        msg.arg2 = 1;
                        msg.what = 111111;
                        msg.obj = tokenTime;
                        mCountDownHandler.sendMessageDelayed(msg, 0);
                    }

                    @Override
                    public RefreshTokenBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, RefreshTokenBean.class);
                    }

                    @Override
                    public void onSucess(RefreshTokenBean data) {
                        // The new token overwrites the same "token" key that IsToken() reads, so
                        // the next cycle sends it. commit() writes synchronously before the
                        // countdown restarts.
                        Baseacivity.edit.putString("token", data.getToken()).commit();
                        tokenTime = 3000;
                        Message msg = mCountDownHandler.obtainMessage();
                        msg.arg1 = 0;
                        msg.arg2 = 1;
                        msg.what = 111111;
                        msg.obj = tokenTime;
                        mCountDownHandler.sendMessageDelayed(msg, 0);
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls clear the queue; without them a pending 111111 message would keep ticking and
        // call IsToken() on a destroyed service.
        mCountDownHandler.removeMessages(111111);
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles two message kinds: 2222 removes pending countdown messages, stopping the loop, and
     * 111111 advances the countdown by one second.
     */
    public static class CountDownHandler extends Handler {
        private RefreshTokenService context;

        public CountDownHandler(RefreshTokenService context) {
            this.context = context;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2222:
                    context.mCountDownHandler.removeMessages(111111);
                    break;
                case 111111:
                    // Worked example: obj 3000 reposts 2999 after 1000 ms, and so on down to 0. At
                    // 0 the prepared message is not sent, and IsToken() starts the next round
                    // instead.
                    int count = (int) msg.obj;
                    Message message = Message.obtain();
                    message.arg1 = 0;
                    message.arg2 = 1;
                    message.what = 111111;
                    message.obj = count - 1;
                    if (count > 0) {
                        this.sendMessageDelayed(message, 1000);
                    } else {
                        context.IsToken();
                    }
                    break;
            }
        }
    }


}

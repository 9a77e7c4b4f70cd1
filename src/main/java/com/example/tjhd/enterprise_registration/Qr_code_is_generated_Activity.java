/*
 * Shows a QR code image with title, name and content text, and opens a camera scanner. onCreate
 * binds the views and reads the QR data from the launching Intent or from saved "userInfo"
 * preferences. It then opens a WebSocket, and the server's pings trigger a one-time group bind
 * using a six-character id cut from the QR value. A Handler heartbeat pings the socket every five
 * seconds until onDestroy cancels it and closes the connection. Codes posted as code_my_event on
 * EventBus are split into URL, id and tag; valid tags get a signed query string, and tag #4# opens
 * the results screen.
 */
package com.example.tjhd.enterprise_registration;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.my_activity.my_code.Scan_results_Activity;
import com.example.tjhd.my_activity.socket.JWebSocketClient;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.tokenutils.Token_Utils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.bean.code_my_event;
import com.yzq.zxinglibrary.bean.code_my_event_callback;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class Qr_code_is_generated_Activity extends BaseActivity implements BaseInterface {
    private TextView mTv_content;
    private TextView mTv_name;
    private TextView mTv_title;
    private ImageView mImage;
    private ImageView mFinish;
    private ImageView mImage_code;
    /**
     * Shared Glide options for the QR image: RGB_565 decoding uses two bytes per pixel instead of
     * four, and the placeholder and error drawables cover loading and failure.
     */
    private RequestOptions mOptions = new RequestOptions().centerCrop().dontAnimate()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default)
            .error(R.drawable.icon_image_error);
    private String qr_code;
    private String qr_value = "";
    /**
     * Six-character group id cut from qr_value in initData; it stays empty when the value has
     * fewer than two '#' marks or too few characters, and it is sent as-is in the bindToGroup
     * message.
     */
    private String gid = "";
    private String mEname;
    private String pass = "";
    private String phone = "";
    private String mType;
    /**
     * Joins the signed parameters in onEvent but is removed before they become the query string.
     */
    private String nonce = "";
    private JWebSocketClient client;
    /**
     * Heartbeat period in milliseconds, used for both the first delay and each repeat of runnable.
     */
    private int TIME = 5000;
    private Handler handler;
    /**
     * True until the first server ping is handled, so the group bind is sent at most once per
     * initData call.
     */
    private boolean mBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_is_generated);
        // Registered here and unregistered in onDestroy; while registered, the bus holds a
        // reference to this activity.
        EventBus.getDefault().register(this);

        // Order matters: initData writes into the views found by initView, and gid must be parsed
        // before the socket starts.
        initView();
        initData();
        initViewOper();
        init_Socket();
    }


    @Override
    public void initView() {
        mImage = findViewById(R.id.activity_qr_code_is_generated_image);
        mFinish = findViewById(R.id.activity_qr_code_is_generated_finish);
        mImage_code = findViewById(R.id.activity_qr_code_is_generated_code);
        mTv_name = findViewById(R.id.activity_qr_code_is_generated_name);
        mTv_title = findViewById(R.id.activity_qr_code_is_generated_title);
        mTv_content = findViewById(R.id.activity_qr_code_is_generated_content);
    }

    @Override
    public void initData() {
        mBoolean = true;
        Intent mIntent = act.getIntent();
        mEname = mIntent.getStringExtra("name");
        mType = mIntent.getStringExtra("type");
        // An empty type takes the QR data from the Intent; any other type reads the copies saved
        // in "userInfo" preferences, each defaulting to an empty string.
        if (mType.equals("")) {
            qr_code = mIntent.getStringExtra("qr_code");
            qr_value = mIntent.getStringExtra("qr_value");
            nonce = mIntent.getStringExtra("nonce");
        } else {
            SharedPreferences mPreferences1 = act.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            qr_code = mPreferences1.getString("qr_code", "");
            qr_value = mPreferences1.getString("qr_value", "");
            nonce = mPreferences1.getString("nonce", "");
        }
        String mContent = mIntent.getStringExtra("content");
        String mTitle = mIntent.getStringExtra("title");
        pass = mIntent.getStringExtra("pass");
        phone = mIntent.getStringExtra("phone");

        mTv_title.setText(mTitle);
        mTv_name.setText(mEname);
        mTv_content.setText(mContent);

        try {
            // Worked example: for "x/AB1234#5#", a is 10, b is 8 and substring(2, 8) gives
            // "AB1234"; with fewer than six characters before b, substring throws and the empty
            // catch leaves gid unchanged.
            int a = qr_value.lastIndexOf("#");
            int b = qr_value.lastIndexOf("#", a - 1);
            gid = qr_value.substring(b - 6, b);
        } catch (Exception e) {
        }
        // The qr_code value is used as a path appended to a fixed storage host.
        Glide.with(act)
                .load("https://oss.company.example/" + qr_code)
                .apply(mOptions)
                .into(mImage);
    }

    private void init_Socket() {
        // The socket address comes from the system property tjhd.socket.base, with a built-in
        // fallback.
        URI uri = URI.create(System.getProperty("tjhd.socket.base", "wss://ws.company.example:443"));
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                // Runs on the socket's own thread; messages that are not JSON or lack event_type
                // are dropped by the catch below.
                Log.e("JWebSClientService", message);
                try {
                    JSONObject obj = new JSONObject(message);
                    String type = obj.getString("event_type");
                    if (type.equals("ping")) {
                        // Answers the first server ping by joining group gid; the flag is then
                        // cleared, so later pings do not repeat the bind.
                        if (mBoolean) {
                            if (client != null && client.isOpen()) {
                                JSONObject group = new JSONObject();
                                group.put("event_type", "bindToGroup");
                                group.put("gid", gid);
                                client.send(group.toString());
                            }
                            mBoolean = false;
                        }
                    } else if (type.equals("message")) {
                        String data = obj.getString("data");
                        // Toasts must be shown on the main thread, so the server text is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUi.getToastEmail().ToastShow_textview(act, null, data);
                            }
                        });
                    }
                } catch (JSONException ignored) {
                }
            }
        };
        // connectBlocking waits for the handshake, so it runs on a new thread to keep the main
        // thread free; the final copy lets the anonymous Runnable refer to it.
        final JWebSocketClient connecting = client;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connecting.connectBlocking();
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        handler = new Handler();
        // The Handler uses the main looper, so the first heartbeat runs there after TIME
        // milliseconds.
        handler.postDelayed(runnable, TIME);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling before sending keeps the five-second chain alive even if send
                // throws; only removeCallbacks in onDestroy stops it.
                handler.postDelayed(this, TIME);
                if (client != null && client.isOpen()) {
                    client.send("{\"event_type\":\"ping\"}");
                }

            } catch (Exception e) {

            }
        }
    };

    private void closeConnect() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing client in finally makes the null checks in the heartbeat and in onMessage
            // skip sending after close, even if close threw.
            client = null;
        }
    }

    @Override
    public void initViewOper() {

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImage_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, this tap asks for camera and storage access with
                // request code 1 and returns without opening the scanner; once access is granted,
                // a later tap opens it.
                if (ContextCompat.checkSelfPermission(act, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 弹出询问用户的对话框，按照提示，该用户如果拒绝再问不会弹出对话框
                    if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    return;
                }
                /*
                 * 打开扫码界面
                 */
                Intent intent = new Intent(act, CaptureActivity.class);

                /*ZxingConfig是配置类
                 *可以设置是否显示底部布局，闪光灯，相册，
                 * 是否播放提示音  震动
                 * 设置扫描框颜色等
                 */
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(false);//是否播放扫描声音
                config.setShake(true);//是否震动
                config.setDecodeBarCode(true);//是否扫描条形码
                config.setShowbottomLayout(false);//底部布局（包括闪光灯和相册）
                config.setReactColor(R.color.shape_gradient_409DFE);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.background);//设置扫描框边框颜色
                config.setScanLineColor(R.color.background);//设置扫描线的颜色
                config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描

                intent.putExtra("zxingConfig", config);

                // 122 must match the requestCode check in onActivityResult.
                startActivityForResult(intent, 122);//这里requestcode的意思不是一个码,这个用来确定区分 二维码的处理方法和其他activity处理方法
            }
        });
    }

    @Subscribe
    public void onEvent(code_my_event mCodeMyEvent) {
        String mMsg = mCodeMyEvent.getmMsg();//url 首位参数判断
        String code = "";
        String msg = "";
        String tag = "";
        // Worked example: for "u/AB1234#4#", a is 10 and b is 8, so code is "AB1234", msg is
        // "u/AB1234" and tag is "#4#".
        try {
            /**根据不同的标识 跳转不同的界面 */
            int a = mMsg.lastIndexOf("#");
            int b = mMsg.lastIndexOf("#", a - 1);
            code = mMsg.substring(b - 6, b); //id码
            msg = mMsg.substring(0, b);//连接域名
            tag = mMsg.substring(b, mMsg.length());
        } catch (Exception e) {
            // tag is assigned last, so when parsing throws it stays empty and the code falls to
            // the invalid branch.
            code = "";
            msg = "";
        }

        if (tag.equals("#2#") || tag.equals("#3#") || tag.equals("#4#")) {
            Map<String, String> SignMap = new HashMap<>();
            // Only tag #2# adds type=1 to the signed parameters.
            if (tag.equals("#2#")) {
                SignMap.put("type", "1");
            }
            SignMap.put("token", Token_Utils.get_token(act));
            SignMap.put("device_source", "app");
            SignMap.put("nonce", nonce);
            // The sign comes from Util.shaEncrypt applied to all parameters, nonce included, after
            // they are sorted by key and joined as URL parameters; nonce is then removed so the
            // query carries the sign but not the nonce.
            String paramsSign = Util.shaEncrypt(Util.getUrlParamsByMap(Util.sortMapByKey(SignMap)));
            SignMap.put("sign", paramsSign);
            SignMap.remove("nonce");
            // This join walks the HashMap, whose order need not match the sorted order used for
            // signing.
            msg = msg + "?" + Util.getUrlParamsByMap(SignMap);
            // Only #4# opens Scan_results_Activity; for all three valid tags a "finish" callback
            // is posted afterwards.
            if (tag.equals("#4#")) {
                Intent intent = new Intent(act, Scan_results_Activity.class);
                intent.putExtra("code", code);
                intent.putExtra("url", msg);
                intent.putExtra("mEname", mEname);
                intent.putExtra("mType", "Qr_code_is_generated_Activity");
                intent.putExtra("mTag", tag);
                startActivity(intent);
            }
            EventBus.getDefault().post(new code_my_event_callback("finish"));
        } else {
            // Unrecognised tags show an invalid-code toast and, after 2000 ms, post a "refresh"
            // callback.
            ToastUi.getToastEmail().ToastShow_textview(act, null, "无效二维码,请检查");
            Handler delayInit = new Handler();
            delayInit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new code_my_event_callback("refresh"));
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event subscription, the heartbeat and the socket are all stopped here so none of
        // them outlives the activity.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        closeConnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 处理二维码扫描结果
         */
        if (requestCode == 122) {
            //处理扫描结果（在界面上显示）
            if (resultCode == RESULT_OK && data != null) {
                // The scanner's raw text is only shown in a toast here; this path does not call
                // onEvent.
                String result = data.getStringExtra("codedContent");
                String msg = "扫描结果为：" + result;
                Util.showToast(act, msg);
            }
        }
    }
}

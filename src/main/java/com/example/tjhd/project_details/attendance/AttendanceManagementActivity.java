/*
 * Shows a project's clock-in settings and posts a clock-in when the device is located inside the
 * site circle. initData passes the "response" extra to show. show fills global_id,
 * longitude_latitude and radius, which the button handler and both network calls read later. A
 * button press parses the site point, sets a static listener on automaticPunchIn and then
 * constructs it; the constructor locates the device and calls back. A hit leads to clockIn, and a
 * successful clock-in leads to refresh, which fetches the config again and runs show on it.
 * onDestroy stops the shared location client and drops the static listener.
 */
package com.example.tjhd.project_details.attendance;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤打卡: shows the project's clock-in config (the ConfigDetail answer handed over in "response") and
 * clocks in when the device stands within the site's radius.
 */
public class AttendanceManagementActivity extends BaseActivity implements BaseInterface {
    /**
     * Set only by show, both on creation and after each refresh; global_id is the project sent
     * with the clock-in and with the refresh request.
     */
    private String global_id = "", longitude_latitude = "";
    private int radius = 0;
    private TextView mTitle, mTv_project, mTv_range, mTv_in, mTv_out;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_management);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTitle = findViewById(R.id.activity_attendance_management_title);
        mTv_project = findViewById(R.id.activity_attendance_management_project);
        mTv_range = findViewById(R.id.activity_attendance_management_range);
        mTv_in = findViewById(R.id.activity_attendance_management_in);
        mTv_out = findViewById(R.id.activity_attendance_management_out);
        mButton = findViewById(R.id.activity_attendance_management_button);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        mTitle.setText(titleName == null ? "考勤打卡" : titleName);
        show(intent.getStringExtra("response"));
    }

    private void show(String body) {
        JSONObject data;
        try {
            // A missing body or one without a "data" object falls back to an empty object, so the
            // fields below come out empty and radius 0.
            data = new JSONObject(body).getJSONObject("data");
        } catch (JSONException | NullPointerException e) {
            data = new JSONObject();
        }
        String gid = Utils_Json.getStrVal(data, "global_project_id");
        // An empty project id in the answer falls back to the id kept in Utils_Sp.global_Id.
        global_id = gid.equals("") ? Utils_Sp.global_Id : gid;
        longitude_latitude = Utils_Json.getStrVal(data, "longitude_latitude");
        // optInt yields 0 when radius is absent or not a number, so the range then reads 0 metres.
        radius = data.optInt("radius");
        mTv_project.setText(Utils_Json.getStrVal(data, "project_name"));
        mTv_range.setText("打卡范围：" + radius + "米");
        JSONObject clock_info = data.optJSONObject("clock_info");
        String in = Utils_Json.getStrVal(clock_info, "clock_in_time");
        String out = Utils_Json.getStrVal(clock_info, "clock_out_time");
        // Both an empty value and the literal text "null" from a JSON null count as not clocked
        // and show 未打卡.
        mTv_in.setText("上班打卡：" + (in.equals("") || in.equals("null") ? "未打卡" : in));
        mTv_out.setText("下班打卡：" + (out.equals("") || out.equals("null") ? "未打卡" : out));
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_attendance_management_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored string is "longitude,latitude", so split[1] goes first into LatLng,
                // which takes latitude first; e.g. "116.40,39.91" gives LatLng(39.91, 116.40). The
                // empty default splits into one part and is refused here.
                String[] split = longitude_latitude.split(",");
                if (split.length < 2) {
                    Util.showToast(act, "该项目未设置签到范围，无法打卡");
                    return;
                }
                LatLng site = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                LocationClient.setAgreePrivacy(true);
                // The listener is static on automaticPunchIn and must be set before the
                // constructor, which starts locating at once; a second press replaces both the
                // listener and the running client.
                automaticPunchIn.setOnButtonClickListener(new automaticPunchIn.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(boolean want, double latitude, double longitude) {
                        if (want) {
                            // The device point is sent longitude first, in the same order as the
                            // site string.
                            clockIn(longitude + "," + latitude);
                        } else {
                            Util.showToast(act, "不在打卡范围内");
                        }
                    }
                });
                new automaticPunchIn(getApplicationContext(), site, radius);
            }
        });
    }

    private void clockIn(String coordinate) {
        ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
        // The device label joins Build.BRAND and Build.MODEL with a hyphen.
        mApiService.postV3Tj_Clock_Insert("V3Tj.Clock.Insert", "1", global_id, coordinate,
                Build.BRAND + "-" + Build.MODEL).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    Util.showToast(act, "打卡成功");
                    // Refetching the config after a successful clock-in updates the shown in and
                    // out times.
                    refresh();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.showToast(act, "打卡失败，请检查网络后重试");
            }
        });
    }

    private void refresh() {
        // Refreshes quietly: any code other than 200 and any network failure leave the screen as
        // it was.
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Clock_ConfigDetail("V3Tj.Clock.ConfigDetail", global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (Utils_Json.getCode_result(body).equals("200")) {
                            show(body);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is static and shared, so it is stopped here. Clearing the static
        // listener keeps a late fix from calling back into this finished activity.
        if (automaticPunchIn.mLocationClient != null) {
            automaticPunchIn.mLocationClient.stop();
        }
        automaticPunchIn.setOnButtonClickListener(null);
    }
}

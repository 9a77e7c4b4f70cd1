/*
 * Shows the details of one project: it reads the project's ids from the host activity's intent,
 * asks the server for the project record, and fills text views and a map button from the reply.
 * setUpView binds the views and setUpData reads the extras, so setUpData must run after setUpView;
 * setUpData then sends the first request and wires pull-to-refresh. Each reply with code 200 goes
 * through parsing_prolist, which writes every field and replaces the map click handler. A reply
 * with code 10101 wipes saved preferences, closes all activities and opens the login screen.
 */
package com.example.tjhd.project_details.project_data.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.multiple_projects.map.Baidu_map_Activity;
import com.example.tjhd.project_details.construction_process.fragment.LazyFragment;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class project_information_fragment extends LazyFragment {
    private View rootView;
    /**
     * Display fields, each overwritten on every successful parse; a field whose JSON key could not
     * be read shows an empty string.
     */
    private TextView mTv_name,mTv_xmdz,mTv_kgrq,mTv_xmgq,mTv_zxmj,mTv_yzzrr,mTv_xmjl,mTv_sgfzr,mTv_ssdq,mTv_wgrq;
    private TextView mTv_sjfzr,mTv_cbfzr,mTv_cgfzr,mTv_bimfzr;
    /**
     * Its click listener is set only inside parsing_prolist, so before the first successful reply
     * tapping it does nothing.
     */
    private LinearLayout mLinear_map;
    private SwipeRefreshLayout swipeRefreshView;// 下拉刷新
    private String xm_id,mEid;//xm_id项目的数据库id，mEid企业的数据库id,global_id复合表id,xmName项目名称
    private String global_id,xmName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root layout parameters are not applied
        // against the fragment container.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.project_information_fragment, null);
        return rootView;
    }
    @Override
    public void setUpView(View view) {
        rootView.findViewById(R.id.project_information_fragment_linear);//页面布局
        mTv_name = rootView.findViewById(R.id.project_information_fragment_name);//项目名称
        mTv_xmdz = rootView.findViewById(R.id.project_information_fragment_xmdz);//项目地址
        mLinear_map = rootView.findViewById(R.id.project_information_fragment_map);//地图
        mTv_kgrq = rootView.findViewById(R.id.project_information_fragment_kgrq);//开工日期
        mTv_xmgq = rootView.findViewById(R.id.project_information_fragment_xmgq);//项目工期
        mTv_zxmj = rootView.findViewById(R.id.project_information_fragment_zxmj);
        mTv_yzzrr = rootView.findViewById(R.id.project_information_fragment_yzzrr);
        mTv_xmjl = rootView.findViewById(R.id.project_information_fragment_xmjl);
        mTv_sgfzr = rootView.findViewById(R.id.project_information_fragment_sgfzr);
        swipeRefreshView = rootView.findViewById(R.id.project_information_fragment_SwipeRefreshLayout);
        mTv_ssdq = rootView.findViewById(R.id.project_information_fragment_ssdq);
        mTv_wgrq = rootView.findViewById(R.id.project_information_fragment_wgrq);
        mTv_sjfzr = rootView.findViewById(R.id.project_information_fragment_sjfzr);
        mTv_cbfzr = rootView.findViewById(R.id.project_information_fragment_cbfzr);
        mTv_cgfzr = rootView.findViewById(R.id.project_information_fragment_cgfzr);
        mTv_bimfzr = rootView.findViewById(R.id.project_information_fragment_bimfzr);
    }

    @Override
    public void setUpData() {//xm_id项目的数据库id，mEid企业的eid，global_id复合表id，xmName项目名称
        Intent intent = getActivity().getIntent();
        xmName = intent.getStringExtra("project_name");
        xm_id= intent.getStringExtra("project_id");
        mEid= intent.getStringExtra("enterprise_eid");
        global_id= intent.getStringExtra("global_id");
        mTv_name.setText(xmName);
        // First load passes flag "0" with page and page size "1"; a refresh later sends "4" for
        // both.
        init("0", "1", "1");
        initSwipeRefreshLayout();//下拉刷新机制初始化
    }

    private void initSwipeRefreshLayout() {//下拉刷新机制初始化
        // 设定下拉圆圈的背景
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设定下拉圆圈的颜色
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created inside onRefresh and posts back to that same thread;
                // after 1200 ms it re-sends the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init("0", "4", "4");
                        // The spinner is hidden right after the request is queued, not when the
                        // reply arrives, so it can disappear before the fields update.
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void setHidden() {

    }

    /**
     * The three arguments are passed straight through with fixed sort and filter values ("s_date",
     * "asc", "yes", "0"); the reply is handled asynchronously in the callback below.
     */
    private void init(String flag, String page, String page_size) {//获取数据
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> stringCall = apiService.postV3En_Polymerized_Project("V3En.Polymerized.Project",
                mEid, xm_id, flag, page, page_size, "s_date", "asc", "yes", "0");
        stringCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The fragment may be detached by the time the reply lands; without an activity
                // none of the UI or preference calls below can run.
                if (getActivity() == null) return;
                String responseCodeMessage = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(responseCodeMessage);
                if (result.equals("200")) {
                    parsing_prolist(responseCodeMessage);
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }

            }

            // A network failure is swallowed: the views keep whatever they showed before and no
            // message appears.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void parsing_prolist(String responseCodeMessage) {
        JSONObject jsonObject = null;
        JSONObject projectJson = null;
        JSONArray project_manager=null,construction_manager=null,proprietor_manager=null,design_manager=null,cost_manager=null;
        JSONArray purchase_manager=null,bim_manager=null;
        String real_start="",real_end="",location="",order_cycle="",address="",area="",city="";
        // Reads happen in order and stop at the first missing key, so every later value keeps its
        // "" or null default; for example a missing "address" also leaves location, cycle, area,
        // city and every manager list empty.
        try {
            jsonObject = new JSONObject(responseCodeMessage);
            projectJson = jsonObject.getJSONObject("data").getJSONObject("project");
            real_start = projectJson.getString("real_start");//开工日期
            address = projectJson.getString("address");//项目地址
            location = projectJson.getString("location");//项目经纬度
            order_cycle = projectJson.getString("order_cycle");//项目周期（工期）
            area = projectJson.getString("area");//面积
            city = projectJson.getString("city");//所属地区
            real_end = projectJson.getString("real_end");//完工日期

            project_manager = projectJson.getJSONArray("project_manager");//项目经理、可能有多个，用逗号分隔
            construction_manager = projectJson.getJSONArray("construction_manager");//施工负责人、可能有多个，用逗号分隔
            proprietor_manager = projectJson.getJSONArray("proprietor_manager");//业主负责人、可能有多个，用逗号分隔
            design_manager = projectJson.getJSONArray("design_manager");//设计负责人、可能有多个，用逗号分隔
            cost_manager = projectJson.getJSONArray("cost_manager");//造价负责人、可能有多个，用逗号分隔
            purchase_manager = projectJson.getJSONArray("purchase_manager");//采购负责人、可能有多个，用逗号分隔
            bim_manager = projectJson.getJSONArray("bim_manager");//BIM负责人、可能有多个，用逗号分隔
        } catch (JSONException e) {

        }
        mTv_kgrq.setText(time_str(real_start));//开工日期
        mTv_wgrq.setText(time_str(real_end));//完工日期
        mTv_xmdz.setText(null_str(address));//项目地址

        mTv_ssdq.setText(null_str(city));//所属地区

        // order_cycle is shown as a number of days, e.g. "90" becomes "90天"; the literal "null" or
        // an empty value leaves the field blank.
        if (order_cycle.equals("null")||order_cycle.equals("")){//无
            mTv_xmgq.setText("");//计划工期
        }else {
            mTv_xmgq.setText(order_cycle+"天");//计划工期
        }
        area = null_str(area);
        if (area.equals("")){//无
            mTv_zxmj.setText("");
        }else {
            // The area gets the unit from the string resource pingf appended.
            mTv_zxmj.setText(area+getResources().getString(R.string.pingf));//面积
        }
        mTv_xmjl.setText(manager(project_manager));//项目经理
        mTv_sgfzr.setText(manager(construction_manager));//施工负责人
        mTv_yzzrr.setText(manager(proprietor_manager));//业主负责人
        mTv_sjfzr.setText(manager(design_manager));//设计负责人
        mTv_cbfzr.setText(manager(cost_manager));//造价负责人
        mTv_cgfzr.setText(manager(purchase_manager));//采购负责人
        mTv_bimfzr.setText(manager(bim_manager));//bim负责人
        //点击地图按钮后，判断位置信息,并跳转到百度地图
        String finalLocation = location;
        String finalAddress = address;
        mLinear_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalLocation.equals("")||finalLocation.equals("null")){
                    ToastUi.getToastEmail().ToastShow_textview(getActivity(),null,"该项目未设置定位，无法查看");

                }else {
                    // If either location permission is missing, both are requested with request
                    // code 1 and the click ends there; the user has to tap again after granting.
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
                    } else {
                        String[] nrmArr = new String[0];
                        try {
                             // location is expected as "longitude,latitude": "116.4,39.9" yields
                             // longitude "116.4" and latitude "39.9", and parts beyond the second
                             // are ignored.
                             nrmArr=finalLocation.split(",");
                        }catch (Exception e){
                        }
                        String mLongitude="";
                        String mLatitude="";
                        for (int j = 0; j <nrmArr.length ; j++) {
                            if (j==0){
                                mLongitude=nrmArr[j];
                            }else if (j==1){
                                mLatitude=nrmArr[j];
                            }
                        }
                        // A location with no comma, such as "116.4", leaves latitude empty and
                        // falls back to the same toast as an unset location.
                        if (mLongitude.equals("")||mLatitude.equals("")){
                            ToastUi.getToastEmail().ToastShow_textview(getActivity(),null,"该项目未设置定位，无法查看");
                        }else {
                        Intent inn = new Intent(getActivity(), Baidu_map_Activity.class);
                        inn.putExtra("mLongitude",mLongitude);
                        inn.putExtra("mLatitude",mLatitude);
                        inn.putExtra("mName",finalAddress);
                        startActivity(inn);
                        }
                    }
                }
            }
        });
    }
    /**
     * Turns the text "null", which is what a JSON null comes back as from getString, into an empty
     * string; any other value is returned unchanged.
     */
    private String null_str(String address){
        if (address.equals("null")){
            address="";
        }
        return address;
    }
    /**
     * Drops the last 8 characters of the value, so a 19-character timestamp keeps its first 11
     * characters; "null" or anything shorter than 8 characters becomes empty, and exactly 8
     * characters also ends up empty.
     */
    private String time_str(String address){
        if (address.equals("null")||address.length()<8){
            address="";
        }else {
            address=address.substring(0,address.length()-8);
        }
        return address;
    }
    /**
     * Joins the "nickname" of each array entry with commas, e.g. two entries give "A,B"; a null
     * array gives "", and a JSONException partway returns the names joined so far.
     */
    private String manager(JSONArray jsonArray){
        String manager = "";
        JSONObject data;
        if(jsonArray!=null){
            try {
                for (int j = 0; j < jsonArray.length(); j++) {
                    data= jsonArray.getJSONObject(j);
                    if (manager.equals("")){
                        manager = data.getString("nickname"); }else {
                        manager = manager+","+data.getString("nickname");
                    }
                }
            } catch (JSONException e) {

            }
        }
        return manager;
    }
}

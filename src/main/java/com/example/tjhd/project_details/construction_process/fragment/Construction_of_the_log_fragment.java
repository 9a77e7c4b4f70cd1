/*
 * Shows a project's construction-log calendar as a five-column grid of day cells, with month
 * titles inserted between them. On creation it reads the project and enterprise ids from the
 * hosting activity's intent, shows the project name and requests the calendar. The response code
 * decides what happens next: "200" parses the data array into cells and titles, "10101" calls
 * Utils_Sp.DeleteAll, finishes all collected activities and opens the login screen, and any other
 * code shows the returned message as a toast. Pulling to refresh repeats the request, and tapping
 * a day opens the log detail screen for that date.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseFragment;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.model.GridItem;
import com.example.tjhd.progress_fill.model.title_bean;
import com.example.tjhd.project_details.construction_process.adapter.construcion_of_the_log_Adapter;
import com.example.tjhd.project_details.construction_process.construction_log_details.Construction_of_the_log_details_Activity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Construction_of_the_log_fragment extends BaseFragment implements BaseInterface {
    private View v;
    private TextView mTv_prjname;
    private RecyclerView mRecyclerView;
    private String mproject_id,mproject_name;
    private SwipeRefreshLayout swipeRefreshView;
    private construcion_of_the_log_Adapter mAdapter;
    private String enterprise_eid,menterprise_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params declared on the layout's root element are not
        // applied; the view is kept in v because initView looks its children up from it.
        v = getActivity().getLayoutInflater().inflate(R.layout.fragment_construction_of_the_log, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initView must run first because initData writes the project name into
        // mTv_prjname and initSwipeRefreshLayout configures swipeRefreshView, and both are only
        // found in initView.
        super.onActivityCreated(savedInstanceState);
        //initView
        initView();
        //initData
        initData();
        //initViewOper
        initViewOper();
        //swipeRefreshView
        initSwipeRefreshLayout();
    }
    @Override
    public void initView() {
        //initView
        mTv_prjname = (TextView) v.findViewById(R.id.fragment_construction_of_the_log_prjname);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.fragment_construction_of_the_log_recyclerView);
        swipeRefreshView = (SwipeRefreshLayout) v.findViewById(R.id.fragment_construction_of_the_log_SwipeRefreshLayout);
        // layout
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        mRecyclerView.setLayoutManager(manager);
    }
    /**
     * 刷新
     */
    private void initSwipeRefreshLayout(){
        //进度背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        /**设置进度圈的颜色**/
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        //下拉刷新事件回调
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is sent 1200 ms after the pull. The spinner is cleared right after
                // the call is enqueued, so it disappears before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init_Calendar();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }
    @Override
    public void initData() {
        //intent
        Intent intent=getActivity().getIntent();
        // getStringExtra returns null for a missing extra, and these values are then sent as-is in
        // the calendar request and passed on to the detail screen.
        mproject_id=intent.getStringExtra("project_id");
        mproject_name=intent.getStringExtra("project_name");
        enterprise_eid=intent.getStringExtra("enterprise_eid");
        menterprise_id=intent.getStringExtra("enterprise_id");
        //赋值
        mTv_prjname.setText(mproject_name);
        //init_Calendar
        init_Calendar();

    }

    /**
     * 施工日志日历加载
     */
    private void init_Calendar(){
        //services
        ApiService mYudaoService = ApiManager.getInstance().create(ApiService.class);
        //parameter
        Map<String, String> params = new HashMap<String, String>();
        params.put("all","1");
        //请求服务
        Call<ResponseBody> call= mYudaoService.postV3En_TaskDiary_Calendar("V3En.TaskDiary.Calendar",enterprise_eid,mproject_id,params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the fragment has been detached; getActivity() is
                // then null and the response is dropped, so the toast and the activity starts
                // below never run without a context.
                if (getActivity() == null) return;
                String body= responseCode.getBodyString(response);
                String code= Utils_Json.getCode_result(body);
                if(code.equals("200")){
                    json_Calendar(body);
                }else if(code.equals("10101")){
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(body));
                }
            }
            // Network failures are ignored: the grid keeps whatever it showed before and no
            // message appears.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
    /**
     * 日历解析。
     * @param body
     */
    private void json_Calendar(String body){
        JSONArray array;
        List<GridItem> items = new ArrayList<>();
        List<title_bean> titles = new ArrayList<>();
        String registrationTime = "";

        // 获取当前时间
        long systemTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(systemTime);
        // A body that is not JSON or has no "data" array becomes an empty array, so the adapter is
        // built with no cells and no titles.
        try {
            array = (new JSONObject(body)).getJSONArray("data");
        } catch (JSONException e) {
            array = new JSONArray();
        }
        int later_titles =0;
        // An entry without a "date" throws inside this try and is skipped entirely. No cell is
        // added for it, so later title positions are computed without it.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);

                String data = object.getString("date");
                JSONArray data_status;
                String day = Util.DAY_OF_MONTH(data);
                try {
                    // A missing "status" becomes an empty array, so the cell receives the string
                    // "[]".
                    data_status = object.getJSONArray("status");
                } catch (JSONException e) {
                    data_status = new JSONArray();
                }
                // 比较时间
                boolean isFuture = Util.getTimeCompareSize(currentTime, data) == 2;
                GridItem gridItem = new GridItem(day, data_status.toString(),Util.getWeek(data,"周"),data,isFuture, "");
                items.add(gridItem);
                // A title is added each time the year-month differs from the previous entry's.
                // Entries are therefore expected in date order: if months alternated, every change
                // would add another title.
                if (!registrationTime.equals(Util.YEAR_MONTH(data))) {
                    registrationTime = Util.YEAR_MONTH(data);
                    if(i==0){
                        titles.add(new title_bean(0, registrationTime));
                    }else{
                        // This is the adapter position just before the current item. The first
                        // title takes slot 0, and later_titles counts the titles added after it.
                        // For example, with Jan 30, Jan 31, Feb 1 the Feb title goes at 3 + 0 = 3,
                        // giving [Jan, 30, 31, Feb, 1].
                        titles.add(new title_bean(items.size()+later_titles, registrationTime));
                        // Only titles after the first are counted, because the first sits at slot
                        // 0 ahead of every cell.
                        later_titles++;
                    }
                }
            } catch (JSONException e) {
            }
        }
        //adapter
        mAdapter = new construcion_of_the_log_Adapter(getActivity(), items);
        // Each stored position already counts the titles collected before it, so the titles are
        // handed over in the order they were collected.
        for (int i = 0; i < titles.size(); i++) {
            title_bean data = titles.get(i);
            mAdapter.addTitle(data.getPosition(), data.getTitle());
        }
        //recyclerview
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemTypeClickListener(new construcion_of_the_log_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int position, String data) {
                // The detail screen receives the project id under "mproject_id" rather than
                // "project_id", and enterprise_id is not forwarded.
                Intent intent=new Intent(getActivity(), Construction_of_the_log_details_Activity.class);
                intent.putExtra("date",data);
                intent.putExtra("mproject_id",mproject_id);
                intent.putExtra("enterprise_eid",enterprise_eid);
                startActivity(intent);
            }
        });
    }
    /**
     * Required by BaseInterface; click handling is attached in json_Calendar once the adapter
     * exists.
     */
    @Override
    public void initViewOper() {

    }
}

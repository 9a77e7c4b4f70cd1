/*
 * Shows a cumulative worker table for one project: a horizontal row of category titles, a left
 * column of dates and a central grid of counts. initData reads the project id, mEid and Type from
 * the launching Intent, puts Type in the title and calls GetRealWorker, which picks the real or
 * planned worker service by Type and posts it. A 200 reply goes to json_, which splits the data
 * into parallel lists, appends a total entry to each and feeds the three adapters; code 10101
 * clears stored login data, closes all activities and opens the login screen. A share button
 * requests a shareable file, and the date and count lists scroll together.
 */
package com.example.tjhd.project_details.construction_process.progress.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.base.Util_Share;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//人工详情 （实际累计人工和计划累计人工用的一个页面）
public class Manual_for_detailsActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle,mTitle_tv;
    private RecyclerView mRecycler,mRecycler_left,mRecycler_title;
    private Manual_details_number_adapter mAdapter;
    private Manual_details_title_adapter mAdapter_title;
    private Manual_details_date_adapter mAdapter_left;
    /**
     * Both ids come from the Intent and are sent with the fetch and the share requests; the empty
     * defaults are replaced in initData.
     */
    private String mproject_id = "",mEid = "";
    /**
     * Type is the page name and also chooses the service, so it must be set before GetRealWorker
     * runs.
     */
    private String Type = "";
    private LinearLayout mLinear,mLinear_nodata;
    private Button mButton_fx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_for_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler_left= findViewById(R.id.activity_manual_for_details_Recycler_left);  //左侧的日期
        mRecycler_title = findViewById(R.id.activity_manual_for_details_Recycler_title); //上面的标题文字
        mRecycler= findViewById(R.id.activity_manual_for_details_Recycler);  //数量
        mFinish = findViewById(R.id.activity_manual_for_details_finish);
        mTitle_tv = findViewById(R.id.activity_manual_for_details_title_tv);
        mTitle = findViewById(R.id.activity_manual_for_details_title);
        mButton_fx = findViewById(R.id.activity_manual_for_details_fx);
        mLinear = findViewById(R.id.activity_manual_for_details_linear);
        mLinear_nodata = findViewById(R.id.activity_manual_for_details_nodata);
        mRecycler_left.setLayoutManager(new LinearLayoutManager(act));
        mAdapter_left = new Manual_details_date_adapter(act);
        // Adapters are attached with null lists first so the lists exist before the network reply
        // arrives; json_ later calls updataList again with real data.
        mAdapter_left.updataList(null);
        mRecycler_left.setAdapter(mAdapter_left);

        // The title row may only scroll sideways; vertical scrolling is turned off so it stays a
        // single fixed strip.
        LinearLayoutManager linearLayoutManager_title = new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                //禁止recyclerView滑动
                return false;
            }
        };
        //横向,默认垂直
        linearLayoutManager_title.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler_title.setLayoutManager(linearLayoutManager_title);
        mAdapter_title = new Manual_details_title_adapter(act);
        mAdapter_title.updataList(null,"title");
        mRecycler_title.setAdapter(mAdapter_title);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Manual_details_number_adapter(act);
        mAdapter.updataList(null,null,null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mproject_id = intent.getStringExtra("mproject_id");  //项目id
        mEid = intent.getStringExtra("mEid");
        Type = intent.getStringExtra("Type"); //当前是实际累计人工还是计划累计人工
        mTitle.setText(Type); //页面名称
        GetRealWorker(); //人工
    }
    private void GetRealWorker(){
        String ser = "";
        // Only an exact match with the actual-cumulative label selects GetRealWorker; any other
        // Type value, including the planned label, uses GetPlanWorker.
        if (Type.equals("实际累计人工")){
            ser="V3En.TaskReport.GetRealWorker"; //人工数量
        }else {
            ser="V3En.TaskReport.GetPlanWorker"; //计划累计人工
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // The same client method is reused for both services; the service name travels as its
        // first argument.
        Call<ResponseBody> call = apiService.postV3En_TaskReport_GetRealWorker(ser,mEid,mproject_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //成功回掉
                String string = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(string);
                // Replies are handled by result code: 200 fills the table, 10101 forces a fresh
                // login, and any other code shows the server message as a toast. Network failures
                // reach the empty onFailure, so the table keeps its empty state.
                if (code.equals("200")){
                    json_(string);
                }else if(code.equals("10101")){
                    Utils_Sp.DeleteAll(act);  //清空登录信息
                    ActivityCollectorTJ.finishAll(act);  //关闭之前所有的activity
                    Intent intent = new Intent(act,LoginActivity.class);
                    startActivity(intent);
                }else {
                    String msg = Utils_Json.getCode_msg(string);
                    Util.showToast(act,msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
    //上面的标题文字，左侧的日期和中间的数量
    private void json_(String s){
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray= new JSONArray();
        String total = "";  //总人数
        try {
            // Each parse step catches its own JSONException, so a missing key leaves the defaults
            // (empty object, empty array, empty total) and the rest of the method still runs.
            jsonObject=new JSONObject(s).getJSONObject("data");
            total = jsonObject.getString("total"); //总人数
            jsonArray = jsonObject.getJSONArray("data");  //获取日期和数量
        }catch (JSONException e){
        }
        mTitle_tv.setText(Type +"："+Util.keepDecimal_one(total)+"人"); //设置实际/计划 累计 用工数
        JSONArray array = new JSONArray();
        try {
            array = jsonObject.getJSONArray("fixed"); //固定
        } catch (JSONException e) {
        }
        JSONArray array_1 = new JSONArray();
        try {
            array_1 = jsonObject.getJSONArray("other"); //其他
        } catch (JSONException e) {
        }
        ArrayList<String> mDate = new ArrayList<>();
        ArrayList<String> mGet_num = new ArrayList<>();
        for (int i = 0;i < jsonArray.length();i++){//获取第一层数据 日期和数量
            try {
                // Each row's whole JSON object is stored as a string rather than a single number,
                // so the number adapter receives the full row, while the date is pulled out
                // separately for the left column.
                mGet_num.add(jsonArray.get(i).toString()); //计划/实际数量
                mDate.add(jsonArray.getJSONObject(i).getString("date"));//日期
            } catch (JSONException e) {
            }
        }
        ArrayList<String> mName = new ArrayList<>();   //标题名称
        ArrayList<String> mGet_title_num = new ArrayList<>(); //标题名称对应的数量
        // Fixed categories are added before the other ones, so this order sets the column order; a
        // name and a value at the same index belong together.
        for (int i = 0;i < array.length();i++){ //遍历第二层 固定的人员
            try {
                mName.add(array.getJSONObject(i).getString("name"));   //标题名称
                mGet_title_num.add(array.getJSONObject(i).getString("value")); //标题名称对应的数量
            } catch (JSONException e) {
            }
        }
        for (int i = 0;i < array_1.length();i++){ //遍历第二层 其他类型的人员
            try {
                mName.add(array_1.getJSONObject(i).getString("name"));   //标题名称
                mGet_title_num.add(array_1.getJSONObject(i).getString("value")); //标题名称对应的数量
            } catch (JSONException e) {
            }
        }
        // A total entry closes every list: a total column title, a total row in the dates, a total
        // marker for the counts and the overall total as its title value.
        mName.add("总计");
        mDate.add("总计");
        mGet_num.add("总计");
        mGet_title_num.add(total);
        mAdapter_title.updataList(mName,"title");
        mAdapter_left.updataList(mDate);
        mAdapter.updataList(mGet_num,mName,mGet_title_num);

        // The size check counts the appended total entries: with no dates and no categories both
        // lists hold only that entry, so the empty view is shown; one date and no categories gives
        // sizes 2 and 1, and the table is shown.
        if (mDate.size() == 1&&mName.size() == 1){
            mLinear_nodata.setVisibility(View.VISIBLE);
            mLinear.setVisibility(View.GONE);
        }else {
            mLinear_nodata.setVisibility(View.GONE);
            mLinear.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initViewOper() {
        mButton_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiService apiService = ApiManager.getInstance().create(ApiService.class);
                // The share request always names the real worker service, whichever Type this page
                // shows.
                Call<ResponseBody> call = apiService.postV3En_TaskReport_ShareRealWorker("V3En.TaskReport.ShareRealWorker",mEid,mproject_id);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        //成功回掉
                        String string = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(string);
                        if (code.equals("200")){
                            JSONObject jsonObject = null;
                            String name = "",url = "";
                            try {
                                // Only the first element of the data array is read; if it or its
                                // name or url is missing, both stay empty and the share dialog is
                                // still opened with them.
                                jsonObject =  new JSONObject(string).getJSONArray("data").getJSONObject(0);
                                name = jsonObject.getString("name");
                                url = jsonObject.getString("url");
                            } catch (JSONException e) {
                            }
                            Util_Share.showDialog(act,name,"https://oss.example/"+url,"","人工详情");
                        }else if(code.equals("10101")){
                            Utils_Sp.DeleteAll(act);  //清空登录信息
                            ActivityCollectorTJ.finishAll(act);  //关闭之前所有的activity
                            Intent intent = new Intent(act,LoginActivity.class);
                            startActivity(intent);
                        }else {
                            String msg = Utils_Json.getCode_msg(string);
                            Util.showToast(act,msg);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        });
        // The date column and the count grid are kept vertically aligned by mirroring each scroll
        // to the other list with scrollBy; the title row is not part of this sync.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) { //只同步用户拖动引起的滚动，避免两个列表互相触发
                    mRecycler_left.scrollBy(dx, dy);
                }
            }
        });
        mRecycler_left.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) { //只同步用户拖动引起的滚动，避免两个列表互相触发
                    mRecycler.scrollBy(dx, dy);
                }
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity; no result is returned to the caller.
                finish();
            }
        });
    }
}

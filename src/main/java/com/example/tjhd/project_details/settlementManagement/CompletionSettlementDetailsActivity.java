/*
 * Loads one completion-settlement record from the server by the "code" extra and shows it as a
 * flat list of SettlementDetails rows in a RecyclerView. initData reads the extras and the duty
 * list, then Item() posts Task.Settlement.Item, and on success parsingItem rebuilds mItems and
 * pushes it to the adapter. parsingItem also sets history_json and history_boolean, which the
 * DragLayout next-page listener later reads to append older history entries once per load. The
 * approve button is shown only for a pending AUDIT task when the duty list holds the matching
 * role. Returning from the approval screen with result 1, or pulling to refresh, runs Item()
 * again.
 */
package com.example.tjhd.project_details.settlementManagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.change_order.sliding.CustScrollView;
import com.example.tjhd.change_order.sliding.DragLayout;
import com.example.tjhd.project_details.settlementManagement.adapter.CompletionSettlementDetailsAdapter;
import com.example.tjhd.project_details.settlementManagement.constructor.SettlementDetails;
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

public class CompletionSettlementDetailsActivity extends BaseActivity implements BaseInterface {
    private SwipeRefreshLayout swipeRefreshView;

    private String code = "";
    private String global_id = "";
    private String project_id = "";
    private ImageView mFinish;
    private RecyclerView mRecycler;
    private Button mButton;
    private ArrayList<String> arrDuty;

    private ArrayList<SettlementDetails> mItems;
    private CompletionSettlementDetailsAdapter mAdapter;

    private LinearLayout mButton_linear;
    private boolean history_boolean = false;
    private JSONArray history_json = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_settlement_details);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();

    }


    /**
     * Pull-to-refresh waits 1200 ms, then queues a new Item() request and hides the spinner right
     * away, because Item() returns before the response arrives.
     */
    private void initSwipeRefreshLayout(){
        //设置下拉刷新时的颜色值,颜色值需要定义在xml中
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Item();
                        //取消刷新
                        swipeRefreshView.setRefreshing(false);
                    }
                },1200);

            }
        });
    }

    @Override
    public void initView() {
        mFinish = (ImageView) findViewById(R.id.activity_completion_settlement_details_finish);
        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.activity_completion_settlement_details_SwipeRefreshLayout);
        mRecycler = (RecyclerView) findViewById(R.id.activity_completion_settlement_details_recyclerView);
        mButton = (Button) findViewById(R.id.activity_completion_settlement_details_button);
        mButton_linear = (LinearLayout) findViewById(R.id.activity_completion_settlement_details_button_linear);

        // Vertical scrolling is turned off in the RecyclerView itself, so the surrounding
        // CustScrollView handles it.
        mRecycler.setLayoutManager(new LinearLayoutManager(act){
            @Override public boolean canScrollVertically() { return false; }
        });
        mAdapter = new CompletionSettlementDetailsAdapter(act);
        // initView runs before initData, so project_id and global_id are still their initial
        // defaults here; the real ids reach the adapter through the later updataList calls.
        mAdapter.updataList(null,project_id,global_id);
        mRecycler.setAdapter(mAdapter);

        final CustScrollView mCustScrollView = (CustScrollView) findViewById(R.id.activity_completion_settlement_details_draglayout);
        mCustScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is allowed only while the scroll view sits at its top (scrollY
                // 0), so a downward drag in the middle of the content scrolls instead of
                // refreshing.
                if (mCustScrollView.getScrollY() == 0){
                    swipeRefreshView.setEnabled(true);
                }else{
                    swipeRefreshView.setEnabled(false);
                }
            }
        });


        DragLayout mDragLayout = (DragLayout) findViewById(R.id.activity_completion_settlement_details_DragLayout);
        mDragLayout.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                //查看历史
                if (history_boolean){
                    // Cleared first so history is appended at most once per load; the next
                    // parsingItem sets the flag again.
                    history_boolean = false;
                    // Drops the trailing row, which parsingItem added as the type-4 row whenever
                    // history_boolean was set.
                    mItems.remove(mItems.size()-1);
                    if (history_json != null) {
                        // Index 0 is skipped and numbering counts down: with 3 history entries,
                        // i=1 gives "第2次" and i=2 gives "第1次". Only the i=1 header gets the true
                        // flag.
                        for (int i = 1; i < history_json.length(); i++) {//不为0，为0时为当前审批。
                            mItems.add(new SettlementDetails(0,"申请信息(第"+(history_json.length() - i)+"次)","",i == 1));
                            try {
                                JSONObject itemObject = history_json.getJSONObject(i);

                                mItems.add(new SettlementDetails(1,"申请信息",itemObject.toString()));

                                JSONArray qx_collect;
                                try {
                                    qx_collect = itemObject.getJSONArray("qx_collect");
                                } catch (JSONException e) {
                                    qx_collect = new JSONArray();
                                }
                                if (qx_collect.length() != 0){
                                    mItems.add(new SettlementDetails(2,"已生效变更(洽商)单汇总",qx_collect.toString(),true));
                                }

                            } catch (JSONException e) {
                            }
                        }
                    }
                    // Puts the closing type-100 row back at the end, the same row used when there
                    // is no history.
                    mItems.add(new SettlementDetails(100,"",""));
                    mAdapter.updataList(mItems,project_id,global_id);
                }


            }
        });

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        project_id = intent.getStringExtra("project_id");
        global_id = intent.getStringExtra("global_id");
        // Duty is expected as a JSON array of strings. If it does not parse, the exception is
        // swallowed and arrDuty stays empty, so the approve button never shows.
        String duties= intent.getStringExtra("duty");
        //权限
        arrDuty = new ArrayList<>();
        try {
            JSONArray jsonArrayDuty = new JSONArray(duties);
            for (int i = 0; i < jsonArrayDuty.length(); i++) {
                arrDuty.add(jsonArrayDuty.getString(i));
            }
        } catch (JSONException e) {
        }


        // Called only after the extras are read, because the request uses code.
        Item();

    }

    private void Item(){
        // The dialog is dismissed in both callbacks. On failure nothing else happens, so the list
        // keeps its previous rows.
        Util.showdialog(act,"");

        ApiManager.getInstance().create(ApiService.class).postTask_Settlement_Item("Task.Settlement.Item",code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String Json = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(Json);
                Util.dialog_dismiss();
                if (code_result.equals("200")) {
                    parsingItem(Json);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(Json));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
            }
        });
    }
    private void parsingItem(String json){
        ArrayList<String> todo_arr = new ArrayList<>();
        String status = "";
        JSONObject data;
        JSONObject apply_info;
        try {
            // A fresh list each load discards the rows of the previous load, including any
            // appended history. It is assigned before anything can throw, so mItems is never null
            // below.
            mItems = new ArrayList<>();

            JSONObject dataObject = new JSONObject(json);
            data = dataObject.getJSONObject("data"); status = Utils_Json.getStrVal(data,"status");
            try {
                apply_info = data.getJSONObject("apply_info");
            } catch (JSONException e) {
                apply_info = new JSONObject();
            }

            try {
                JSONArray todoJsonArray = data.getJSONArray("todo");
                for (int i = 0; i < todoJsonArray.length(); i++) {
                    todo_arr.add(todoJsonArray.getString(i));
                }
            } catch (JSONException e) {
            }

        } catch (JSONException ex) {
            status = "";
            data = new JSONObject();
            apply_info = new JSONObject();
        }

        // The header row carries the status string as its third argument; the detail row below it
        // carries the whole data object as JSON text.
        mItems.add(new SettlementDetails(0,"单据信息",status,false));
        mItems.add(new SettlementDetails(1,"单据信息",data.toString()));
        mItems.add(new SettlementDetails(0,"申请信息","",false));

        mItems.add(new SettlementDetails(1,"申请信息",apply_info.toString()));

        JSONArray qx_collect;
        try {
            qx_collect = apply_info.getJSONArray("qx_collect");
        } catch (JSONException e) {
            qx_collect = new JSONArray();
        }
        if (qx_collect.length() != 0){
            mItems.add(new SettlementDetails(2,"已生效变更(洽商)单汇总",qx_collect.toString(),true));
        }



        //审批信息
        JSONArray audit_json;
        try {
            audit_json = data.getJSONArray("audit");
        } catch (JSONException e) {
            audit_json = new JSONArray();
        }

        mItems.add(new SettlementDetails(0,"审批信息","",false));
        JSONArray check_user_json;
        try {
            check_user_json = data.getJSONArray("check_user");
        } catch (JSONException e) {
            check_user_json = new JSONArray();
        }

        for (int i = 0; i < audit_json.length(); i++) {
            try {
                // Each audit row draws the connecting line except the last one, unless approver
                // rows follow. With 2 audits and no approvers, i=0 is true and i=1 is false; with
                // 1 approver, both are true. The first audit row gets the i==0 flag.
                boolean line_ = (audit_json.length()-1 != i) || (check_user_json.length()!= 0) ;
                mItems.add(new SettlementDetails(3,"审批信息",audit_json.get(i).toString(),i == 0,line_,"audit"));
            } catch (JSONException e) {
            }
        }

        for (int i = 0; i < check_user_json.length(); i++) {
            try {
                // The first approver row gets the leading flag only when there are no audit rows.
                // The last approver row gets no line.
                boolean dian = (i == 0) && (audit_json.length() == 0);
                boolean line = (check_user_json.length()-1 != i);
                JSONObject checkObject = check_user_json.getJSONObject(i);
                mItems.add(new SettlementDetails(3,"审批信息",checkObject.toString(),dian,line,"审批人"));
            } catch (JSONException e) {
            }
        }

        //历史能看多久，目前是无限看历史
        try {
            history_json = data.getJSONArray("history");
        } catch (JSONException e) {
            history_json = new JSONArray();
        }
        // History is offered only when there are at least 2 entries, because entry 0 is the
        // current approval. A type-4 row then stands in the last slot until the drag listener
        // replaces it; otherwise the list ends with the type-100 row.
        if (history_json.length() != 0 && history_json.length() != 1){
            history_boolean = true;
            mItems.add(new SettlementDetails(4,"",""));
        }else {
            history_boolean = false;
            mItems.add(new SettlementDetails(100,"",""));
        }

        mAdapter.updataList(mItems,project_id,global_id);


        //按钮
        if (todo_arr.contains("AUDIT") && arrDuty.contains("品牌方负责人")){//审核审批--品牌方负责人
            mButton_linear.setVisibility(View.VISIBLE);
        }else {
            mButton_linear.setVisibility(View.GONE);
        }

    }

    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act,CompletionSettlementApprovalActivity.class);
                intent.putExtra("code",code);
                intent.putExtra("type","竣工结算");
                // Request code 1 is what onActivityResult checks. Only result code 1 from that
                // screen triggers a reload.
                startActivityForResult(intent,1);
            }
        });


        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode==1){
            if (resultCode==1){
               Item();
            }
        }


    }


}

/*
 * Shows the detail screen for one problem or rectification bill, identified by the "code" intent
 * extra. initData reads the extras, and initItem posts V3En.ProblemBills.Item. Parse_json turns
 * the JSON reply into two adapter lists, a deadline banner and a set of action buttons. The upper
 * RecyclerView gets one type-1 entry for the whole data object plus type-2 entries from the first
 * process record, and the lower one gets the track items as comment JSON strings. initItem runs
 * again on pull-to-refresh, on every comments_Event and after a successful recall, and each run
 * rebuilds both lists from scratch.
 */
package com.example.tjhd.questions_submitted;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.example.tjhd.project_details.construction_process.construction_log_details.Construction_of_the_log_details_Activity;
import com.example.tjhd.questions_submitted.adapter.Look_comments_question_Adapter;
import com.example.tjhd.questions_submitted.adapter.Look_question_Adapter;
import com.example.tjhd.questions_submitted.constructor.Report_details;
import com.example.tjhd.questions_submitted.eventbus.comments_Event;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BaseInterface through initView, initData and initViewOper, which onCreate calls in
 * that order; act is the activity context that all intents, dialogs and toasts use.
 */
public class Look_question_Activity extends BaseActivity implements BaseInterface{

    /**
     * Filled from intent extras in initData; code identifies the bill in every request, while mEid
     * and xm_id are forwarded to the comment and construction-log screens.
     */
    private String mEid="",code="",enterprise_id="",xm_id="";
    /**
     * Replaced with a new list on every Parse_json call, so repeated refreshes replace the entries
     * instead of appending to them.
     */
    private ArrayList<Report_details> mDatas;
    /**
     * Holds the raw JSON strings of the top-level track items only; the replies under each item
     * are counted but not stored here.
     */
    private ArrayList<String> mDatas_pl;
    //列表加载
    private RecyclerView mRecycler,mRecycler_pl;
    private Look_question_Adapter mAdapter;
    private Look_comments_question_Adapter mAdapter_pl;
    private ImageView mFinish,mLinear_top_image;
    private SwipeRefreshLayout swipeRefreshView;
    private LinearLayout mLinear_button,mLinear_top;
    private Button mButton_delete,mButton_comment,mButton;
    private TextView mTv_title,mLinear_top_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_question);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefreshLayout() {
        //设置刷新背景色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置圆圈颜色
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        /**
         * 设置 包含的 子控件的 下拉事件监听 接口  里面有 一个方法 void onRefresh()需要实现
         */
        swipeRefreshView.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //1.2秒后重新加载并取消刷新
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initItem();
                                swipeRefreshView.setRefreshing(false);
                            }
                        }, 1200);
                    }
                });
    }

    /**
     * Any comments_Event reloads the whole bill, whatever the event holds, so the comment list and
     * its count pick up comments added on another screen.
     */
    @Subscribe
    public void onEvent(comments_Event event) {
        initItem();
    }
    @Override
    public void initView() {
        mLinear_top = findViewById(R.id.activity_look_question_top);
        mLinear_top_image = findViewById(R.id.activity_look_question_top_image);
        mLinear_top_tv = findViewById(R.id.activity_look_question_top_tv);
        mButton_delete = findViewById(R.id.activity_look_question_delete);
        mButton_comment = findViewById(R.id.activity_look_question_button_comment);
        mButton = findViewById(R.id.activity_look_question_button);
        mLinear_button = findViewById(R.id.activity_look_question_button_linear);
        mRecycler = findViewById(R.id.activity_look_question_recycler);
        mRecycler_pl = findViewById(R.id.activity_look_question_recycler_two);
        mFinish = findViewById(R.id.activity_look_question_finish);
        swipeRefreshView = findViewById(R.id.activity_look_question_SwipeRefreshLayout);
        mTv_title = findViewById(R.id.activity_look_question_title);
        // Both lists have vertical scrolling turned off in their layout managers, which leaves all
        // scrolling to the layout that contains them.
        mRecycler.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                // 禁止列表自身竖向滚动
                return false;
            }
        });
        mAdapter = new Look_question_Adapter(act);
        // Starts with null so the list is empty until Parse_json supplies the real entries after
        // the reply arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);

        mRecycler_pl.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                // 禁止列表自身竖向滚动
                return false;
            }
        });
        mAdapter_pl = new Look_comments_question_Adapter(act);
        // Empty initial state; in the later call from Parse_json the third argument becomes the
        // comment count and the fourth the isgone flag.
        mAdapter_pl.updataList(null,"1","",true);
        mRecycler_pl.setAdapter(mAdapter_pl);
    }

    @Override
    public void initData() {
        // A missing extra leaves its field null, which replaces the "" default.
        Intent intent = act.getIntent();
        code = intent.getStringExtra("code");
        mEid = intent.getStringExtra("mEid");
        xm_id = intent.getStringExtra("xm_id");
        enterprise_id = intent.getStringExtra("enterprise_id");
        initItem();
    }
    private void initItem(){
        // Shows a progress dialog that both callbacks dismiss, so a parsed reply, an error code
        // and a network failure all close it.
        Util.showdialog(act,"");
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        String pula = "V3En.ProblemBills.Item";
        Call<ResponseBody> call = apiService.postV3En_ProblemBills_Item(pula,code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String res= responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(res);
                Util.dialog_dismiss();
                // Only "200" is parsed. "10101" clears stored preferences through
                // Utils_Sp.DeleteAll, finishes all collected activities and opens LoginActivity.
                // Any other result shows the server's message as a toast.
                if(code_result.equals("200"))
                {
                    Parse_json(res);
                }
                else if(code_result.equals("10101"))
                {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    Intent intent = new Intent(act,LoginActivity.class);
                    startActivity(intent);
                }
                else
                    Util.showToast(act,Utils_Json.getCode_msg(res));
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
                Util.showToast(act,"网络异常，请稍后重试");
            }
        });
    }
    /**
     * Builds everything on screen from one response. Parse failures are caught at several levels:
     * if the data object is missing, the lists stay empty and the strings stay blank, but the
     * banner, adapters and buttons below the outer try are still updated using those defaults.
     */
    private void Parse_json(String res){
        mDatas = new ArrayList<>();
        mDatas_pl = new ArrayList<>();
        ArrayList<String> todo_array_list = new ArrayList<>();
        String type="",status="",problem_status="",deadline = "",finished_at = "";
        // Totals the reply children across all track items so the comment header can show
        // top-level items plus replies.
        int count_two=0;
        try {
            JSONObject json = new JSONObject(res);
            JSONObject json_data = json.getJSONObject("data");
            try {
                type = json_data.optString("type");
                status = json_data.optString("status");
                problem_status = json_data.optString("problem_status");
                deadline = json_data.optString("deadline");
                finished_at = json_data.getString("finished_at");
            }catch (JSONException e) {}
            // Each field is read in the order type, status, problem_status, deadline, finished_at
            // inside a single try block. A missing field is left at "" without affecting the
            // others. An empty type falls through to the rectification title and labels.
            mTv_title.setText(type.equals("problem")?"问题提报详情":"销项整改详情");
            // When data exists, the first upper entry is always view type 1 and carries the whole
            // data object as JSON text.
            mDatas.add(new Report_details(1,json_data.toString()));
            try {
                JSONArray array = json_data.getJSONArray("process");
                // Only the first process record is shown. For example, a process array of length 3
                // gives a 处理|整改 entry whose flag argument is true, because array.length()!=1. With
                // a length of 1 that flag is false. The full array string is passed along in both
                // cases.
                if(array.length()>0)
                {
                    JSONObject json_process = array.getJSONObject(0);
                    mDatas.add(new Report_details(2,json_process.toString(),array.length()!=1,type,"处理|整改",array.toString()));
                    // getString throws when confirm_at is absent, and the catch then skips the
                    // confirmation entry; a JSON null comes back as the text "null", which is why
                    // the second check is there.
                    String confirm_at = json_process.getString("confirm_at");
                    if(!confirm_at.equals("") && !confirm_at.equals("null"))
                    {
                        // A second type-2 entry reuses the same first record with the 确认|验收 label
                        // and a false flag, and it is added only when confirm_at holds a real
                        // value.
                        mDatas.add(new Report_details(2,json_process.toString(),false,type,"确认|验收",array.toString()));
                    }
                }
            }catch (JSONException e) {}
            try {
                JSONArray todo_array = json_data.getJSONArray("todo");
                for (int i=0;i<todo_array.length();i++){
                    String todo = todo_array.getString(i);
                    todo_array_list.add(todo);
                }
            }catch (JSONException e) {}
            try {
                JSONObject json_track = json_data.getJSONObject("track");
                JSONArray array = json_track.getJSONArray("items");
                for (int i=0;i<array.length();i++){
                    // Each item has its own try, so one malformed item does not drop the others.
                    // An item without children is still added, because the add comes before the
                    // children lookup; it simply contributes no replies. For example, items with 3
                    // replies and with no children key give a list size of 2 and a count_two of 3.
                    try {
                        JSONObject json_item = array.getJSONObject(i);
                        mDatas_pl.add(json_item.toString());
                        JSONArray array_reply = json_item.getJSONArray("children");
                        count_two+=array_reply.length();
                    }catch (JSONException e) {}
                }
            }catch (JSONException e) {}
        } catch (JSONException e) {
        }
        //时间比较
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Compares the deadline with the current time, formatted as yyyy-MM-dd HH:mm:ss in the
        // CHINA locale; the result is used only as the day figure in the remaining and overdue
        // texts.
        int count = Util.getGapCount(deadline,formatter.format(new Date()));
        // These defaults apply when status is neither "2" nor "3": empty text, orange colours, the
        // default icon and isgone set to true.
        String text_tv = "",color = "#FFA200",linear_color="#FFF8E5";
        int resInt = R.drawable.activity_visible_set_image;
        boolean isgone = true;
        // With status "2", a problem_status of "3" takes precedence over the deadline comparison
        // and shows the finish date from finished_at. Otherwise getTimeCompareSize picks one of
        // three texts: 1 gives the days-left text, 2 gives the deadline-is-today text, and any
        // other value gives the red overdue text.
        if(status.equals("2")){
            int count_date = Util.getTimeCompareSize(deadline,formatter.format(new Date()));
            if(problem_status.equals("3")){
                isgone = true;
                text_tv = "当前问题已于"+Util.nYr_HH(finished_at,"年月日")+(type.equals("problem")?"处理完成":"销项完成");
                color = "#4DE8C8";
                linear_color="#E2FAF3";
                resInt = R.drawable.activity_registered_ywc;
            }
            else if(count_date==1){
                isgone = true;
                text_tv = (type.equals("problem")?"今天离处理期限（":"今天离整改期限（")+Util.nYr_HH(deadline,"年月日")+"）";
                text_tv = text_tv+"还有"+count+"天";
                color = "#FF9600";
                linear_color="#FFF8E5";
                resInt = R.drawable.activity_visible_set_image;
            }
            else if(count_date==2){
                isgone = true;
                text_tv = (type.equals("problem")?"今天是处理期限（":"今天是整改期限（")+Util.nYr_HH(deadline,"年月日")+"）截止日";
                color = "#FF9600";
                linear_color="#FFF8E5";
                resInt = R.drawable.activity_visible_set_image;
            }
            else{
                isgone = true;
                text_tv = (type.equals("problem")?"今天离处理期限（":"今天离整改期限（")+Util.nYr_HH(deadline,"年月日")+"）";
                text_tv = text_tv+"已逾期"+count+"天";
                color = "#FF5050";
                linear_color="#FFEAEA";
                resInt = R.drawable.activity_registered_gth;
            }
        }
        else if(status.equals("3")){
            // This is the only branch that sets isgone to false, and that value is then passed to
            // the comment adapter.
            isgone = false;
            text_tv = (type.equals("problem")?"原计划处理期限（":"原计划整改期限（")+Util.nYr_HH(deadline,"年月日")+"）";
            color = "#999999";
            linear_color="#EBEBEB";
            resInt = R.drawable.activity_registered_gth_gray;
        }
        // Color.parseColor needs a valid colour string, and every branch, including the defaults,
        // sets one in #RRGGBB form.
        mLinear_top.setBackgroundColor(Color.parseColor(linear_color));
        mLinear_top_tv.setText(text_tv);
        mLinear_top_tv.setTextColor(Color.parseColor(color));
        mLinear_top_image.setImageResource(resInt);
        mAdapter.updataList(mDatas);
        // The count shown is top-level items plus replies; for example, 2 items with 3 replies in
        // total give "5".
        mAdapter_pl.updataList(mDatas_pl,"1",""+(mDatas_pl.size()+count_two),isgone);
        // The listener is set again on every parse. The clicked comment's id is forwarded to
        // Add_comments_Activity, while the bottom comment button sends an empty id instead.
        mAdapter_pl.setOnItemTypeClickListener(new Look_comments_question_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int position, String pl_text,String id) {
                Intent intent = new Intent(act, Add_comments_Activity.class);
                intent.putExtra("mEid",mEid);
                intent.putExtra("xm_id",xm_id);
                intent.putExtra("type","问题提报");
                intent.putExtra("id",id);
                intent.putExtra("code",code);
                startActivity(intent);
            }

        });
        // The recall button becomes INVISIBLE rather than GONE, so it keeps its space, and it
        // plays no part in deciding whether the bottom bar is hidden.
        if(todo_array_list.contains("RECALL"))
            mButton_delete.setVisibility(View.VISIBLE);
        else
            mButton_delete.setVisibility(View.INVISIBLE);
        if(todo_array_list.contains("COMMENT"))
            mButton_comment.setVisibility(View.VISIBLE);
        else
            mButton_comment.setVisibility(View.GONE);
        if(todo_array_list.contains("DOING") || todo_array_list.contains("CONFIRM"))
        {
            String text_button = "";
            // DOING wins when both keys are present. The label chosen here is also the text the
            // main button's click handler matches to pick the next screen.
            if(todo_array_list.contains("DOING"))
                text_button = type.equals("problem")?"处理":"整改";
            else
                text_button = type.equals("problem")?"确认":"验收";
            mButton.setText(text_button);
            mButton.setVisibility(View.VISIBLE);
        }
        else
            mButton.setVisibility(View.GONE);
        // The bottom bar is hidden only when both the comment button and the main button are GONE.
        if(mButton_comment.getVisibility()==View.GONE && mButton.getVisibility()==View.GONE)
            mLinear_button.setVisibility(View.GONE);
        else
            mLinear_button.setVisibility(View.VISIBLE);
    }
    @Override
    public void initViewOper() {
        mAdapter.setOnItemTypeClickListener(new Look_question_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int position, String Logbill_id,String text) {
                // Only entries that report the text 施工日志 open the construction log, and Logbill_id
                // is passed on as the "date" extra.
                if (text.equals("施工日志")) {
                    Intent intent = new Intent(act, Construction_of_the_log_details_Activity.class);
                    intent.putExtra("date", Logbill_id);
                    intent.putExtra("mproject_id",xm_id);
                    intent.putExtra("enterprise_eid",mEid);
                    act.startActivity(intent);
                }
            }
        });
        mButton_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Add_comments_Activity.class);
                intent.putExtra("mEid",mEid);
                intent.putExtra("xm_id",xm_id);
                intent.putExtra("type","问题提报");
                intent.putExtra("id","");
                intent.putExtra("code",code);
                startActivity(intent);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by the visible label that Parse_json set, so any change to those strings
                // there must be mirrored here; the label is also sent to the next screen as
                // "type".
                String text_button = mButton.getText().toString().trim();
                if(text_button.equals("处理") || text_button.equals("整改"))
                {
                    Intent intent = new Intent(act,Add_question_rectification_Activity.class);
                    intent.putExtra("code",code);
                    intent.putExtra("type",text_button);
                    startActivity(intent);
                }
                else if(text_button.equals("确认") || text_button.equals("验收"))
                {
                    Intent intent = new Intent(act,Add_acceptance_results_Activity.class);
                    intent.putExtra("code",code);
                    intent.putExtra("type",text_button);
                    startActivity(intent);
                }
            }
        });
        mButton_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirming action sits on the negative button and cancel on the positive
                // one. setCancelable(false) means the dialog closes only through those buttons.
                final AlertDialog dialog = new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("")
                        .setMessage("是否撤回？撤回后无法恢复")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiService apiService = ApiManager.getInstance().create(ApiService.class);
                                String pula = "V3En.ProblemBills.ChangeStatus";
                                Call<ResponseBody> call = apiService.postV3En_ProblemBills_ChangeStatus(pula,code,"1");
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        String res= responseCode.getBodyString(response);
                                        String code_result = Utils_Json.getCode_result(res);
                                        if(code_result.equals("200"))
                                        {
                                            ToastUi.getToastEmail().ToastShow_textview(act,null,"撤回成功");
                                            initItem();
                                        }
                                        else if(code_result.equals("10101"))
                                        {
                                            Utils_Sp.DeleteAll(act);
                                            ActivityCollectorTJ.finishAll(act);
                                            Intent intent = new Intent(act,LoginActivity.class);
                                            startActivity(intent);
                                        }
                                        else
                                            Util.showToast(act,Utils_Json.getCode_msg(res));
                                    }
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    }
                                });
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setCancelable(false)
                        .show();

                // Both buttons are recoloured only after show(), because AlertDialog.getButton
                // returns the buttons only once the dialog has been created.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows one change order fetched from the server and lets the user act on it with the buttons its
 * data allows. Loading is a chain. initData reads the intent extras and calls ChangeSwitch, whose
 * success calls Item, whose success calls parsing_Item. parsing_Item rebuilds the list of
 * Look_change rows for the adapter and sets which buttons are visible. Pull-to-refresh reruns the
 * same chain. Dragging past the end swaps a placeholder row for history rows. Action buttons
 * either post a request and close on success, or open another screen with request code 11.
 */
package com.example.tjhd.change_order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.tjhd.change_order.adapter.ChangeDetailsAdapter;
import com.example.tjhd.change_order.constructor.Change_order_list;
import com.example.tjhd.change_order.constructor.Look_change;
import com.example.tjhd.change_order.sliding.CustScrollView;
import com.example.tjhd.change_order.sliding.DragLayout;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeDetailsActivity extends BaseActivity implements BaseInterface {
    private ImageView ima_changedetails_finish;
    private SwipeRefreshLayout swip_change_details;
    private DragLayout dra_change_details;
    private CustScrollView cust_change_details;
    private RecyclerView recy_change_details;
    private LinearLayout lin_change_details;
    private Button but_change_details_AUDIT,but_change_details_ADJUST,but_change_details_CONFIRM,but_change_details_EDIT,but_change_details_RECALL;
    /**
     * mEid, mglobal_id and xm_id come only from the intent. code starts from the intent and is
     * replaced by the server's code in parsing_Item. to_continue and flow_code are set only from
     * the Item response.
     */
    private String mEid="",code="",mglobal_id="",xm_id="",to_continue="",flow_code="";
    private ArrayList<Look_change> mDatas;
    private ChangeDetailsAdapter madapter;
    private boolean AUDIT_CONTINUE=false,isSealing=false,history_boolean=false;
    /**
     * Holds the server's history array between parsing and the drag that reveals it. After a
     * successful parse it is never null, because a missing key is replaced with an empty array.
     */
    private JSONArray history_json=null;
    /**
     * Read with getInt in parsing_Item and passed on as an int extra to every screen this one
     * opens.
     */
    private int ratio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changedetails);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }
    @Override
    public void initView() {
        ima_changedetails_finish=findViewById(R.id.ima_changedetails_finish);
        swip_change_details=findViewById(R.id.swip_change_details);
        dra_change_details=findViewById(R.id.dra_change_details);
        cust_change_details=findViewById(R.id.cust_change_details);
        recy_change_details=findViewById(R.id.recy_change_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy_change_details.setLayoutManager(layoutManager);
        recy_change_details.setHasFixedSize(true);
        recy_change_details.setNestedScrollingEnabled(false);
        madapter=new ChangeDetailsAdapter(act);
        recy_change_details.setAdapter(madapter);
        // Swipe-to-refresh is enabled only while the scroll view is at the very top (scrollY 0). A
        // downward swipe in the middle of the content then scrolls back up instead of reloading.
        cust_change_details.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                swip_change_details.setEnabled(cust_change_details.getScrollY() == 0);

            }
        });
        // Reveals the history on the first drag to the next page after a load. history_boolean is
        // cleared first, so a second drag does not remove another row.
        dra_change_details.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                if(history_boolean){
                    history_boolean=false;
                    // Drops the last row, which is the type-3 placeholder that parsing_Item
                    // appends when history exists. For example, with two history entries the tail
                    // [..., 3] becomes [..., 6 "0", 6 "1", 100].
                    mDatas.remove(mDatas.size()-1);
                    if (history_json!=null){
                        for (int i=0;i<history_json.length();i++){
                            try {
                                // Each history entry becomes a type-6 row whose third argument is
                                // its zero-based index as a string. An entry that fails to read is
                                // skipped, but the later indexes keep their positions.
                                mDatas.add(new Look_change(6,history_json.get(i).toString(),"" + i));
                            } catch (JSONException e) {
                            }
                        }
                    }
                    // Type 100 is the same closing row parsing_Item adds when there is no history,
                    // so both paths end the list the same way.
                    mDatas.add(new Look_change(100,"",""));
                    madapter.updataList(mDatas);
                }

            }
        });
        lin_change_details=findViewById(R.id.lin_change_details);
        but_change_details_AUDIT=findViewById(R.id.but_change_details_AUDIT);
        but_change_details_ADJUST=findViewById(R.id.but_change_details_ADJUST);
        but_change_details_CONFIRM=findViewById(R.id.but_change_details_CONFIRM);
        but_change_details_EDIT=findViewById(R.id.but_change_details_EDIT);
        but_change_details_RECALL=findViewById(R.id.but_change_details_RECALL);
    }

    @Override
    public void initData() {
        // The four extras identify the order for the requests below. code is used for Item and
        // later replaced by the server value.
        final Intent intent=act.getIntent();
        code =intent.getStringExtra("code");
        xm_id =intent.getStringExtra("xm_id");
        mEid=intent.getStringExtra("mEid");
        mglobal_id=intent.getStringExtra("mglobal_id");
        // Starts the load chain. Nothing appears in the list until both ChangeSwitch and Item have
        // returned code "200".
        ChangeSwitch();

    }
    private void initSwipeRefreshLayout() {
        swip_change_details.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swip_change_details.setColorSchemeResources(R.color.color_409dfe);
        swip_change_details.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1200 ms, then restarts the whole chain. The spinner is stopped right after
                // the request is queued, not when the response arrives, so the list may update
                // after the spinner is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        ChangeSwitch();
                        swip_change_details.setRefreshing(false);
                    }
                }, 1200);
            }
        });

    }
    /**
     * 是否具备密封
     */
    private void ChangeSwitch() {
        // Posts mglobal_id. On code "200", a status of "2" in data sets isSealing. A missing
        // status or a parse error leaves status as "", which means not sealed. Item is called only
        // on this success path, so an error or a 10101 response leaves the details unloaded.
        ApiManager.getInstance().create(ApiService.class).postTask_Settlement_ChangeSwitch("Task.Settlement.ChangeSwitch",mglobal_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String string = responseCode.getBodyString(response);
                        String response_code = Utils_Json.getCode_result(string);
                        if (response_code.equals("200")){
                            String status="";
                            try {
                                JSONObject data=new JSONObject(string).getJSONObject("data");
                                status=Utils_Json.getStrVal(data,"status");
                            } catch (JSONException e) {
                            }
                            isSealing=status.equals("2");
                            Item();
                        }else if(response_code.equals("10101")){//token过期
                            // Clears the stored preferences, finishes every activity tracked by
                            // ActivityCollectorTJ, and opens LoginActivity. The same three steps
                            // follow each 10101 response in this class.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        }else {
                            Util.showToast(act,Utils_Json.getCode_msg(string));
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
    /**
     * 变更单详情
     */
    private void Item() {
        // Posts mEid and code. parsing_Item runs only for code "200". Any other code shows the
        // server message, except 10101, which returns to login.
        ApiManager.getInstance().create(ApiService.class).postV3En_ChangeBills_Item("Task.Change.Item",mEid,code)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String string = responseCode.getBodyString(response);
                        String response_code = Utils_Json.getCode_result(string);
                        if (response_code.equals("200")){
                            parsing_Item(string);
                        }else if(response_code.equals("10101")){//token过期
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        }else {
                            Util.showToast(act,Utils_Json.getCode_msg(string));
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
    /**
     * Always starts from a new empty mDatas, so a refresh replaces the list instead of appending
     * to it.
     */
    private void parsing_Item(String string) {
        mDatas=new ArrayList<>();
        ArrayList<String> todo=new ArrayList<>();
        JSONArray other=null,audit=null;
        JSONObject data=null,change_affect=null,next_user=null;
        try {
            data=new JSONObject(string).getJSONObject("data");
            // getString and getInt throw if to_continue, code, flow_code or ratio is missing. The
            // outer catch then skips every later read, so other and audit stay null and the early
            // return below is taken.
            to_continue=data.getString("to_continue");
            code=data.getString("code");
            flow_code=data.getString("flow_code");
            ratio=data.getInt("ratio");
            // Each optional field has its own try so that a missing key becomes an empty value and
            // does not stop the reads after it.
            try {
                other=data.getJSONArray("change_other");
            }catch (JSONException e){
                other=new JSONArray();
            }
            // audit and next_user are read separately. A missing one is replaced with an empty
            // value without affecting the other.
            try {
                audit=data.getJSONArray("audit");
            }catch (JSONException e){
                audit=new JSONArray();
            }
            try {
                next_user=data.getJSONObject("next_user");
            }catch (JSONException e){
                next_user=new JSONObject();
            }
            try {
                history_json=data.getJSONArray("history");
            }catch (JSONException e){
                history_json=new JSONArray();
            }
            AUDIT_CONTINUE=false;
            try {
                JSONArray js_todo=data.getJSONArray("todo");
                for (int i=0;i<js_todo.length();i++){
                    todo.add(js_todo.getString(i));
                    if(js_todo.getString(i).equals("AUDIT_CONTINUE")){
                        AUDIT_CONTINUE=true;
                    }
                }
            }catch (JSONException e){

            }
            // optJSONObject returns null instead of throwing when the key is absent or not an
            // object. The fallback ensures the after/before lookup below never sees null.
            change_affect=data.optJSONObject("change_affect");
            if (change_affect==null){
                change_affect=new JSONObject();
            }
            data.getString("status");
            data.getString("updated_at");
            data.getString("created_user");
        } catch (JSONException e) {
        }
        // Reached with null only when one of the required reads above failed. mDatas is then an
        // empty new list that is not handed to the adapter, so the screen keeps showing whatever
        // it showed before.
        if (other==null||audit==null){
            history_boolean=false;
            return;
        }
        //0 头信息 表头内容转json传递 item类型 0为null子list   1为内容
        mDatas.add(new Look_change(0,data.toString(),"变更(洽商)单信息"));
        mDatas.add(new Look_change(1,data.toString(),""));
        for (int i=0;i<other.length();i++){
            try {

                // The detail titles are numbered from 1, so the entry at index 0 is titled
                // "变更(洽商)明细 1". An entry that fails to read is skipped.
                mDatas.add(new Look_change(2,other.get(i).toString(),"变更(洽商)明细 "+(i+1)));

            } catch (JSONException e) {
            }
        }
        // Uses change_affect.after when present and otherwise change_affect.before. If neither
        // exists, the outer catch skips the type-4 row entirely.
        try {
            try {
                change_affect=change_affect.getJSONObject("after");
            }catch (JSONException e){
                change_affect=change_affect.getJSONObject("before");
            }
            mDatas.add(new Look_change(4,change_affect.toString(),""));
        } catch (JSONException e) {
        }
        // A type-0 row with empty content and only a title marks the start of the approval
        // section.
        mDatas.add(new Look_change(0,"","审批信息"));
        String uid="";
        // uid stays "" until the last index, so only the last audit row carries its created_uid.
        // For three entries, rows 0 and 1 get "" and row 2 gets its uid. The fourth argument is
        // true only for the first row.
        for (int i=0;i<audit.length();i++){
            try {
                if (i==audit.length()-1){//为最后一个要获取uid
                    uid=audit.getJSONObject(i).getString("created_uid");
                }
                mDatas.add(new Look_change(5,audit.get(i).toString(),uid,i==0,"",""));
            } catch (JSONException e) {
            }
        }
        // next_user is never null at this point because of the fallback above, so only its length
        // decides whether a pending-approver row is added.
        if (next_user != null && next_user.length() != 0) {
            if (audit.length()==0){
                // With no audit rows, the pending row is the first in the approval section, so its
                // flag is true.
                mDatas.add(new Look_change(5,next_user.toString(),"下一个审批",true,"",""));

            }else {
                // Otherwise setTag("") is called on the current last row, which is the last audit
                // row added just above. The pending row is then appended with its flag false.
                mDatas.get(mDatas.size()-1).setTag("");
                mDatas.add(new Look_change(5,next_user.toString(),"下一个审批",false,"",""));

            }
        }
        // history_json is non-null here, because reaching this line means the audit read succeeded
        // and the history try that follows it always assigns a value. With no history the list
        // closes at once with type 100. Otherwise type 3 waits for the drag handler to replace it.
        if(history_json.length()==0){
            history_boolean=false;
            mDatas.add(new Look_change(100,"",""));
        }else {
            history_boolean=true;
            mDatas.add(new Look_change(3,"",""));

        }
        madapter.updataList(mDatas);
        if(isSealing){
            lin_change_details.setVisibility(View.GONE);
        }else {
            // The audit button is shown for either "AUDIT" or "AUDIT_CONTINUE". The click handler
            // then uses AUDIT_CONTINUE together with to_continue to decide which path to take.
            if (todo.contains("AUDIT")||todo.contains("AUDIT_CONTINUE")){
                but_change_details_AUDIT.setVisibility(View.VISIBLE);
            }else {
                but_change_details_AUDIT.setVisibility(View.GONE);
            }
            if (todo.contains("EDIT")){
                but_change_details_EDIT.setVisibility(View.VISIBLE);
            }else {
                but_change_details_EDIT.setVisibility(View.GONE);
            }
            if (todo.contains("RECALL")){
                but_change_details_RECALL.setVisibility(View.VISIBLE);
            }else {
                but_change_details_RECALL.setVisibility(View.GONE);
            }
            if (todo.contains("ADJUST")){
                but_change_details_ADJUST.setVisibility(View.VISIBLE);
            }else {
                but_change_details_ADJUST.setVisibility(View.GONE);
            }
            if (todo.contains("CONFIRM")){
                but_change_details_CONFIRM.setVisibility(View.VISIBLE);
            }else {
                but_change_details_CONFIRM.setVisibility(View.GONE);
            }

            if(but_change_details_AUDIT.getVisibility() == View.VISIBLE||
                    but_change_details_EDIT.getVisibility() == View.VISIBLE||
                    but_change_details_RECALL.getVisibility() == View.VISIBLE||
                    but_change_details_ADJUST.getVisibility() == View.VISIBLE||
                    but_change_details_CONFIRM.getVisibility() == View.VISIBLE){
                lin_change_details.setVisibility(View.VISIBLE);
            }else {
                lin_change_details.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void initViewOper() {
        ima_changedetails_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        but_change_details_AUDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when AUDIT_CONTINUE is set and the server's to_continue is exactly the
                // string "false" does the audit submit directly from a dialog. Every other case
                // opens EngApprovalActivity.
                if (AUDIT_CONTINUE&&to_continue.equals("false")){
                    AlertDialog dialog=new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                        .setMessage("发起人已同意您的审批内容，流程结束")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HashMap<String,String> param=new HashMap<>();
                                // Submits the audit with "1" and an empty parameter map. On code
                                // "200" it shows a toast and closes this screen without reloading.
                                ApiManager.getInstance().create(ApiService.class).postV3En_ChangeBills_Audit("Task.Change.Audit",mEid,code,"1", param)
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                String string = responseCode.getBodyString(response);
                                                String response_code = Utils_Json.getCode_result(string);
                                                if (response_code.equals("200")){
                                                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                                                    finish();
                                                }else if(response_code.equals("10101")){//token过期
                                                    Utils_Sp.DeleteAll(act);
                                                    ActivityCollectorTJ.finishAll(act);
                                                    startActivity(new Intent(act, LoginActivity.class));
                                                }else {
                                                    Util.showToast(act,Utils_Json.getCode_msg(string));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            }
                                        });

                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(false)
                        .show();
                    // The button colours are set after show(), because AlertDialog creates its
                    // buttons only when the dialog is shown and getButton returns null before
                    // then.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
                }else {
                    // The approval screen gets the same identifiers this screen loaded, plus
                    // flow_code and ratio from the last Item response. Its result comes back
                    // through onActivityResult with request code 11.
                    Intent intent=new Intent(act,EngApprovalActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("flow_code", flow_code);
                    intent.putExtra("mEid", mEid);
                    intent.putExtra("xm_id", xm_id);
                    intent.putExtra("ratio", ratio);
                    intent.putExtra("mglobal_id", mglobal_id);
                    startActivityForResult(intent,11);
                }

            }
        });
        // Adjust and edit open the same NewChangeActivity with the same extras. Only the "type"
        // extra differs: "adjust" here, "edit" in the edit handler.
        but_change_details_ADJUST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(act, NewChangeActivity.class);
                intent.putExtra("xm_id", xm_id);
                intent.putExtra("mEid",mEid);
                intent.putExtra("mglobal_id", mglobal_id);
                intent.putExtra("ratio", ratio);
                intent.putExtra("type", "adjust");
                intent.putExtra("code", code);
                intent.putExtra("flow_code", flow_code);
                startActivityForResult(intent,11);
            }
        });
        but_change_details_CONFIRM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog=new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                        .setMessage("我司对审核的结果已知悉，同意变更单按照本次审核的内容执行")
                        .setNegativeButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HashMap<String,String> param=new HashMap<>();
                                // Confirm sends only mEid and code. On success this screen closes,
                                // and onDestroy then posts the list event.
                                ApiManager.getInstance().create(ApiService.class).postV3En_ChangeBills_Confirm("Task.Change.Confirm",mEid,code)
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                String string = responseCode.getBodyString(response);
                                                String response_code = Utils_Json.getCode_result(string);
                                                if (response_code.equals("200")){
                                                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                                                    finish();
                                                }else if(response_code.equals("10101")){//token过期
                                                    Utils_Sp.DeleteAll(act);
                                                    ActivityCollectorTJ.finishAll(act);
                                                    startActivity(new Intent(act, LoginActivity.class));
                                                }else {
                                                    Util.showToast(act,Utils_Json.getCode_msg(string));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            }
                                        });

                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(false)
                        .show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
            }
        });
        but_change_details_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(act, NewChangeActivity.class);
                intent.putExtra("xm_id", xm_id);
                intent.putExtra("mEid",mEid);
                intent.putExtra("mglobal_id", mglobal_id);
                intent.putExtra("ratio", ratio);
                intent.putExtra("type", "edit");
                intent.putExtra("code", code);
                intent.putExtra("flow_code", flow_code);
                startActivityForResult(intent,11);
            }
        });
        but_change_details_RECALL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog=new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                        .setMessage("是否撤回？撤回后无法恢复")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Changes the status with "1" after the user accepts the dialog
                                // warning that a recall cannot be undone. Success closes the
                                // screen like the other actions.
                                ApiManager.getInstance().create(ApiService.class).postV3En_ChangeBills_ChangeStatus("Task.Change.ChangeStatus",mEid, code,"1")
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                String string = responseCode.getBodyString(response);
                                                String response_code = Utils_Json.getCode_result(string);
                                                if (response_code.equals("200")){
                                                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                                                    finish();
                                                }else if(response_code.equals("10101")){//token过期
                                                    Utils_Sp.DeleteAll(act);
                                                    ActivityCollectorTJ.finishAll(act);
                                                    startActivity(new Intent(act, LoginActivity.class));
                                                }else {
                                                    Util.showToast(act,Utils_Json.getCode_msg(string));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            }
                                        });

                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(false)
                        .show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when a child opened with request code 11 also returns result 11.
        // Any other result, such as backing out, leaves the current list in place and does not
        // reload it.
        if (requestCode==11&&resultCode==11)
        finish();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Posts a Change_order_list event with an empty string every time this screen is
        // destroyed, whether or not an action was taken, so subscribers to that event type are
        // notified on each close.
        EventBus.getDefault().post(new Change_order_list(""));
    }
}

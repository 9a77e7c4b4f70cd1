/*
 * Shows one day's construction log for a project. It reads the date, project id and enterprise id
 * from the launching Intent, then sends two independent asynchronous requests: one for the log
 * detail and one for its comments. The parsed JSON is split into typed rows for four
 * RecyclerViews: main detail, log info, problem reports and comments. Pull-to-refresh reruns both
 * requests, while a comments_Event from EventBus reruns only the comment request. A response code
 * of 10101 from either request clears stored preferences, closes all tracked activities and opens
 * the login screen.
 */
package com.example.tjhd.project_details.construction_process.construction_log_details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.example.tjhd.project_details.construction_process.construction_log_details.adapter.construction_log_details_Adapter;
import com.example.tjhd.project_details.construction_process.progress.adapter.Add_wttb_Adapter;
import com.example.tjhd.project_details.construction_process.progress.constructor.add_wttb_item;
import com.example.tjhd.project_details.construction_process.progress.constructor.details_constructor;
import com.example.tjhd.project_details.construction_process.progress.manual.Manual_for_detailsActivity;
import com.example.tjhd.questions_submitted.Add_comments_Activity;
import com.example.tjhd.questions_submitted.adapter.Look_comments_question_Adapter;
import com.example.tjhd.questions_submitted.eventbus.comments_Event;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Construction_of_the_log_details_Activity extends BaseActivity implements BaseInterface {

    private RecyclerView mRecycler_xq, mRecycler_wttb, mRecycler_pl, mRecyclerRzxx;
    private ImageView mFinish;
    private TextView mTitle;
    private Button mButton, mButton_fx;
    /**
     * These three ids are sent with both requests and passed on to every screen this activity
     * starts; initData overwrites them with the Intent extras.
     */
    private String mproject_id = "";
    private String enterprise_eid = "";
    private String date = "";
    /**
     * Both adapters are the same class: mAdapter_xq shows the main detail rows and mAdapterRzxx
     * shows only the log-info header and row.
     */
    private construction_log_details_Adapter mAdapter_xq,mAdapterRzxx;
    private ArrayList<details_constructor> mDatas_xq,mDatasRzxx;
    private Add_wttb_Adapter mAdapter_wttb;
    private ArrayList<add_wttb_item> mDatas_wttb;
    private Look_comments_question_Adapter mAdapter_pl;
    private ArrayList<String> mDatas_pl;
    private SwipeRefreshLayout swipeRefreshView;
    /**
     * The share fields stay empty until a detail response is parsed, so sharing before that passes
     * empty title and url strings to the share dialog.
     */
    private String mFx_title = "";
    private String mFx_url = "";
    private String mFx_Description = "";
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_construction_of_the_log_details);

        // Registration happens before any request is sent, and onDestroy unregisters, so
        // comment-change events reach this screen for its whole lifetime.
        EventBus.getDefault ().register (this);

        // The order matters: initView creates the adapters and the title view that initData and
        // the response callbacks write to, and initViewOper attaches listeners to those same
        // adapters.
        initView ();
        initData ();
        initViewOper ();

        initSwipeRefreshLayout ();
    }
    @Override
    protected void onDestroy () {
        super.onDestroy ();
        EventBus.getDefault ().unregister (this);
    }
    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource (android.R.color.white);
        swipeRefreshView.setColorSchemeResources (R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh () {
                // Both requests are sent after a 1200 ms delay and the spinner is hidden straight
                // away; since the requests are asynchronous, the spinner disappears before their
                // responses arrive.
                new Handler ().postDelayed (new Runnable () {
                    @Override
                    public void run () {
                        GetTaskReportDetail ();
                        init_pl ();
                        swipeRefreshView.setRefreshing (false);
                    }
                }, 1200);
            }
        });
    }
    @Override
    public void initView () {
        mFinish = (ImageView) findViewById (R.id.activity_construction_of_the_log_details_finish);
        mTitle = (TextView) findViewById (R.id.activity_construction_of_the_log_details_title);
        mButton_fx = (Button) findViewById (R.id.activity_construction_of_the_log_details_fx);
        mButton = (Button) findViewById (R.id.activity_construction_of_the_log_details_button);
        mRecycler_xq = (RecyclerView) findViewById (R.id.activity_construction_of_the_log_details_recycler);
        mRecycler_wttb = (RecyclerView) findViewById (R.id.activity_construction_of_the_log_details_recycler_two);
        mRecycler_pl = (RecyclerView) findViewById (R.id.activity_construction_of_the_log_details_recycler_three);
        mRecyclerRzxx =(RecyclerView)findViewById(R.id.activity_construction_of_the_log_details_rzxx);
        swipeRefreshView = (SwipeRefreshLayout) findViewById (R.id.activity_construction_of_the_log_details_SwipeRefreshLayout);

        // Each list's layout manager reports that it cannot scroll vertically, so none of the four
        // lists scrolls by itself.
        mRecycler_xq.setLayoutManager (new LinearLayoutManager (act) {
            public boolean canScrollVertically () {
                return false;
            }
        });
        mAdapter_xq = new construction_log_details_Adapter (act);
        // Each adapter is attached with an empty (null) list before any data arrives;
        // TaskReportDetail and json_pl later replace these lists with real rows.
        mAdapter_xq.updataList (null,"","");
        mRecycler_xq.setAdapter (mAdapter_xq);

        mRecycler_wttb.setLayoutManager (new LinearLayoutManager (act) {
            public boolean canScrollVertically () {
                return false;
            }
        });
        mAdapter_wttb = new Add_wttb_Adapter (act, act,null);
        mAdapter_wttb.updataList (null);
        mRecycler_wttb.setAdapter (mAdapter_wttb);

        mRecycler_pl.setLayoutManager (new LinearLayoutManager (act) {
            public boolean canScrollVertically () {
                return false;
            }
        });
        mAdapter_pl = new Look_comments_question_Adapter (act,false);
        mAdapter_pl.updataList (null,"","",true);
        mRecycler_pl.setAdapter (mAdapter_pl);
        mRecyclerRzxx.setLayoutManager (new LinearLayoutManager (act) {
            public boolean canScrollVertically () {
                return false;
            }
        });
        mAdapterRzxx = new construction_log_details_Adapter (act);
        mAdapterRzxx.updataList (null,"","");
        mRecyclerRzxx.setAdapter (mAdapterRzxx);

    }

    /**
     * Only the comment list is reloaded when this event is delivered; the log detail is left as it
     * is.
     */
    @Subscribe
    public void onEvent (comments_Event event) {
        init_pl ();
    }


    @Override
    public void initData () {
        Intent intent = act.getIntent ();
        date = intent.getStringExtra ("date");
        mproject_id = intent.getStringExtra ("mproject_id");
        enterprise_eid = intent.getStringExtra ("enterprise_eid");
        // The share description uses the full date, while the title below drops the first five
        // characters, so a "YYYY-MM-DD" date shows as "MM-DD".
        mFx_Description=date+"  施工日志";
        String str = "";
        if (!date.equals ("")) {
            // A date shorter than five characters makes substring throw; the title then falls back
            // to the bare suffix.
            try {
                str = date.substring (5, date.length ());
            } catch (Exception e) {
                str = "";
            }
        }
        mTitle.setText (str+"  施工日志");

        GetTaskReportDetail ();
        init_pl ();
    }

    /*
     * 获取施工日志 接口
     * */
    private void GetTaskReportDetail () {
        // No extra form fields are sent; the empty map only fills the service method's parameter.
        HashMap<String, String> map = new HashMap<> ();

        Call<ResponseBody> call = ApiManager.getInstance ()
                .create (ApiService.class)
                .postV3En_TaskReport_GetTaskReportDetail ("V3En.TaskReport.GetTaskReportDetail",
                        enterprise_eid,mproject_id,
                        date, map);
        call.enqueue (new Callback<ResponseBody> () {
            @Override
            public void onResponse (Call<ResponseBody> call,
                                    Response<ResponseBody> response) {
                String json = responseCode.getBodyString (response);
                String code_result = Utils_Json.getCode_result (json);

                // Code "200" is parsed, "10101" forces a fresh login, and any other code shows the
                // server's message as a toast.
                if (code_result.equals ("200")) {
                    TaskReportDetail (json);
                } else if (code_result.equals ("10101")) {
                    Utils_Sp.DeleteAll (act);
                    ActivityCollectorTJ.finishAll (act);
                    Intent intent = new Intent (act, LoginActivity.class);
                    startActivity (intent);
                } else {
                    Util.showToast (act, Utils_Json.getCode_msg (json));
                }
            }

            // A transport failure is ignored, so the lists keep whatever they showed before.
            @Override
            public void onFailure (Call<ResponseBody> call, Throwable t) {

            }
        });
    }
    /*
     * 解析  获取施工日志 接口
     * */
    private void TaskReportDetail(String json){
        // Fresh lists are built on every response, so a refresh replaces the rows instead of
        // appending to them.
        mDatas_xq=new ArrayList<> ();
        mDatasRzxx=new ArrayList<>();
        JSONObject object = null;
        JSONArray array_xq, array_rzxx;
        JSONObject object_holiday, object_shutdate;
        String status_sdfx = "";
        String status_jrfx = "";
        String status="";
        try {
            JSONObject object_json=new JSONObject (json);
            object = object_json.getJSONObject ("data");
            // fill_status is kept as a string; it is passed into each progress row and gates the
            // work-summary section below.
            status=object.getString ("fill_status");
            // The project name and share url are optional, and a missing key leaves the previous
            // share values in place.
            try {
                mFx_title=object.getString ("project_name");
                mFx_url=object.getString ("share_url");
            } catch (JSONException e) {
            }
            // Holiday and shutdown sub-objects are optional; when either one is absent, its status
            // stays as the empty string.
            try {
                object_holiday = object.getJSONObject ("holiday");
                status_jrfx = object_holiday.getString ("status");
            } catch (JSONException e) {
                status_jrfx="";
            }
            try {
                object_shutdate = object.getJSONObject ("shutdate");
                status_sdfx = object_shutdate.getString ("status");
            } catch (JSONException e) {
                status_sdfx= "";
            }


        } catch (JSONException e) {
        }
        // A type 6 row carrying the whole data object is added when either the holiday or the
        // shutdown status is present.
        if(!status_jrfx.equals ("")||!status_sdfx.equals ("")){
            details_constructor d_c6 = new details_constructor (6,object.toString ());
            mDatas_xq.add (d_c6);
        }
        // The full log body is built only when neither status is "0" or "1". For example, a
        // holiday status of "1" leaves only the type 6 row in the main list and no log-info rows
        // at all.
        if(!status_jrfx.equals ("0")&&!status_jrfx.equals ("1")&&!status_sdfx.equals ("0")&&!status_sdfx.equals ("1")){
            // In this list, type 1 rows are section headers holding their title text. Type 2 is
            // the overview, type 3 is one progress item, type 4 is one labour entry, type 5 is the
            // work summary and type 7 is the log info.
            details_constructor d_c1 = new details_constructor (1,"施工概况");
            mDatas_xq.add (d_c1);
            details_constructor d_c2 = new details_constructor (2,object.toString ());
            mDatas_xq.add (d_c2);
            details_constructor d_c3 = new details_constructor (1,"进度详情");
            mDatas_xq.add (d_c3);
            // A missing gantt array becomes an empty array, so the progress header is still shown,
            // just with no items under it.
            try {
                array_xq = object.getJSONArray ("gantt");
            } catch (JSONException e) {
                array_xq = new JSONArray ();
            }
            for (int i = 0; i < array_xq.length (); i++) {
                try {
                    JSONObject object_xq = array_xq.getJSONObject (i);
                    details_constructor d_c4 = new details_constructor (3,object_xq.toString (),status);
                    mDatas_xq.add (d_c4);
                } catch (JSONException e) {
                }
            }
            details_constructor d_c5 = new details_constructor (1,"人员详情");
            mDatas_xq.add (d_c5);
            try {
                array_rzxx = object.getJSONArray ("labour");
                for (int i = 0; i < array_rzxx.length (); i++) {
                    // The place tag marks the row's position for the adapter. In a three-entry
                    // list the tags are "top", "" and "bottom", and a single entry gets
                    // "topbottom".
                    String place_tag="";
                    if(i==0){
                        place_tag=place_tag+"top";
                    }
                    if(i==array_rzxx.length ()-1){
                        place_tag=place_tag+"bottom";
                    }
                    JSONObject object_household = array_rzxx.getJSONObject (i);
                    details_constructor d_c8 = new details_constructor (4,object_household.toString (),place_tag);
                    mDatas_xq.add (d_c8);
                }

            } catch (JSONException e) {
            }
            String wzh = "";
            try {
                wzh = object.getString ("remark");
            } catch (JSONException e) {
                wzh = "";
            }
            String resdata = "";
            try {
                resdata = object.getString ("resdata");
            } catch (JSONException e) {
            }
            // The work summary appears only when fill_status is "true" and either the remark or
            // resdata has content. An empty string, the text "null" or, for resdata, "[]" all
            // count as having no content.
            if (status.equals ("true") && (!wzh.equals ("") && !wzh.equals ("null") || (!resdata.equals ("") && !resdata.equals ("null") && !resdata.equals ("[]")))) {
                details_constructor d_c9 = new details_constructor (1,"工作概况" );
                mDatas_xq.add (d_c9);
                details_constructor d_c10 = new details_constructor (5,object.toString ());
                mDatas_xq.add (d_c10);
            }
            details_constructor d_c11 = new details_constructor (1,"日志信息");
            mDatasRzxx.add(d_c11);
            // parsing_data turns a missing key or the text "null" into an empty string, so the
            // log-info row never receives the word null.
            details_constructor d_c12 = new details_constructor (7,parsing_data (object, "project_name"),parsing_data (object, "project_address")
                    ,parsing_data (object, "create_user"),parsing_data (object, "createtime")
                    ,parsing_data (object, "update_user"),parsing_data (object, "updatetime"));
            mDatasRzxx.add(d_c12);
            // Problem items go into their own list for the problem-report RecyclerView. The main
            // list only gets the "问题提报" header, and only when at least one problem exists.
            mDatas_wttb = new ArrayList<> ();
            try {
                JSONArray array_wttb = object.getJSONArray ("problem");
                for (int i = 0; i < array_wttb.length (); i++) {
                    if (i == 0) {
                        details_constructor d_c7 = new details_constructor (1,"问题提报");
                        mDatas_xq.add (d_c7);
                    }
                    try {
                        // Each problem entry is handed to the item as its JSON text, whatever its
                        // JSON type.
                        add_wttb_item d = new add_wttb_item (1,array_wttb.get (i).toString ());
                        mDatas_wttb.add (d);
                    } catch (JSONException e) {

                    }
                }
            } catch (JSONException e) {
            }
        }
        // The holiday and shutdown statuses are also passed to the detail adapter along with the
        // rows.
        mAdapter_xq.updataList (mDatas_xq,status_jrfx,status_sdfx);
        mAdapter_wttb.updataList (mDatas_wttb);
        mAdapterRzxx.updataList (mDatasRzxx);
    }
    /**
     * Returns the value of the given key as a string. It returns "" when the key is missing or
     * when its value is the text "null".
     */
    private String parsing_data(JSONObject object,String daat){
        String data="";
        try {
            data = object.getString (daat);
            if(data.equals ("null")){
                data="";
            }
        } catch (JSONException e) {
        }
        return data;
    }

    /*
     * 获取施工日志评论 接口
     * */
    private void init_pl () {
        HashMap<String, String> map = new HashMap<> ();

        Call<ResponseBody> call = ApiManager.getInstance ()
                .create (ApiService.class)
                .postV3En_Task_GetReportComment ("V3En.Task.GetReportComment",
                        enterprise_eid,mproject_id,
                        date, map);
        call.enqueue (new Callback<ResponseBody> () {
            @Override
            public void onResponse (Call<ResponseBody> call,
                                    Response<ResponseBody> response) {
                String json = responseCode.getBodyString (response);
                String code_result = Utils_Json.getCode_result (json);

                if (code_result.equals ("200")) {
                    json_pl (json);
                } else if (code_result.equals ("10101")) {
                    Utils_Sp.DeleteAll (act);
                    ActivityCollectorTJ.finishAll (act);
                    Intent intent = new Intent (act, LoginActivity.class);
                    startActivity (intent);
                } else {
                    Util.showToast (act, Utils_Json.getCode_msg (json));
                }
            }

            @Override
            public void onFailure (Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /*
     * 解析 获取施工日志评论 接口
     * */
    private void json_pl (String json) {
        // If the data array is missing or unparsable, an empty array is used, giving an empty
        // comment list with a count of zero.
        JSONArray array = null;
        try {
            JSONObject object = new JSONObject (json);
            array = object.getJSONArray ("data");
        } catch (JSONException e) {
            array = new JSONArray ();
        }
        mDatas_pl = new ArrayList<> ();
        // The displayed total counts top-level comments plus all their replies. For example, two
        // comments with 3 and 0 children give "5".
        int comments_number=0;
        for (int i = 0; i < array.length (); i++) {
            try {
                JSONObject object = array.getJSONObject (i);
                // A comment is added before its children are read, so one without a children array
                // still counts as a top-level comment and just adds no replies.
                mDatas_pl.add (object.toString ());
                JSONArray  children_array=object.getJSONArray ("children");
                comments_number+=children_array.length ();
            } catch (JSONException e) {
            }
        }
        mAdapter_pl.updataList (mDatas_pl,"1",(mDatas_pl.size ()+comments_number)+"",true);
    }

    @Override
    public void initViewOper () {
        // Tapping a detail row opens the manual screen with the type string reported by the
        // adapter, together with the project and enterprise ids.
        mAdapter_xq.setOnItemTypeClickListener (new construction_log_details_Adapter.OnItemTypeClickListener () {
            @Override
            public void onItemTypeClick (int position,String type) {
                Intent intent = new Intent (act, Manual_for_detailsActivity.class);
                intent.putExtra ("mproject_id", mproject_id);
                intent.putExtra ("mEid", enterprise_eid);
                intent.putExtra ("Type", type);
                startActivity (intent);
            }
        });
        mButton_fx.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Sharing uses the title and url taken from the last parsed detail response and
                // the description built in initData.
                Util_Share.showDialog(act,mFx_title,mFx_url,"",mFx_Description);
            }
        });
        // Replying to an existing comment passes that comment's ancestor_id and id, while the
        // bottom button below starts a new top-level comment with both left empty.
        mAdapter_pl.setOnItemTypeClickListener (new Look_comments_question_Adapter.OnItemTypeClickListener () {
            @Override
            public void onItemTypeClick (int position,String ancestor_id,String id) {
                Intent intent = new Intent (act, Add_comments_Activity.class);
                intent.putExtra ("mEid", enterprise_eid);
                intent.putExtra ("xm_id", mproject_id);
                intent.putExtra ("type", "施工日志");
                intent.putExtra ("date", date);
                intent.putExtra ("ancestor_id", ancestor_id);
                intent.putExtra ("id", id);
                startActivity (intent);
            }
        });
        mButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                Intent intent = new Intent (act, Add_comments_Activity.class);
                intent.putExtra ("mEid", enterprise_eid);
                intent.putExtra ("xm_id", mproject_id);
                intent.putExtra ("type", "施工日志");
                intent.putExtra ("date", date);
                intent.putExtra ("ancestor_id", "");
                intent.putExtra ("id", "");
                startActivity (intent);
            }
        });

        mFinish.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                finish ();
            }
        });
    }
    /**
     * The permission result is only passed to the superclass; this screen takes no action of its
     * own.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);

    }
    @Override
    protected void onPause () {
        super.onPause ();
        // Umeng analytics is told the page was paused, keeping its session tracking in step with
        // the activity lifecycle.
        MobclickAgent.onPause (act);
    }

}

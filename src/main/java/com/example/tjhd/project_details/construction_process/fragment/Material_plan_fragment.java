/*
 * Shows a paged, searchable and filterable list of a project's material orders, loading 30 entries
 * per request from V3En.Polymerized.Project. The host activity's intent supplies the project
 * identifiers in initData. Every fresh load resets task_page to 1 and calls initUrl with type "1";
 * these come from the first load, pull-to-refresh, search text, the filter dialog or a matching
 * EventBus message. Reaching the end of the list increments the page and calls initUrl with type
 * "3". initUrl hands a 200 response to parsing_prolist, which rebuilds or extends mData and pushes
 * it to the adapter, while touch and scroll listeners share mRecycler_int and mRecycler_newState
 * to hide or restore the title bar.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.example.tjhd.material_plan.new_material.new_material_Activity;
import com.example.tjhd.project_details.construction_process.adapter.construction_material_Adapter;
import com.example.tjhd.project_details.construction_process.alert.Screening_Dialog;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle order matters: onCreate registers on the EventBus, onCreateView inflates the layout
 * into v, and onActivityCreated wires views before data, since initData uses mButton and mTv_name
 * that initView looks up.
 */
public class Material_plan_fragment extends BaseFragment implements BaseInterface {
    private LinearLayoutManager mLin;
    private View v;
    private LinearLayout mTitle_linear,mNodata_linear,mTv_sx_linear;
    private RelativeLayout mImage_so_relative;
    private RecyclerView mRecycler;
    private TextView mSo_textview,mTv_sx,mTv_name;
    private ImageView mImage_sx;
    private BaseEditText mSo_edittext;
    private construction_material_Adapter mAdapter;
    private String enterprise_eid,mproject_id,mproject_name,mPrj_address,menterprise_id;
    private String mglobal_id = "";
    /**
     * Stays 0 until the list bottom is first reached; that first bottom hit only flips it to 1 and
     * returns, so no load-more fires on the first arrival at the end.
     */
    private int mhandler_data = 0;
    private SwipeRefreshLayout swipeRefreshView;
    private Button mButton;
    /**
     * Raw JSON text of each shown material entry in server order; replaced on page 1, appended to
     * on later pages, and this same list is what the adapter receives.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Prevents a second delayed page load from being scheduled while the 900 ms post is pending;
     * it is cleared when the post runs, not when the response arrives.
     */
    private boolean isLoading;
    /**
     * One-based page sent as material_page; raised before a load-more request and lowered by one
     * again when that request fails, returns an error code or returns an empty page, so the next
     * scroll to the end retries the same page.
     */
    private int task_page = 1;
    private String keyword = "";
    private Handler handler = new Handler();
    /**
     * Comma-separated status filter sent as given; initData sets the default list, and the filter
     * dialog restores it when its result is empty or equal to that default.
     */
    private String material_status = "";
    private Screening_Dialog mDialog_screening;//筛选dialog
    /**
     * Handed back to Screening_Dialog each time it opens so it can show the previous selection;
     * starts as an empty JSON array.
     */
    private String mJson;//筛选数据
    private boolean isshow = false;
    private int disy = 0;
    /**
     * is_dialog lets the one-second timer know whether a response has already arrived; Hidden,
     * when true, makes the next text change update keyword without reloading and then resets
     * itself.
     */
    private boolean is_dialog = true,Hidden = false;
    /**
     * Runs on the main thread for each Refresh_the_red_dot event; only the message "材料订单" reloads
     * page 1, any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedDot(Refresh_the_red_dot refresh_the_red_dot) {
        if ( refresh_the_red_dot.getMsg().equals("材料订单") ){
            task_page = 1;
            initUrl("1");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in v because initView finds every child view through it.
        v = getActivity().getLayoutInflater().inflate(R.layout.fragment_construction_material,null);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: initData and initViewOper use the views and the adapter it
        // creates.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }
    @Override
    public void initView() {
        mTitle_linear = (LinearLayout) v.findViewById(R.id.fragment_construction_material_title_linear);
        mRecycler = (RecyclerView) v.findViewById(R.id.fragment_construction_material_recyclerView);
        mSo_textview = (TextView) v.findViewById(R.id.fragment_construction_material_so_textview);
        mSo_edittext = (BaseEditText) v.findViewById(R.id.fragment_construction_material_so_edittext);
        mImage_sx = (ImageView) v.findViewById(R.id.fragment_construction_material_sx_image);
        mTv_sx = (TextView) v.findViewById(R.id.fragment_construction_material_sx_tv);
        mTv_name = (TextView) v.findViewById(R.id.fragment_construction_material_name);
        swipeRefreshView = (SwipeRefreshLayout) v.findViewById(R.id.fragment_construction_material_SwipeRefreshLayout);
        mNodata_linear = (LinearLayout) v.findViewById(R.id.fragment_construction_material_nodata);
        mButton = (Button) v.findViewById(R.id.fragment_construction_material_button);
        mTv_sx_linear = (LinearLayout) v.findViewById(R.id.fragment_construction_material_sx_tv_linear);
        mImage_so_relative = (RelativeLayout) v.findViewById(R.id.fragment_construction_material_so_relative);

        mLin = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mLin);
        mAdapter = new construction_material_Adapter(getActivity(), getActivity());
        // The adapter starts with a null list and a count of zero; the project ids are still unset
        // here because initData runs afterwards, and parsing_prolist passes them again on each
        // update.
        mAdapter.updataList(null,0,mproject_id,enterprise_eid,mglobal_id);
        mRecycler.setAdapter(mAdapter);
    }
    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Brings back a title bar that scrolling hid, then after 1.2 s reloads page 1; the
                // spinner stops as soon as the request is queued, not when it completes.
                if (mTitle_linear.getVisibility() == View.GONE){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mTitle_linear.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        task_page = 1;
                        initUrl("1");
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }
    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        mproject_id = intent.getStringExtra("project_id");
        mproject_name = intent.getStringExtra("project_name");
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        menterprise_id = intent.getStringExtra("enterprise_id");
        mglobal_id = intent.getStringExtra("global_id");
        mPrj_address = intent.getStringExtra("address");
        mButton.setVisibility(View.VISIBLE);
        keyword = "";
        task_page = 1;
        mJson = "[]";
        // Default status filter used until the filter dialog picks something else.
        material_status = "0,2,6,4,10,25";
        mTv_name.setText(mproject_name);
        // The request is queued before the dialog timer starts; both callbacks run later on the
        // main thread, and whichever comes first decides whether the loading dialog appears.
        initUrl("1");
        mTitle_linear.setVisibility(View.VISIBLE);
        mSo_textview.setVisibility(View.VISIBLE);
        mSo_edittext.setVisibility(View.GONE);
        init_Delay_showdialog();
    }
    /**
     * Waits one second, then shows the loading dialog only if is_dialog is still true; a response
     * inside that second clears it and the dialog never appears. Only initData starts this timer,
     * so later reloads show no dialog.
     */
    private void init_Delay_showdialog() {
        is_dialog = true;
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                if (is_dialog) {
                    Util.showdialog(getActivity(),"");
                }
            }
        }.start();
    }
    /**
     * Clears is_dialog before dismissing so a timer still running will not show the dialog
     * afterwards.
     */
    private void init_Delay_dissmissdialog(){
        is_dialog = false;
        Util.dialog_dismiss();
    }
    /**
     * Type "1" is a fresh load that scrolls to the top; type "3" is a load-more whose failure or
     * empty result rolls task_page back.
     */
    private void initUrl(final String type){
        Map map = new HashMap();
        // Page size is fixed at 30; the end-of-list check relies on pages arriving in this size
        // order.
        map.put("material_perpage","30");
        map.put("material_page",task_page+"");
        map.put("material_status",material_status);
        if (!keyword.equals("")){
            map.put("keyword",keyword);
        }
        // The handler branches on the response code: 200 parses the list, 10101 clears stored
        // preferences, closes every tracked activity and opens the login screen, and any other
        // code only rolls back a load-more page.
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_Project("V3En.Polymerized.Project",enterprise_eid,mproject_id,"3",map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String info = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(info);
                if (code_result.equals("200")){
                    parsing_prolist(info,type);
                    init_Delay_dissmissdialog();
                }else if (code_result.equals("10101")){
                    init_Delay_dissmissdialog();
                    Utils_Sp.DeleteAll(getContext());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // For example, a rejected load-more while on page 3 sets task_page back to 2;
                    // a rejected page-1 reload leaves it at 1.
                    if (type.equals("3") && task_page != 1){
                        task_page = task_page -1;
                    }
                    init_Delay_dissmissdialog();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure takes the same rollback and dismisses the dialog without
                // showing any message.
                if (type.equals("3") && task_page != 1){
                    task_page = task_page -1;
                }
                init_Delay_dissmissdialog();
            }
        });
    }
    /**
     * Reads data.material from the response; in load-more mode an empty array means no further
     * pages, so the counter is rolled back and the list and adapter are left as they were.
     */
    private void parsing_prolist(String info, String type) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject2.getJSONArray("material");
            if (type.equals("3") && jsonArray.length() == 0){
                if (task_page != 1){
                    task_page = task_page -1;
                }
                return;
            }
            // A fresh list on page 1 means a reload replaces the old rows instead of adding to
            // them.
            if (task_page == 1){
                mData =new ArrayList<String>();
            }
            for ( int i = 0; i < jsonArray.length(); i++) {
                // Entries whose display_status is "5" are dropped, so a page of 30 can show fewer
                // rows; a missing field throws JSONException, which ends the loop and keeps the
                // entries already added.
                String display_status = jsonArray.getJSONObject(i).getString("display_status");
                if ( !display_status.equals("5") ){
                    mData.add(jsonArray.get(i).toString());
                }
            }
        } catch (JSONException e) {}

        // The adapter is updated even after a parse exception, with the count taken from
        // mData.size().
        mAdapter.updataList(mData,mData.size(),mproject_id,enterprise_eid,mglobal_id);
        // Only fresh loads jump back to the first row; load-more keeps the current scroll
        // position.
        if (type.equals("1")){
            mRecycler.smoothScrollToPosition(0);
        }

        // The empty-state view reflects the filtered list, so a page made only of status-"5"
        // entries still counts as empty.
        if (mData.size() == 0){
            mNodata_linear.setVisibility(View.VISIBLE);
        }else {
            mNodata_linear.setVisibility(View.GONE);
        }
    }
    @Override
    public void initViewOper() {
        // Only the action named "撤回" is handled here; other item actions are ignored.
        mAdapter.setOnItemClickListener(new construction_material_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String id, String name) {
                if ( name.equals("撤回") ){
                    DoCancel(position,id);
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same project identifiers that initData read, under the key names the
                // creation screen expects.
                Intent intent = new Intent(getActivity(), new_material_Activity.class);
                intent.putExtra("eid",enterprise_eid);
                intent.putExtra("project_id",mproject_id);
                intent.putExtra("address",mPrj_address);
                intent.putExtra("global_id",mglobal_id);
                startActivity(intent);
            }
        });
        mSo_edittext.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {

            }
        });
        mSo_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text collapses the search box back to its label and drops the
                // keyword; every change, including each typed character, reloads page 1 unless
                // Hidden is set.
                if (s.toString().equals("")) {
                    mSo_textview.setVisibility(View.VISIBLE);
                    mSo_edittext.setVisibility(View.GONE);
                    keyword = "";
                }else {
                    keyword = s.toString();
                }
                if (Hidden){
                    Hidden = false;
                    return;
                }
                task_page = 1;
                initUrl("1");
            }
        });
        mImage_so_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only swaps the label for the edit box; no request is sent until the text
                // changes.
                mSo_textview.setVisibility(View.GONE);
                mSo_edittext.setVisibility(View.VISIBLE);
            }
        });
        mTv_sx_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and seeded with mJson, so the previous
                // selection survives between openings.
                mDialog_screening = new Screening_Dialog(getActivity(),"材料订单",mJson);
                mDialog_screening.setCancelable(false);
                mDialog_screening.setCanceledOnTouchOutside(false);
                mDialog_screening.show();
                mDialog_screening.setOnMyClickListener(new Screening_Dialog.OnMyClickListener() {
                    @Override
                    public void onMyClick(String json, String name, boolean tf, String jsonarray) {
                        mJson = jsonarray;
                        // An empty result or the default status list restores the grey label and
                        // plain icon; any other status string becomes the filter and turns the
                        // control blue.
                        if (json.equals("") || json.equals("0,2,6,4,10,25")){
                            material_status = "0,2,6,4,10,25";
                            mTv_sx.setTextColor(Color.parseColor("#444444"));
                            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx);
                        }else {
                            material_status = json;
                            mTv_sx.setTextColor(Color.parseColor("#409DFE"));
                            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx_lan);
                        }
                        task_page = 1;
                        initUrl("1");
                    }
                });
                // Sized after show() to the full display width and a matching-parent height.
                Window dialogWindow = mDialog_screening.getWindow();
                WindowManager.LayoutParams lp = mDialog_screening.getWindow().getAttributes();
                lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 宽度
                lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
                dialogWindow.setAttributes(lp);
            }
        });
        mRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts move events in the current gesture; after more than 10 moves
                // mRecycler_newState turns false, which stops onScrolled from toggling the title
                // until the finger lifts and the flag resets.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mRecycler_int = 0;
                        mRecycler_newState = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRecycler_int++;
                        if (mRecycler_int > 10){
                            mRecycler_newState = false;
                        }
                        break;
                }
                // Returning true here consumes the event before the RecyclerView sees it, which
                // only happens for the up event of a single tap.
                return gestureDetector.onTouchEvent(event);
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll step beyond 15 px hides the title (moving down) or shows it (moving up)
                // after 200 ms; the visibility check skips posting when the bar is already in that
                // state.
                if (mRecycler_newState){
                    if (dy > 15 && mTitle_linear.getVisibility() == View.VISIBLE){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mTitle_linear.setVisibility(View.GONE);
                            }
                        }, 200);

                    }
                    if (dy < -15 && mTitle_linear.getVisibility() == View.GONE){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mTitle_linear.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }
                }
                // Load-more starts once the last adapter position is visible, e.g. 30 rows give a
                // count of 30 and a last visible index of 29; it is skipped during pull-to-refresh
                // and on the first bottom hit.
                if ((mLin.findLastVisibleItemPosition() + 1) == mAdapter.getItemCount()) {
                    if (swipeRefreshView.isRefreshing()) {
                        return;
                    }
                    if (mhandler_data == 0) {
                        mhandler_data = 1;
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;
                        // After 900 ms the page advances and a type-"3" request is sent; any
                        // rollback happens later in the response handling.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                task_page++;
                                initUrl("3");
                                swipeRefreshView.setRefreshing(false);
                            }
                        }, 900);
                    }
                }
            }
        });
    }
    /**
     * Asks for confirmation before cancelling an order; the button labelled "确定" is registered as
     * the negative button and "取消" as the positive one, so only the negative callback calls
     * V3En.Purchase.DoCancel.
     */
    private void DoCancel(final int position,final String id) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("")
                .setMessage("撤销后该材料单的状态变更为“已撤回”，供应商无法继续发货，是否继续？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoCancel("V3En.Purchase.DoCancel",enterprise_eid,id).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                String info = responseCode.getBodyString(response);
                                String code_result = Utils_Json.getCode_result(info);
                                if (code_result.equals("200")) {
                                    // Removes the row at the position captured when the item was
                                    // clicked, then redraws the whole list.
                                    mData.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                }else if (code_result.equals("10101")){
                                    Utils_Sp.DeleteAll(getContext());
                                    ActivityCollectorTJ.finishAll(getActivity());
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    Util.showToast(getActivity(), Utils_Json.getCode_msg(info));
                                }
                            }
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {}
                        });
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false)
                .show();
        // The buttons exist only after show(), so their colours are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Shared between the touch listener and onScrolled; reset on every finger lift.
     */
    private int mRecycler_int = 0;
    private boolean mRecycler_newState = true;
    /**
     * Only onSingleTapUp reports the event as handled, so downs, scrolls and flings pass through
     * the touch listener to the RecyclerView.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {//按下
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {//没有松开或拖动

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {//单击
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {//滑动
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {//快速滑动
            return false;
        }
    });
}

/*
 * Shows the home list of projects for the current enterprise, fetched five at a time and filtered
 * by a status tab, a brand and a city, with counts per tab and a favorites header.
 * onActivityCreated runs initView, initUserInfo and initViewOper in that order; tab changes go
 * through updataView, which resets the page and calls initData, and each project response reaches
 * parsing_prolist, which fills mDatas for the adapter. The fragment also handles scanned codes
 * received over EventBus and routes them to login, worker join, clock-in or shop screens. It shows
 * a bid button when the user's menu grants entry 431. mPage, mStatus, is_choose and the filter
 * fields are shared between the click handlers and the asynchronous callbacks.
 */
package com.example.tjhd.multiple_projects;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseFragment;
import com.example.base.Util;
import com.example.loading_dialog.Password_security_low_Dialog;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.Person_information_Activity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.bid.TendersListActivity;
import com.example.tjhd.egou.OpenEgorTj;
import com.example.tjhd.enterprise.Xz_enterprise;
import com.example.tjhd.eventbus.Login_Eventbus;
import com.example.tjhd.multiple_projects.adapter.multiple_project_Adapter;
import com.example.tjhd.multiple_projects.alert.Home_sx_Dialog;
import com.example.tjhd.my_activity.activity.event.refreshProjectList;
import com.example.tjhd.my_activity.my_code.Scan_code_Login_Activity;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_details.attendance.AttendanceManagementActivity;
import com.example.tjhd.project_favorites.ProjectFavoritesActivity;
import com.example.tjhd.utils.BidBtton;
import com.example.tjhd.workers_management.scan_code.Affiliated_Enterprises_Activity;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.UrlUtil;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.bean.code_my_event;
import com.yzq.zxinglibrary.bean.code_my_event_callback;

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
 * Listens for pull-to-refresh and load-more on the SmartRefreshLayout, and subscribes to login,
 * list-refresh and scan events between onCreate and onDestroy.
 */
public class multiple_project_Fragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Root view inflated in onCreateView. initView and every findViewById call depend on it, so it
     * must be set before onActivityCreated.
     */
    private View v;

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecycler;
    private LinearLayoutManager lin;
    private multiple_project_Adapter mAdapter;
    /**
     * Current page of the project list, starting at 1. The request asks for 5 items per page.
     * Load-more increments it, and parsing_prolist steps it back when a later page comes back
     * empty.
     */
    private int mPage = 1;
    //搜索
    private LinearLayout mLinear_so;
    //扫码
    private ImageView mImage_scan;
    private ImageView mImage_my;
    //企业名称
    private TextView mTv_enterprise_name;
    //e购
    private ImageView mImageEg;
    //收藏
    private LinearLayout mLinear1;
    /**
     * Favorites tab label. GetShowFavorite sets it to the name returned by the server.
     */
    private TextView mLinear1_tv;
    /**
     * Favorites count, shown with a leading dot, for example "·3".
     */
    private TextView mLinear1_tvNumber;
    //待办
    private LinearLayout mLinear2;
    private TextView mLinear2_tv;
    //全部
    private LinearLayout mLinear3;
    private TextView mLinear3_tv;
    //预警
    private LinearLayout mLinear4;
    private TextView mLinear4_tv;
    //待开始
    private LinearLayout mLinear5;
    private TextView mLinear5_tv;
    //进行中
    private LinearLayout mLinear6;
    private TextView mLinear6_tv;
    //筛选
    private ImageView mImage_sx;
    /**
     * Filter dialog. A new one is built on each tap of the filter icon, so it always starts from
     * the current choose_brand_id and mXz_city.
     */
    private Home_sx_Dialog mHome_sx_Dialog;
    /**
     * Brand filter. An empty value means no brand filter, and initData then leaves brand_id out of
     * the request.
     */
    private String choose_brand_id = "";
    /**
     * City filter. Any value containing "全部地区" means no city filter. It is restored from, and
     * saved to, the per-user "sx" preferences.
     */
    private String mXz_city = "全部地区";
    //安全等级弹窗
    private Password_security_low_Dialog mDialog;
    private String mPhone;

    /**
     * One JSON string per project row. Page 1 replaces the list and later pages append to it.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Status code sent to the list API, set by the tab handlers: "4" favorites, "5" to-do, "3"
     * warning, "0" not started, "1" in progress. The value "全部" sends no status at all.
     */
    private String mStatus = "全部";
    /**
     * When true, the next parsed response may switch away from the favorites tab if the favorites
     * count is 0. Every manual tab change clears it through updataView.
     */
    private boolean is_choose = false;
    /**
     * Brand and city options from the last list response, passed to the filter dialog. They stay
     * null until the first response arrives, and the filter click handler replaces null with empty
     * arrays.
     */
    private JSONArray brand_arr = null;
    private JSONArray city_arr = null;
    //默认企业
    private String enterprise_default = "";
    private String enterprise_default_eid = "";
    private String enterprise_default_name = "";
    /**
     * Set to 1 by UserGetMenu when the menu grants entry 431. It decides whether the bid button is
     * fetched or hidden.
     */
    private int IS_BID;
    private BidBtton bidBtton = null;
    /**
     * Value from V3En.Bid.GetMyConEid, passed to TendersListActivity when the bid button is
     * tapped.
     */
    private String constructionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login_Eventbus loginEvent) {
        initUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProjectList(refreshProjectList event) {
        // Message strings come from other screens. Only the four cases below are told apart; every
        // other message reloads the list.
        String message = event.getMessage();
        if (message.equals("FavorSetHome")) {
            mStatus = "4";
            // Selects the favorites tab. updataView also resets the page and reloads.
            updataView(mLinear1, mLinear2, mLinear3, mLinear4, mLinear5, mLinear6, "1");
        } else if (message.equals("FavorSetName")) {
            // Only the favorites header name changed, so the list is not fetched again.
            GetShowFavorite();
        } else if (message.equals("FavorDelete")) {
            // A deleted favorite changes the visible list only when the favorites tab is active.
            // Otherwise only the header count needs refreshing.
            if (mStatus.equals("4")) {
                mPage = 1;
                initData("1");
            } else {
                GetShowFavorite();
            }
        } else {
            // Only an empty message resets to page 1. Any other message reloads using the current
            // mPage.
            if (message.equals("")) {
                mPage = 1;
            }
            initData("1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventbus
        EventBus.getDefault().unregister(this);
        if (bidBtton != null) {
            // Removes the floating bid button, if one exists, when the fragment goes away.
            bidBtton.destory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's inflater with no parent, so the layout root does not
        // take its layout params from container.
        v = getActivity().getLayoutInflater().inflate(R.layout.home_fragment_multiple_project, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. initUserInfo calls updataView, and through it initData, which uses
        // mImage_sx and the adapter from initView. initViewOper attaches a listener to that
        // adapter.
        initView();
        initUserInfo();
        initViewOper();
    }

    public void initView() {
        //刷新加载
        mSmartRefresh = v.findViewById(R.id.home_fragment_multiple_project_smartRefresh);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        // With auto load-more on, scrolling to the bottom calls onLoadMore without a pull.
        mSmartRefresh.setEnableAutoLoadMore(true);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        //recyclerview
        mRecycler = v.findViewById(R.id.home_fragment_multiple_project_recyclerview);
        //收藏
        mLinear1 = v.findViewById(R.id.home_fragment_multiple_project_linear1);
        mLinear1_tv = v.findViewById(R.id.home_fragment_multiple_project_linear1_tv);
        mLinear1_tvNumber = v.findViewById(R.id.home_fragment_multiple_project_linear1_tvNumber);
        //待办
        mLinear2 = v.findViewById(R.id.home_fragment_multiple_project_linear2);
        mLinear2_tv = v.findViewById(R.id.home_fragment_multiple_project_linear2_tv);
        //全部
        mLinear3 = v.findViewById(R.id.home_fragment_multiple_project_linear3);
        mLinear3_tv = v.findViewById(R.id.home_fragment_multiple_project_linear3_tv);
        //预警
        mLinear4 = v.findViewById(R.id.home_fragment_multiple_project_linear4);
        mLinear4_tv = v.findViewById(R.id.home_fragment_multiple_project_linear4_tv);
        //待开始
        mLinear5 = v.findViewById(R.id.home_fragment_multiple_project_linear5);
        mLinear5_tv = v.findViewById(R.id.home_fragment_multiple_project_linear5_tv);
        //进行中
        mLinear6 = v.findViewById(R.id.home_fragment_multiple_project_linear6);
        mLinear6_tv = v.findViewById(R.id.home_fragment_multiple_project_linear6_tv);
        //筛选
        mImage_sx = v.findViewById(R.id.home_fragment_multiple_project_sx);
        //搜索
        mLinear_so = v.findViewById(R.id.home_fragment_multiple_project_linear_so);
        //扫码
        mImage_scan = v.findViewById(R.id.home_fragment_multiple_project_scan);
        mImage_my = v.findViewById(R.id.home_fragment_multiple_project_my);
        //企业名称
        mTv_enterprise_name = v.findViewById(R.id.home_fragment_multiple_project_qy_name);
        //e购
        mImageEg = v.findViewById(R.id.home_fragment_multiple_project_eg);

        lin = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(lin);
        mAdapter = new multiple_project_Adapter(getActivity(), getActivity());
        // Gives the adapter no list and a count of 0 until the first response arrives.
        mAdapter.updataList(null, 0);
        mRecycler.setAdapter(mAdapter);
    }

    private void initUserInfo() {
        //默认企业信息
        SharedPreferences enterprise_sp = getActivity().getSharedPreferences("enterprise", Context.MODE_PRIVATE);
        enterprise_default = enterprise_sp.getString("enterprise_default", "");
        enterprise_default_eid = enterprise_sp.getString("enterprise_default_eid", "");
        if (!enterprise_default.equals("")) {
            try {
                JSONObject user_my_object = new JSONObject(enterprise_default);
                enterprise_default_name = user_my_object.getString("name");
                mTv_enterprise_name.setText(enterprise_default_name);
            } catch (JSONException e) {
            }
        }
        //电话
        SharedPreferences userinfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        mPhone = userinfo.getString("phone", "");
        //筛选
        SharedPreferences sx_sp = getActivity().getSharedPreferences(Utils_Sp.get_uid(getActivity()) + "sx", Context.MODE_PRIVATE);
        choose_brand_id = sx_sp.getString("choose_brand_id", "");
        mXz_city = sx_sp.getString("mXz_city", "全部地区");

        // Starts on the favorites tab. updataView immediately requests the list.
        mStatus = "4";
        updataView(mLinear1, mLinear2, mLinear3, mLinear4, mLinear5, mLinear6, "1");
        // Set after updataView because updataView clears it. The request is asynchronous, so the
        // flag is already true when its response reaches parsing_prolist. That lets the first load
        // leave an empty favorites tab.
        is_choose = true;

        // The e-shop entry icon shows only when OpenEgorTj.getOpenEmall allows it for this
        // activity.
        if (OpenEgorTj.getOpenEmall(getActivity())) {
            mImageEg.setVisibility(View.VISIBLE);//e购城
        } else {
            mImageEg.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the favorites group name and count for the header. initData calls it on every list
     * load, and onRefreshProjectList calls it alone for header-only changes.
     */
    private void GetShowFavorite() {
        final ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postV3En_Favorite_GetShow("V3En.Favorite.GetShow");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String response_data = responseCode.getBodyString(response);
                String resultCode = Utils_Json.getCode_result(response_data);
                // If data, favorite or count is missing, the strings stay empty: the label is
                // cleared and the count shows just "·".
                if (resultCode.equals("200")) {
                    String favorite = "";
                    String count = "";
                    try {
                        JSONObject jsonArray = new JSONObject(response_data);
                        JSONObject data = jsonArray.getJSONObject("data");
                        favorite = data.getString("favorite");
                        count = data.getString("count");
                    } catch (JSONException e) {
                    }
                    mLinear1_tv.setText(favorite);
                    mLinear1_tvNumber.setText("·" + count);
                } else if (resultCode.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(response_data));
                }
            }

            // Network failures are ignored and the header keeps its old values.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * type "1" shows the loading dialog and scrolls to the top afterwards. type "3" is load-more,
     * whose indicator is closed on reply. Any other type, such as "2" from the automatic tab
     * switch, shows no dialog.
     */
    public void initData(String type) {
        GetShowFavorite();
        if (type.equals("1")) {
            Util.showdialog(getActivity(), "加载中...");
        }
        //筛选
        Map map = new HashMap();
        if (!choose_brand_id.equals("")) {
            map.put("brand_id", choose_brand_id);
        }
        if (!mXz_city.contains("全部地区")) {
            map.put("city", mXz_city);
        }
        if (!mStatus.equals("全部")) {
            map.put("status", mStatus);
        }

        // The icon reflects only brand and city. The status tab does not change it.
        if (choose_brand_id.equals("") && mXz_city.contains("全部地区")) {
            mImage_sx.setImageResource(R.drawable.home_fragment_multiple_project_sx);
        } else {
            mImage_sx.setImageResource(R.drawable.home_fragment_multiple_project_sxyes);
        }
        //是否有访问插件的权限
        UserGetMenu();
        final ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // The default enterprise eid is passed for both enterprise arguments. The page size is
        // fixed at "5".
        Call<ResponseBody> call = apiService.postV3En_Polymerized_ProList("V3En.Polymerized.ProList", enterprise_default_eid, enterprise_default_eid, mPage + "", "5", map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing header makes get return null, and the resulting exception is
                    // swallowed. Only the exact value DENY opens the low-password dialog.
                    String arr = response.headers().get("x-passwd-option");
                    if (arr.equals("DENY")) {
                        if (mDialog == null) {
                            show_low_Dialog(mPhone);
                        }
                    }
                } catch (Exception e) {
                }
                // Load-more closes its indicator here, before the result code is checked, so the
                // spinner stops on every response.
                if (type.equals("3")) {
                    finishRefresh();
                }
                String response_data = responseCode.getBodyString(response);
                String resultCode = Utils_Json.getCode_result(response_data);
                if (resultCode.equals("200")) {
                    // parsing_prolist dismisses the loading dialog itself. The other branches
                    // dismiss it directly.
                    parsing_prolist(response_data, type);
                } else if (resultCode.equals("10101")) {
                    Util.dialog_dismiss();
                    Utils_Sp.DeleteAll(getContext());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Util.dialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the list is left as it was. For load-more, mPage keeps its
                // incremented value.
                Util.dialog_dismiss();
                if (type.equals("3")) {
                    finishRefresh();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. onActivityResult dismisses it when
     * request and result codes are both 6. Its width is set through Util.setDialogWindow with 0.8.
     */
    private void show_low_Dialog(String Phone) {
        mDialog = new Password_security_low_Dialog(getActivity(), Phone);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Util.setDialogWindow(getActivity(), mDialog, 0.8);
    }

    /**
     * Reads filter options and per-tab counts, may switch tabs on the first load, then merges the
     * projects array into mDatas according to the page and type.
     */
    private void parsing_prolist(String response_data, String type) {
        Util.dialog_dismiss();
        JSONObject status = null;
        try {
            JSONObject jsonArray = new JSONObject(response_data);
            JSONObject data = jsonArray.getJSONObject("data");
            try {
                // A missing brand or city array becomes empty, so the filter dialog still opens
                // with no options.
                brand_arr = data.getJSONArray("brand");
            } catch (JSONException e) {
                brand_arr = new JSONArray();
            }
            try {
                city_arr = data.getJSONArray("city");
            } catch (JSONException e) {
                city_arr = new JSONArray();
            }
            // If status is missing, the exception skips the auto-switch, status stays null, and
            // every tab count below reads "0".
            status = data.getJSONObject("status");
            if (is_choose) {
                is_choose = false;
                String value1 = getObjString(status, "concern");
                if (value1.equals("0")) {
                    String value2 = getObjString(status, "todo");
                    if (value2.equals("0")) {
                        mStatus = "全部";
                        updataView(mLinear3, mLinear1, mLinear2, mLinear4, mLinear5, mLinear6, "2");
                    } else {
                        mStatus = "5";
                        updataView(mLinear2, mLinear1, mLinear3, mLinear4, mLinear5, mLinear6, "2");
                    }
                    // Returns without touching the labels or list, because updataView has just
                    // started a new request whose response will fill them.
                    return;
                }
            }
        } catch (JSONException e) {
        }
        mLinear2_tv.setText("待办·" + getObjString(status, "todo"));
        mLinear3_tv.setText("全部·" + getObjString(status, "all"));
        mLinear4_tv.setText("预警·" + getObjString(status, "warning"));
        mLinear5_tv.setText("待开始·" + getObjString(status, "wait_start"));
        mLinear6_tv.setText("进行中·" + getObjString(status, "doing"));
        try {
            JSONObject jsonArray = new JSONObject(response_data);
            JSONObject data = jsonArray.getJSONObject("data");
            JSONArray project = data.getJSONArray("project");
            // An empty load-more page means there are no more rows. For example, page 3 returning
            // [] steps mPage back to 2 and keeps the list, so the next scroll retries page 3.
            if (type.equals("3")) {//上拉加载
                if (project.length() == 0) {//最后一页没有数据
                    if (mPage != 1) mPage--;
                    return;
                }
            }
            // Page 1 starts a new list. Later pages append, so page 2 with 5 projects after page 1
            // with 5 gives 10 rows.
            if (mPage == 1) {
                mDatas = new ArrayList<>();
            }
            for (int x = 0; x < project.length(); x++) {
                mDatas.add(project.get(x).toString());
            }
        } catch (JSONException e) {
        }
        // The adapter is refreshed even if parsing failed, and then shows whatever mDatas already
        // holds.
        mAdapter.updataList(mDatas, mDatas.size());
        // Scrolls to the top only for full reloads that have rows. Load-more keeps the scroll
        // position.
        if (type.equals("1") && mDatas.size() != 0) {
            mRecycler.smoothScrollToPosition(0);
        }
    }

    private String getObjString(JSONObject object, String value) {
        if (object == null) return "0";
        try {
            String mString = object.getString(value);
            if (!mString.equals("") && !mString.equals("null")) {
                return mString;
            } else {
                return "0";
            }
        } catch (JSONException e) {
            return "0";
        }
    }

    public void initViewOper() {
        //e购
        mImageEg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenEgorTj mOpenEgorTj = new OpenEgorTj(getActivity());
                // Opens the e-shop with mode 2. The arguments' meaning is defined by OpenEgorTj.
                mOpenEgorTj.startAct(2, false);
            }
        });
        //跟换企业
        mTv_enterprise_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 88 is answered in onActivityResult, which switches enterprise only when
                // the result code is also 88.
                Intent intent = new Intent(getActivity(), Xz_enterprise.class);
                intent.putExtra("eid", enterprise_default_eid);
                intent.putExtra("type", "");
                startActivityForResult(intent, 88);
            }
        });
        //筛选
        mImage_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brand_arr == null) {
                    brand_arr = new JSONArray();
                }
                if (city_arr == null) {
                    city_arr = new JSONArray();
                }
                // Uses the options from the last response. Before any response, they are the empty
                // arrays set just above.
                mHome_sx_Dialog = new Home_sx_Dialog(getActivity(), choose_brand_id, mXz_city, brand_arr, city_arr);
                mHome_sx_Dialog.setCancelable(false);
                mHome_sx_Dialog.setCanceledOnTouchOutside(false);
                mHome_sx_Dialog.show();
                mHome_sx_Dialog.setOnMyClickListener(new Home_sx_Dialog.OnMyClickListener() {
                    @Override
                    public void onMyClick(String brand, String city) {
                        // Reloads from page 1 with the new filters, then writes them to the
                        // per-user "sx" file with commit. The choice is stored synchronously
                        // before the handler returns.
                        choose_brand_id = brand;
                        mXz_city = city;
                        mPage = 1;
                        initData("1");
                        //保存筛选记录
                        SharedPreferences sp = getActivity().getSharedPreferences(Utils_Sp.get_uid(getActivity()) + "sx", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("choose_brand_id", choose_brand_id);
                        editor.putString("mXz_city", mXz_city);
                        editor.commit();
                    }
                });
                // Stretches the dialog to the full screen width and the full height of its window.
                Window dialogWindow = mHome_sx_Dialog.getWindow();
                WindowManager.LayoutParams p = mHome_sx_Dialog.getWindow().getAttributes();//获取对话框当前的参数值
                p.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); //宽度设置为屏幕
                p.height = WindowManager.LayoutParams.MATCH_PARENT; //高度填满
                dialogWindow.setAttributes(p);
            }
        });
        //搜索
        mLinear_so.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current brand filter and enterprise eid, but not
                // the city or status.
                Intent intent = new Intent(getActivity(), Owner_so_Activity.class);
                intent.putExtra("choose_brand_id", choose_brand_id);
                intent.putExtra("enterprise_default_eid", enterprise_default_eid);
                startActivity(intent);
            }
        });
        //item的点击事件
        mAdapter.setOnItemClickListener(new multiple_project_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String id, String pid, String cid, String project_name, String ceid, String global_id, String address, String stage, String duty) {
                Intent intent = new Intent(getActivity(), Project_details_Activity.class);
                intent.putExtra("project_id", pid);
                intent.putExtra("enterprise_id", cid);
                intent.putExtra("enterprise_eid", ceid);
                intent.putExtra("project_name", project_name);
                intent.putExtra("global_id", global_id);
                intent.putExtra("address", address);
                intent.putExtra("stage", stage);
                intent.putExtra("duty", duty);
                startActivityForResult(intent, 11);
            }

            @Override
            public void onFavorClick(String id) {
                Intent intent2 = new Intent(getActivity(), ProjectFavoritesActivity.class);
                // Opens the favorites screen in "choose" mode with the project's global id.
                intent2.putExtra("type", "choose");
                intent2.putExtra("global_id", id);
                startActivity(intent2);
            }

            // Reloads from page 1.
            @Override
            public void onRefreshClick() {
                mPage = 1;
                initData("1");
            }
        });
        //收藏
        mLinear1.setOnClickListener(new View.OnClickListener() {
            // Each tab handler sets its status code, then calls updataView with its own layout
            // first, which highlights it and reloads page 1.
            @Override
            public void onClick(View v) {
                mStatus = "4";
                updataView(mLinear1, mLinear2, mLinear3, mLinear4, mLinear5, mLinear6, "1");
            }
        });
        //待办
        mLinear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus = "5";
                updataView(mLinear2, mLinear1, mLinear3, mLinear4, mLinear5, mLinear6, "1");
            }
        });

        //全部
        mLinear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus = "全部";
                updataView(mLinear3, mLinear1, mLinear2, mLinear4, mLinear5, mLinear6, "1");
            }
        });
        //预警
        mLinear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus = "3";
                updataView(mLinear4, mLinear1, mLinear2, mLinear3, mLinear5, mLinear6, "1");
            }
        });
        //待开始
        mLinear5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus = "0";
                updataView(mLinear5, mLinear1, mLinear2, mLinear3, mLinear4, mLinear6, "1");
            }
        });

        //进行中
        mLinear6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus = "1";
                updataView(mLinear6, mLinear1, mLinear2, mLinear3, mLinear4, mLinear5, "1");
            }
        });
        //扫码
        mImage_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, this tap only asks for camera and storage permission
                // with request code 1. The scanner opens on a later tap, once permission is
                // granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(false);//是否播放扫描声音
                    config.setShake(true);//是否震动
                    config.setDecodeBarCode(true);//是否扫描条形码
                    config.setShowbottomLayout(true);//是否显示底部布局
                    config.setReactColor(R.color.shape_gradient_409DFE);//设置扫描框四个角的颜色
                    config.setFrameLineColor(R.color.background);//设置扫描框边框颜色
                    config.setScanLineColor(R.color.background);//设置扫描线的颜色
                    config.setFullScreenScan(false);//只在扫描框中扫描
                    // onEvent acts only on scan events whose client type equals this string, so
                    // results meant for other clients are ignored.
                    config.setClientType("唐吉e装");
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, 122);
                }
            }
        });
        //我的，人员信息
        mImage_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Person_information_Activity.class);
                // The profile screen is answered with result 1 under request 1, which reloads the
                // list.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * The first layout is highlighted and the other five get the plain background. It clears
     * is_choose so a user-chosen tab is not replaced by the auto-switch, then resets to page 1 and
     * loads with the given type.
     */
    private void updataView(LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, String type) {
        linearLayout1.setBackgroundResource(R.drawable.home_fragment_multiple_project_bg_true);
        linearLayout2.setBackgroundResource(R.drawable.home_fragment_multiple_project_bg_false);
        linearLayout3.setBackgroundResource(R.drawable.home_fragment_multiple_project_bg_false);
        linearLayout4.setBackgroundResource(R.drawable.home_fragment_multiple_project_bg_false);
        linearLayout5.setBackgroundResource(R.drawable.home_fragment_multiple_project_bg_false);
        linearLayout6.setBackgroundResource(R.drawable.home_fragment_multiple_project_bg_false);

        is_choose = false;
        mPage = 1;
        initData(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == 6) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } else if (requestCode == 11) {//项目详情返回
        } else if (requestCode == 88 && resultCode == 88) {//切换企业
            // Takes the new enterprise from the result extras, then clears brand and city, since
            // those options belonged to the previous enterprise. The cleared filters are saved
            // too.
            enterprise_default = data.getStringExtra("enterprise_default");
            enterprise_default_eid = data.getStringExtra("target_eid");
            enterprise_default_name = data.getStringExtra("eName");
            mTv_enterprise_name.setText(enterprise_default_name);
            choose_brand_id = "";
            mXz_city = "全部地区";
            mPage = 1;
            UserGetMenu();
            initData("1");
            SharedPreferences sp = getActivity().getSharedPreferences(Utils_Sp.get_uid(getActivity()) + "sx", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("choose_brand_id", choose_brand_id);
            editor.putString("mXz_city", mXz_city);
            editor.commit();
        } else if (requestCode == 1 && resultCode == 1) {
            // Reloads without resetting mPage, so the current page is fetched again.
            initData("1");
        }
    }

    /**
     * No thread mode is given, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(code_my_event event) {
        String id = "";
        if (event.getClientType().equals("唐吉e装")) {
            String url = event.getmMsg();
            String eid = "";
            String version = "";
            try {
                // Finds the second-to-last '#'. Example: "abc#TJ#" gives index2 3, eid "#TJ#" and
                // version "abc". Fewer than two '#' makes the index -1, substring throws, and eid
                // stays empty.
                int index2 = url.lastIndexOf("#", url.lastIndexOf("#") - 1);
                eid = url.substring(index2, url.length());
                version = url.substring(0, index2);
            } catch (Exception e) {
            }
            // A "#TJ#" suffix is a login code. The text before it goes to
            // Scan_code_Login_Activity, and a "finish" callback is posted back.
            if (eid.equals("#TJ#")) {
                Intent intent = new Intent(getActivity(), Scan_code_Login_Activity.class);
                intent.putExtra("qrcode", version);
                startActivity(intent);
                EventBus.getDefault().post(new code_my_event_callback("finish"));
            } else if (url.contains("/constructor/worker/join/")) {///constructor/worker/join/(eid)
                // The id is the text after the marker, for example "123" from
                // ".../constructor/worker/join/123". If nothing follows, split drops the empty
                // tail, index 1 throws, and id stays empty.
                String[] eid_arr = url.split("/constructor/worker/join/");
                try {
                    id = eid_arr[1];
                } catch (Exception e) {
                }
                check_id(id, event.getmActivity());
            } else if (url.contains("/clock/")) {///clock/(config_id)
                // Same rule as the join branch. The text after "/clock/" is the clock
                // configuration id passed to whetherPunch.
                String[] eid_arr = url.split("/clock/");
                try {
                    id = eid_arr[1];
                } catch (Exception e) {
                }
                whetherPunch(id);
            } else if (url.contains("open_app.html?tag_id=")) {
                //分类标签
                UrlUtil.UrlEntity entity = UrlUtil.parse(url);
                OpenEgorTj mOpenEgorTj = new OpenEgorTj(getActivity());
                // Opens a tag listing, passing the tag_id query value or an empty string when it
                // is absent.
                mOpenEgorTj.startActSkuOrDetails(1, entity.params == null || entity.params.get("tag_id") == null ? "" : entity.params.get("tag_id")
                        , "", false);
                EventBus.getDefault().post(new code_my_event_callback("finish"));
            } else if (url.contains("open_app.html?sku_id=")) {
                //商品sku
                UrlUtil.UrlEntity entity = UrlUtil.parse(url);
                OpenEgorTj mOpenEgorTj = new OpenEgorTj(getActivity());
                // Passes product_id and sku_id from the query. A missing sku_id falls back to id,
                // which is still empty on this branch.
                mOpenEgorTj.startActSkuOrDetails(2, entity.params == null || entity.params.get("product_id") == null ? "" : entity.params.get("product_id")
                        , entity.params != null && entity.params.get("sku_id") != null ? entity.params.get("sku_id") : id, false);
                EventBus.getDefault().post(new code_my_event_callback("finish"));
            } else {
                ToastUi.getToastEmail().ToastShow_textview(getActivity(), null, "无效二维码,请检查");
                // After an invalid code, a "refresh" callback is posted after 2 seconds.
                new Handler().postDelayed(() -> {
                    EventBus.getDefault().post(new code_my_event_callback("refresh"));
                }, 2000);
            }
        }
    }

    /**
     * Asks the server whether the user can join the team with this eid. act is the activity passed
     * with the scan event and is used for the duplicate-join dialog.
     */
    private void check_id(String eid, Activity act) {
        final ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postV3Tj_Worker_IsJoin("V3Tj.Worker.IsJoin", eid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String response_data = responseCode.getBodyString(response);
                String resultCode = Utils_Json.getCode_result(response_data);
                if (resultCode.equals("200")) {
                    String name = "";
                    try {
                        JSONObject jsonArray = new JSONObject(response_data);
                        JSONObject data = jsonArray.getJSONObject("data");
                        JSONObject constructor_info = data.getJSONObject("constructor_info");
                        name = constructor_info.getString("name");
                    } catch (JSONException e) {
                    }
                    // Opens the join screen even if constructor_info is missing; in that case the
                    // name is empty.
                    Intent intent = new Intent(getActivity(), Affiliated_Enterprises_Activity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("eid", eid);
                    startActivity(intent);
                } else if (resultCode.equals("10101")) {
                    // Posts "finish" before logging out.
                    EventBus.getDefault().post(new code_my_event_callback("finish"));
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (resultCode.equals("18000")) {
                    // Code 18000 means the user already belongs to this team. A reminder dialog is
                    // shown on act.
                    Util.show_remind_Dialog(act, "已存在当前工队", "请勿重复扫码", "知道了");
                } else {
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(response_data));
                    new Handler().postDelayed(() -> {
                        EventBus.getDefault().post(new code_my_event_callback("refresh"));
                    }, 2000);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    //是否有访问插件的权限
    private void UserGetMenu() {
        // Cleared before the request, so IS_BID stays 0 when the request fails or the reply is not
        // 200.
        IS_BID = 0;
        final ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postEnterprise_User_GetMenu("Enterprise.User.GetMenu", "app");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The fragment may be detached by the time the reply arrives. Every later step
                // needs the activity.
                if (getActivity() == null) {
                    return;
                }
                String response_data = responseCode.getBodyString(response);
                String resultCode = Utils_Json.getCode_result(response_data);
                if (resultCode.equals("200")) {
                    try {
                        JSONObject jsonArray = new JSONObject(response_data);
                        JSONArray data = jsonArray.getJSONArray("data");
                        //菜单树存入Sp，我的界面据此显示权限
                        getActivity().getSharedPreferences("children", Context.MODE_PRIVATE).edit().putString("children", data.toString()).commit();
                        // Only top-level entries are scanned. Bid access needs id "431" with
                        // attribute "TABLE" and an auth other than "BAN". A missing field throws,
                        // and the rest of the loop is skipped.
                        for (int x = 0; x < data.length(); x++) {
                            JSONObject mObject = data.getJSONObject(x);
                            String id = mObject.getString("id");
                            String auth = mObject.getString("auth");
                            String attribute = mObject.getString("attribute");
                            if (!auth.equals("BAN") && id.equals("431") && attribute.equals("TABLE")) {
                                IS_BID = 1;
                            }
                        }
                        if (IS_BID == 1) {
                            onGetMyConEid();
                        } else {
                            // Without access, an existing button is hidden and dropped, so a later
                            // grant creates a fresh one.
                            if (bidBtton != null) {
                                bidBtton.hide();
                                bidBtton = null;
                            }
                        }
                    } catch (JSONException e) {
                    }
                } else if (resultCode.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(response_data));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the value for TendersListActivity and makes sure the floating bid button exists and
     * is wired.
     */
    private void onGetMyConEid() {
        final ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postMyConEid("V3En.Bid.GetMyConEid");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String response_data = responseCode.getBodyString(response);
                String resultCode = Utils_Json.getCode_result(response_data);
                if (resultCode.equals("200")) {
                    // The button is created and shown only once. Repeated menu checks reuse it and
                    // just reset its listener.
                    if (bidBtton == null) {
                        bidBtton = new BidBtton(getActivity());
                        bidBtton.show();
                    }
                    bidBtton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //招投标
                            Intent intent = new Intent(getActivity(), TendersListActivity.class);
                            // The listener reads constructionId when tapped, so it gets the value
                            // parsed just below, even though that value is set after the listener.
                            intent.putExtra("constructionId", constructionId);
                            startActivity(intent);
                        }
                    });
                    try {
                        JSONObject mObject = new JSONObject(response_data);
                        constructionId = mObject.getString("data");
                    } catch (JSONException e) {
                    }
                } else if (resultCode.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(response_data));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    //是否能打卡
    private void whetherPunch(String config_id) {
        final ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postV3Tj_Clock_ConfigDetail("V3Tj.Clock.ConfigDetail", config_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String response_data = responseCode.getBodyString(response);
                String resultCode = Utils_Json.getCode_result(response_data);
                if (resultCode.equals("200")) {
                    String qrcode = "";
                    try {
                        JSONObject jsonArray = new JSONObject(response_data);
                        JSONObject data = jsonArray.getJSONObject("data");
                        qrcode = data.getString("qrcode");
                    } catch (JSONException e) {
                    }
                    // An empty or missing qrcode blocks clock-in. A reminder is shown and
                    // "refresh" is posted after 2 seconds.
                    if (qrcode.equals("")) {//需要电子围栏
                        Util.show_remind_Dialog(getActivity(), "该项目未设置签到范围，无法打卡", "", "知道了");
                        new Handler().postDelayed(() -> {
                            EventBus.getDefault().post(new code_my_event_callback("refresh"));
                        }, 2000);
                    } else {
                        Intent intent = new Intent(getActivity(), AttendanceManagementActivity.class);
                        // The whole response body is passed on, so the attendance screen parses
                        // the configuration itself.
                        intent.putExtra("response", response_data);
                        startActivity(intent);
                        EventBus.getDefault().post(new code_my_event_callback("finish"));
                    }
                } else if (resultCode.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(response_data));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. parsing_prolist steps it back if this page
        // returns no projects.
        mPage++;
        initData("3");
        // The indicator stops when the response arrives.
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        initData("1");
        // Called right after starting the request, so the pull indicator closes at once and the
        // type "1" loading dialog shows progress instead.
        finishRefresh();
    }

    /**
     * Closes whichever indicator is active, so both the pull-to-refresh path and the load-more
     * path can call it. It does nothing in any other state.
     */
    private void finishRefresh() {
        if (mSmartRefresh.getState() == RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        } else if (mSmartRefresh.getState() == RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }

}

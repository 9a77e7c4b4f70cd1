/*
 * Shows a paged, filterable and searchable list of rectification records for one project, fetched
 * from the V3Tj.CompletedBills.RectifyList endpoint. Intent extras supply the project, the
 * starting status filter and the acceptance sections that decide the filter dialog's mode.
 * onCreate must run initView before initData, because initData writes to views and starts the
 * first request. Every change to the list (pull to refresh, load more, the filter dialog, search
 * text, or a return from the detail screen) sets mPage and calls RectifyList, and its response
 * goes to parsingRectifyList. A generation counter drops responses from a page-1 load that a newer
 * one has replaced.
 */
package com.example.tjhd.project_details.completion_acceptance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.completion_acceptance.adapter.CompletionAcceptanceAdapter;
import com.example.tjhd.project_details.construction_process.alert.Screening_Dialog;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptanceRectificationListActivity extends BaseActivity implements BaseInterface, OnRefreshLoadMoreListener {

    private ImageView mFinish;
    private TextView mPrjNameTv;
    private LinearLayout mFilterLinear;
    private TextView mFilterTv;
    private ImageView mFilterImage;
    private RelativeLayout mSearchRelative;
    private TextView mSearchTv;
    private BaseEditText mSearchEdit;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecycler;
    private LinearLayout mNoDataLinear;
    private CompletionAcceptanceAdapter mAdapter;

    /**
     * Rows of the list, each item of the response's data.items kept as its JSON text; rebuilt when
     * page 1 is parsed and appended to for later pages.
     */
    private ArrayList<String> mData;
    /**
     * Page sent as the page query parameter, counted from 1; the page size is fixed at 20.
     */
    private int mPage = 1;
    /**
     * Incremented by every page-1 request; each response carries the value current when it was
     * sent and is dropped if the value has changed since.
     */
    private int mListGeneration = 0;
    /**
     * JSON array of the current filter selection, handed to the filter dialog so it can show it,
     * and replaced by whatever the dialog returns.
     */
    private String mFilterJson = "";
    private String mSearch = "";// 搜索
    private String mType = "";// 整改类型
    /**
     * Status code sent to the server, empty for no status filter; initData turns the incoming
     * label into a code.
     */
    private String mStatus = "";
    private String global_id = "";

    private String duty = "";

    /**
     * Counts non-BAN children whose id is 413 or 414; at 2 or more the filter dialog opens in its
     * with-type mode, and two entries with the same id also reach 2.
     */
    private int childrenNumber = 0;// 整改类型数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_rectification_list);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_acceptance_rectification_list_finish);
        mPrjNameTv = findViewById(R.id.activity_acceptance_rectification_list_prjName);
        mFilterLinear = findViewById(R.id.activity_acceptance_rectification_list_filter_Linear);
        mFilterTv = findViewById(R.id.activity_acceptance_rectification_list_filter);
        mFilterImage = findViewById(R.id.activity_acceptance_rectification_list_filter_image);
        mSearchRelative = findViewById(R.id.activity_acceptance_rectification_list_search_relative);
        findViewById(R.id.activity_acceptance_rectification_list_search_image);
        mSearchTv = findViewById(R.id.activity_acceptance_rectification_list_search_tv);
        mSearchEdit = findViewById(R.id.activity_acceptance_rectification_list_search);
        mSmartRefresh = findViewById(R.id.activity_acceptance_rectification_list_smartRefresh);
        mRecycler = findViewById(R.id.activity_acceptance_rectification_list_recycler);
        mNoDataLinear = findViewById(R.id.activity_acceptance_rectification_list_noData);
        // This activity receives both the refresh and the load-more callbacks, and load more is
        // also started automatically when the list is scrolled to its end.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setEnableAutoLoadMore(true);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new CompletionAcceptanceAdapter(1, "整改");
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The indicator is closed at once, before the request is sent, so it never waits for the
        // response.
        finishRefresh();
        // Example: with pages 1 and 2 shown, mPage becomes 3; if that request fails, onFailure
        // sets it back to 2.
        mPage += 1;
        RectifyList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        finishRefresh();
        mPage = 1;
        RectifyList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is started with request code 1, and on return the list reloads from
        // page 1 whatever the result code, so changes made there appear.
        if (requestCode == 1) {
            mPage = 1;
            RectifyList();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mStatus = intent.getStringExtra("status");
        global_id = intent.getStringExtra("global_id");
        duty = intent.getStringExtra("duty");
        String projectName = intent.getStringExtra("project_name");
        String children = intent.getStringExtra("children");

        mPrjNameTv.setText(projectName);

        ArrayList<String> arrayStr = new ArrayList<>();

        // Any status other than "全部" becomes a one-element filter array, such as ["待整改"], and the
        // filter label and icon switch to the highlighted colour.
        if (!mStatus.equals("全部")) {
            Gson gson = new Gson();
            arrayStr.add(mStatus);
            mFilterJson = gson.toJson(arrayStr);
            mFilterTv.setTextColor(Color.parseColor("#409DFE"));
            mFilterImage.setImageResource(R.drawable.fragment_construction_task_sx_lan);
        }

        // The label is then turned into the server code: "全部" becomes empty (no filter), "待整改"
        // becomes "2", "待验收" becomes "1" and "验收合格" becomes "4"; any other label is sent
        // unchanged.
        if (mStatus.equals("全部")) mStatus = "";
        else if (mStatus.equals("待整改")) mStatus = "2";
        else if (mStatus.equals("待验收")) mStatus = "1";
        else if (mStatus.equals("验收合格")) mStatus = "4";

        // The first request starts before children is parsed, which is possible because
        // childrenNumber is only read when the filter dialog opens.
        RectifyList();// 整改／列表

        try {
        JSONArray jsonArray = new JSONArray(children);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (Utils_Json.getStrVal(jsonObject, "auth").equals("BAN")) continue;

            String id = Utils_Json.getStrVal(jsonObject, "id");

            if (id.equals("413")) {// 完工验收
                childrenNumber += 1;
            } else if (id.equals("414")) {// 竣工验收
                childrenNumber += 1;
            }

        }

        } catch (JSONException e) {
        }
    }

    private void RectifyList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPage + "");
        map.put("size", "20");
        final int page = mPage;
        // Only a page-1 request starts a new generation; later pages join the current one.
        // Example: generation 3 is loading page 1 when the search text changes, so the new page-1
        // request makes it 4, and the late generation-3 response is ignored, as is any page-2
        // response sent before the reset.
        final int generation = page == 1 ? ++mListGeneration : mListGeneration;
        // Empty search, type and status values are left out of the query instead of being sent
        // blank.
        if (!mSearch.equals("")) {
            map.put("search", mSearch);
        }
        if (!mType.equals("")) {
            map.put("type", mType);
        }
        if (!mStatus.equals("")) {
            map.put("status", mStatus);
        }

        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_CompletedBills_RectifyList("V3Tj.CompletedBills.RectifyList",global_id,map)
        .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (generation != mListGeneration) return;

                String bodyString = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(bodyString);
                // Code 200 fills the list. Code 10101 calls Utils_Sp.DeleteAll and
                // ActivityCollectorTJ.finishAll and then opens LoginActivity. Any other code shows
                // the server's message as a toast and leaves the rows as they were.
                if (code.equals("200")) {
                    parsingRectifyList(bodyString);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    Intent intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            // A network failure keeps the current rows; a failed later page can be requested again.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only a later page that is still the current one is rolled back, so a failure
                // does not undo a reset to page 1 made in the meantime.
                if (page > 1 && page == mPage) mPage -= 1;
            }
        });
    }

    private void parsingRectifyList(String bodyString) {
        // The choice uses mPage at parse time: a page-1 response replaces all rows, and later
        // pages append.
        if (mPage == 1 || mData == null) {
            mData = new ArrayList<>();
        }

        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            JSONObject data = jsonObject.getJSONObject("data");

            JSONArray items = data.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                mData.add(items.get(i).toString());
            }
        } catch (JSONException e) {
        }

        // This runs even when parsing stopped early, so the adapter always gets the rows gathered
        // so far, and the no-data view shows only when there are none.
        mAdapter.updataList(mData);
        mNoDataLinear.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewOper() {

        mAdapter.setOnItemClickListener(new CompletionAcceptanceAdapter.OnItemClickListener() {
            @Override
            public void onSORTClick(int position, String sort) {

            }

            @Override
            public void onOpeningClick(int position, String opening) {

            }

            @Override
            public void onItemClick(int position, String type, String id) {
                Intent intent = new Intent(act, CompletionAcceptanceDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("duty", duty);
                intent.putExtra("global_id", global_id);
                startActivityForResult(intent, 1);
            }
        });

        mFilterLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // childrenNumber picks the dialog mode and mFilterJson restores the previous
                // selection; the dialog is made non-cancelable, both by back and by a touch
                // outside it.
                Screening_Dialog dialog_screening = new Screening_Dialog(act, childrenNumber >= 2 ? "整改有类型" : "整改无类型", mFilterJson);
                dialog_screening.setCancelable(false);
                dialog_screening.setCanceledOnTouchOutside(false);
                dialog_screening.show();
                dialog_screening.setOnMyClickListener(new Screening_Dialog.OnMyClickListener() {
                    @Override
                    public void onMyClick(String status, String type, boolean b, String returnType) {
                        // The returned status and type replace the filters and page 1 is requested
                        // again; the filter stays highlighted while either value is non-empty.
                        mFilterJson = returnType;
                        mStatus = status;
                        mType = type;

                        mPage = 1;
                        RectifyList();

                        mFilterTv.setTextColor(Color.parseColor(status.equals("") && type.equals("") ? "#444444" : "#409DFE"));
                        mFilterImage.setImageResource(status.equals("") && type.equals("") ? R.drawable.fragment_construction_task_sx : R.drawable.fragment_construction_task_sx_lan);
                    }
                });

                // The window size is set after show(): the width equals the display width and the
                // height fills the parent.
                Window dialogWindow = dialog_screening.getWindow();
                WindowManager.LayoutParams lp = dialog_screening.getWindow().getAttributes();
                Display d = act.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
                lp.width = d.getWidth(); // 宽度
                lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
                dialogWindow.setAttributes(lp);
            }
        });

        mSearchEdit.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {

            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new page-1 request, and the generation check keeps only the
                // latest response. Clearing the text hides the field and brings back the search
                // placeholder.
                if (s.toString().equals("")){
                    mSearchTv.setVisibility(View.VISIBLE);
                    mSearchEdit.setVisibility(View.GONE);
                    mSearch = "";
                } else {
                    mSearch = s.toString();
                }
                mPage = 1;
                RectifyList();
            }
        });
        mSearchRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search area swaps the placeholder text for the editable field; the
                // field is hidden again only when its text becomes empty.
                mSearchTv.setVisibility(View.GONE);
                mSearchEdit.setVisibility(View.VISIBLE);
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void finishRefresh() {
        // Ends whichever animation is running; in any other state nothing is done.
        if (mSmartRefresh.getState() == RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        } else if (mSmartRefresh.getState() == RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }
}

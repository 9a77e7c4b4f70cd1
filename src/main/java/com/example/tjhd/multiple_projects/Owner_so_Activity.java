/*
 * Search screen for projects with a per-user search history. onCreate runs initView, initData and
 * initViewOper in order. The history is stored in the user's SharedPreferences as a Gson JSON list
 * under "data", oldest first, and is shown as up to five tags, newest first. A search from the
 * button, a tag, a refresh or load-more calls initData(search, type), which posts page mPage with
 * page size 5. parsingList then replaces mDatas on page 1 or appends to it on later pages. The
 * type string "1" shows a loading dialog, while "3" marks load-more and stops the footer indicator
 * when the response arrives.
 */
package com.example.tjhd.multiple_projects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.example.tjhd.multiple_projects.adapter.multiple_project_Adapter;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_favorites.ProjectFavoritesActivity;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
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

public class Owner_so_Activity extends BaseActivity implements BaseInterface, OnRefreshLoadMoreListener {
    private TagFlowLayout mFlowLayout;
    private TextView mso_tv;
    private LayoutInflater mInflater;
    private ImageView mFinish;
    private BaseEditText editText;
    private Button mButton;
    private View mNoDataView;
    private ImageView mso_Delete;
    private List<String> strings;
    private TextView tv;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecycler;
    private LinearLayoutManager lin;
    private multiple_project_Adapter mAdapter;
    /**
     * Holds the project JSON strings from every page loaded so far for the current search.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private String enterprise_default_eid = "";
    private String choose_brand_id;
    /**
     * Reset to 1 for each new search or refresh, raised by load-more, and lowered again when
     * load-more returns an empty page.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_so);
        initView();
        initData();
        initViewOper();
    }


    @Override
    public void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.activity_owner_so_smartRefresh);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setEnableAutoLoadMore(true);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.activity_the_owner_flowlayout);
        mNoDataView = findViewById(R.id.activity_owner_so_nodata);
        mFinish = (ImageView) findViewById(R.id.activity_owner_so_img);
        editText = (BaseEditText) findViewById(R.id.activity_owner_so_edit);
        mButton = (Button) findViewById(R.id.activity_owner_so_so);
        mso_Delete = (ImageView) findViewById(R.id.activity_owner_so_delete);
        mRecycler = (RecyclerView) findViewById(R.id.activity_owner_so_recyclerview);
        mso_tv = (TextView) findViewById(R.id.activity_owner_so_tv);

        lin = new LinearLayoutManager(act);
        mRecycler.setLayoutManager(lin);

        mAdapter = new multiple_project_Adapter(act, act);
        // Starts with an empty list, so nothing shows until the first search.
        mAdapter.updataList(null, 0);
        mRecycler.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        choose_brand_id = intent.getStringExtra("choose_brand_id");
        enterprise_default_eid = intent.getStringExtra("enterprise_default_eid");
        SharedPreferences sp = act.getSharedPreferences(Utils_Sp.get_uid(act), Context.MODE_PRIVATE);
        String isKeyValue = sp.getString("data", "");
        if (!isKeyValue.equals("")) {
            Gson gson = new Gson();
            strings = gson.fromJson(isKeyValue, new TypeToken<List<String>>() {
            }.getType());
            // The list is saved oldest first, so reversing it puts the newest first; the loop then
            // drops indexes 5 and above. With seven saved terms, it reverses them and removes
            // indexes 6 and 5, keeping the five newest.
            Collections.reverse(strings);
            // keep only the five most recent entries
            for (int i = strings.size() - 1; i >= 5; i--) {
                strings.remove(i);
            }

            mso_tv.setVisibility(View.VISIBLE);
            mso_Delete.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setAdapter(new TagAdapter<String>(strings) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    tv = (TextView) mInflater.inflate(R.layout.owner_so_act_tv, mFlowLayout, false);
                    tv.setText(o);
                    return tv;
                }
            });
        } else {
            mso_tv.setVisibility(View.GONE);
            mso_Delete.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
            // The empty list lets the search button and a tap on a tag add to it without a null
            // check.
            strings = new ArrayList<>();
        }

    }

    /**
     * Both type "1" and type "3" reuse the current mPage, so callers set mPage before calling;
     * enterprise_default_eid fills two request arguments.
     */
    public void initData(String search, final String type) {
        if (type.equals("1")) {
            Util.showdialog(act, "加载中...");
        }
        Map<String, String> map = new HashMap<>();
        // The brand filter is sent only when a brand id came in the intent as a non-empty string.
        if (!choose_brand_id.equals("")) {
            map.put("brand_id", choose_brand_id);
        }
        map.put("search", search);
        Call<ResponseBody> comment_listCall = ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProList("V3En.Polymerized.ProList", enterprise_default_eid, enterprise_default_eid, "" + mPage, "5", map);
        comment_listCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String string = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(string);
                // The loading dialog is dismissed on every response, whatever the type.
                Util.dialog_dismiss();
                if (type.equals("3")) {
                    finishRefresh();
                }

                if (code_result.equals("200")) {
                    parsingList(string, type);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
                if (type.equals("3")) {
                    finishRefresh();
                }
            }
        });

    }

    private void parsingList(String string, String type) {
        // Results become visible whenever a response is parsed; editing the search text to empty
        // hides them again.
        mSmartRefresh.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONObject data_obj = jsonObject.getJSONObject("data");

            JSONArray project_jsonArray = data_obj.getJSONArray("project");
            // An empty load-more page undoes the page increment, so the next load-more asks for
            // the same page again. For example, if page 3 comes back empty, mPage drops to 2 and
            // the next scroll requests 3 again, while mDatas is left unchanged.
            if (type.equals("3") && project_jsonArray.length() == 0) {
                if (mPage != 1) {
                    mPage--;
                }
                return;
            }
            // A new list on page 1 makes a refresh or new search replace the old results instead
            // of appending to them.
            if (mPage == 1) {
                mDatas = new ArrayList<>();
            }
            for (int i = 0; i < project_jsonArray.length(); i++) {
                Object o = project_jsonArray.get(i);
                mDatas.add(o.toString());
            }
        } catch (JSONException e) {
        }
        //总行数
        mAdapter.updataList(mDatas, mDatas.size());
        // The empty-state view shows only when no project has been collected.
        mNoDataView.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewOper() {
        mso_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the whole per-user preferences file removes the history, and initData
                // then finds "data" empty and hides the tag area.
                SharedPreferences.Editor edit = act.getSharedPreferences(Utils_Sp.get_uid(act), Context.MODE_PRIVATE).edit();
                //清空数据
                edit.clear();
                //提交
                edit.commit();
                initData();
            }
        });
        // Detail extras reuse other names: category_name is sent as "address", category_id as
        // "stage" and company_name as "duty".
        mAdapter.setOnItemClickListener(new multiple_project_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data_obj, String project_id, String enterprise_id, String project_name, String enterprise_eid, String global_id, String category_name, String category_id, String company_name) {
                Intent intent = new Intent(act, Project_details_Activity.class);
                intent.putExtra("project_id", project_id);
                intent.putExtra("enterprise_eid", enterprise_eid);
                intent.putExtra("enterprise_id", enterprise_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("global_id", global_id);
                intent.putExtra("address", category_name);
                intent.putExtra("stage", category_id);
                intent.putExtra("duty", company_name);
                startActivity(intent);
            }

            @Override
            public void onFavorClick(String global_id) {
                Intent intent = new Intent(act, ProjectFavoritesActivity.class);
                intent.putExtra("type", "choose");
                intent.putExtra("global_id", global_id);
                startActivity(intent);
            }

            @Override
            public void onRefreshClick() {
                // Restarts from page 1 with the current search text.
                mPage = 1;
                initData(editText.getText().toString().trim(), "1");
            }
        });
        editText.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {

            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the results and the empty view and reloads the history
                // tags.
                if (s.toString().equals("")) {
                    mSmartRefresh.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.GONE);
                    initData();
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString().trim();
                if (!s.equals("")) {
                    // Any earlier copy of the term is removed first, so the term is kept once, at
                    // the newest position.
                    for (int i = 0; i < strings.size(); i++) {
                        if (s.equals(strings.get(i))) {
                            strings.remove(i);
                        }
                    }
                    // In memory the list is newest first, so reversing restores the oldest-first
                    // saved order and add puts the term at the end. With [c, b, a] in memory,
                    // searching d gives [a, b, c, d], which initData shows as d, c, b, a.
                    Collections.reverse(strings);
                    strings.add(s);
                    SharedPreferences sp = act.getSharedPreferences(Utils_Sp.get_uid(act), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    Gson gson = new Gson();
                    String str = gson.toJson(strings);
                    editor.putString("data", str);
                    editor.commit();
                    // mPage must be 1 before the request so that parsingList replaces the previous
                    // results.
                    initData();
                    mPage = 1;
                    initData(s, "1");
                }
            }
        });
        /**
         * 设置FlowLayout标签的点击接听事件
         */
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same steps as the search button, using the tapped term; the text set here is
                // non-empty, so the text watcher does not reset the screen.
                String s = strings.get(position);
                editText.setText(s);
                for (int i = 0; i < strings.size(); i++) {
                    if (s.equals(strings.get(i))) {
                        strings.remove(i);
                    }
                }
                Collections.reverse(strings);
                strings.add(s);
                SharedPreferences sp = act.getSharedPreferences(Utils_Sp.get_uid(act), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Gson gson = new Gson();
                String str = gson.toJson(strings);
                editor.putString("data", str);
                editor.commit();
                initData();
                mPage = 1;
                initData(s, "1");
                return true;
            }
        });
        /**
         * 关闭
         */
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page uses the current text, and parsingList appends its rows to mDatas.
        mPage++;
        initData(editText.getText().toString().trim(), "3");
        // The indicator stops when the response arrives.
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        initData(editText.getText().toString().trim(), "1");
        // The header indicator is stopped right after the request is queued, not when the response
        // arrives.
        finishRefresh();
    }

    /**
     * Stops whichever indicator is running, header or footer, and does nothing in any other state.
     */
    private void finishRefresh() {
        if (mSmartRefresh.getState() == RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        } else if (mSmartRefresh.getState() == RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }

}

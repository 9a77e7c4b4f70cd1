/*
 * Shows the projects in one favorites folder as a paged, searchable list and lets the user remove
 * a project from the folder. The folder id and display name come from the launching Intent.
 * ProList posts the query for page mPage with page size "5" and status "4". parsing_prolist then
 * replaces the list on page 1, or appends to it on later pages, and updates the title count.
 * Refresh, load-more, search edits, item refresh, activity result 1 and a successful removal all
 * set mPage and then call ProList, while mRequestSeq makes sure only the newest request's response
 * is applied. Changes also post a refreshProjectList event on the default EventBus.
 */
package com.example.tjhd.project_favorites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.example.tjhd.my_activity.activity.event.refreshProjectList;
import com.example.tjhd.project_favorites.adapter.FavorProjectListAdapter;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavorProjectListActivity extends BaseActivity implements BaseInterface, OnRefreshLoadMoreListener {

    /**
     * 1-based page to request next; mRequestSeq grows by one with each ProList call.
     */
    private int mPage = 1;
    private int mRequestSeq = 0;
    /**
     * Empty means no "search" parameter is sent.
     */
    private String search = "";

    private BaseEditText mEditText;
    private ImageView mImage_so;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mSmartRefresh;
    private ImageView mFinish;
    private TextView mTv_title;
    private RelativeLayout mRelativeLayout;
    private Button mButCancel;

    private FavorProjectListAdapter mAdapter;
    private String favorite_id;
    private String favorite = "";
    /**
     * Each loaded project is kept as its JSON text, across every page loaded so far.
     */
    private ArrayList<String> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_project_list);

        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.activity_favor_project_list_smartRefresh);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setEnableAutoLoadMore(true);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);

        mFinish = (ImageView) findViewById(R.id.activity_favor_project_list_finish);
        mTv_title = (TextView) findViewById(R.id.activity_favor_project_list_title);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_favor_project_list_relativeLayout);
        mEditText = (BaseEditText) findViewById(R.id.activity_favor_project_list_edit);
        mImage_so = (ImageView) findViewById(R.id.activity_favor_project_list_so);
        mButCancel = (Button) findViewById(R.id.activity_favor_project_list_cancel);

        mRecycler = (RecyclerView) findViewById(R.id.activity_favor_project_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));

        mAdapter = new FavorProjectListAdapter(act, act);
        // The adapter starts with a null list until the first response arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        favorite_id = intent.getStringExtra("id");
        favorite = intent.getStringExtra("favorite");
        ProList();
    }

    public void ProList() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "4");
        map.put("favorite_id", favorite_id);
        if (!search.equals("")) {
            map.put("search", search);
        }
        // The page and sequence number are captured per call so that stale responses can be
        // dropped. If calls 3 and 4 are both pending, the response to call 3 arrives after
        // mRequestSeq has become 4 and is ignored, so fast typing only shows results for the last
        // text.
        final int page = mPage;
        final int seq = ++mRequestSeq;
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProList("V3En.Polymerized.ProList", Utils_Sp.get_eid(act), Utils_Sp.get_eid(act), mPage + "", "5", map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (seq != mRequestSeq) {
                    return;
                }
                String string = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(string);
                if (code_result.equals("200")) {
                    parsing_prolist(string);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(string));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // When the newest load-more fails, mPage rolls back so that the next load-more
                // asks for the same page again. If page 3 fails, mPage becomes 2, and the next
                // load-more requests 3. Failures of stale requests or of page 1 leave mPage
                // unchanged.
                if (seq == mRequestSeq && page > 1) {
                    mPage = page - 1;
                }
            }
        });
    }

    private void parsing_prolist(String string) {
        // Page 1 starts a fresh list and later pages append to it. The null check covers a later
        // page arriving first.
        if (mPage == 1 || mData == null)
            mData = new ArrayList<>();
        // Parse errors are swallowed. Items added before the error are kept, and the adapter and
        // title are still updated.
        try {
            JSONObject root = new JSONObject(string);
            JSONObject data = root.getJSONObject("data");
            JSONArray project = data.getJSONArray("project");
            for (int i = 0; i < project.length(); i++) {
                mData.add(project.get(i).toString());
            }
        } catch (JSONException ignored) {
        }
        mAdapter.updataList(mData);
        // The count is that of the loaded items, not a server total. With folder "Work" and two
        // pages of 5, the title reads "Work（10）".
        mTv_title.setText(favorite + "（" + mData.size() + "）");
    }

    @Override
    public void initViewOper() {
        mEditText.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {

            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including the clear done by the cancel button, resets to page
                // 1 and reloads.
                search = s.toString();
                // a new search starts from the first page
                mPage = 1;
                ProList();
            }
        });

        mImage_so.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to search mode: the search bar and cancel button show, and the back
                // button, title and search icon hide.
                setUi(true);
            }
        });
        mButCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through afterTextChanged, which reloads the list without
                // a search term before the bar is hidden.
                mEditText.setText("");
                setUi(false);
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new FavorProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // The button listener is registered on Util after the dialog is shown. Only the
                // confirm label triggers removal, and the clicked item is passed as the project
                // id.
                Util.show_button_Dialog(act, "取消收藏，将会从收藏夹移除该项目，是否继续？", "确认", "取消", "");
                Util.setOnButtonClickListener(new Util.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(String btn) {
                        if (btn.equals("确认")) {
                            SetCollect(item);
                        }
                    }
                });
            }

            @Override
            public void onItemRefresh() {
                // An item refresh reloads from page 1 and notifies EventBus subscribers.
                mPage = 1;
                ProList();
                EventBus.getDefault().post(new refreshProjectList(""));
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request code 1 together with result code 1 reloads the list.
                if (resultCode == 1) {
                    mPage = 1;
                    ProList();
                    EventBus.getDefault().post(new refreshProjectList(""));
                }
                break;
        }
    }
    private void SetCollect(String id) {
        // Sends the project id, the folder id and the flag "0".
        ApiManager.getInstance().create(ApiService.class).postV3En_Favorite_SetCollect("V3En.Favorite.SetCollect", id, favorite_id, "0").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String string = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(string);
                // On success the user sees a toast, the list reloads from page 1, and the event
                // carries "FavorDelete".
                if (code_result.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                    mPage = 1;
                    ProList();
                    EventBus.getDefault().post(new refreshProjectList("FavorDelete"));
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(string));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * True shows the search bar; false restores the title bar.
     */
    private void setUi(boolean b) {
        mFinish.setVisibility(b ? View.GONE : View.VISIBLE);
        mTv_title.setVisibility(b ? View.GONE : View.VISIBLE);
        mImage_so.setVisibility(b ? View.GONE : View.VISIBLE);
        mRelativeLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        mButCancel.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The spinner is stopped before the request is sent, so it does not wait for the data.
        finishRefresh();
        mPage++;
        ProList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        finishRefresh();
        mPage = 1;
        ProList();
    }

    private void finishRefresh() {
        // Finishes whichever animation, refresh or load-more, is active; in any other state it
        // does nothing.
        if (mSmartRefresh.getState() == RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        } else if (mSmartRefresh.getState() == RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }
}

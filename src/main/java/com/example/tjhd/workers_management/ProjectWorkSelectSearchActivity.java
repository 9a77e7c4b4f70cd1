/*
 * Filters the worker list held in ProjectWorkSelectActivity.data by a typed query and toggles
 * selection on that list itself, without a copy. A worker matches when its nickname, phone and
 * worker type, read from the entry's stored JSON, contain the query. The matches go to the adapter
 * as the same objects. Results go back to the opening screen: 1 when a selection changed, 2 when
 * the user confirms, which makes that screen run its add request.
 */
package com.example.tjhd.workers_management;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.workers_management.adapter.ProjectWorkSelectAdapter;
import com.example.tjhd.workers_management.data.selectWork;
import com.example.tjhd_hy.project.utils.BaseEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectWorkSelectSearchActivity extends BaseActivity implements BaseInterface {

    private BaseEditText mEdittext;
    private Button mButSearch;
    private RecyclerView mRecycler;
    private ProjectWorkSelectAdapter mAdapter;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_work_select_search);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_project_work_select_search_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEdittext = findViewById(R.id.activity_project_work_select_search_edit);
        mButSearch = findViewById(R.id.activity_project_work_select_search_cancel);
        mButton = findViewById(R.id.activity_project_work_select_search_button);
        mRecycler = findViewById(R.id.activity_project_work_select_search_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        // Mode 0 here against 1 on the main list; the list stays empty until a search runs.
        mAdapter = new ProjectWorkSelectAdapter(act,0);
        mAdapter. updataList(null, ProjectWorkSelectActivity.mSelectAll);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        //刷新按钮
        refresh_button();
    }

    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty-selection guard as on the main screen.
                if (!mButton.getText().toString().equals("确定(0)")) {
                    // Result 2 replaces an earlier result 1, because the last setResult before
                    // finish is the one delivered; the main screen then starts its add flow.
                    setResult(2);
                    finish();
                }
            }
        });

        mEdittext.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {
            }
        });
        mEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to default handling.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    String edittext = mEdittext.getText().toString().trim();
                    // The query is trimmed, and a blank one shows a hint and keeps the current
                    // results.
                    if (edittext.equals("")) {
                        Util.showToast(act, "请输入搜索内容");
                    } else {
                        init(edittext);
                    }
                    return true;
                }
                return false;
            }
        });
        mButSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edittext = mEdittext.getText().toString().trim();
                if (edittext.equals("")) {
                    Util.showToast(act, "请输入搜索内容");
                } else {
                    init(edittext);
                }
            }
        });
        mAdapter.setOnItemClickListener(new ProjectWorkSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String uid, boolean select) {
                // Marks that selection changed so the main screen redraws its list on return.
                setResult(1);
                for(int i=0;i<ProjectWorkSelectActivity.data.size();i++){
                    selectWork da=ProjectWorkSelectActivity.data.get(i);
                    // Every type-2 entry with this uid gets the new state, so entries sharing a
                    // uid change together; the header is skipped.
                    if (da.getType() == 2&&da.getUid().equals(uid)) {
                        ProjectWorkSelectActivity.data.get(i).setSelected(select);
                    }
                }
                refresh_button();
            }
        });
    }

    /**
     * 刷新按钮
     */
    private void refresh_button() {
        int Total=0;
        for (int i = 0; i < ProjectWorkSelectActivity.data.size(); i++) {
            if (ProjectWorkSelectActivity.data.get(i).getType() == 2 && ProjectWorkSelectActivity.data.get(i).isSelected())
                Total++;
        }
        if(Total==0)
            mButton.setBackgroundResource(R.drawable.button_transparent_blue);
        else
            mButton.setBackgroundResource(R.drawable.but_click_on_the_effect_of);
        mButton.setText("确定(" + Total + ")");

    }

    /**
     * Rebuilds the result list from scratch on each search, in the shared list's order.
     */
    private void init(String edittext) {
        ArrayList<selectWork> da_litter = new ArrayList<>();
        for (int i = 0; i < ProjectWorkSelectActivity.data.size(); i++) {
            selectWork da = ProjectWorkSelectActivity.data.get(i);
            if(da.getType() == 2) {
                String full_name = "";
                try {
                    // If the stored JSON cannot be parsed, full_name stays empty and matches only
                    // an empty query, which both callers reject.
                    JSONObject JsonData = new JSONObject(da.getJson());
                    // The three fields are joined without a separator, so a query can match across
                    // a field boundary. A missing key reads as "".
                    full_name = JsonData.optString("nickname") + JsonData.optString("phone") + JsonData.optString("worker_type");
                } catch (JSONException e1) {
                }
                // Case-sensitive substring match; for example, query "138" matches any worker
                // whose phone contains it.
                if (full_name.contains(edittext))
                    da_litter.add(da);
            }
        }
        // The adapter gets the same objects as the shared list, so the selection shown here
        // matches the main list.
        mAdapter.updataList(da_litter, ProjectWorkSelectActivity.mSelectAll);
    }
}

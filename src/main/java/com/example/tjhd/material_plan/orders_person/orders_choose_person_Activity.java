/*
 * Lets the user pick several people while walking a frame tree one level at a time. mStack holds
 * the JSON text of each opened level with the root first. Tapping a frame pushes its opened JSON,
 * and back pops a level. mSelected outlives level changes, and every refresh uses it to check the
 * person rows. Confirm returns result 101 with the selection.
 */
package com.example.tjhd.material_plan.orders_person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.change_order.choose_person_single_Activity;
import com.example.tjhd.change_order.adapter.choose_person_single_Adapter;
import com.example.tjhd.multiple_projects.project_candidates.project_person;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Picks several people (copy recipients) from the project's frames and users; result 101 with "json", an array of name, uid_long and eid. */
public class orders_choose_person_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle, mChosen;
    private Button mButton;
    private RecyclerView mRecycler;
    private choose_person_single_Adapter mAdapter;
    /**
     * Has size 1 at the root; refresh always draws the last entry.
     */
    private ArrayList<String> mStack = new ArrayList<>();
    private ArrayList<project_person> mLevel = new ArrayList<>();
    /**
     * Entries hold name, uid_long and eid; uid_long is compared with each row's uid.
     */
    private JSONArray mSelected = new JSONArray();
    /**
     * True only when the extra "choose_me" is exactly "true"; otherwise the current user's own uid
     * is refused.
     */
    private boolean choose_me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_person_single);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_choose_person_single_finish);
        mTitle = findViewById(R.id.activity_choose_person_single_title);
        mChosen = findViewById(R.id.activity_choose_person_single_chosen);
        mButton = findViewById(R.id.activity_choose_person_single_button);
        mRecycler = findViewById(R.id.activity_choose_person_single_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new choose_person_single_Adapter(act);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mTitle.setText("选择抄送人");
        choose_me = "true".equals(getIntent().getStringExtra("choose_me"));
        mChosen.setVisibility(View.VISIBLE);
        mButton.setVisibility(View.VISIBLE);
        String data = getIntent().getStringExtra("mProjectUser");
        // A missing extra starts the tree at an empty root "[]".
        show_level(data == null ? "[]" : data);
        show_chosen();
    }

    private void show_level(String frames_json) {
        mStack.add(frames_json);
        refresh();
    }

    private void refresh() {
        mLevel = choose_person_single_Activity.build_level(mStack.get(mStack.size() - 1));
        for (project_person p : mLevel) {
            // Rows of type 1 keep their flag; every other row is marked checked when its uid is
            // found in mSelected.
            if (p.getType() != 1) {
                p.setaBoolean(index_of(uid_of(p.getJson())) >= 0);
            }
        }
        mAdapter.updataList(mLevel);
    }

    private String uid_of(String json) {
        try {
            // A row whose JSON lacks uid, or cannot be parsed, yields "", which matches only a
            // selected entry whose uid_long is empty.
            return new JSONObject(json).getString("uid");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Linear search returning the position or -1; both toggling and row marking rely on it.
     */
    private int index_of(String uid) {
        for (int i = 0; i < mSelected.length(); i++) {
            if (mSelected.optJSONObject(i).optString("uid_long").equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    private void show_chosen() {
        StringBuilder sb = new StringBuilder("已选：");
        for (int i = 0; i < mSelected.length(); i++) {
            // For example, two picks A and B show as "已选：A、B"; with no picks only "已选：" shows.
            sb.append(i == 0 ? "" : "、").append(mSelected.optJSONObject(i).optString("name"));
        }
        mChosen.setText(sb.toString());
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the close icon pops one level before it closes the
                // screen.
                onBackPressed();
            }
        });
        mAdapter.setOnItemClickListener(new choose_person_single_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String json) {
                show_level(choose_person_single_Activity.open_frame(json));
            }
        });
        mAdapter.setOnItemClickListener2(new choose_person_single_Adapter.OnItemClickListener2() {
            @Override
            public void onItemClick2(int pos, String name, String eid, String uid) {
                // The self-check runs before the toggle, so one's own uid is never added when
                // choose_me is false.
                if (!choose_me && uid.equals(Utils_Sp.get_uid(act))) {
                    Util.showToast(act, "不能选择自己");
                    return;
                }
                int index = index_of(uid);
                // Tapping an already selected person removes them, and tapping any other person
                // appends them, so every tap toggles.
                if (index >= 0) {
                    mSelected.remove(index);
                } else {
                    try {
                        mSelected.put(new JSONObject().put("name", name).put("uid_long", uid).put("eid", eid));
                    } catch (JSONException e) {
                    }
                }
                show_chosen();
                // The stack is unchanged here, so refresh only redraws the current level's checks.
                refresh();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("json", mSelected.toString());
                // Result 101 is set even when nothing was picked, in which case json is "[]".
                setResult(101, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops levels until the root is reached; only then does the screen close, without a
        // result.
        if (mStack.size() > 1) {
            mStack.remove(mStack.size() - 1);
            refresh();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Lets the user move down through nested frames of a project's people, one level at a time in the
 * same list, and return a single chosen person. The incoming mProjectUser JSON is the root level;
 * tapping a frame builds the next level from its children and users with open_frame. Each level's
 * JSON is pushed on mStack, so back climbs one level before leaving. Choosing a person returns
 * result code 1 with name, eid and uid extras.
 */
package com.example.tjhd.change_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.change_order.adapter.choose_person_single_Adapter;
import com.example.tjhd.multiple_projects.project_candidates.project_person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Picks one approver from the project's frames and users (handed in as mProjectUser); result 1 with name, eid and uid. */
public class choose_person_single_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private RecyclerView mRecycler;
    private choose_person_single_Adapter mAdapter;
    /**
     * JSON of each level shown, root first; the last entry is the level on screen.
     */
    private ArrayList<String> mStack = new ArrayList<>();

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
        mRecycler = findViewById(R.id.activity_choose_person_single_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new choose_person_single_Adapter(act);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mTitle.setText("选择审批人");
        String data = getIntent().getStringExtra("mProjectUser");
        // A missing extra shows an empty root level.
        show_level(data == null ? "[]" : data);
    }

    /** Shows one level: its frames (open on a tap) and then their users. */
    private void show_level(String frames_json) {
        // Pushed before display so onBackPressed can always rebuild the level below from the
        // stack.
        mStack.add(frames_json);
        mAdapter.updataList(build_level(frames_json));
    }

    /**
     * Accepts an array or a single value, which is wrapped into a one-element array. Entries with
     * a uid are built with kind 2 and others with kind 1. A JSON error, including a non-object
     * entry, ends the loop and returns the entries built so far; an unparsable string gives an
     * empty list.
     */
    public static ArrayList<project_person> build_level(String frames_json) {
        ArrayList<project_person> list = new ArrayList<>();
        try {
            Object level = new JSONTokener(frames_json).nextValue();
            JSONArray frames = level instanceof JSONArray ? (JSONArray) level : new JSONArray().put(level);
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                if (frame.has("uid")) {
                    list.add(new project_person(2, false, frame.toString()));
                } else {
                    list.add(new project_person(1, false, frame.toString()));
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /** A frame's next level: its sub-frames followed by its users. */
    public static String open_frame(String frame_json) {
        // Sub-frames come first, then users; a missing array adds nothing, and malformed input
        // returns "[]" or whatever was gathered before the error.
        JSONArray next = new JSONArray();
        try {
            JSONObject frame = new JSONObject(frame_json);
            JSONArray children = frame.optJSONArray("children");
            for (int i = 0; children != null && i < children.length(); i++) {
                next.put(children.get(i));
            }
            JSONArray users = frame.optJSONArray("user");
            for (int i = 0; users != null && i < users.length(); i++) {
                next.put(users.get(i));
            }
        } catch (JSONException e) {
        }
        return next.toString();
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed so it also climbs one level instead of
                // closing at once.
                onBackPressed();
            }
        });
        mAdapter.setOnItemClickListener(new choose_person_single_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String json) {
                show_level(open_frame(json));
            }
        });
        mAdapter.setOnItemClickListener2(new choose_person_single_Adapter.OnItemClickListener2() {
            @Override
            public void onItemClick2(int pos, String name, String eid, String uid) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("eid", eid);
                intent.putExtra("uid", uid);
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops the current level and rebuilds the one below; only at the root does back close the
        // screen, without setting a result.
        if (mStack.size() > 1) {
            mStack.remove(mStack.size() - 1);
            mAdapter.updataList(build_level(mStack.get(mStack.size() - 1)));
        } else {
            super.onBackPressed();
        }
    }
}

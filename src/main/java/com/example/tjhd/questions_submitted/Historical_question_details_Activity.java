/*
 * Shows the earlier handling rounds of one question as a vertical list. onCreate calls initView,
 * initData and initViewOper in that order, because initData fills the title and adapter that
 * initView creates. initData parses the "process" extra as a JSON array and turns each element
 * into a Historical_question, then passes the list and the "tag" extra to
 * Historical_question_Adapter.
 */
package com.example.tjhd.questions_submitted;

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
import com.example.tjhd.questions_submitted.adapter.Historical_question_Adapter;
import com.example.tjhd.questions_submitted.constructor.Historical_question;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** Lists every handling round of a question, from the process array its caller hands over. */
public class Historical_question_details_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private RecyclerView mRecycler;
    private Historical_question_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_question_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_historical_question_details_finish);
        mTitle = findViewById(R.id.activity_historical_question_details_title);
        mRecycler = findViewById(R.id.activity_historical_question_details_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Historical_question_Adapter(act);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        String process = intent.getStringExtra("process");
        String tag = intent.getStringExtra("tag");
        // Only the tag "problem" gives 历史处理记录; any other tag, including a missing one, gives
        // 历史整改记录. Calling equals on the literal keeps a null tag from throwing.
        mTitle.setText("problem".equals(tag) ? "历史处理记录" : "历史整改记录");
        ArrayList<Historical_question> list = new ArrayList<>();
        // A parse error or a null extra ends the filling. Any elements already added are still
        // shown.
        try {
            JSONArray array = new JSONArray(process);
            for (int i = 0; i < array.length(); i++) {
                // Round numbers count down, so with 3 elements index 0 gets 3 and index 2 gets 1.
                // Only the first element starts with its flag set.
                list.add(new Historical_question(array.getJSONObject(i).toString(), array.length() - i, i == 0));
            }
        } catch (JSONException | NullPointerException e) {
        }
        // A missing tag reaches the adapter as "" rather than null.
        mAdapter.updataList(list, tag == null ? "" : tag);
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

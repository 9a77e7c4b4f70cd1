/*
 * onCreate sets the layout, then runs initView, initData and initViewOper in that order. A
 * subclass's initData builds a request and passes it to load. On code 200, json_analysis turns
 * each row into a JSON string in mDatas, toggles the empty view and refreshes the adapter. The
 * adapter parses each string again and hands both forms to the subclass's bindRow. initView must
 * run before any response arrives, because json_analysis uses the empty view and adapter it
 * creates.
 */
package com.example.tjhd.enterprise_registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.tjhd.api.responseCode;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A list on activity_mine_list: the rows (data, or data.items) of one service on adapter_mine_list_item, the empty view and the back button; the add button starts hidden. */
public abstract class MineListActivity extends BaseActivity implements BaseInterface {
    /**
     * Protected so subclasses can set its text, visibility and click listener. It stays hidden
     * unless a subclass shows it.
     */
    protected TextView mTv_add;
    private TextView mTv_empty;
    /**
     * Rows are kept as JSON strings. Each successful response replaces the whole list.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Created in initView. Subclasses call notifyDataSetChanged on it after changing their own row
     * state.
     */
    protected RecyclerView.Adapter<Holder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_list);
        // initData runs after initView because subclasses use mTv_add and mAdapter there.
        // initViewOper runs last, so listeners attach to views that already exist.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_add = findViewById(R.id.activity_mine_list_add);
        mTv_add.setVisibility(View.GONE);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        RecyclerView recycler = findViewById(R.id.activity_mine_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new MineListAdapter();
        recycler.setAdapter(mAdapter);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_mine_list_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Fills one row; json is the row as the service gave it, object the same parsed (null when it does not parse). */
    protected abstract void bindRow(Holder holder, JSONObject object, String json);

    protected void load(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                if (code.equals("200")) {
                    // Only code 200 refreshes the list. Other codes leave the current rows and
                    // empty view as they are.
                    json_analysis(str);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void json_analysis(String str) {
        // A fresh list rather than clear(). The adapter reads the field on every call, so it sees
        // the new one.
        mDatas = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(str);
            // optJSONArray returns null when data is an object or missing, so
            // {"data":{"items":[...]}} is read through the second path.
            JSONArray array = object.optJSONArray("data");
            if (array == null) {
                // If neither shape matches, the JSONException leaves mDatas empty and the empty
                // view appears.
                array = object.getJSONObject("data").getJSONArray("items");
            }
            // A non-object element stops the loop with an exception, but the rows added before it
            // are kept.
            for (int i = 0; i < array.length(); i++) {
                mDatas.add(array.getJSONObject(i).toString());
            }
        } catch (JSONException e) {
        }
        // Shown only when no row was read, whatever the cause.
        mTv_empty.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private class MineListAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Stays null when the stored string does not parse, and bindRow receives that null.
            JSONObject object = null;
            try {
                object = new JSONObject(mDatas.get(position));
            } catch (JSONException e) {
            }
            // Both forms are passed, so a subclass can read fields and also forward the exact row
            // text.
            bindRow(holder, object, mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView mName, mContent, mButton;

        Holder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.adapter_mine_list_item_name);
            mContent = itemView.findViewById(R.id.adapter_mine_list_item_content);
            mButton = itemView.findViewById(R.id.adapter_mine_list_item_button);
        }
    }
}

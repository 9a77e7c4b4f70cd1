/*
 * Abstract base for the material diary list screens. A subclass supplies the request (listCall),
 * the way to pull the row array out of its answer (rows) and how each row is filled (bind). It
 * also implements initData, which onCreate calls after initView. GetList runs the request and, on
 * success, replaces the mDatas list that DayAdapter reads, then shows the no-data note when the
 * list is empty. Rows are kept as raw JSONObjects, so subclasses read their own fields.
 */
package com.example.tjhd.project_details.material_control.dailyRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/** The material diary's lists (activity_material_daily): the rows of listCall() in material_list_item, a note when there are none. */
public abstract class materialDailyListActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    /**
     * Package-private, like global_id, so subclasses in the package can set the title and use
     * global_id.
     */
    TextView mTitle;
    private TextView mNodata;
    private RecyclerView mRecycler;
    private ArrayList<JSONObject> mDatas = new ArrayList<>();
    private DayAdapter mAdapter;
    String global_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_daily);
        // initView runs first so the views and mAdapter exist before the subclass's initData,
        // which may start GetList.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_material_daily_finish);
        mTitle = findViewById(R.id.activity_material_daily_title);
        mNodata = findViewById(R.id.activity_material_daily_nodata);
        mRecycler = findViewById(R.id.activity_material_daily_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new DayAdapter();
        mRecycler.setAdapter(mAdapter);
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

    /** The request of the rows. */
    abstract Call<ResponseBody> listCall();

    /** The rows in the request's answer. */
    abstract JSONArray rows(String body) throws JSONException;

    /** Fills one row and what its tap opens. */
    abstract void bind(Holder holder, JSONObject obj);

    void GetList() {
        listCall().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // A fresh list replaces the old one instead of being appended to, so a reload
                    // doesn't duplicate rows. DayAdapter reads the field on every call, so it sees
                    // the new list.
                    mDatas = new ArrayList<>();
                    // If rows() or a single row throws JSONException, the rows read before it stay
                    // and the rest are dropped.
                    try {
                        JSONArray array = rows(body);
                        for (int i = 0; i < array.length(); i++) {
                            mDatas.add(array.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                    }
                    mAdapter.notifyDataSetChanged();
                    // Example: an answer with an empty array leaves zero rows, so the no-data note
                    // appears over a blank list.
                    mNodata.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.showToast(act, "网络异常，请稍后重试");
                // A failed request keeps whatever rows were shown before. The no-data note appears
                // only if none were loaded yet.
                mNodata.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private class DayAdapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each row's content and tap are left entirely to the subclass's bind.
            bind(holder, mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    /**
     * Static and package-visible so a subclass's bind can fill its three views. The ids come from
     * material_list_item.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView mTitle, mContent, mState;

        Holder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.material_list_item_title);
            mContent = v.findViewById(R.id.material_list_item_content);
            mState = v.findViewById(R.id.material_list_item_state);
        }
    }
}

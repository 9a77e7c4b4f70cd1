/*
 * Loads the project's tasks in one request keyed by the xm_id extra and lists them, each with a
 * horizontal bar. parse() collects the task objects, finds the earliest start and the latest end
 * among the dates that parse, and hands both bounds to GanttAdapter. Each row's bar is then placed
 * as fractions of that range. Dates are read as yyyy-MM-dd through time(), which turns anything it
 * can't read into 0, so that task gets no bar.
 */
package com.example.tjhd.project_details.gantt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The project's Gantt chart: every task with its dates and a bar placed on the span of the whole project. */
public class new_Gantt_chartActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTv_project;
    private RecyclerView mRecycler;
    private GanttAdapter mAdapter = new GanttAdapter();
    private String xm_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gantt_chart);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_new_gantt_chart_finish);
        mTv_project = findViewById(R.id.activity_new_gantt_chart_project);
        mRecycler = findViewById(R.id.activity_new_gantt_chart_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        xm_id = intent.getStringExtra("xm_id");
        // The header shows project_name and address from the intent on two lines. A missing extra
        // shows as the text null.
        mTv_project.setText(intent.getStringExtra("project_name") + "\n" + intent.getStringExtra("address"));
        ApiManager.getInstance().create(ApiService.class).postGetGanttTasksForMob("ProjectGanttTask.GetGanttTasksForMob", xm_id, "1", "1000", null, null)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(body);
                        if (code_result.equals("200")) {
                            parse(body);
                        } else if (code_result.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络不好~");
                    }
                });
    }

    private void parse(String body) {
        ArrayList<JSONObject> tasks = new ArrayList<>();
        try {
            Object data = new JSONObject(body).get("data");
            // The task array comes either as data itself or as data.list. A JSONException stops
            // the loop and keeps the tasks read so far.
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
            for (int i = 0; i < array.length(); i++) tasks.add(array.getJSONObject(i));
        } catch (JSONException e) {
        }
        // Starting from the opposite extremes lets the first valid date set each bound. If no date
        // parses, min stays Long.MAX_VALUE and max stays Long.MIN_VALUE; the adapter's span check
        // then uses a span of 1 and no bars are drawn.
        long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
        for (JSONObject task : tasks) {
            long s = time(task.optString("s_date")), e = time(task.optString("e_date"));
            // Dates that time() returned as 0 are skipped, so one unreadable date doesn't pull the
            // range back to the epoch.
            if (s > 0 && s < min) min = s;
            if (e > 0 && e > max) max = e;
        }
        mAdapter.update(tasks, min, max);
    }

    /**
     * Returns milliseconds since the epoch at local midnight of the date. Returns 0 when the text
     * is empty, malformed or null.
     */
    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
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

    private static class GanttAdapter extends RecyclerView.Adapter<GanttAdapter.ViewHolder> {
        private ArrayList<JSONObject> mData = new ArrayList<>();
        private long min, max;

        /**
         * Replaces the list and the range, then redraws all rows. The list is kept as given, not
         * copied.
         */
        void update(ArrayList<JSONObject> data, long min, long max) {
            this.mData = data;
            this.min = min;
            this.max = max;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gantt_chart, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject task = mData.get(position);
            String s_date = task.optString("s_date"), e_date = task.optString("e_date");
            holder.mTv_name.setText(task.optString("name"));
            holder.mTv_date.setText(s_date + " ~ " + e_date);
            long s = time(s_date), e = time(e_date);
            // All bars share one scale. span is the project length in ms, or 1 when the range is
            // empty or unset, so the divisions below never divide by zero.
            float span = max > min ? max - min : 1;
            // Example: with min at day 0, max at day 100 and a task from day 20 to day 50, before
            // is 0.2 and bar is 0.3. after is then 0.5, and the three weights sum to 1.
            float before = s > 0 ? (s - min) / span : 0;
            // A task with no readable start, or one ending before it starts, gets no bar. A task
            // whose e equals s still gets the 0.01 minimum so it stays visible.
            float bar = s > 0 && e >= s ? Math.max((e - s) / span, 0.01f) : 0;
            weight(holder.mBefore, before);
            weight(holder.mBar, bar);
            // after fills the rest of the row. It is clamped at 0 when the 0.01 minimum pushes
            // before + bar past 1.
            weight(holder.mAfter, Math.max(1 - before - bar, 0));
        }

        /**
         * Changes only the weight in the view's existing LinearLayout params, so each view must
         * sit directly in a LinearLayout. setLayoutParams re-applies the params so the row is laid
         * out again.
         */
        private void weight(View view, float weight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = weight;
            view.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTv_name, mTv_date;
            View mBefore, mBar, mAfter;

            ViewHolder(View itemView) {
                super(itemView);
                mTv_name = itemView.findViewById(R.id.adapter_gantt_chart_name);
                mTv_date = itemView.findViewById(R.id.adapter_gantt_chart_date);
                mBefore = itemView.findViewById(R.id.adapter_gantt_chart_before);
                mBar = itemView.findViewById(R.id.adapter_gantt_chart_bar);
                mAfter = itemView.findViewById(R.id.adapter_gantt_chart_after);
            }
        }
    }
}

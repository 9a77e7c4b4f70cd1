/*
 * Lists the project's material diary by day, one row per date with whether that day was recorded,
 * and opens that day's materials when a row is tapped. The list screen it extends handles the list
 * itself. This class supplies three things: the Task.Material.GetDiary request in listCall,
 * extraction of the data.diary array in rows, and the date and recorded-state row in bind.
 * initData reads global_id from the launching intent before GetList runs, because listCall sends
 * that id.
 */
package com.example.tjhd.project_details.material_control.dailyRecord;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/** 材料日常记录: the project's material diary days (Task.Material.GetDiary); a day opens its records. */
public class materialDailyRecordActivity extends materialDailyListActivity {

    @Override
    public void initData() {
        global_id = getIntent().getStringExtra("global_id");
        String titleName = getIntent().getStringExtra("titleName");
        // A missing titleName extra falls back to the fixed heading 材料日常记录.
        mTitle.setText(titleName == null ? "材料日常记录" : titleName);
        GetList();
    }

    @Override
    Call<ResponseBody> listCall() {
        return ApiManager.getInstance().create(ApiService.class).postTask_Material_GetDiary("Task.Material.GetDiary", global_id);
    }

    @Override
    JSONArray rows(String body) throws JSONException {
        // Expects data.diary in the body; if either key is absent, the JSONException reaches the
        // caller instead of yielding an empty list.
        return new JSONObject(body).getJSONObject("data").getJSONArray("diary");
    }

    @Override
    void bind(Holder holder, JSONObject obj) {
        final String date = Utils_Json.getStrVal(obj, "date");
        // Only the exact text "true" counts as recorded; any other value, empty included, shows
        // 未记录 in grey.
        boolean report = Utils_Json.getStrVal(obj, "report").equals("true");
        holder.mTitle.setText(date);
        // Day rows show only the date and the state, so the content line is hidden.
        holder.mContent.setVisibility(View.GONE);
        holder.mState.setText(report ? "已记录" : "未记录");
        holder.mState.setTextColor(Color.parseColor(report ? "#00E8C8" : "#999999"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project extras this screen was opened with are passed on, so the day screen
                // can hand them to the details screen in turn.
                Intent parent = getIntent();
                Intent intent = new Intent(act, materialDailyStateActivity.class);
                intent.putExtra("global_id", global_id);
                intent.putExtra("date", date);
                intent.putExtra("project_name", parent.getStringExtra("project_name"));
                intent.putExtra("address", parent.getStringExtra("address"));
                intent.putExtra("duty", parent.getStringExtra("duty"));
                intent.putExtra("auth", parent.getStringExtra("auth"));
                startActivity(intent);
            }
        });
    }
}

/*
 * Lists the materials handled on one day of the project's material diary, and opens a material's
 * tracking details when a row is tapped. It is opened from the diary list with global_id and date,
 * which initData stores before GetList runs, because listCall sends both to
 * Task.Material.DailyDetail. rows accepts either shape of the data field. bind shows name, supply
 * mode with code, and status, coloured by status.
 */
package com.example.tjhd.project_details.material_control.dailyRecord;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.material_control.material_control_details_Activity;
import com.example.utils.Utils_Json;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/** One day of the material diary (Task.Material.DailyDetail): the materials handled that day; a tap opens their tracking details. */
public class materialDailyStateActivity extends materialDailyListActivity {
    /**
     * The diary day taken from the intent; it is both the screen title and a request parameter.
     */
    private String date;

    @Override
    public void initData() {
        global_id = getIntent().getStringExtra("global_id");
        date = getIntent().getStringExtra("date");
        mTitle.setText(date);
        GetList();
    }

    @Override
    Call<ResponseBody> listCall() {
        // The day's rows are selected by the project id together with the date.
        return ApiManager.getInstance().create(ApiService.class).postTask_Material_DailyDetail("Task.Material.DailyDetail", global_id, date);
    }

    @Override
    JSONArray rows(String body) throws JSONException {
        Object data = new JSONObject(body).get("data");
        // The server may send the array directly or wrap it. For example, {"data":[…]} returns
        // that array, while {"data":{"list":[…]}} returns the inner list. Any other type of data
        // ends in a ClassCastException.
        return data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
    }

    @Override
    void bind(Holder holder, JSONObject obj) {
        final String code = Utils_Json.getStrVal(obj, "code");
        String status = Utils_Json.getStrVal(obj, "status");
        holder.mTitle.setText(Utils_Json.getStrVal(obj, "name"));
        holder.mContent.setText(Utils_Json.getStrVal(obj, "supply_mode") + "  " + code);
        holder.mState.setText(status);
        // Only the exact status 已到验 turns green (#00E8C8); every other status is amber (#FCB625).
        holder.mState.setTextColor(Color.parseColor(status.equals("已到验") ? "#00E8C8" : "#FCB625"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent parent = getIntent();
                Intent intent = new Intent(act, material_control_details_Activity.class);
                intent.putExtra("code", code);
                intent.putExtra("global_id", global_id);
                // An empty mType is sent, whereas the material list fragment sends its own type
                // argument; auth is forwarded here but not by that fragment.
                intent.putExtra("mType", "");
                intent.putExtra("project_name", parent.getStringExtra("project_name"));
                intent.putExtra("address", parent.getStringExtra("address"));
                intent.putExtra("duty", parent.getStringExtra("duty"));
                intent.putExtra("auth", parent.getStringExtra("auth"));
                startActivity(intent);
            }
        });
    }
}

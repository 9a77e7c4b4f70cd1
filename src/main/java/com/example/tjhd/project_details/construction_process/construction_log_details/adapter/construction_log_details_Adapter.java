/*
 * Binds each details_constructor row into one layout with a title, a content line and an extra
 * line, choosing what to show from the row type (1 to 7) and from fields of the row's JSON. Each
 * bind first resets colours, visibility and click listeners, because a recycled holder still
 * carries the previous row's state. holiday_status and shutdate_status come from the
 * three-argument updataList and decide whether a type 6 row reads holiday or shutdown data. Taps
 * on the two worker totals of a type 2 row reach the listener with the row position and a label.
 */
package com.example.tjhd.project_details.construction_process.construction_log_details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.progress.constructor.details_constructor;
import com.example.utils.Utils_Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/** Rows of a construction log: titles, overview (its worker totals open the manual), progress, labour, work overview, holiday/shutdown and log info. */
public class construction_log_details_Adapter extends RecyclerView.Adapter<construction_log_details_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<details_constructor> mData = new ArrayList<>();
    private String holiday_status = "", shutdate_status = "";
    private OnItemTypeClickListener mListener;

    public construction_log_details_Adapter(Context context) {
        this.context = context;
    }

    public void updataList(ArrayList<details_constructor> data) {
        // Reuses the stored statuses, so refreshing rows without passing statuses keeps the
        // previous holiday or shutdown choice.
        updataList(data, holiday_status, shutdate_status);
    }

    public void updataList(ArrayList<details_constructor> data, String holiday_status, String shutdate_status) {
        this.mData = data == null ? new ArrayList<details_constructor>() : data;
        // Any non-empty holiday_status makes type 6 rows show holiday data, whatever
        // shutdate_status holds.
        this.holiday_status = holiday_status;
        this.shutdate_status = shutdate_status;
        notifyDataSetChanged();
    }

    public interface OnItemTypeClickListener {
        void onItemTypeClick(int position, String type);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.mListener = listener;
    }

    /** A JSON object as "key：value" lines; nested values are shown as their text. */
    public static String jsonText(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            // Writes one line per key. For example, {"a":1,"b":"x"} gives the two lines a：1 and
            // b：x.
            while (keys.hasNext()) {
                String key = keys.next();
                if (sb.length() > 0) sb.append("\n");
                sb.append(key).append("：").append(object.optString(key));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is returned unchanged; for example, "abc" gives
            // "abc".
            return json;
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_construction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        details_constructor item = mData.get(position);
        JSONObject obj = null;
        try {
            // If the text is not a JSON object, obj stays null for the rest of this bind.
            obj = new JSONObject(item.getJson());
        } catch (JSONException e) {
        }
        holder.mTv_title.setTextColor(Color.parseColor("#333333"));
        holder.mTv_content.setTextColor(Color.parseColor("#666666"));
        holder.mTv_title.setVisibility(View.VISIBLE);
        holder.mTv_content.setVisibility(View.VISIBLE);
        holder.mTv_more.setVisibility(View.GONE);
        // Only type 2 sets listeners. Clearing them here stops a recycled holder from keeping a
        // previous row's worker-total clicks.
        holder.itemView.setOnClickListener(null);
        holder.mTv_title.setOnClickListener(null);
        holder.mTv_content.setOnClickListener(null);
        switch (item.getType()) {
            case 1:
                // Type 1 rows are headings: the row's json text itself becomes the title.
                holder.mTv_title.setText(item.getJson());
                holder.mTv_content.setVisibility(View.GONE);
                break;
            case 2:
                holder.mTv_more.setVisibility(View.VISIBLE);
                // Type 2 is the overview row: progress goes on the extra line, and the two worker
                // totals appear as blue, tappable lines.
                holder.mTv_more.setText("计划完成：" + Utils_Json.getStrVal(obj, "plan_progress") + "%　实际完成：" + Utils_Json.getStrVal(obj, "real_progress") + "%");
                holder.mTv_title.setText("实际累计人工：" + Utils_Json.getStrVal(obj, "real_worker") + "人 >");
                holder.mTv_title.setTextColor(Color.parseColor("#409DFE"));
                holder.mTv_content.setText("计划累计人工：" + Utils_Json.getStrVal(obj, "plan_worker") + "人 >");
                holder.mTv_content.setTextColor(Color.parseColor("#409DFE"));
                holder.mTv_title.setOnClickListener(click(position, "实际累计人工"));
                holder.mTv_content.setOnClickListener(click(position, "计划累计人工"));
                break;
            case 3:
                holder.mTv_title.setText(Utils_Json.getStrVal(obj, "name"));
                // A status of exactly "true" appends 已填报. For example, progress 40 gives
                // 进度：40%（已填报）.
                holder.mTv_content.setText("进度：" + Utils_Json.getStrVal(obj, "progress") + "%" + ("true".equals(item.getStatus()) ? "（已填报）" : ""));
                break;
            case 4:
                holder.mTv_title.setVisibility(View.GONE);
                holder.mTv_content.setText(Utils_Json.getStrVal(obj, "name") + "：" + Utils_Json.getStrVal(obj, "number") + "人");
                break;
            case 5:
                String remark = Utils_Json.getStrVal(obj, "remark"), files = "";
                try {
                    JSONArray res = new JSONArray(Utils_Json.getStrVal(obj, "resdata"));
                    for (int i = 0; i < res.length(); i++) {
                        // Attachment names are joined with 、, so files a and b give 附件：a、b. If
                        // parsing fails, files keeps the names read so far.
                        files = files + (files.equals("") ? "" : "、") + res.getJSONObject(i).optString("name");
                    }
                } catch (JSONException e) {
                }
                // A remark whose text is "null" is shown as empty.
                holder.mTv_title.setText("备注：" + (remark.equals("null") ? "" : remark));
                holder.mTv_content.setText("附件：" + files);
                break;
            case 6:
                // Reads reason from the holiday object when holiday_status is non-empty, and from
                // the shutdate object otherwise.
                holder.mTv_title.setText(!holiday_status.equals("") ? "休假" : "停工");
                holder.mTv_content.setText("原因：" + Utils_Json.getStrVal(obj == null ? null : obj.optJSONObject(!holiday_status.equals("") ? "holiday" : "shutdate"), "reason"));
                break;
            case 7:
                // The project name comes from json and the remaining lines from values, in head
                // order. At most five values are used, so extra values are dropped and missing
                // ones leave later heads out. For example, two values give the 项目名称, 项目地址 and 创建人
                // lines.
                String[] v = item.getValues();
                String[] heads = {"项目名称", "项目地址", "创建人", "创建时间", "更新人", "更新时间"};
                StringBuilder sb = new StringBuilder();
                sb.append(heads[0]).append("：").append(item.getJson());
                for (int i = 0; i < v.length && i + 1 < heads.length; i++) {
                    sb.append("\n").append(heads[i + 1]).append("：").append(v[i]);
                }
                holder.mTv_title.setVisibility(View.GONE);
                holder.mTv_content.setText(sb.toString());
                break;
        }
    }

    private View.OnClickListener click(final int position, final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and label are captured at bind time. Taps are ignored while no
                // listener is set.
                if (mListener != null) mListener.onItemTypeClick(position, type);
            }
        };
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title, mTv_content, mTv_more;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_construction_row_title);
            mTv_content = itemView.findViewById(R.id.adapter_construction_row_content);
            mTv_more = itemView.findViewById(R.id.adapter_construction_row_more);
        }
    }
}

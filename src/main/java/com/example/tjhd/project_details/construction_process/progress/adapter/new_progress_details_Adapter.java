/*
 * Shows a progress details list whose rows have different looks depending on each item's type.
 * updataList supplies the rows together with the holiday and shutdown statuses. Type 0 and 1 rows
 * are plain headings, type 6 is the holiday or shutdown row, and all other types are task rows
 * that show progress and report clicks. A click passes the row position and its fill status to the
 * listener registered with setOnItemTypeClickListener.
 */
package com.example.tjhd.project_details.construction_process.progress.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.construction_log_details.adapter.construction_log_details_Adapter;
import com.example.tjhd.project_details.construction_process.progress.constructor.details_constructor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of a task's progress on a day: header, titles, holiday/shutdown and one row per task; a task row opens the date list. */
public class new_progress_details_Adapter extends RecyclerView.Adapter<new_progress_details_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<details_constructor> mData = new ArrayList<>();
    /**
     * Only holiday_status is checked: when it is not "", type 6 rows show the holiday label,
     * otherwise the shutdown label.
     */
    private String holiday_status = "", shutdate_status = "";
    private OnItemTypeClickListener mListener;

    public new_progress_details_Adapter(Context context) {
        this.context = context;
    }

    public void updataList(ArrayList<details_constructor> data, String holiday_status, String shutdate_status) {
        this.mData = data == null ? new ArrayList<details_constructor>() : data;
        // Both statuses are stored as given, so a null holiday_status would fail at the equals
        // check when a type 6 row binds.
        this.holiday_status = holiday_status;
        this.shutdate_status = shutdate_status;
        notifyDataSetChanged();
    }

    /**
     * Receives the clicked row's position and its status string, such as "true" for an already
     * filled task.
     */
    public interface OnItemTypeClickListener {
        void onItemTypeClick(int position, String fill_status);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_construction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final details_constructor item = mData.get(position);
        // These four resets undo changes from an earlier bind of a reused holder: content
        // visibility, the click listener, the title size and the content color.
        holder.mTv_content.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
        // The default size is held in pixels, so it is restored with COMPLEX_UNIT_PX to match what
        // getTextSize returned.
        holder.mTv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mDefaultTitleSize);
        holder.mTv_content.setTextColor(holder.mDefaultContentColor);
        if (item.getType() == 0 || item.getType() == 1) {
            holder.mTv_title.setText(item.getJson());
            // Type 0 gets 17 and type 1 gets 15, in the default sp unit.
            holder.mTv_title.setTextSize(item.getType() == 0 ? 17 : 15);
            holder.mTv_content.setVisibility(View.GONE);
        } else if (item.getType() == 6) {
            holder.mTv_title.setText(!holiday_status.equals("") ? "休假" : "停工");
            // The row's JSON is turned into display text by the log details adapter's jsonText
            // helper.
            holder.mTv_content.setText(construction_log_details_Adapter.jsonText(item.getJson()));
        } else {
            String name = "", progress = "";
            try {
                JSONObject object = new JSONObject(item.getJson());
                // Missing keys, or JSON that cannot be parsed, leave name and progress as "".
                name = object.optString("name");
                progress = object.optString("progress");
            } catch (JSONException e) {
            }
            holder.mTv_title.setText(name);
            // Example: progress "40" with status "true" shows "进度：40%（已填报）"; any other status
            // shows just "进度：40%".
            holder.mTv_content.setText("进度：" + progress + "%" + ("true".equals(item.getStatus()) ? "（已填报）" : ""));
            holder.mTv_content.setTextColor(Color.parseColor("#409DFE"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and nothing is sent when no
                    // listener has been set.
                    if (mListener != null) mListener.onItemTypeClick(position, item.getStatus());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title, mTv_content;
        float mDefaultTitleSize;
        ColorStateList mDefaultContentColor;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_construction_row_title);
            mTv_content = itemView.findViewById(R.id.adapter_construction_row_content);
            // The layout's own title size and content colors are saved once, when the holder is
            // made, for the resets in onBindViewHolder.
            mDefaultTitleSize = mTv_title.getTextSize();
            mDefaultContentColor = mTv_content.getTextColors();
        }
    }
}

/*
 * Draws each progress_look row into one shared layout: every bind first hides the title, content,
 * file grid and action link, then shows only the views that the row's type needs. updataList
 * replaces the rows and stores the task values, then redraws. Report rows are read from JSON for
 * the time, the percentage and the attached files. Worker rows turn a nested "content" JSON object
 * into lines, and comment rows read name, time and text. An action link appears only once a
 * listener is set, and its click hands the row type (4 or 99) and a label to that listener.
 */
package com.example.tjhd.progress_fill.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.progress_fill.model.progress_look;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/** Rows of a task's progress report on a day (header, titles, texts, the report with its files, workers, comment count and comments); the report row opens the report history, the count row the comments. */
public class progress_look_Adapter extends RecyclerView.Adapter<progress_look_Adapter.ViewHolder> {
    private Context context;
    private Activity act;
    private ArrayList<progress_look> mData = new ArrayList<>();
    /**
     * Task values passed in by updataList; they are replaced on every call.
     */
    private String xm_id, task_id, date, global_id, mEid, progress_type;
    private OnItemTypeClickListener mListener;

    public progress_look_Adapter(Context context, Activity act) {
        this.context = context;
        this.act = act;
    }

    public void updataList(ArrayList<progress_look> data, String xm_id, String task_id, String date, String global_id, String mEid, String progress_type) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never meet null.
        // A non-null list is kept by reference, so later changes the caller makes to it show up at
        // the next bind.
        this.mData = data == null ? new ArrayList<progress_look>() : data;
        this.xm_id = xm_id;
        this.task_id = task_id;
        this.date = date;
        this.global_id = global_id;
        this.mEid = mEid;
        this.progress_type = progress_type;
        notifyDataSetChanged();
    }

    /**
     * type is the row type that drew the link: 4 for the report history ("填报记录") and 99 for the
     * comments ("评论"). text is that label.
     */
    public interface OnItemTypeClickListener {
        void onItemTypeClick(int type, String text);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_progress_look, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        final progress_look item = mData.get(position);
        // Holders are recycled, so the four views and the title size are reset before each bind.
        // Without this, a grid or action link shown for an earlier row type would stay visible on
        // a row that has none.
        h.mTv_title.setVisibility(View.GONE);
        h.mTv_content.setVisibility(View.GONE);
        h.mGridview.setVisibility(View.GONE);
        h.mTv_action.setVisibility(View.GONE);
        h.mTv_title.setTextSize(15);
        switch (item.getType()) {
            case 0:
                show(h.mTv_title, item.getValue());
                h.mTv_title.setTextSize(17);
                // A second value of "", "null" or "no" means there is no subtitle. progress_look
                // makes "" the default second value.
                if (!item.getValue2().equals("") && !item.getValue2().equals("null") && !item.getValue2().equals("no")) show(h.mTv_content, item.getValue2());
                break;
            case 1:
                show(h.mTv_title, item.getValue());
                break;
            case 4:
                bindReport(h, item.getValue());
                action(h.mTv_action, "填报记录 >", 4, "填报记录");
                break;
            case 5:
                // For this type the value is JSON whose "content" field holds a further JSON
                // object; contentText flattens that object into lines.
                show(h.mTv_content, contentText(item.getValue()));
                break;
            case 55:
                // Example: value "3" with an empty second value shows "3". Value "" with second
                // value "x" shows "无" and then a line "其它：x".
                show(h.mTv_content, (item.getValue().equals("") ? "无" : item.getValue()) + (item.getValue2().equals("") ? "" : "\n其它：" + item.getValue2()));
                break;
            case 99:
                // An empty count shows as 评论（0）.
                show(h.mTv_title, "评论（" + (item.getValue().equals("") ? "0" : item.getValue()) + "）");
                // When the second value is "comment", the link stays hidden.
                if (!item.getValue2().equals("comment")) action(h.mTv_action, "查看评论 >", 99, "评论");
                break;
            case 101:
                bindComment(h, item.getValue());
                break;
            // Any type not listed above, such as 3 or 33, shows its value as plain content text.
            default:
                show(h.mTv_content, item.getValue());
                break;
        }
    }

    /**
     * Builds the text and the file lists together. Example: {"report_time":"t","progress":"50"}
     * gives "填报时间：t" and then a line "进度：50%". An empty progress adds no line. If parsing fails
     * partway, the text and files gathered so far are still shown.
     */
    private void bindReport(ViewHolder h, String json) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        String text = "";
        try {
            JSONObject actual = new JSONObject(json);
            text = "填报时间：" + actual.optString("report_time");
            String progress = actual.optString("progress");
            if (!progress.equals("")) text = text + "\n进度：" + progress + "%";
            // file_url is read as a string and parsed again, with "[]" when the key is missing.
            // The url and name of each entry are added at the same index, so the two lists stay
            // paired for the grid adapter.
            JSONArray files = new JSONArray(actual.optString("file_url", "[]"));
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                urls.add(file.optString("url"));
                names.add(file.optString("name"));
            }
        } catch (JSONException e) {
        }
        show(h.mTv_content, text);
        // The grid is shown only when at least one file exists. Otherwise it stays hidden from the
        // reset in onBindViewHolder.
        if (urls.size() > 0) {
            h.mGridview.setVisibility(View.VISIBLE);
            h.mGridview.setAdapter(new Image_File_GridAdapter(context, urls, names, act));
        }
    }

    private void bindComment(ViewHolder h, String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The title joins name and created_at with two spaces.
            show(h.mTv_title, object.optString("name") + "  " + object.optString("created_at"));
            show(h.mTv_content, object.optString("content"));
        } catch (JSONException e) {
            // JSON that cannot be parsed is shown as raw text instead of a comment.
            show(h.mTv_content, json);
        }
    }

    /**
     * Parses twice: first the outer object, then the string in its "content" field as an object.
     * Each key becomes a "key：value" line, with lines joined by newlines in the order
     * content.keys() returns them. Example: {"木工":"2","其它":""} gives a "木工：2" line and a "其它："
     * line. Any parse error returns "", which leaves an empty content view.
     */
    private String contentText(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject content = new JSONObject(new JSONObject(json).optString("content"));
            Iterator<String> keys = content.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (sb.length() > 0) sb.append("\n");
                sb.append(key).append("：").append(content.optString(key));
            }
        } catch (JSONException e) {
            return "";
        }
        return sb.toString();
    }

    private void show(TextView tv, String text) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        // The colour is chosen by view id, so the same helper serves both views: the title view
        // gets #333333 and the others get #666666.
        tv.setTextColor(Color.parseColor(tv.getId() == R.id.adapter_progress_look_title ? "#333333" : "#666666"));
    }

    private void action(TextView tv, String label, final int type, final String text) {
        // With no listener the link keeps the GONE state from the reset, so no link that does
        // nothing is shown.
        if (mListener == null) return;
        tv.setVisibility(View.VISIBLE);
        tv.setText(label);
        // The click handler is replaced on every bind, so a recycled view never fires the type of
        // the row it showed before.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemTypeClick(type, text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * All four views come from the one adapter_progress_look layout, whatever the row type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title, mTv_content, mTv_action;
        NoScrollGridView mGridview;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_progress_look_title);
            mTv_content = itemView.findViewById(R.id.adapter_progress_look_content);
            mGridview = itemView.findViewById(R.id.adapter_progress_look_gridview);
            mTv_action = itemView.findViewById(R.id.adapter_progress_look_action);
        }
    }
}

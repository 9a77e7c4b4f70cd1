/*
 * Binds comment JSON strings to rows, optionally preceded by one header row showing the comment
 * count. offset() shifts every data index by the header row, so getItemViewType, onBindViewHolder
 * and getItemCount must all use it. Each row shows name, time and content, plus its "children"
 * joined one per line. The reply link reports the row's data index to the listener.
 */
package com.example.tjhd.questions_submitted.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Comments with their replies under a count header; "回复" reports the top comment's id and the replied comment's id. */
public class Look_comments_question_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private boolean mShowHeader = true;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it true. Once
     * it is false, updataList can never show the header.
     */
    private boolean mHeaderAllowed = true;
    private ArrayList<String> mData = new ArrayList<>();
    private String mCount = "";
    private boolean mReply = true;
    private OnItemTypeClickListener mListener;

    public Look_comments_question_Adapter(Context context) {
        this.context = context;
    }

    public Look_comments_question_Adapter(Context context, boolean showHeader) {
        this.context = context;
        this.mShowHeader = showHeader;
        this.mHeaderAllowed = showHeader;
    }

    public void updataList(ArrayList<String> data, String header, String count, boolean reply) {
        // A null list becomes an empty one, so the count and bind code never see null.
        this.mData = data == null ? new ArrayList<String>() : data;
        // header must not be null. The header shows only when allowed and header is "1"; when
        // allowed is false, "1" is ignored.
        this.mShowHeader = mHeaderAllowed && header.equals("1");
        this.mCount = count;
        this.mReply = reply;
        notifyDataSetChanged();
    }

    public interface OnItemTypeClickListener {
        void onItemTypeClick(int position, String ancestor_id, String id);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.mListener = listener;
    }

    private int offset() {
        return mShowHeader ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while it is shown.
        return position < offset() ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.adapter_construction_row, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.adapter_look_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).mTv_title.setText("评论（" + (mCount.equals("") ? "0" : mCount) + "）");
            ((HeaderHolder) holder).mTv_content.setVisibility(View.GONE);
            return;
        }
        // Converts the adapter position to a data index; with the header shown, position 3 reads
        // mData index 2.
        final int index = position - offset();
        ItemHolder h = (ItemHolder) holder;
        // Stays "" if the row's JSON fails to parse, and the listener then receives "".
        String id = "";
        StringBuilder children = new StringBuilder();
        try {
            JSONObject object = new JSONObject(mData.get(index));
            id = object.optString("id");
            h.mTv_name.setText(object.optString("name"));
            h.mTv_time.setText(object.optString("created_at"));
            h.mTv_content.setText(object.optString("content"));
            JSONArray array = object.optJSONArray("children");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject child = array.getJSONObject(i);
                // Puts a newline between replies but none before the first.
                if (children.length() > 0) children.append("\n");
                // Each reply reads "name：content", e.g. {name:"A",content:"ok"} becomes "A：ok".
                children.append(child.optString("name")).append("：").append(child.optString("content"));
            }
        } catch (JSONException e) {
        }
        h.mTv_children.setText(children.toString());
        // Rows without replies hide the reply block rather than leaving an empty line.
        h.mTv_children.setVisibility(children.length() == 0 ? View.GONE : View.VISIBLE);
        h.mTv_reply.setVisibility(mReply ? View.VISIBLE : View.GONE);
        final String finalId = id;
        h.mTv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the data index, not the adapter position. Both id arguments carry this
                // row's own id.
                if (mListener != null) mListener.onItemTypeClick(index, finalId, finalId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the header row when it is shown.
        return mData.size() + offset();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mTv_title, mTv_content;

        HeaderHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_construction_row_title);
            mTv_content = itemView.findViewById(R.id.adapter_construction_row_content);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_time, mTv_content, mTv_children, mTv_reply;

        ItemHolder(View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.adapter_look_comments_name);
            mTv_time = itemView.findViewById(R.id.adapter_look_comments_time);
            mTv_content = itemView.findViewById(R.id.adapter_look_comments_content);
            mTv_children = itemView.findViewById(R.id.adapter_look_comments_children);
            mTv_reply = itemView.findViewById(R.id.adapter_look_comments_reply);
        }
    }
}

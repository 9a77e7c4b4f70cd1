/*
 * Renders please_pay rows in two layouts: types 1 and 100 use the title layout and every other
 * type uses the item layout. onBindViewHolder picks what name and content show for each type,
 * relying on three helpers. firstUrl and fileUrl turn a document value into an address, describe
 * picks the first non-empty value among given keys, and joined lists an object's plain values.
 * Content that fails to parse as JSON yields empty text instead of an exception.
 */
package com.example.tjhd.project_details.please_pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.please_pay.constructor.please_pay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The rows of a payment request's details: section titles (1), documents (12), plan and acceptance items
 * (10, 11), approvals (2), submissions and rectifications (3, 4, 5), a note (9) and the footer (100).
 */
public class Please_pay_list_details_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    private ArrayList<please_pay> items;

    public Please_pay_list_details_Adapter(Context context, Activity activity, ArrayList<please_pay> items) {
        mContext = context;
        mActivity = activity;
        this.items = items;
    }

    public void updataList(ArrayList<please_pay> items) {
        // A null list becomes empty; getItemCount still guards null because the constructor stores
        // its argument as given.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so holders are pooled per type and the cast in
        // onBindViewHolder matches what onCreateViewHolder made.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 100) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_please_pay_details_title, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_please_pay_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        please_pay item = items.get(position);
        // The footer (type 100) shares the title layout but shows no text.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).mTv.setText(item.getType() == 1 ? item.getContent() : "");
            return;
        }
        ItemViewHolder h = (ItemViewHolder) holder;
        String name = item.getName(), content = item.getContent();
        // Holders are recycled, so a listener left by an earlier document row is removed before
        // this row is bound.
        h.itemView.setOnClickListener(null);
        switch (item.getType()) {
            case 12:
                // Example: content [{"url":""}, "a/b.pdf"] skips the empty first entry and yields
                // the storage address of a/b.pdf, so the row shows 查看 and opens it. When no entry
                // is usable, the row shows 无 and has no click.
                String url = firstUrl(content);
                h.mTv_name.setText(name);
                h.mTv_content.setText(url.equals("") ? "无" : "查看");
                if (!url.equals("")) {
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
                }
                break;
            case 9:
                h.mTv_name.setText("");
                h.mTv_content.setText(name);
                break;
            case 10:
            case 11:
                // A name of 无 marks a placeholder row. Otherwise the label comes from the
                // content's name or title, and the status from status_name, status or progress;
                // the first non-empty value wins.
                h.mTv_name.setText(name.equals("无") ? "无" : describe(content, "name", "title"));
                h.mTv_content.setText(name.equals("无") ? "" : describe(content, "status_name", "status", "progress"));
                break;
            case 3:
                h.mTv_name.setText(name);
                h.mTv_content.setText("提交" + content + "请款");
                break;
            case 2:
            case 4:
            case 5:
                // Type 5 keeps its own label; types 2 and 4 take the person from name, user_name
                // or nickname in the content. All three list the content's plain values below.
                h.mTv_name.setText(item.getType() == 5 ? name : describe(content, "name", "user_name", "nickname"));
                h.mTv_content.setText(joined(content));
                break;
            default:
                h.mTv_name.setText(name);
                h.mTv_content.setText(content);
        }
    }

    /**
     * The address of the first file in a value that may be a URL or storage key, a JSON array of them or of
     * file objects.
     */
    private static String firstUrl(String value) {
        if (value == null) {
            return "";
        }
        // Text that is not a JSON array lands in the catch and is treated as one value. An array
        // gives the first entry that yields an address, and an empty array gives "".
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                Object o = array.get(i);
                // optString falls back to path only when url is absent; a present but empty url
                // gives "" and the entry is skipped.
                String s = fileUrl(o instanceof JSONObject ? ((JSONObject) o).optString("url", ((JSONObject) o).optString("path")) : o.toString());
                if (!s.equals("")) {
                    return s;
                }
            }
            return "";
        } catch (JSONException e) {
            return fileUrl(value);
        }
    }

    /**
     * A full URL as it is; a storage key after the storage host.
     */
    private static String fileUrl(String s) {
        // The text "null" counts as empty, since org.json renders a JSON null that way. A value
        // starting with http is kept as is; "y.png" gets the storage host in front.
        return s.equals("") || s.equals("null") ? "" : s.startsWith("http") ? s : "https://oss.example/" + s;
    }

    /**
     * Returns the first of keys whose value is neither empty nor "null"; bad JSON or no match
     * gives "". Example: {"name":"","title":"T"} with keys name, title gives T.
     */
    private static String describe(String json, String... keys) {
        try {
            JSONObject object = new JSONObject(json);
            for (String key : keys) {
                String v = object.optString(key, "");
                if (!v.equals("") && !v.equals("null")) {
                    return v;
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * The plain text values of a JSON object, one per line.
     */
    private static String joined(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object v = object.get(keys.next());
                // Nested objects and arrays are skipped, as are empty and null values; order
                // follows the object's key iteration. Example: {"a":"x","b":{"c":1},"d":"y"} gives
                // x and y on two lines.
                if (!(v instanceof JSONObject) && !(v instanceof JSONArray) && !v.toString().equals("")
                        && !v.toString().equals("null")) {
                    sb.append(sb.length() == 0 ? "" : "\n").append(v);
                }
            }
        } catch (JSONException e) {
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.adapter_please_pay_details_title_tv);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_content;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.adapter_please_pay_details_item_name);
            mTv_content = itemView.findViewById(R.id.adapter_please_pay_details_item_content);
        }
    }
}

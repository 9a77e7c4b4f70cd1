/*
 * Shows a list of strings with one row marked as chosen and reports a tap with a value that
 * depends on the type given at construction. For most types each string is parsed as JSON to get
 * the shown name and the key compared with the chosen value; for "洽商原因" the string itself is name,
 * key and value. updataList sets both the data and the chosen key, so changing the selection needs
 * a new call.
 */
package com.example.tjhd.change_order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A one-choice list: "洽商原因" lists plain reasons (chosen by name, returns the name), "发起单位"
 * lists units (chosen by id, returns the unit's JSON), others list construction tasks (chosen by
 * global_task_id, returns the task name).
 */
public class choose_construction_Adapter extends BaseAdapter {
    private Context mContext;
    private String type;
    private ArrayList<String> mData = new ArrayList<>();
    private String chosen = "";
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String value);
    }

    public choose_construction_Adapter(Context context, String type) {
        mContext = context;
        // A null type becomes "", which falls into the task branch.
        this.type = type == null ? "" : type;
    }

    public void updataList(ArrayList<String> data, String chosen) {
        mData = data == null ? new ArrayList<>() : data;
        // A null choice becomes "", which marks no row.
        this.chosen = chosen == null ? "" : chosen;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view property and the click listener below are set again for
        // the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_choose_construction, parent, false);
        }
        TextView name = convertView.findViewById(R.id.adapter_choose_construction_name);
        ImageView image = convertView.findViewById(R.id.adapter_choose_construction_image);
        String item = mData.get(position);
        String text = item;
        String key = item;
        final String value;
        if (type.equals("洽商原因")) {
            value = item;
        } else {
            JSONObject obj;
            try {
                obj = new JSONObject(item);
            } catch (JSONException e) {
                obj = new JSONObject();
            }
            text = Utils_Json.getStrVal(obj, "name");
            if (type.equals("发起单位")) {
                key = Utils_Json.getStrVal(obj, "id");
                value = item;
            } else {
                // Tasks use global_task_id as key when present and fall back to id.
                key = obj.has("global_task_id") ? Utils_Json.getStrVal(obj, "global_task_id") : Utils_Json.getStrVal(obj, "id");
                value = text;
            }
        }
        // An empty choice never marks a row, even one whose key is empty.
        boolean isChosen = !chosen.equals("") && chosen.equals(key);
        name.setText(text);
        name.setTextColor(Color.parseColor(isChosen ? "#409DFE" : "#333333"));
        // INVISIBLE rather than GONE keeps the tick's space in unchosen rows.
        image.setVisibility(isChosen ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, value);
                }
            }
        });
        return convertView;
    }
}

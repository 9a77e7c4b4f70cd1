/*
 * Shows a list of entries, each given as a JSON string, as rows with a name, a colored status
 * label and a nested four-column grid of action labels. Binding parses each entry, picks at most
 * one extra action from its status and whether the stored current user's uid is listed as
 * eligible, and always appends "详情". The labels and the per-row flags go to a new
 * Please_pay_list_item_Adapter. Its clicks are passed to the listener set through
 * setOnItemClickListener, with the row's id added.
 */
package com.example.tjhd.project_details.please_pay.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Please_pay_list_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type, since getItemViewType returns it for every position, so
     * onCreateViewHolder always inflates a row.
     */
    private static final int TYPE_TITLE = 1;
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<String> items;
    /**
     * Overwritten on every bind, so it holds only the most recently bound row's inner adapter;
     * each row's grid keeps its own adapter.
     */
    private Please_pay_list_item_Adapter mAdapter;
    private OnItemClickListener mListener; // 声明自定义的接口
    /**
     * Passed unchanged to every inner adapter.
     */
    private String stage = "";
    /**
     * Users matched by "user_uid" against the current uid for entries with status "5" or "0".
     */
    private JSONArray pm_arr = null;

    /**
     * Null lists are replaced with empty ones so getItemCount and the loops over pm_arr in
     * onBindViewHolder have something to iterate; notifyDataSetChanged then rebinds every row.
     */
    public void updataList(ArrayList<String> items, JSONArray pm_arr, String stage) {
        this.items = items == null ? new ArrayList<>() : items;
        this.pm_arr = pm_arr == null ? new JSONArray() : pm_arr;
        this.stage = stage;
        notifyDataSetChanged();
    }


    public Please_pay_list_Adapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_please_pay_list, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            String name = "";
            String id = "";
            String status = "";
            String status_name = "";
            JSONArray user_arr = null;
            String fill_finish = "";//填报是否完成
            String quality_finish = "";//质检是否完成
            String has_passed = "";
            // getString throws at the first missing key, so keys read before it keep their values
            // and later ones stay ""; user_arr is only assigned once status has been read, so an
            // empty status never reaches the loop over user_arr.
            try {
                JSONObject jsonObject = new JSONObject(items.get(position));
                name = jsonObject.getString("name");
                id = jsonObject.getString("id");
                status_name=jsonObject.getString("status_name");
                status = jsonObject.getString("status");
                // A missing "user" array becomes empty, so the status "10" loop runs zero times.
                try {
                    user_arr = jsonObject.getJSONArray("user");
                } catch (JSONException e) {
                    user_arr = new JSONArray();
                }
                // These flags are optional and stay "" when absent.
                try {
                    fill_finish = jsonObject.getString("fill_finish");
                } catch (JSONException e) {
                }//填报是否完成
                try {
                    quality_finish = jsonObject.getString("quality_finish");
                } catch (JSONException e) {
                }//质检是否完成
                try {
                    has_passed = jsonObject.getString("has_passed");
                } catch (JSONException e) {
                }
            } catch (JSONException e) {

            }

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.mTv_name.setText(name);
            itemViewHolder.mTv_type.setText(status_name);
            // Known status codes get fixed colors; any other code restores the holder's original
            // colors, because a recycled holder would otherwise keep the previous row's color.
            if (status.equals("0")) {
                itemViewHolder.mTv_type.setTextColor(Color.parseColor("#FCB525"));
            } else if (status.equals("5")) {
                itemViewHolder.mTv_type.setTextColor(Color.parseColor("#FF6766"));
            } else if (status.equals("10")) {
                itemViewHolder.mTv_type.setTextColor(Color.parseColor("#28DDC4"));
            } else if (status.equals("20")) {
                itemViewHolder.mTv_type.setTextColor(Color.parseColor("#999999"));
            } else {
                itemViewHolder.mTv_type.setTextColor(itemViewHolder.mTypeDefaultColors);
            }

            // Example: status "10" and a user entry with check_open "1" whose uid equals the
            // stored uid gives ["审批","详情"]; with no match the list is just ["详情"].
            ArrayList<String> item_arr = new ArrayList<>();
            if (status.equals("10")) {
                for (int i = 0; i < user_arr.length(); i++) {
                    try {
                        JSONObject jsonObject = user_arr.getJSONObject(i);
                        // An entry missing check_open or uid throws, is skipped by the catch, and
                        // the loop continues; break stops after the first match, so at most one
                        // action is added.
                        String check_open = jsonObject.getString("check_open");
                        if (check_open.equals("1")) {//已开启
                            String uid = jsonObject.getString("uid");
                            if (Utils_Sp.get_uid(mContext).equals(uid)) {//当前用户
                                item_arr.add("审批");
                                break;
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            } else if (status.equals("5")) {
                // Statuses "5" and "0" use the same pm_arr match and differ only in the label
                // added.
                for (int i = 0; i < pm_arr.length(); i++) {
                    try {
                        JSONObject jsonObject = pm_arr.getJSONObject(i);
                        String user_uid = jsonObject.getString("user_uid");
                        if (Utils_Sp.get_uid(mContext).equals(user_uid)) {//当前用户
                            item_arr.add("整改");
                            break;
                        }
                    } catch (JSONException e) {

                    }
                }

            } else if (status.equals("0")) {
                for (int i = 0; i < pm_arr.length(); i++) {
                    try {
                        JSONObject jsonObject = pm_arr.getJSONObject(i);
                        String user_uid = jsonObject.getString("user_uid");
                        if (Utils_Sp.get_uid(mContext).equals(user_uid)) {//当前用户
                            item_arr.add("请款");
                            break;
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            item_arr.add("详情");

            // A fresh layout manager and inner adapter are built on each bind, so a recycled row
            // never shows the actions of its previous entry.
            itemViewHolder.mRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
            mAdapter = new Please_pay_list_item_Adapter(mContext);
            mAdapter.updataList(item_arr, name, stage, has_passed,fill_finish,quality_finish);
            itemViewHolder.mRecycler.setAdapter(mAdapter);
            // Copied into a local the anonymous listener can capture.
            String finalId = id;
            mAdapter.setOnItemClickListener(new Please_pay_list_item_Adapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type, String stage2) {
                    // position is the index within this row's grid, not the outer row; finalId
                    // identifies which entry was clicked.
                    mListener.onItemClick(position, type, finalId, stage2);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until updataList supplies data.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TITLE;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_type;
        RecyclerView mRecycler;
        ColorStateList mTypeDefaultColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.adapter_please_pay_list_name);
            mTv_type = itemView.findViewById(R.id.adapter_please_pay_list_type);
            mRecycler = itemView.findViewById(R.id.adapter_please_pay_list_recycler);
            // Read once at creation, before any setTextColor call, so it keeps the layout's own
            // colors for the fallback case.
            mTypeDefaultColors = mTv_type.getTextColors();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    // 定义自定义的接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked action's grid position, its type and stage from the inner adapter,
         * plus the entry's "id".
         */
        void onItemClick(int position, String type, String id, String stage);
    }
}

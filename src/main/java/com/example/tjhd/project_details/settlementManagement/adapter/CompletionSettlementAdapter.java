/*
 * Renders a RecyclerView list of settlement records, each given as a JSON string, in one of two
 * layouts chosen by the mType string passed to the constructor. updataList replaces the backing
 * list and redraws everything. onBindViewHolder parses the row's JSON on every bind and fills the
 * name, status, tag and person views; in the first mode it also builds a non-clickable tag flow of
 * approver groups. Row taps go to the OnItemClickListener set through setOnItemClickListener, as
 * either onItemClick or onContactLetterClick depending on the record's type field and the mode.
 */
package com.example.tjhd.project_details.settlementManagement.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.utils.Utils_Json;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletionSettlementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only value getItemViewType returns, so every row is inflated from the same layout.
     */
    private static final int TYPE_ITEM = 1;

    /**
     * Receives row taps. The click handlers call it directly, so it must be set before rows can be
     * tapped.
     */
    private CompletionSettlementAdapter.OnItemClickListener mListener;
    /**
     * Raw JSON object strings, one per row. Stays null until updataList is first called.
     */
    private ArrayList<String> mData;

    /**
     * Mode selector compared in onBindViewHolder against two literal values; any other value
     * leaves rows unbound.
     */
    private String mType;

    /**
     * Inflater built from the activity, used for the tag views inside each TagFlowLayout.
     */
    private LayoutInflater inflater;

    public CompletionSettlementAdapter(Activity mContext, String mType) {
        this.mType = mType;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0. The passed list is held by
     * reference, so later changes to it appear at the next redraw.
     */
    public void updataList(ArrayList<String> list) {
        mData = list == null ? new ArrayList<>() : list;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_settlement_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Completion mode: each entry of the record's check_user array becomes one tag in the
            // flow layout.
            if (mType.equals("竣工结算")) {
                List<JSONObject> dataList = new ArrayList<>();
                JSONObject jbean;
                String name = "", status = "", code = "", type = "";
                // Fields default to empty strings. A parse failure part-way leaves the later
                // fields empty and keeps only the tags added so far, and the row still binds with
                // those values.
                try {
                    jbean = new JSONObject(mData.get(position));
                    name = Utils_Json.getStrVal(jbean, "name");
                    status = Utils_Json.getStrVal(jbean, "status");
                    code = Utils_Json.getStrVal(jbean, "code");
                    type = Utils_Json.getStrVal(jbean, "type");
                    JSONArray jarray = jbean.getJSONArray("check_user");
                    for (int j = 0; j < jarray.length(); j++) {
                        dataList.add(jarray.getJSONObject(j));
                    }
                } catch (JSONException e) {
                }
                ((ItemViewHolder) holder).mTv_name.setText(name);
                ((ItemViewHolder) holder).mTv_type.setText(type.equals("JGJS") ? status : "");
                ((ItemViewHolder) holder).mTv_type.setTextColor(Color.parseColor(status.equals("审批通过") ? "#4DE8C8" : "#FCB625"));

                ((ItemViewHolder) holder).mTv_tag.setVisibility(type.equals("JGJS") ? View.GONE : View.INVISIBLE);
                ((ItemViewHolder) holder).mTv_person.setVisibility(type.equals("JGJS") ? View.GONE : View.INVISIBLE);
                ((ItemViewHolder) holder).mTagFlowLayout.setClickable(false);//不可点击
                ((ItemViewHolder) holder).mTagFlowLayout.setAdapter(new TagAdapter<JSONObject>(dataList) {

                    // Builds one tag per approver group. The image is hidden on the first tag, so
                    // images appear only between groups. Groups whose is_selected is "true" get
                    // blue text and the blue image; the others are grey. The text joins the
                    // group's usernames with a full-width comma, so users A and B give "A，B".
                    @Override
                    public View getView(FlowLayout parent, int position, JSONObject bean) {
                        String name = "";
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.owner_so_act_tv_chenge,
                                ((ItemViewHolder) holder).mTagFlowLayout, false);
                        TextView tv = (TextView) layout.findViewById(R.id.owner_so_act_tv_chenge_tv);
                        ImageView image = (ImageView) layout.findViewById(R.id.owner_so_act_tv_chenge_image);
                        image.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                        if (Utils_Json.getStrVal(bean, "is_selected").equals("true")) {
                            tv.setTextColor(Color.parseColor("#FF409DFE"));
                            image.setBackgroundResource(R.drawable.owner_so_act_tv_chenge_lan);
                        } else {
                            tv.setTextColor(Color.parseColor("#999999"));
                            image.setBackgroundResource(R.drawable.owner_so_act_tv_chenge_image);
                        }
                        // If a group has no user array, or a user has no username, the join stops
                        // there and the names gathered so far are shown.
                        try {
                            JSONArray jsonArray = bean.getJSONArray("user");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (name.equals("")) {
                                    name = json.getString("username");
                                } else {
                                    name = name + "，" + json.getString("username");
                                }
                            }
                        } catch (JSONException e) {
                        }
                        tv.setText(name);
                        return layout;
                    }
                });

                // Effectively final copies, so the click listener can capture them.
                String finalType = type;
                String finalCode = code;
                // In this mode a type of JGJS goes to onItemClick, and every other type goes to
                // onContactLetterClick.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入到详情中
                        if (finalType.equals("JGJS")) {
                            mListener.onItemClick(position, finalCode);
                        } else {
                            mListener.onContactLetterClick(position, finalCode);
                        }
                    }
                });
            } else if (mType.equals("劳务结算")) {
                // Labour mode: approvers are flattened into one comma-joined persons string
                // instead of a tag flow.
                JSONObject jbean;
                String name = "", status = "", code = "", task = "", type = "";
                String is_selected = "", persons = "";
                try {
                    jbean = new JSONObject(mData.get(position));
                    name = Utils_Json.getStrVal(jbean, "name");
                    type = Utils_Json.getStrVal(jbean, "type");
                    code = Utils_Json.getStrVal(jbean, "code");
                    task = Utils_Json.getStrVal(jbean, "task");
                    status = Utils_Json.getStrVal(jbean, "status");

                    // Usernames from all check_user entries are joined in order with an ASCII
                    // comma, so entries with users X and then Y, Z give "X,Y,Z". is_selected keeps
                    // only the last entry's value, and that value alone sets the person text
                    // colour.
                    JSONArray jArray = jbean.getJSONArray("check_user");
                    for (int p = 0; p < jArray.length(); p++) {
                        JSONObject json = jArray.getJSONObject(p);
                        is_selected = json.getString("is_selected");

                        JSONArray users = json.getJSONArray("user");
                        for (int m = 0; m < users.length(); m++) {
                            if (persons.equals("")) {
                                persons = users.getJSONObject(m).getString("username");
                            } else {
                                persons = persons + "," + users.getJSONObject(m).getString("username");
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                ((ItemViewHolder) holder).mTv_name.setText(name);
                ((ItemViewHolder) holder).mTv_type.setText(type.equals("LWJS") ? status : "");
                ((ItemViewHolder) holder).mTv_type.setTextColor(Color.parseColor(status.equals("已生效") ? "#4DE9C9" : "#FFA200"));

                // An empty task hides the tag with INVISIBLE, which keeps its space in the layout,
                // unlike GONE.
                if (task.equals("")) {
                    ((ItemViewHolder) holder).mTv_tag.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemViewHolder) holder).mTv_tag.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).mTv_tag.setText(task);
                }
                // Persons are shown after a label prefix, in blue when the last group's
                // is_selected is "true" and grey otherwise.
                if (persons.equals("")) {
                    ((ItemViewHolder) holder).mTv_person.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemViewHolder) holder).mTv_person.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).mTv_person.setText("确认人：" + persons);
                    ((ItemViewHolder) holder).mTv_person.setTextColor(Color.parseColor(is_selected.equals("true") ? "#409DFE" : "#666666"));
                }
                String finalType = type;
                String finalCode = code;
                // Routing here is the reverse of the first mode: only a type of JSLXH goes to
                // onContactLetterClick, and everything else goes to onItemClick.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入到详情中
                        if (finalType.equals("JSLXH")) {
                            mListener.onContactLetterClick(position, finalCode);
                        } else {
                            mListener.onItemClick(position, finalCode);
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero until updataList has supplied a list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public void setOnItemClickListener(CompletionSettlementAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds the row's four text views and the tag flow layout, looked up once per created holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_type, mTv_tag, mTv_person;
        TagFlowLayout mTagFlowLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.adapter_completion_settlement_item_name);
            mTv_type = itemView.findViewById(R.id.adapter_completion_settlement_item_type);
            mTagFlowLayout = itemView.findViewById(R.id.adapter_completion_settlement_item_TagFlowLayout);
            mTv_tag = itemView.findViewById(R.id.adapter_completion_settlement_item_tag);
            mTv_person = itemView.findViewById(R.id.adapter_completion_settlement_item_person);

        }
    }

    /**
     * Callbacks for row taps. Both receive the adapter position and the record's code field.
     */
    public interface OnItemClickListener {
        public void onContactLetterClick(int position, String code);

        public void onItemClick(int position, String code);
    }
}

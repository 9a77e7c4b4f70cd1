/*
 * Displays a RecyclerView list of project_person entries in two row layouts, chosen per entry by
 * getType: one row shows a name with a head count, the other shows a person's name, phone and duty
 * tags. Each entry carries a JSON string that is parsed again on every bind. updataList must be
 * called before rows are bound, because getItemViewType and onBindViewHolder read items directly.
 * Taps are passed out through the two listener interfaces, which must be set before a row of that
 * kind can be tapped.
 */
package com.example.tjhd.change_order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.multiple_projects.project_candidates.project_person;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class choose_person_single_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called when a row of type 1 is tapped; it stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mListener;
    /**
     * Called when a row of any other type is tapped; it is set by setOnItemClickListener2.
     */
    private OnItemClickListener2 mListener2;
    /**
     * Taken from the constructor's Context and used to inflate each duty tag label.
     */
    private LayoutInflater inflater;
    private ArrayList<project_person> items;
    /**
     * View type codes returned by getItemViewType, which only ever produces these two values.
     */
    private static final int TYPE_ITEM = 1;   //普通Item View
    private static final int TYPE_FOOTER = 3;  //FootView
    private Context mContext;

    public choose_person_single_Adapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void updataList(ArrayList<project_person> items) {
        // A null list is replaced by an empty one, so getItemCount returns 0. A non-null list is
        // kept by reference, so later changes to it show only after another call here or a notify
        // call.
        this.items = (items == null) ? new ArrayList<project_person>() : items;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_candidates_person, parent, false);
            return new choose_person_single_Adapter.ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_candidates_person_name_dingdan, parent, false);
            return new choose_person_single_Adapter.FootViewHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
// 判断holder是否是ItemViewHolder的实例
        if (holder instanceof ItemViewHolder) {

            // Each row shows or hides its mView by the entry's flag. GONE also removes the space
            // the view takes.
            if (items.get(position).isaBoolean()) {
                ((ItemViewHolder) holder).mView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView.setVisibility(View.GONE);

            }

            String name = "";
            JSONObject jsonObject2 = null;
            try {
                jsonObject2 = new JSONObject(items.get(position).getJson());
                name = jsonObject2.getString("name");
            } catch (JSONException e) {

            }
            // The count comes from "number" when it is present, otherwise from the length of the
            // "user" array. For example, a "user" array of 3 entries and no "number" gives
            // name(3人). If neither key exists, the count stays empty and the text reads name(人).
            String number = "";
            try {
                number = jsonObject2.getString("number");
            } catch (JSONException e) {
                try {
                    JSONArray jsonArray = jsonObject2.getJSONArray("user");
                    number = jsonArray.length() + "";
                } catch (JSONException e2) {
                }
            }

            ((ItemViewHolder) holder).mName.setText(name + "(" + number + "人)");

            ((ItemViewHolder) holder).mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the listener gets the index
                    // from the last bind of this holder.
                    mListener.onItemClick(position, items.get(position).getJson());
                }
            });
        } else if (holder instanceof FootViewHolder) {
            if (items.get(position).isaBoolean()) {
                ((FootViewHolder) holder).mView.setVisibility(View.VISIBLE);
            } else {
                ((FootViewHolder) holder).mView.setVisibility(View.GONE);

            }
            JSONObject jsonObject = null;
            String name = "";
            String phone = "";
            String uid = "";
            String eid = "";
            JSONArray jsonArray = new JSONArray();
            // A missing "phone" leaves the phone empty. uid, eid and duty are read in order in one
            // try block. The first missing key stops the rest, so a missing "uid" also leaves eid
            // empty and the tag list empty.
            try {
                jsonObject = new JSONObject(items.get(position).getJson());
                phone = jsonObject.optString("phone");
                uid = jsonObject.getString("uid");
                eid = jsonObject.getString("eid");

                jsonArray = jsonObject.getJSONArray("duty");

            } catch (JSONException e) {

            }
            final String finalUid = uid;
            final String finalEid = eid;
            final JSONObject finalJsonObject = jsonObject;

            // The name comes from "name" and falls back to "nickname"; if both are missing, the
            // row shows an empty name.
            try {
                name = finalJsonObject.getString("name");
            } catch (JSONException e) {
                try {
                    name = finalJsonObject.getString("nickname");
                } catch (JSONException w) {
                }
            }

            final String finalName = name;
            ((FootViewHolder) holder).mTv_name.setText(name);
            ((FootViewHolder) holder).mTv_phone.setText(phone);

            ((FootViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // eid is passed before uid, matching the parameter order of onItemClick2.
                    mListener2.onItemClick2(position, finalName, finalEid, finalUid);
                }
            });

            // Tag texts are the "name" of each duty object, with one fixed duty name left out. An
            // entry that is not an object, or has no name, is skipped without stopping the loop.
            ArrayList<String> arrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String name2 = jsonObject2.getString("name");
                    if (!name2.equals("请款审批人")) {
                        arrayList.add(name2);
                    }
                } catch (JSONException e) {

                }
            }
            // A new TagAdapter is built on every bind, so a reused holder's flow layout is
            // refilled from the current entry's duties.
            TagAdapter mAdapter = new TagAdapter<String>(arrayList) {
                @Override
                public View getView(FlowLayout parent, int position, final String name3) {
                    LinearLayout mLinear = (LinearLayout)
                            inflater.inflate(R.layout.orders_choose_person_label,
                                    ((FootViewHolder) holder).mTagFlowLayout, false);
                    TextView mTv = mLinear.findViewById(R.id.owner_so_act_tv_chenge_tv);
                    LinearLayout mLL = mLinear.findViewById(R.id.orders_choose_person_label_linear);
                    mTv.setText(name3);

                    // The label's background must be a GradientDrawable for this cast. Its 1-pixel
                    // stroke and the text always get the same colour.
                    GradientDrawable myGrad = (GradientDrawable) mLL.getBackground();
                    // Three specific duty names each get their own colour, and every other duty
                    // uses #409DFE.
                    if (name3.equals("生产经理")) {
                        mTv.setTextColor(Color.parseColor("#28DDC4"));
                        myGrad.setStroke(1, Color.parseColor("#28DDC4"));
                    } else if (name3.equals("品牌方负责人")) {
                        mTv.setTextColor(Color.parseColor("#FFA200"));
                        myGrad.setStroke(1, Color.parseColor("#FFA200"));
                    } else if (name3.equals("项目访客")) {
                        mTv.setTextColor(Color.parseColor("#8B72FF"));
                        myGrad.setStroke(1, Color.parseColor("#8B72FF"));
                    } else {
                        mTv.setTextColor(Color.parseColor("#409DFE"));
                        myGrad.setStroke(1, Color.parseColor("#409DFE"));
                    }
                    return mLinear;
                }
            };
            ((FootViewHolder) holder).mTagFlowLayout.setAdapter(mAdapter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String json);
    }

    /**
     * Must be set before a type-1 row is tapped.
     */
    public void setOnItemClickListener(choose_person_single_Adapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick2(int pos, String name, String eid, String uid);
    }

    public void setOnItemClickListener2(choose_person_single_Adapter.OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public int getItemCount() {
        // This is 0 before the first updataList call, so nothing is bound until a list is
        // supplied.
        return items == null ? 0 : items.size();
    }

    //根据位置确定View类型是Item 还是 footerView
    @Override
    public int getItemViewType(int position) {
        // Only getType() == 1 selects the item layout. Every other value, including 0, selects the
        // person layout.
        if (items.get(position).getType() == 1) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    //普通view ViewHolder
    public class ItemViewHolder extends RecyclerView.ViewHolder {


        TextView mName;
        LinearLayout mLinear;
        View mView;

        /**
         * Finds the views once per holder and hides the image view for every row of this type.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.adapter_add_person_tv);
            mLinear = (LinearLayout) itemView.findViewById(R.id.adapter_add_person_linear);
            mView = itemView.findViewById(R.id.project_candidates_person_view);
            View mImage = itemView.findViewById(R.id.project_candidates_person_image);
            mImage.setVisibility(View.GONE);


        }
    }

    //底部FootView ViewHolder
    public class FootViewHolder extends RecyclerView.ViewHolder {


        TextView mTv_name, mTv_phone;
        View mView;
        TagFlowLayout mTagFlowLayout;

        ImageView mImage_head;

        /**
         * Finds the person row's views once per holder and hides the name image. The tag layout is
         * filled later, on each bind.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            mTv_name = (TextView) itemView.findViewById(R.id.adapter_add_person_person_name);
            mTv_phone = (TextView) itemView.findViewById(R.id.adapter_add_person_person_phone);
            mView = itemView.findViewById(R.id.adapter_add_person_person_view);

            View mImage = itemView.findViewById(R.id.project_candidates_person_name_image);
            mImage.setVisibility(View.GONE);
            mImage_head = itemView.findViewById(R.id.project_candidates_person_name_image_head);

            mTagFlowLayout = itemView.findViewById(R.id.adapter_add_person_person_TagFlowLayout);
        }
    }
}

/*
 * Renders material records, each held as a JSON string, as list rows followed by a single footer
 * row. updataList supplies the strings, a count that decides the footer text, and the project, eid
 * and global ids passed on to launched screens. For each row, onBindViewHolder parses the record
 * and uses get_user_list to test which of three user lists hold the current user's uid. From those
 * roles and sub_status it picks a status label and a set of action buttons. Tapping a row or a
 * button starts another activity with the record id, but the withdraw button reports back through
 * OnItemClickListener.
 */
package com.example.tjhd.project_details.construction_process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.material_plan.material_details.Qr_information_Activity;
import com.example.tjhd.material_plan.material_details.material_details_Activity;
import com.example.tjhd.material_plan.material_details.material_pay_Activity;
import com.example.tjhd.material_plan.material_details.material_pay_details_Activity;
import com.example.tjhd.project_quality_new.Add_material_acceptance_Activity;
import com.example.tjhd.project_quality_new.Confirm_the_change_Activity;
import com.example.tjhd.project_quality_new.material_delivery_Activity;
import com.example.utils.Utils_Sp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//其他项目——建设流程——材料--adapter
public class construction_material_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity mActivity;

    /**
     * View types returned by getItemViewType; only the last position gets TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private int mCount;//待加载数量

    /**
     * Built once from the constructor's context and used to inflate the action buttons inside each
     * row's tag layout.
     */
    private LayoutInflater inflater;
    private ArrayList<String> mData;

    private OnItemClickListener mListener;

    //eid
    private String mEid;
    private String mProj_id;
    /**
     * Passed on only when the adjust-information button is tapped.
     */
    private String global_id;
    /**
     * The context starts every activity; the Activity is used only to post the footer's delayed
     * text change back to the UI thread.
     */
    public construction_material_Adapter(Context context, Activity activity) {
        this.context = context;
        this.mActivity = activity;
        inflater = LayoutInflater.from(context);
    }

    //更新数据
    public void updataList(ArrayList<String> mData, int mCount, String proj_id, String eid,String ids) {
        if (mData == null) {
            mData = new ArrayList<String>();
        }
        this.mData = mData;
        this.mCount = mCount;
        mProj_id=proj_id;
        this.mEid =eid;
        this.global_id =ids;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            //列表Item的布局
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_orders_adapter_cailiao, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            //这是底部显示更多的Item的布局
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_fragment_resource_item_foot, parent, false);
            viewHolder = new FootViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            JSONObject jsonObject = null;
            String content = "";
            String content_status = "";
            String id = "";
            JSONArray create_users = null;
            JSONArray receive_users = null;
            JSONArray confirm_users = null;
            try {
                // Fields are read in order and one outer catch covers them all. If "content" is
                // missing, the later fields keep their "" defaults, so the row gets an empty label
                // and no buttons. If "users" is missing, all three arrays stay null.
                jsonObject = new JSONObject(mData.get(position));
                content = jsonObject.getString("content");
                content_status = jsonObject.getString("sub_status");
                id = jsonObject.getString("id");

                JSONObject users = jsonObject.getJSONObject("users");
                //缺少的角色列表按空列表处理
                try {
                    create_users = users.getJSONArray("create");
                } catch (JSONException e) {
                    create_users = new JSONArray();
                }
                try {
                    receive_users = users.getJSONArray("receive");
                } catch (JSONException e) {
                    receive_users = new JSONArray();
                }

                try {
                    confirm_users = users.getJSONArray("confirm");
                } catch (JSONException e) {
                    confirm_users = new JSONArray();
                }
            } catch (JSONException e) {
            }
            final String finalId = id;

            String type = "";
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<String> tags_word = new ArrayList<>();
            // get_user_list returns "" when the uid is absent or the array is null, so a role tag
            // is added only for lists that contain the current user.
            if (!get_user_list(create_users, "发起人").equals("")) {
                tags.add("发起人");
            }
            if (!get_user_list(receive_users, "收货人").equals("")) {
                tags.add("收货人");
            }
            if (!get_user_list(confirm_users, "供应商联系人").equals("")) {
                tags.add("供应商联系人");
            }


            // Statuses "0" and "1" give the same label and buttons. For example, a user who is
            // both initiator and supplier contact on a status "0" record sees withdraw followed by
            // confirm-information. An unlisted status leaves type empty and adds no buttons.
            if (content_status.equals("0")) {//待确认
                if (tags.contains("发起人")) {
                    tags_word.add("撤回");
                }
                if (tags.contains("供应商联系人")) {
                    tags_word.add("确认信息");
                }
                type = "待供应商确认";
            } else if (content_status.equals("1")) {//待确认
                if (tags.contains("发起人")) {
                    tags_word.add("撤回");
                }
                if (tags.contains("供应商联系人")) {
                    tags_word.add("确认信息");
                }
                type = "待供应商确认";
            } else if (content_status.equals("2")) {//待发起人调整
                if (tags.contains("发起人")) {
                    tags_word.add("调整信息");
                    tags_word.add("撤回");
                }

                type = "待发起人调整";
            } else if (content_status.equals("3")) {//待供应商发货
                if (tags.contains("供应商联系人")) {
                    tags_word.add("发货");
                }
                if (tags.contains("发起人")) {
                    tags_word.add("支付详情");
                }
                type = "待供应商发货";
            } else if (content_status.equals("4")) {//待收货人验收
                if (tags.contains("收货人")) {
                    tags_word.add("收货");
                }
                if (tags.contains("发起人")) {
                    tags_word.add("支付详情");
                }
                type = "待收货人验收";
            } else if (content_status.equals("5")) {//验收通过
                if (tags.contains("发起人")) {
                    tags_word.add("支付详情");
                }
                type = "验收通过";
            } else if (content_status.equals("6")) {//待发起人支付
                // Status "6" is the one case where the label depends on the role: the initiator
                // sees the pay label and button, and everyone else sees a confirm label with no
                // button.
                if (tags.contains("发起人")) {
                    tags_word.add("支付");
                    type = "待发起人支付";
                } else {
                    type = "待发起人确认";
                }
            }
            ((ItemViewHolder) holder).mTv_name.setText(content);
            ((ItemViewHolder) holder).mTv_type.setText(type);

            // Opens the detail screen for the record, whatever the status.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, material_details_Activity.class);
                    intent.putExtra("eid", mEid);
                    intent.putExtra("id", finalId);
                    intent.putExtra("project_id", mProj_id);
                    context.startActivity(intent);
                }
            });

            //设置适配器
            ((ItemViewHolder) holder).mTagFlowLayout.setAdapter(new TagAdapter<String>(tags_word) {
                @Override
                public View getView(FlowLayout parent, int index, String tag) {
                    Button mTextView = (Button) inflater.inflate(R.layout.project_orders_adapter_cailiao_tagflow,
                            ((ItemViewHolder) holder).mTagFlowLayout, false);

                    // Withdraw gets the filled orange style and every other action gets the
                    // bordered blue style.
                    if (tag.equals("撤回")) {
                        mTextView.setBackgroundResource(R.drawable.btn_bg_cheng);
                        mTextView.setTextColor(Color.parseColor("#FFFCB625"));
                    } else {
                        mTextView.setBackgroundResource(R.drawable.btn_bg_border);
                        mTextView.setTextColor(Color.parseColor("#FF409DFE"));
                    }
                    mTextView.setText(tag);

                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Extra key names differ between targets: "mEid" or "eid" for the eid,
                            // and "qa_id" or "id" for the record id. Each branch keeps the keys of
                            // its own target.
                            if (tag.equals("确认信息")) {
                                Intent intent = new Intent(context, Confirm_the_change_Activity.class);
                                intent.putExtra("mEid", mEid);
                                intent.putExtra("qa_id", finalId);
                                context.startActivity(intent);
                            }else   if (tag.equals("调整信息")) {
                                Intent intent = new Intent(context, Qr_information_Activity.class);
                                intent.putExtra("mEid", mEid);
                                intent.putExtra("id", finalId);
                                intent.putExtra("project_id", mProj_id);
                                intent.putExtra("global_id", global_id);
                                context.startActivity(intent);
                            }else   if (tag.equals("发货")) {
                                Intent intent = new Intent(context, material_delivery_Activity.class);
                                intent.putExtra("eid", mEid);
                                intent.putExtra("qa_id", finalId);
                                context.startActivity(intent);
                            } else if (tag.equals("收货")) {
                                Intent intent = new Intent(context, Add_material_acceptance_Activity.class);
                                intent.putExtra("eid", mEid);
                                intent.putExtra("qa_id", finalId);
                                context.startActivity(intent);
                            } else if (tag.equals("支付")) {
                                Intent intent = new Intent(context, material_pay_Activity.class);
                                intent.putExtra("eid", mEid);
                                intent.putExtra("qa_id", finalId);
                                context.startActivity(intent);
                            } else if (tag.equals("支付详情")) {
                                Intent intent = new Intent(context, material_pay_details_Activity.class);
                                intent.putExtra("eid", mEid);
                                intent.putExtra("qa_id", finalId);
                                context.startActivity(intent);
                            } else if (tag.equals("撤回")) {
                                // This is the only action not handled here. setOnItemClickListener
                                // must be called before a withdraw button can be tapped, because
                                // mListener is used without a null check. The position passed is
                                // the one captured when the row was bound.
                                mListener.onItemClick(position, finalId, "撤回");
                            }
                        }
                    });
                    return mTextView;
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // Any count below 29 shows the end-of-list text at once. The zero check is already
            // covered by this test.
            if (mCount == 0 || mCount < 29) {
                ((FootViewHolder) holder).mTv.setText("已经到底啦，看看其他吧!");
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            } else {
                ((FootViewHolder) holder).mTv.setText("正在加载中...");
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                // For counts of 29 or more, such as 30, the loading text and spinner show for 1000
                // ms and then switch to the end-of-list text. No further data is requested. The
                // Handler binds to the current thread's looper, and binding runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((FootViewHolder) holder).mTv.setText("已经到底啦，看看其他吧!");
                                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1000);
            }
        }
    }

    //列表中有uid匹配的用户时返回text，否则返回空串
    private String get_user_list(JSONArray users, String text) {
        String re = "";
        if (users == null) {
            return re;
        }
        String uid = Utils_Sp.get_uid(context);
        for (int i = 0; i < users.length(); i++) {
            try {
                if (users.getJSONObject(i).getString("uid").equals(uid)) {
                    re = text;
                    break;
                }
            } catch (JSONException e) {
            }
        }
        return re;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //回调接口，由外部实现撤回操作
    public interface OnItemClickListener {
        /**
         * Receives the bound position, the record id and the action name; this adapter only ever
         * sends the withdraw action.
         */
        void onItemClick(int position, String qa_id, String s);
    }

    @Override
    public int getItemCount() {
        // Adds one to the data size for the footer, so three records give four positions with the
        // footer at index 3. A null list gives zero rows and no footer.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so data indices run from 0 to size minus 1 and
        // match mData directly.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Holds the record name, the status label and the layout that receives the action buttons.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name;
        TextView mTv_type;
        TagFlowLayout mTagFlowLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.project_orders_adapter_cailiao_name);
            mTv_type = itemView.findViewById(R.id.project_orders_adapter_cailiao_type);
            mTagFlowLayout = itemView.findViewById(R.id.project_orders_adapter_cailiao_TagFlowLayout);
        }
    }

    /**
     * mLinearLayout is looked up but never read by this adapter.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTv;
        LinearLayout mLinearLayout;

        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_progressBar);
            mTv = itemView.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_tv);
            mLinearLayout = itemView.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_linear);
        }
    }
}

/*
 * Shows one clickable label per action in items and passes a click to the listener with the
 * position, the label and the name given to updataList. Only 请款 is gated. When has_passed is
 * "false", a not-yet-time toast shows. When fill_finish or quality_finish is "false", a toast says
 * progress filling or acceptance is unfinished. Only the literal "false" blocks, so "true", "" or
 * any other text lets the click through.
 */
package com.example.tjhd.project_details.please_pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;

import java.util.ArrayList;

/**
 * The action buttons of one payment request row (请款, 审批, 整改, 详情); a request is refused while its
 * conditions (time reached, progress filled, quality checked) are not met.
 */
public class Please_pay_list_item_Adapter extends RecyclerView.Adapter<Please_pay_list_item_Adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<String> items = new ArrayList<>();
    /**
     * These start empty, so a click before updataList is not gated. The conditions are compared
     * with equals, so updataList needs non-null strings.
     */
    private String name = "", has_passed = "", fill_finish = "", quality_finish = "";
    private OnItemClickListener mListener;

    public Please_pay_list_item_Adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<String> items, String name, String stage, String has_passed,
                           String fill_finish, String quality_finish) {
        // A null item list becomes empty so getItemCount never sees null.
        this.items = items == null ? new ArrayList<>() : items;
        this.name = name;
        this.has_passed = has_passed;
        this.fill_finish = fill_finish;
        this.quality_finish = quality_finish;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_please_pay_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        String type = items.get(position);
        holder.mTv.setText(type);
        holder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("请款")) {
                    if (has_passed.equals("false")) {
                        Util.showToast(mContext, "未到可申请时间");
                        return;
                    }
                    if (fill_finish.equals("false") || quality_finish.equals("false")) {
                        Util.showToast(mContext, "相关进度填报或验收未完成，暂不能请款");
                        return;
                    }
                }
                // With no listener set, a click that passes the gate does nothing.
                if (mListener != null) {
                    mListener.onItemClick(position, type, name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.adapter_please_pay_list_item_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * stage receives the name stored by updataList.
         */
        void onItemClick(int position, String type, String stage);
    }
}

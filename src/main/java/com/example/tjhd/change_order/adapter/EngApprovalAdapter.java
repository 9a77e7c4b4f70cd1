/*
 * Binds each change item of the approval form to an editable card and writes every edit straight
 * back into the item beans it holds, so the list itself is the form's state. Content and cost
 * fields go through set_text, which keeps one TextWatcher per EditText. Price and quantity edits
 * are also passed to the hosting EngApprovalActivity, and deleting an item or a cost line or
 * adding a cost line is handed to it as well. Each card's subtotal comes from show_total using the
 * current ratio, and a "text" payload redraws only that subtotal.
 */
package com.example.tjhd.change_order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.base.Util;
import com.example.image.ImagePagerActivity;
import com.example.tjhd.R;
import com.example.tjhd.change_order.EngApprovalActivity;
import com.example.tjhd.change_order.constructor.newChangeItemBean;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;

import java.util.ArrayList;
import java.util.List;

/**
 * The change items of the approval form: content, files ("添加图片" asks the screen for more) and
 * cost lines whose edits the screen totals (EffectChange, QuantitiesChange, BGChange, AddEffect).
 */
public class EngApprovalAdapter extends RecyclerView.Adapter<EngApprovalAdapter.mViewHolder> {
    private Activity act;
    private Context mContext;
    /**
     * List owned by the caller; long-pressing a file removes that file's URL from it.
     */
    private ArrayList<String> mImagePaths;
    private ArrayList<newChangeItemBean> mData = new ArrayList<>();
    /**
     * Markup percentage added to each unit price in show_total; it changes only through
     * updataList.
     */
    private int ratio;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }

    public EngApprovalAdapter(Activity act, Context context, ArrayList<String> imagePaths) {
        this.act = act;
        mContext = context;
        mImagePaths = imagePaths;
    }

    /**
     * Keeps the given list by reference, so edits made in the cards land in the caller's beans;
     * null becomes an empty list. A new ratio only shows up in subtotals after this call.
     */
    public void updataList(ArrayList<newChangeItemBean> data, int ratio) {
        mData = data == null ? new ArrayList<>() : data;
        this.ratio = ratio;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_engapproval_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A partial update with payload "text" only recomputes the subtotal, so the card's
        // EditTexts are not reset while the user types; any other payload falls through to the
        // full bind.
        if (payloads.contains("text")) {
            show_total(holder, mData.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final mViewHolder holder, final int position) {
        final newChangeItemBean item = mData.get(position);
        // Items are numbered from 1 by list position, which is why deleting an item refreshes the
        // whole list rather than one row.
        holder.mTitle.setText("变更(洽商)明细 " + (position + 1));
        set_text(holder.mContent, item.getContent() == null ? "" : item.getContent(), new Setter() {
            @Override
            public void set(String s) {
                item.setContent(s);
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) finds this exact bean (newChangeItemBean has no equals), not
                // whatever sits at the bind-time position; BGChange then lets the screen react to
                // the shorter list.
                mData.remove(item);
                notifyDataSetChanged();
                ((EngApprovalActivity) act).BGChange();
            }
        });

        // Thumbnails are rebuilt on every bind because the recycled holder may still show another
        // item's files.
        holder.mFiles.removeAllViews();
        // When the bean has no file list, a throwaway empty list is used, so nothing is added to
        // the bean here.
        final List<task_item.FileBean> files = item.getFiles() == null ? new ArrayList<task_item.FileBean>() : item.getFiles();
        int size = Util.dp2px(mContext, 70);
        for (int i = 0; i < files.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = Util.dp2px(mContext, 8);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(files.get(i).getUrl()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager gets every file URL of this item and starts at the tapped one;
                    // tapping the second of three thumbnails opens index 1.
                    ArrayList<String> urls = new ArrayList<>();
                    for (task_item.FileBean f : files) {
                        urls.add(f.getUrl());
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", index);
                    mContext.startActivity(intent);
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Removes the URL from the shared path list and the file from the bean's own
                    // list, then rebinds only this card so the thumbnail disappears.
                    mImagePaths.remove(files.get(index).getUrl());
                    files.remove(index);
                    notifyItemChanged(position);
                    return true;
                }
            });
            holder.mFiles.addView(image);
        }
        // Adding files is left to the listener, which receives the bind-time position and the
        // fixed text "添加图片".
        holder.mAddFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, "添加图片");
                }
            }
        });

        holder.mCosts.removeAllViews();
        // As with files, a null cost list is replaced by an empty one that is not stored in the
        // bean.
        final List<newChangeItemBean.ChangeEfftBean> costs = item.getCost() == null ? new ArrayList<newChangeItemBean.ChangeEfftBean>() : item.getCost();
        for (int j = 0; j < costs.size(); j++) {
            // EffectChange and QuantitiesChange receive both the item position and this line
            // index.
            final int row = j;
            final newChangeItemBean.ChangeEfftBean cost = costs.get(j);
            // Cost rows are inflated fresh on each bind, so their EditTexts start without a stored
            // watcher.
            View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_engapproval_cost, holder.mCosts, false);
            set_text((EditText) v.findViewById(R.id.adapter_engapproval_cost_name), cost.getName(), new Setter() {
                @Override
                public void set(String s) {
                    cost.setName(s);
                }
            });
            set_text((EditText) v.findViewById(R.id.adapter_engapproval_cost_unit), cost.getUnit(), new Setter() {
                @Override
                public void set(String s) {
                    cost.setUnit(s);
                }
            });
            // The bean is updated before EffectChange is called, so the screen's handler already
            // finds the new price in the bean; QuantitiesChange below follows the same order.
            set_text((EditText) v.findViewById(R.id.adapter_engapproval_cost_price), cost.getPrice(), new Setter() {
                @Override
                public void set(String s) {
                    cost.setPrice(s);
                    ((EngApprovalActivity) act).EffectChange(position, row, s);
                }
            });
            set_text((EditText) v.findViewById(R.id.adapter_engapproval_cost_quantity), cost.getQuantity(), new Setter() {
                @Override
                public void set(String s) {
                    cost.setQuantity(s);
                    ((EngApprovalActivity) act).QuantitiesChange(position, row, s);
                }
            });
            v.findViewById(R.id.adapter_engapproval_cost_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the line from the bean's own cost list, rebinds this card to drop
                    // the row, then BGChange lets the screen recompute.
                    costs.remove(cost);
                    notifyItemChanged(position);
                    ((EngApprovalActivity) act).BGChange();
                }
            });
            holder.mCosts.addView(v);
        }
        // The new cost line itself is created by the screen, which is given only the item
        // position.
        holder.mAddCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EngApprovalActivity) act).AddEffect(position);
            }
        });
        show_total(holder, item);
    }

    /** Price × (100 + ratio)% × quantity, summed over the item's cost lines. */
    private void show_total(mViewHolder holder, newChangeItemBean item) {
        double total = 0;
        // With ratio 10 the rate is 1.1, so a line with price "200" and quantity "3" adds 660; a
        // line whose price or quantity is null or not a number adds nothing.
        double rate = (ratio + 100) / 100.0;
        if (item.getCost() != null) {
            for (newChangeItemBean.ChangeEfftBean cost : item.getCost()) {
                try {
                    total = Util.add(total, Util.mul(Util.mul(Double.parseDouble(cost.getPrice()), rate), Double.parseDouble(cost.getQuantity())));
                } catch (NumberFormatException | NullPointerException e) {
                }
            }
        }
        holder.mTotal.setText("小计： ￥" + Util.keepDecimal(String.valueOf(total)));
    }

    private interface Setter {
        void set(String s);
    }

    /**
     * Detaches the watcher an earlier bind left in the tag before calling setText, so filling the
     * field neither writes into a previous item's bean nor fires EffectChange or QuantitiesChange.
     * The new watcher is attached only after the text is set, and null text shows as empty.
     */
    private void set_text(EditText edit, String text, final Setter setter) {
        if (edit.getTag() instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) edit.getTag());
        }
        edit.setText(text == null ? "" : text);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.set(s.toString());
            }
        };
        edit.addTextChangedListener(watcher);
        // The tag is the only handle to this watcher, so it must be stored for the next bind to
        // remove it.
        edit.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mDelete, mAddFile, mAddCost, mTotal;
        EditText mContent;
        LinearLayout mFiles, mCosts;

        public mViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.adapter_engapproval_item_title);
            mDelete = v.findViewById(R.id.adapter_engapproval_item_delete);
            mContent = v.findViewById(R.id.adapter_engapproval_item_content);
            mFiles = v.findViewById(R.id.adapter_engapproval_item_files);
            mAddFile = v.findViewById(R.id.adapter_engapproval_item_add_file);
            mCosts = v.findViewById(R.id.adapter_engapproval_item_costs);
            mAddCost = v.findViewById(R.id.adapter_engapproval_item_add_cost);
            mTotal = v.findViewById(R.id.adapter_engapproval_item_total);
        }
    }
}

/*
 * Shows search categories as toggle chips for SeachShoppingActivity, with selectlist holding the
 * chosen positions. Binding highlights a chip when its position is in selectlist. A tap flips the
 * chip's look at once and reports the position to the activity through AddCategoryId or
 * DeleteCategoryId. The context must be a SeachShoppingActivity for those casts to succeed.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.SeachCategoryBean;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class CategoryEntryAdapter extends RecyclerView.Adapter<CategoryEntryAdapter.ViewHolder> {
    private Context context;
    private List<SeachCategoryBean.Data> list;
    /**
     * Holds row positions, which are compared against the bound position rather than against
     * category data.
     */
    private List<Integer> selectlist;

    public CategoryEntryAdapter(Context context, List<SeachCategoryBean.Data> list, List<Integer> selectlist) {
        this.context = context;
        this.list = list;
        this.selectlist = selectlist;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.txCategoryEntryName.setText(list.get(position).getName());
        // The unselected look is applied first so a recycled chip loses an earlier highlight.
        // Then, for example with selectlist [0, 2], the row at position 2 switches to the
        // highlighted background and text colour.
        holder.linCategoryentry.setBackgroundResource(R.drawable.home_seach);
        holder.txCategoryEntryName.setTextColor(Color.parseColor("#666666"));
        if (selectlist.size() > 0) {
            for (int index = 0; index < selectlist.size(); index++) {
                if (selectlist.get(index) == position) {
                    holder.linCategoryentry.setBackgroundResource(R.drawable.seach_entry);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#FFC700"));
                }
            }
        }
        holder.linCategoryentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains boxes position to an Integer and compares by value. selectlist is not
                // edited here, so the branch taken on the next tap depends on what the activity
                // has done to this list, whether shared by reference or replaced through
                // setSelect.
                if (selectlist.contains(position)) {
                    holder.linCategoryentry.setBackgroundResource(R.drawable.home_seach);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#666666"));
                    ((SeachShoppingActivity) context).DeleteCategoryId(position);
                } else {
                    holder.linCategoryentry.setBackgroundResource(R.drawable.seach_entry);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#FFC700"));
                    ((SeachShoppingActivity) context).AddCategoryId(position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_category_entry_name)
        TextView txCategoryEntryName;
        @BindView(R.id.lin_categoryentry)
        LinearLayout linCategoryentry;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the selection without redrawing; bound rows reflect it only after a notify call.
     */
    public void setSelect(List<Integer> selectlist) {
        this.selectlist = selectlist;
    }

}

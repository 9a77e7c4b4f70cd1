/*
 * Draws the category column of MainActivity: each CategoryBean name is a row, and a parallel list
 * of Booleans marks the selected one. Tapping an unselected row rebuilds the flags so only that
 * index is true, reports it through SelectCate, and redraws all rows. The context must be a
 * MainActivity, since the click handler casts to it.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.CategoryBean;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context context;
    private List<CategoryBean> list;
    /**
     * Flags indexed like list; it must be at least as long as list, or get in onBindViewHolder
     * throws. It is the same list object the caller passed in, so clearing and refilling it here
     * also changes the caller's list.
     */
    private List<Boolean> CateSelectList;

    public CategoryAdapter(Context context, List<CategoryBean> list, List<Boolean> Categorylist) {
        this.context = context;
        this.list = list;
        CateSelectList = Categorylist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txCategoryList.setText(list.get(position).getName());
        if (CateSelectList.get(position)) {
            holder.relaCateList.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.viewCategory.setVisibility(View.VISIBLE);
        } else {
            holder.relaCateList.setBackgroundColor(Color.parseColor("#F5F5FA"));
            holder.viewCategory.setVisibility(View.GONE);
        }
        holder.relaCateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing. Example with three categories and
                // index 2 tapped: the flags become false, false, true, and SelectCate(2) is called
                // during the rebuild.
                if (!CateSelectList.get(position)) {
                    CateSelectList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (position == i) {
                            CateSelectList.add(true);
                            ((MainActivity) context).SelectCate(position);
                        } else {
                            CateSelectList.add(false);
                        }
                    }
                    // Redrawing every row moves the white background and the marker view from the
                    // old selection to the new one.
                    notifyDataSetChanged();
                }

            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_category)
        View viewCategory;
        @BindView(R.id.tx_category_list)
        TextView txCategoryList;
        @BindView(R.id.rela_cate_list)
        RelativeLayout relaCateList;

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
     * Swaps the flag list without notifying, so rows show the new selection only after the caller
     * refreshes the adapter.
     */
    public void ChangeItem(List<Boolean> cateSelectList) {
        CateSelectList = cateSelectList;
    }
}

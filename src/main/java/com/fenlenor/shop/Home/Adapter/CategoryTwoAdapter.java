/*
 * Shows a list of second-level categories, each row a title above a three-column grid of that
 * category's child items. On each bind, the row takes its title from the Spu at that position. Its
 * inner RecyclerView then gets a fresh GridLayoutManager and a new CategoryListAdapter over that
 * Spu's own list, so the grid is rebuilt every time a row is bound. The size of the outer list
 * sets the row count.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.CategoryBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.SpaceItemDecoration;

import java.util.List;

public class CategoryTwoAdapter extends RecyclerView.Adapter<CategoryTwoAdapter.ViewHolder> {

    private List<CategoryBean.Spu> list;
    private Context context;

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen by
     * getItemCount and by later binds.
     */
    public CategoryTwoAdapter(Context context, List<CategoryBean.Spu> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_two, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.txTwocategory.setText(list.get(i).getName());
        // A new manager is set on every bind, replacing the one left by whatever row this recycled
        // holder showed before.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        viewHolder.recyTwocategory.setLayoutManager(manager);

        // Recycled holders already carry the spacing decoration
        if (viewHolder.recyTwocategory.getItemDecorationCount() == 0) {
            viewHolder.recyTwocategory.addItemDecoration(new SpaceItemDecoration(25));
        }

        viewHolder.recyTwocategory.setHasFixedSize(true);//设置Item增加、移除不会改变Recycler的布局
        // Nested scrolling is turned off so the inner grid does not take scroll gestures meant for
        // the outer list.
        viewHolder.recyTwocategory.setNestedScrollingEnabled(false);
        // The inner adapter is built per bind from the child list of position i, e.g. a Spu with
        // six children gives two full rows of three.
        CategoryListAdapter adapter = new CategoryListAdapter(context, list.get(i).getList());
        viewHolder.recyTwocategory.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_twocategory)
        TextView txTwocategory;
        @BindView(R.id.recy_twocategory)
        RecyclerView recyTwocategory;

        public ViewHolder(View view) {
            super(view);
            // Fills the two @BindView fields from the inflated item view before the holder is
            // bound.
            ButterKnife.bind(this, view);
        }
    }
}

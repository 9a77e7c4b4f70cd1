/*
 * Shows service flags from a shopping search as a set of toggles that can be chosen together.
 * selectlist holds the chosen row positions. Binding first applies the plain style and then
 * switches to the chosen style when the position is in selectlist. A tap flips the style at once
 * and tells the hosting SeachShoppingActivity through AddEnterId or DeleteEnterId. The adapter
 * never changes selectlist itself, so whether a later tap adds or removes depends on the list it
 * holds being updated elsewhere, either as a list shared with the activity or through setSelect.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.SeachShoppingBean;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class EnterprisesEntryAdapter extends RecyclerView.Adapter<EnterprisesEntryAdapter.ViewHolder> {
    private List<SeachShoppingBean.Query.ServiceFlag> list;
    private Context context;
    /**
     * Positions of chosen rows, boxed as Integer; for example, [0, 3] marks the first and fourth
     * flags.
     */
    private List<Integer> selectlist;

    /**
     * context must be a SeachShoppingActivity, because taps cast it to that type.
     */
    public EnterprisesEntryAdapter(Context context, List<SeachShoppingBean.Query.ServiceFlag> list, List<Integer> selectlist) {
        this.context = context;
        this.list = list;
        this.selectlist = selectlist;
    }

    @Override
    public EnterprisesEntryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_entry, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EnterprisesEntryAdapter.ViewHolder holder, final int position) {
        holder.txCategoryEntryName.setText(list.get(position).getName());

        // Resets the row to the plain look first, since a recycled holder may still carry the
        // chosen style from another row.
        holder.linCategoryentry.setBackgroundResource(R.drawable.home_seach);
        holder.txCategoryEntryName.setTextColor(Color.parseColor("#666666"));
        if (selectlist.size() > 0) {
            for (int i = 0; i < selectlist.size(); i++) {
                // Unboxes the Integer and compares its value with position, so the list [0, 3]
                // styles only rows 0 and 3.
                if (selectlist.get(i) == position) {
                    holder.linCategoryentry.setBackgroundResource(R.drawable.seach_entry);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#FFC700"));
                }
            }
        }

        holder.linCategoryentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boxes position and matches by equals, so the test compares values, not object
                // identity.
                if (selectlist.contains(position)) {
                    holder.linCategoryentry.setBackgroundResource(R.drawable.home_seach);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#666666"));
                    ((SeachShoppingActivity) context).DeleteEnterId(position);
                } else {
                    holder.linCategoryentry.setBackgroundResource(R.drawable.seach_entry);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#FFC700"));
                    ((SeachShoppingActivity) context).AddEnterId(position);
                }

            }
        });
    }

    /**
     * Only replaces the reference; rows already on screen keep their current style until they are
     * rebound.
     */
    public void setSelect(List<Integer> selectlist) {
        this.selectlist = selectlist;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_category_entry_name)
        TextView txCategoryEntryName;
        @BindView(R.id.lin_categoryentry)
        LinearLayout linCategoryentry;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

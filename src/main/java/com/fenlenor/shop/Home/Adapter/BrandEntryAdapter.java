/*
 * Shows category entry names as selectable rows on the search screen. selectlist holds the
 * selected positions, and each bind styles its row from that list. A tap flips the row's look at
 * once and reports the position to the hosting SeachShoppingActivity through AddBrandId or
 * DeleteBrandId.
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

public class BrandEntryAdapter extends RecyclerView.Adapter<BrandEntryAdapter.ViewHolder> {
    private Context context;
    private List<SeachCategoryBean.Data> list;
    /**
     * Selected adapter positions, not ids. The adapter reads this list but never changes it.
     */
    private List<Integer> selectlist;
    public BrandEntryAdapter(Context context, List<SeachCategoryBean.Data> list,List<Integer> selectlist) {
        this.context = context;
        this.list = list;
        this.selectlist=selectlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_category_entry, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txCategoryEntryName.setText(list.get(position).getName());
        // The default style is applied first because a recycled holder may still carry the
        // selected look.
        holder.linCategoryentry.setBackgroundResource(R.drawable.home_seach);
        holder.txCategoryEntryName.setTextColor(Color.parseColor("#666666"));
        if(selectlist.size()>0){
            for(int i=0;i<selectlist.size();i++){
                // The Integer from the list is unboxed here, so values are compared rather than
                // references. Duplicate entries simply reapply the same style.
                if(selectlist.get(i)==position){
                    holder.linCategoryentry.setBackgroundResource(R.drawable.seach_entry);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#FFC700"));
                }
            }
        }



        holder.linCategoryentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check reads selectlist at tap time. It sees a change only if the activity's
                // calls update this same list or setSelect supplies a new one. The context must be
                // a SeachShoppingActivity for the casts below to work.
                if( selectlist.contains(position)){
                    holder.linCategoryentry.setBackgroundResource(R.drawable.home_seach);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#666666"));
                    ((SeachShoppingActivity)context).DeleteBrandId(position);
                }else{
                    holder.linCategoryentry.setBackgroundResource(R.drawable.seach_entry);
                    holder.txCategoryEntryName.setTextColor(Color.parseColor("#FFC700"));
                    ((SeachShoppingActivity)context).AddBrandId(position);
                }

            }
        });
    }
    /**
     * Replaces the selection list without notifying the adapter; rows are restyled on their next
     * bind.
     */
    public void setSelect(List<Integer> selectlist){
        this.selectlist=selectlist;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.lin_categoryentry)
        LinearLayout linCategoryentry;
        @BindView(R.id.tx_category_entry_name)
        TextView txCategoryEntryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

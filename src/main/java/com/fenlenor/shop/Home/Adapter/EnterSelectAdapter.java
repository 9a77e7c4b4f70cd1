/*
 * Shows a list of format names and marks the chosen rows using a parallel list of booleans.
 * onBindViewHolder reads the name from formatlist and the flag from enterlist at the same
 * position. A true flag shows the marker view on a #FFFFFF background, and a false flag hides it
 * on #F5F5FA. A tap styles that row as chosen at once and reports its position to the hosting
 * EnterprisesListActivity through selectEnter. selectChange only swaps the flag list, so rows
 * already drawn keep their look until they are rebound.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.Bean.EnterprisesListBean;
import com.fenlenor.shop.Home.EnterprisesListActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class EnterSelectAdapter extends RecyclerView.Adapter<EnterSelectAdapter.ViewHolder> {
    private List<EnterprisesListBean.FormatList> formatlist;
    //选择的位置
    private List<Boolean> enterlist;
    /**
     * Must be an EnterprisesListActivity, because row clicks cast it to that type before calling
     * selectEnter.
     */
    private Context context;

    public EnterSelectAdapter(Context context, List<EnterprisesListBean.FormatList> formatlist, List<Boolean> enterlist) {
        this.context = context;
        this.formatlist = formatlist;
        this.enterlist = enterlist;
    }

    @Override
    public EnterSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_enter_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EnterSelectAdapter.ViewHolder holder, final int position) {
        holder.txEnterSelectName.setText(formatlist.get(position).getFormat());
        // Unboxes the Boolean flag, so every entry in enterlist has to be non-null.
        if (enterlist.get(position)) {
            holder.viewEnterSelect.setVisibility(View.VISIBLE);
            holder.relaEnterSelect.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.viewEnterSelect.setVisibility(View.GONE);
            holder.relaEnterSelect.setBackgroundColor(Color.parseColor("#F5F5FA"));
        }

        holder.relaEnterSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped row is restyled here; a row that was chosen before keeps its
                // white background and visible marker until it is rebound.
                holder.viewEnterSelect.setVisibility(View.VISIBLE);
                holder.relaEnterSelect.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ((EnterprisesListActivity) context).selectEnter(position);

            }
        });
    }

    public void selectChange(List<Boolean> enterlist) {
        this.enterlist = enterlist;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View viewEnterSelect;
        TextView txEnterSelectName;
        RelativeLayout relaEnterSelect;

        public ViewHolder(View view) {
            super(view);
            viewEnterSelect = view.findViewById(R.id.view_enter_select);
            txEnterSelectName = (TextView) view.findViewById(R.id.tx_enter_select_name);
            relaEnterSelect = (RelativeLayout) view.findViewById(R.id.rela_enter_select);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from enterlist, so formatlist must hold at least as many entries or
        // the name lookup in onBindViewHolder throws IndexOutOfBoundsException.
        return enterlist.size();
    }
}

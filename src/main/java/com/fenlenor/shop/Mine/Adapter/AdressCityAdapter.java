/*
 * Lists the Children entries by name in rows built from item_adress_area and passes the position
 * of a tapped row to a registered listener. The ViewHolder gets its views through ButterKnife in
 * its constructor. onBindViewHolder fills the text and sets a click handler for each row. What a
 * tap selects is left to the listener's owner.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Mine.Bean.AdressCityBean;
import com.fenlenor.shop.R;

import java.util.List;

public class AdressCityAdapter   extends RecyclerView.Adapter<AdressCityAdapter.ViewHolder> {

    private Context context;
    private List<AdressCityBean.Children> list;
    /**
     * The caller's list object is kept as is, so edits to it show only after the adapter is
     * notified.
     */
    public AdressCityAdapter(Context context, List<AdressCityBean.Children> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(context).inflate(R.layout.item_adress_area,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {
        holder.txAdressArea.setText(list.get(position).getName());
        holder.linAdressSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the position from bind time to the listener. A listener has to be
                // set before the first tap, since it is called with no null check.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tx_adress_area)
        TextView txAdressArea;
        @BindView(R.id.lin_adress_select)
        LinearLayout linAdressSelect;
        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

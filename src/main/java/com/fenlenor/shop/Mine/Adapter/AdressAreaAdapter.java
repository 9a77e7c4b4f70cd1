/*
 * Shows the name of each ChildrenBean in a list as a tappable row and reports the tapped position
 * to one listener. onCreateViewHolder inflates item_adress_area, and the ViewHolder binds its
 * views through ButterKnife. onBindViewHolder then writes the name and attaches a click handler.
 * The caller owns the list and decides what a tapped position means.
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

public class AdressAreaAdapter   extends RecyclerView.Adapter<AdressAreaAdapter.ViewHolder> {

    private Context context;
    private List<AdressCityBean.Children.ChildrenBean> list;
    /**
     * The list reference itself is stored, so later changes the caller makes to it appear only
     * after a notify call.
     */
    public AdressAreaAdapter(Context context, List<AdressCityBean.Children.ChildrenBean> list) {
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
                // This sends the position captured at bind time. setOnItemClickListener must be
                // called before any row is tapped, because the listener is called without a null
                // check.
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

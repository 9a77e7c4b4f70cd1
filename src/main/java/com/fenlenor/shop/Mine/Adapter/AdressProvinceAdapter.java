/*
 * Shows the name of each top-level AdressCityBean in a list as a row and reports the tapped row's
 * position to one listener. Rows are inflated from item_adress_area, and their views are bound by
 * ButterKnife in the ViewHolder. onBindViewHolder sets the name and a click handler for each row,
 * while the listener's owner maps the position back to an entry.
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

public class AdressProvinceAdapter   extends RecyclerView.Adapter<AdressProvinceAdapter.ViewHolder> {

    private Context context;
    private List<AdressCityBean> list;
    /**
     * The given list object is stored without copying, so the caller's later edits appear after a
     * notify call.
     */
    public AdressProvinceAdapter(Context context, List<AdressCityBean> list) {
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
                // This passes the position captured when the row was bound. setOnItemClickListener
                // must run before any tap, because the listener is called without a null check.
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

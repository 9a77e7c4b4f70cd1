/*
 * Lists saved addresses; each row shows the address text, the name and the phone, with a marker on
 * the default entry. Taps on delete, edit and the row body go to AdressMangerActivity with the row
 * position, so the adapter must be created with that activity as its context, or a tap throws
 * ClassCastException. Remove drops a row from the list it shares with the caller and redraws.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Mine.AdressMangerActivity;
import com.fenlenor.shop.Mine.Bean.AdressInfoBean;
import com.fenlenor.shop.R;

import java.util.List;

public class AdressMangerAdapter  extends RecyclerView.Adapter<AdressMangerAdapter.ViewHolder> {

    private Context context;
    private List<AdressInfoBean.Data> list;
    /**
     * This is a row position, not an address id. onBindViewHolder compares it with each position
     * to decide where the marker shows.
     */
    private int defaultadress;
    public AdressMangerAdapter(Context context, List<AdressInfoBean.Data> list, int defaultadress) {
        this.context = context;
        this.list = list;
        this.defaultadress=defaultadress;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(context).inflate(R.layout.item_adress_manger,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {
        holder.txAdress.setText(list.get(position).getInfo());
        holder.txUserName.setText(list.get(position).getName());
        holder.txPhone.setText(list.get(position).getMobile_true());
        // Both branches set the visibility because a recycled holder keeps the state of the row it
        // last showed. For example, with defaultadress 0, only the first row shows the marker.
        if(position==defaultadress){
            holder.imaDefaultAdress.setVisibility(View.VISIBLE);
        } else{
            holder.imaDefaultAdress.setVisibility(View.GONE);
        }
        holder.txAdressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdressMangerActivity activity=(AdressMangerActivity) context;
                // The activity receives the position together with the item's id, read from the
                // list at the moment of the click.
                activity.DeleteAdress(position,list.get(position).getId());
            }
        });
        holder.txAdressManger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdressMangerActivity activity=(AdressMangerActivity) context;
                activity.ChangeAdress(position);
            }
        });
        holder.relaAdressManger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdressMangerActivity activity=(AdressMangerActivity) context;
                activity.Adress(position);
            }
        });
    }
    /**
     * Removes the item from the list shared with the caller and redraws every row, so the
     * positions captured in the click handlers are bound again against the shifted list. A pos
     * outside the list throws IndexOutOfBoundsException.
     */
    public void Remove(final int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


   public  static  class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rela_adress_manger)
        RelativeLayout relaAdressManger;
        @BindView(R.id.ima_default_adress)
        ImageView imaDefaultAdress;
        @BindView(R.id.tx_adress)
        TextView txAdress;
        @BindView(R.id.tx_adress_delete)
        TextView txAdressDelete;
        @BindView(R.id.tx_adress_manger)
        TextView txAdressManger;
        @BindView(R.id.tx_user_name)
        TextView txUserName;
        @BindView(R.id.tx_phone)
        TextView txPhone;
        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

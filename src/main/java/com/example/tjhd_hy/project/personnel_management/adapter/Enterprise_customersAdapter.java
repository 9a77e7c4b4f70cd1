/*
 * Shows a list of customers, each held as a JSON string, with an add button that turns into a text
 * label once that row has been picked. updataList supplies the JSON rows and a parallel list of
 * "true"/"false" flags indexed by position. onBindViewHolder parses each row, chooses the button
 * or the label from its flag, and wires the button. A click sets the flag to "true" and appends an
 * Enterprise_customers, built from the row's nickname, phone and id, to the static
 * enterprise_customerses list. That list is shared by every instance and by any code that reads
 * it, and each new adapter resets it to empty.
 */
package com.example.tjhd_hy.project.personnel_management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd_hy.project.personnel_management.entity.Enterprise_customers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Enterprise_customersAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<String> mData;
    private static final int TYPE_ITEM = 0;
    /**
     * Parallel to mData: the entry at a position decides that row's look, where "false" shows the
     * button and any other value shows the label; it must be at least as long as mData or binding
     * throws.
     */
    private ArrayList<String> mArr_selected;
    private LayoutInflater inflater;
    private OnItemClickListener mListener;
    /**
     * Static, so it outlives the adapter and is replaced by an empty list each time the
     * constructor runs; each button click appends one entry.
     */
    public static ArrayList<Enterprise_customers> enterprise_customerses;

    public interface OnItemClickListener {
        void onItemClick(int position ,String status ,String name ,String job_numbe, String duty ,String id);
    }
    public Enterprise_customersAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.enterprise_customerses = new ArrayList<>();
    }

    /**
     * Null arguments become empty lists so that getItemCount and binding always have a list; the
     * given lists are stored by reference, so later changes by the caller show up here.
     */
    public void updataList(ArrayList<String> lists ,ArrayList<String> arr_selected){
        lists= lists == null ? new ArrayList<String>() : lists;
        arr_selected= arr_selected == null ? new ArrayList<String>() :arr_selected;
        this.mData = lists;
        this.mArr_selected = arr_selected;
        notifyDataSetChanged();

    }

    /**
     * Replaces only the flags and passes the argument through as given, without the null guard
     * that updataList applies.
     */
    public void notifyDataset(ArrayList<String> arr_selected) {
        this.mArr_selected = arr_selected;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_enterprise_customers, parent, false);
            vh = new ItemViewHolder(view);
            return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            String mName = null;
            String mPhone = null;
            String id = null;
            // Only the first row shows mView; every other row hides it.
            if (position ==0){
                ((ItemViewHolder)holder).mView.setVisibility(View.VISIBLE);
            }else {
                ((ItemViewHolder)holder).mView.setVisibility(View.GONE);
            }
           try {

                // If phone, nickname, selected or id is missing, getString throws and the catch
                // skips the rest, so the holder keeps whatever visibility and text it had before.
                JSONObject object = new JSONObject(mData.get(position));
                mPhone = object.getString("phone");
                mName = object.getString("nickname");
                 // the "selected" key must be present, its value is not used
                 object.getString("selected");
                 id = object.getString("id");

                // Example: with flags ["false","true"], row 0 shows the button and row 1 shows the
                // label.
                if (mArr_selected.get(position).equals("false")){
                    ((ItemViewHolder)holder).mButton.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).mYtjTv.setVisibility(View.GONE);
                 }else {
                    ((ItemViewHolder)holder).mButton.setVisibility(View.GONE);
                    ((ItemViewHolder)holder).mYtjTv.setVisibility(View.VISIBLE);
                }
                ((ItemViewHolder)holder).mName.setText(mName);
                ((ItemViewHolder)holder).mPhone.setText("电话:  " + mPhone);



            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Final copies let the click listener capture the values parsed for this row.
            final String finalMName = mName;
            final String finalMPhone = mPhone;
            final String finalId = id;
            ((ItemViewHolder)holder).mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ItemViewHolder)holder).mButton.setVisibility(View.GONE);
                    ((ItemViewHolder)holder).mYtjTv.setVisibility(View.VISIBLE);
                    // Writing "true" back into the shared flag list makes a later rebind of this
                    // position show the label instead of the button.
                    mArr_selected.set(position,"true");
                    Enterprise_customers enterprise_customers = new Enterprise_customers(finalMName, finalMPhone, finalId);
                    enterprise_customerses.add(enterprise_customers);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always equals mData.size().
        return mData.size() == 0? 0:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mPhone,mName,mYtjTv;
        Button mButton;
        View mView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.adapter_enterprise_customers_view);
            mPhone = (TextView)itemView.findViewById(R.id.adapter_enterprise_customers_phone);
            mName = (TextView)itemView.findViewById(R.id.adapter_enterprise_customers_name);
            mButton = (Button)itemView.findViewById(R.id.adapter_enterprise_customers_button);
            mYtjTv = (TextView)itemView.findViewById(R.id.adapter_enterprise_customers_tv);

        }
    }


}

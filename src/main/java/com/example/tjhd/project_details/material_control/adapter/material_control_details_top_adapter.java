/*
 * Shows control_details_top steps in a row, each step as a name, a dot and a connector line.
 * updataList replaces the list, using an empty one for null, and redraws. The same colour is
 * applied to the name text and the dot.
 */
package com.example.tjhd.project_details.material_control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.material_control.data.control_details_top;

import java.util.ArrayList;

/** The tracking flow across the top: each step coloured by its state (done, current, not reached). */
public class material_control_details_top_adapter extends RecyclerView.Adapter<material_control_details_top_adapter.mViewHolder> {
    private Context mContext;
    private ArrayList<control_details_top> items;

    public material_control_details_top_adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<control_details_top> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_material_control_details_top, parent, false);
        return new mViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        control_details_top item = items.get(position);
        holder.mNameTv.setText(item.getName());
        // State 1 gives #FCB625 and state 2 gives #409DFE. Any other value, including 0, gives
        // #CCCCCC. The string is parsed by Color.parseColor on each bind.
        String color = item.getState() == 1 ? "#FCB625" : item.getState() == 2 ? "#409DFE" : "#CCCCCC";
        holder.mNameTv.setTextColor(Color.parseColor(color));
        holder.mDot.setBackgroundColor(Color.parseColor(color));
        // The connector after the last step is hidden so the flow ends at its final dot. Both
        // cases are set because holders are recycled. Example: with three steps only position 2
        // hides its line.
        holder.mLine.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;
        View mDot;
        View mLine;

        public mViewHolder(View mView) {
            super(mView);
            mNameTv = mView.findViewById(R.id.adapter_material_control_details_top_name);
            mDot = mView.findViewById(R.id.adapter_material_control_details_top_dot);
            mLine = mView.findViewById(R.id.adapter_material_control_details_top_line);
        }
    }
}

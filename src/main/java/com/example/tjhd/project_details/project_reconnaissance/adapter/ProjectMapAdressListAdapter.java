/*
 * Lists Baidu map suggestion results, showing each row's key as its name and the value of
 * address(info) as its address. A subclass can override address to change both the shown text and
 * the reported text. updataList replaces the whole list and redraws every row, and a tap passes
 * the row's position, point, city, key and address to the registered listener.
 */
package com.example.tjhd.project_details.project_reconnaissance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.example.tjhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses near the located or given point; a tap reports the address's coordinates, city, name and address.
 */
public class ProjectMapAdressListAdapter extends RecyclerView.Adapter<ProjectMapAdressListAdapter.ItemViewHolder> {
    private Context mContext;
    private List<SuggestionResult.SuggestionInfo> mData;
    private OnItemClickListener mListener;

    public ProjectMapAdressListAdapter(Context context) {
        mContext = context;
    }

    public void updataList(List<SuggestionResult.SuggestionInfo> data) {
        // A null list becomes an empty one, so binding and counting never see null once this has
        // been called.
        mData = data == null ? new ArrayList<SuggestionResult.SuggestionInfo>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_project_map_adress_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final SuggestionResult.SuggestionInfo info = mData.get(position);
        // Computed once per bind, so the text shown and the text reported on a tap are the same
        // string.
        final String address = address(info);
        holder.mTvName.setText(info.getKey());
        holder.mTvAddress.setText(address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (mListener == null) return;
                // A suggestion with no point reports latitude 0 and longitude 0, which the
                // listener cannot tell apart from a real point at (0, 0).
                double latitude = info.pt == null ? 0 : info.pt.latitude;
                double longitude = info.pt == null ? 0 : info.pt.longitude;
                mListener.onItemClick(position, latitude, longitude, info.getCity(), info.getKey(), address);
            }
        });
    }

    /** The address shown and reported for the row. */
    String address(SuggestionResult.SuggestionInfo info) {
        // Package-private so subclasses in this package can override it; a null address becomes
        // "".
        return info.getAddress() == null ? "" : info.getAddress();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, double latitudes, double longitudes, String citys, String name, String addrss);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvAddress;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.adapter_project_map_adress_item_name);
            mTvAddress = itemView.findViewById(R.id.adapter_project_map_adress_item_address);
        }
    }
}

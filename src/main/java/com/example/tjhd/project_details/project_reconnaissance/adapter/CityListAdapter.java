/*
 * Binds a city list whose position 0 is reserved for the located city; locateState decides whether
 * that row shows the city's name or a locating placeholder. The host supplies the list, the layout
 * manager and the listener, then calls updateLocateState when a location result comes in. If row 0
 * is scrolled off screen at that moment, stateChanged defers the redraw until refreshLocationItem
 * finds the row visible again. Taps go to InnerListener: locate() for row 0 before a successful
 * location, dismiss(position, city) for every other case. scrollToSection turns an index letter
 * from the side bar into a scroll to the first matching row.
 */
package com.example.tjhd.project_details.project_reconnaissance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.City;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.InnerListener;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.LocatedCity;

import java.util.List;

/**
 * The city list: the located city first (state 123 locating, 132 located), then every city; a tap on a city
 * (or on the located one) picks it, a tap on the located row while not located asks for a location.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ItemViewHolder> {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    private Context mContext;
    private List<City> mData;
    private int locateState;
    /**
     * One-shot flag: the first bind of row 0 while locating asks the listener to locate, then
     * clears the flag so later rebinds do not ask again.
     */
    private boolean autoLocate;
    /**
     * True while row 0's data has changed but notifyItemChanged(0) has not yet been issued for it.
     */
    private boolean stateChanged;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;

    public CityListAdapter(Context context, List<City> data, int state) {
        mContext = context;
        mData = data;
        locateState = state;
    }

    public void autoLocate(boolean auto) {
        autoLocate = auto;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
    }

    /** Shows the new located city, at once when its row is on screen, else on the next refreshLocationItem. */
    public void updateLocateState(LocatedCity location, int state) {
        // Requires a non-empty, modifiable list whose index 0 is the located-city slot; the new
        // location replaces whatever was there.
        mData.set(0, location);
        locateState = state;
        stateChanged = true;
        // With no layout manager set, the row cannot be checked for visibility, so it is redrawn
        // at once.
        if (mLayoutManager == null || mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    /** Redraws the located row if it changed while scrolled away and is visible again. */
    public void refreshLocationItem() {
        if (stateChanged && mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    /** Scrolls to the first city listed under the index letter ("定" is the located city). */
    public void scrollToSection(String index) {
        // Does nothing until the list has rows and a layout manager has been set.
        if (mData == null || mData.isEmpty() || index == null || mLayoutManager == null) return;
        if (index.equals("定")) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
            return;
        }
        // Starts at 1 to skip the located row. Because the list is in pinyin order, the first
        // match is the top of its section, e.g. "S" lands on the first city whose pinyin starts
        // with s. A letter with no cities leaves the scroll position unchanged.
        for (int i = 1; i < mData.size(); i++) {
            if (mData.get(i).getSection().equals(index)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_city_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final City city = mData.get(position);
        if (position == 0) {
            // Only SUCCESS shows a name; LOCATING or any other state shows the placeholder text.
            holder.mTvName.setText(locateState == SUCCESS ? city.getName() : "正在定位....");
            if (locateState == LOCATING && autoLocate && mInnerListener != null) {
                autoLocate = false;
                // post runs locate() after the current bind instead of inside RecyclerView's
                // binding pass.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        mInnerListener.locate();
                    }
                });
            }
        } else {
            holder.mTvName.setText(city.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener == null) return;
                // position is captured at bind time; row 0 before a successful location asks for a
                // new location instead of picking a city.
                if (position == 0 && locateState != SUCCESS) {
                    mInnerListener.locate();
                } else {
                    mInnerListener.dismiss(position, city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.adapter_city_list_item_name);
        }
    }
}

/*
 * Renders each information_data as one row showing its label and value. updataList swaps in the
 * caller's list, or an empty one for null, and redraws every row. onBindViewHolder uses the row's
 * label text to decide whether to show the top separator, the bottom separator and the map link.
 * The map link appears only on the detailed-address row. Tapping it splits that row's location
 * into longitude and latitude and opens Baidu_map_Activity, or shows a toast when either part is
 * missing.
 */
package com.example.tjhd.project_details.information;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.multiple_projects.map.Baidu_map_Activity;
import com.example.tjhd_hy.project.utils.ToastUi;

import java.util.ArrayList;

public class project_information_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private static final int TYPE_ITEM = 1;
    private Context mContext;

    private ArrayList<information_data> mData;

    private OnItemClickListener mListener;

    public project_information_adapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear after the
     * next notify.
     */
    public void updataList(ArrayList<information_data> data) {
        mData = data == null ? new ArrayList<information_data>() : data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_ITEM for every position, so this branch is the one taken.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_information_adapter, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final information_data information_data = mData.get(position);
            final String name = information_data.getName();
            String value = information_data.getValue();
            ((ItemViewHolder) holder).mTv_name.setText(name + "：");

            // A literal null text from the server is shown as blank.
            if (value.equals("null")) {
                value = "";
            }

            ((ItemViewHolder) holder).mTv_value.setText(value);

            // Visibility is set in both branches because holders are recycled; otherwise a reused
            // view would keep the separator or map link from the row it showed before.
            if (name.equals("品牌方负责人") || name.equals("立项人")) {
                ((ItemViewHolder) holder).mView_top.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView_top.setVisibility(View.GONE);
            }

            if (name.equals("立项时间")) {
                ((ItemViewHolder) holder).mView_bottom.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView_bottom.setVisibility(View.GONE);
            }

            if (name.equals("详细地址")) {
                ((ItemViewHolder) holder).mLinear_map.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mLinear_map.setVisibility(View.GONE);
            }


            ((ItemViewHolder) holder).mLinear_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String location = information_data.getLocation();
                    // An empty location or the text null shows the toast instead of opening the
                    // map.
                    if (location.equals("") || location.equals("null")) {
                        ToastUi.getToastEmail().ToastShow_textview(mContext, null,
                                "该项目未设置定位，无法查看");
                    } else {
                        String longitude = "";
                        String latitude = "";
                        String[] arr = new String[0];
                        // Parts are taken by position: text before the first comma is longitude
                        // and the next part is latitude, and any further parts are ignored. A
                        // value with no comma leaves latitude empty and reaches the toast below.
                        try {
                            arr = location.split(",");
                        } catch (Exception e) {
                        }
                        for (int i = 0; i < arr.length; i++) {
                            if (i == 0) {
                                longitude = arr[i];
                            } else if (i == 1) {
                                latitude = arr[i];
                            }
                        }

                        if (longitude.equals("") || latitude.equals("")) {
                            ToastUi.getToastEmail().ToastShow_textview(mContext, null,
                                    "该项目未设置定位，无法查看");
                        } else {
                            Intent intent = new Intent(mContext, Baidu_map_Activity.class);
                            intent.putExtra("mLongitude", longitude);
                            intent.putExtra("mLatitude", latitude);
                            // The row label is passed as the name for the map screen.
                            intent.putExtra("mName", name);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a call made before updataList has set any list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, String label, int state);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name;
        TextView mTv_value;
        View mView_top;
        View mView_bottom;
        LinearLayout mLinear_map;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTv_name = itemView.findViewById(R.id.project_information_adapter_name);
            mTv_value = itemView.findViewById(R.id.project_information_adapter_value);
            mView_top = itemView.findViewById(R.id.project_information_adapter_top);
            mView_bottom = itemView.findViewById(R.id.project_information_adapter_bottom);

            mLinear_map = itemView.findViewById(R.id.project_information_adapter_map);
        }
    }
}

/*
 * Keeps only the type-1 rows of a procurement list and shows each one as its name, deputy name and
 * planned quantity with unit. The owner calls updataList to filter and replace the data, then sets
 * a listener through setOnItemClickListener. Each bound row parses its bean's JSON. When a row is
 * tapped, the adapter passes the row position and the row's uu_code and type fields to that
 * listener.
 */
package com.example.tjhd.project_details.procurement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.procurement.bean.Commodity_bean;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** The project's other resources (not bought through e-purchase) under the procurement list; a tap hands the resource to the list screen. */
public class Commodity_Other_resources_adapter extends RecyclerView.Adapter<Commodity_Other_resources_adapter.mViewHolder> {
    private Context mContext;
    private ArrayList<Commodity_bean> mData;
    private String global_id;
    private String auth = "";
    /**
     * Set by the OnItemClickListener overload of setOnItemClickListener; while it is null, taps on
     * a row do nothing.
     */
    private OnItemClickListener mListener;
    private OnItemClickListener_refresh mListener_refresh;

    public interface OnItemClickListener {
        void onItemClick(int position, String uu_code, String type);
    }

    public interface OnItemClickListener_refresh {
        void onItem_refresh(int position, String problem_uu_code, String type);
    }

    public Commodity_Other_resources_adapter(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds mData from scratch each call. A null list leaves mData empty, so getItemCount
     * returns 0. Beans whose getType() is not 1 are dropped, so types [1, 3, 1] keep two rows. A
     * null auth is stored as an empty string.
     */
    public void updataList(ArrayList<Commodity_bean> list, String global_id, String auth) {
        mData = new ArrayList<>();
        if (list != null) {
            for (Commodity_bean bean : list) {
                if (bean.getType() == 1) {
                    mData.add(bean);
                }
            }
        }
        this.global_id = global_id;
        this.auth = auth == null ? "" : auth;
        // Uses a full refresh because the filtered list can differ in length and order from the
        // previous one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_other_resources_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, final int position) {
        JSONObject obj;
        // Malformed JSON falls back to an empty object, so the row still binds and each field
        // shows whatever Utils_Json.getStrVal yields for a missing key.
        try {
            obj = new JSONObject(mData.get(position).getJson());
        } catch (JSONException e) {
            obj = new JSONObject();
        }
        final String uu_code = Utils_Json.getStrVal(obj, "uu_code");
        final String type = Utils_Json.getStrVal(obj, "type");
        holder.mName.setText(Utils_Json.getStrVal(obj, "name"));
        holder.mContent.setText(Utils_Json.getStrVal(obj, "deputy_name"));
        // Quantity and unit are joined with no separator, so plan_purchase "20" and unit "m" show
        // "20m".
        holder.mNumber.setText(Utils_Json.getStrVal(obj, "plan_purchase") + Utils_Json.getStrVal(obj, "unit"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the value captured when this row was bound.
                    mListener.onItemClick(position, uu_code, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first updataList call, while mData is still null.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Java picks this overload or the other by the argument's interface type. The refresh listener
     * is stored apart from the item listener.
     */
    public void setOnItemClickListener(OnItemClickListener_refresh listener) {
        mListener_refresh = listener;
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        TextView mName, mContent, mNumber;

        public mViewHolder(View v) {
            super(v);
            mName = v.findViewById(R.id.commodity_other_resources_item_name);
            mContent = v.findViewById(R.id.commodity_other_resources_item_content);
            mNumber = v.findViewById(R.id.commodity_other_resources_item_number);
        }
    }
}

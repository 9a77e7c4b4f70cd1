/*
 * Shows supplier records, each held as a JSON string, as rows with a name, a selection icon and a
 * competence-grade badge, and tracks one chosen supplier by name. updataList supplies the rows and
 * the chosen name, then redraws the list. onBindViewHolder parses each row, marks the row whose
 * supplier_name equals choose_name and reports that row to the listener as it binds. Tapping a
 * row's icon stores that row's name and redraws every row, so the report comes from the rebind
 * rather than from the tap. Since getItemCount reads mData, updataList has to run before the list
 * is laid out.
 */
package com.example.tjhd.material_plan.supplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class choose_supplier_Adapter extends RecyclerView.Adapter<choose_supplier_Adapter.Viewholder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> mData;
    private OnItemClickListener mListener;
    /**
     * Starts empty, so no row is marked until updataList or a tap sets a name.
     */
    private String choose_name = "";

    public choose_supplier_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updataList(ArrayList<String> lists, String choose_name) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of reading null.
        mData = (lists == null) ? (new ArrayList<String>()) : (lists);
        this.choose_name = choose_name;
        notifyDataSetChanged();
    }

    /**
     * Gets the position and the raw JSON string of the row whose supplier_name matches
     * choose_name.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, String value);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_supplier_name, parent, false);
        Viewholder lin = new Viewholder(v);
        return lin;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        String info = mData.get(position);
        // Only the first row shows mView; every other row hides it.
        if (position == 0) {
            holder.mView.setVisibility(View.VISIBLE);
        } else {
            holder.mView.setVisibility(View.GONE);

        }
        String s = "";
        try {
            JSONObject data_obj = new JSONObject(info);
            s = data_obj.getString("supplier_name");
            String competence_key = data_obj.getString("competence_key");

            // The listener fires whenever a matching row is bound, for example after every
            // notifyDataSetChanged or scroll back into view, not just once per selection.
            if (choose_name.equals(s)) {
                holder.mImage.setImageResource(R.drawable.adapter_add_inspection_results_title_xz);
                mListener.onItemClick(position, info);
            } else {
                holder.mImage.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
            }

            // The badge starts as the B image, so a key outside A to D also shows B.
            int drawable = R.drawable.evaluation_b;
            if (competence_key.equals("A")) {
                drawable = R.drawable.evaluation_a;
            } else if (competence_key.equals("B")) {
                drawable = R.drawable.evaluation_b;
            } else if (competence_key.equals("C")) {
                drawable = R.drawable.evaluation_c;
            } else if (competence_key.equals("D")) {
                drawable = R.drawable.evaluation_d;

            }
            holder.mImage_bg.setImageResource(drawable);
        } catch (JSONException e) {
        }
        // If parsing throws, the later steps in the try block are skipped, so s keeps whatever was
        // read before the failure ("" if nothing was) and the icons keep what the recycled holder
        // last showed.
        holder.mName.setText(s);
        // The click listener captures this effectively final copy of s.
        String finalS = s;
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one name is stored, so after the redraw at most the rows carrying that name
                // show the selected icon.
                choose_name = finalS;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class Viewholder extends RecyclerView.ViewHolder {
        TextView mName;
        View mView;
        ImageView mImage;
        ImageView mImage_bg;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.adapter_choose_supplier_name_name);
            mView = itemView.findViewById(R.id.adapter_choose_supplier_name_view);
            mImage_bg = itemView.findViewById(R.id.adapter_choose_supplier_name_bg);
            mImage = itemView.findViewById(R.id.adapter_choose_supplier_name_image);
        }
    }
}

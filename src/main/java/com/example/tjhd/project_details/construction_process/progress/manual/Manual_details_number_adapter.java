/*
 * Builds each table row at bind time by inflating one cell per column name into the row's
 * LinearLayout. A row whose string parses as a JSON object is a data row: it shows each name's
 * value and, in the last column, the sum of the values before it. A row string that does not parse
 * takes its cells from mTotals by column index. The column names, rows and totals all come
 * together through updataList.
 */
package com.example.tjhd.project_details.construction_process.progress.manual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Body of the worker table: for each date row the count of each worker type and the row total; the "总计" row shows each type's total. */
public class Manual_details_number_adapter extends RecyclerView.Adapter<Manual_details_number_adapter.ViewHolder> {
    private Context context;
    /**
     * Each entry is either a JSON object keyed by column name, or a string that is not JSON and
     * marks the totals row.
     */
    private ArrayList<String> mRows = new ArrayList<>();
    /**
     * Column names in display order; the last one is the total column.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    /**
     * Values for the totals row, matched to mNames by index.
     */
    private ArrayList<String> mTotals = new ArrayList<>();

    public Manual_details_number_adapter(Context context) {
        this.context = context;
    }

    public void updataList(ArrayList<String> rows, ArrayList<String> names, ArrayList<String> totals) {
        this.mRows = rows == null ? new ArrayList<String>() : rows;
        this.mNames = names == null ? new ArrayList<String>() : names;
        this.mTotals = totals == null ? new ArrayList<String>() : totals;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_manual_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Cells are added again on each bind, so old cells from a reused holder must be removed
        // first or the row would grow.
        holder.mLinear.removeAllViews();
        String row = mRows.get(position);
        JSONObject object = null;
        try {
            object = new JSONObject(row);
        } catch (JSONException e) {
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < mNames.size(); i++) {
            String value;
            if (object == null) {
                // On the totals row, a column with no matching entry in mTotals shows "".
                value = i < mTotals.size() ? mTotals.get(i) : "";
            } else if (i == mNames.size() - 1) {
                // Example: names ["A","B","总计"] and row {"A":"2","B":"1.5"} give cells "2", "1.5"
                // and "3.5". toPlainString keeps 10 as "10" rather than "1E+1", which
                // stripTrailingZeros alone would give.
                value = sum.stripTrailingZeros().toPlainString();
            } else {
                // A missing key shows "0".
                value = object.optString(mNames.get(i), "0");
                try {
                    // A value that is not a number is still shown, but it is left out of the sum.
                    sum = sum.add(new BigDecimal(value));
                } catch (NumberFormatException e) {
                }
            }
            TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_manual_cell, holder.mLinear, false);
            cell.setText(value);
            holder.mLinear.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinear;

        ViewHolder(View itemView) {
            super(itemView);
            mLinear = itemView.findViewById(R.id.adapter_manual_row_linear);
        }
    }
}

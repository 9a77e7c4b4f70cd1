/*
 * Shows tasks as checkboxes and keeps a caller-owned selection list in step with them. updataList
 * supplies the rows, the selection and a row cap, and must run before the list is shown. Binding
 * reads each row's id and name from JSON and ticks the box when that id is already selected.
 * Clicks add or remove an Add_tasks_item in the same list object, so the caller reads the choices
 * directly from its own list.
 */
package com.example.tjhd.project_details.construction_process.progress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.progress.constructor.Add_tasks_item;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Tasks that can be added to a report; checking one adds it to the shared selection, unchecking removes it. */
public class Add_tasks_Adapter extends RecyclerView.Adapter<Add_tasks_Adapter.ViewHolder> {
    private Context context;
    private Activity act;
    /**
     * Each entry is a JSON object string carrying at least "id" and "name".
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * This is the caller's list object, changed in place by clicks.
     */
    private ArrayList<Add_tasks_item> mSelected = new ArrayList<>();
    /**
     * The most rows shown, whatever the size of mData.
     */
    private int mCount;

    public Add_tasks_Adapter(Context context, Activity act) {
        this.context = context;
        this.act = act;
    }

    public void updataList(ArrayList<String> data, ArrayList<Add_tasks_item> selected, int count) {
        this.mData = data == null ? new ArrayList<String>() : data;
        // The selection is kept by reference, not copied.
        this.mSelected = selected;
        this.mCount = count;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_add_tasks, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // If a row's JSON cannot be parsed, id and name stay "" and the box shows an empty label.
        String id = "", name = "";
        try {
            JSONObject object = new JSONObject(mData.get(position));
            id = object.getString("id");
            name = object.getString("name");
        } catch (JSONException e) {
        }
        final String finalId = id, finalName = name;
        holder.mCheck.setText(name);
        // The checked state is set on every bind because holders are reused and would otherwise
        // keep another row's tick.
        holder.mCheck.setChecked(indexOf(id) >= 0);
        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(finalId);
                // Both index checks stop a task from being added twice or removed when it is not
                // there.
                if (holder.mCheck.isChecked() && index < 0) {
                    mSelected.add(new Add_tasks_item(finalId, finalName));
                } else if (!holder.mCheck.isChecked() && index >= 0) {
                    mSelected.remove(index);
                }
            }
        });
    }

    /**
     * Linear search by id; returns -1 when the id is not selected.
     */
    private int indexOf(String id) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (mSelected.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Example: mCount 10 with 25 rows shows 10 rows; mCount 30 with 25 rows shows 25.
        return Math.min(mCount, mData.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheck;

        ViewHolder(View itemView) {
            super(itemView);
            mCheck = itemView.findViewById(R.id.adapter_add_tasks_check);
        }
    }
}

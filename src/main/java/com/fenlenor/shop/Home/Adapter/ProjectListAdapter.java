/*
 * Shows a project list in a RecyclerView. Each row is inflated from item_project_list, its
 * ViewHolder gets its text views through ButterKnife binding, and onBindViewHolder fills them from
 * the ProjectInfoBean.Data at that index. Tapping a row opens ProjectDetailsActivity with that
 * project's global id and name as extras. The constructor stores the caller's list reference, so
 * the row count follows that list's size.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.ProjectInfoBean;
import com.fenlenor.shop.Home.ProjectDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> {
    private List<ProjectInfoBean.Data> list;
    private Context context;

    public ProjectListAdapter(Context context, List<ProjectInfoBean.Data> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ProjectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_list, viewGroup, false);
        ProjectListAdapter.ViewHolder viewHolder = new ProjectListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectListAdapter.ViewHolder viewHolder, int position) {

        viewHolder.txProjectName.setText(list.get(position).getName());
        viewHolder.txPlannedStartTime.setText(list.get(position).getPlan_start());
        viewHolder.txActualStartTime.setText(list.get(position).getReal_start());
        viewHolder.txPlannedEndTime.setText(list.get(position).getPlan_end());
        viewHolder.txProjectAdresss.setText(list.get(position).getAddress());
        // The listener reads the item at the position captured when this row was bound and starts
        // the activity from the adapter's context.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ProjectDetailsActivity.class);
                intent.putExtra("global_id",list.get(position).getGlobal_id());
                intent.putExtra("proName",list.get(position).getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_project_name)//项目名称
        TextView txProjectName;
        @BindView(R.id.tx_planned_start_time)//项目计划开始时间
        TextView txPlannedStartTime;
        @BindView(R.id.tx_actual_start_time)//项目实际开始时间
        TextView txActualStartTime;
        @BindView(R.id.tx_planned_end_time)//项目计划结束时间
        TextView txPlannedEndTime;
        @BindView(R.id.tx_project_adresss)//项目地址
        TextView txProjectAdresss;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding fills the five annotated fields through
            // ProjectListAdapter$ViewHolder_ViewBinding, so a missing view fails here, when the
            // holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists the materials of a project on its details screen, one row per ProjectDetailsBean.ResData,
 * showing the name, an optional spec and the quantity with its unit. Each row holds a nested
 * RecyclerView driven by a new ProjectOtherDetailsAdapter, which gets that row's SKU groups and
 * the CartSelectBean at the same index of otherSelectlist, so the two lists are read in parallel.
 * Tapping the select-goods area starts SeachShoppingActivity for a result on the hosting
 * ProjectDetailsActivity, passing the project id, the project name and a comma-joined list of the
 * row's resource ids.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ProjectDetailsBean;
import com.fenlenor.shop.Home.ProjectDetailsActivity;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class ProjectOtherAdapter extends RecyclerView.Adapter<ProjectOtherAdapter.ViewHolder> {
    private List<ProjectDetailsBean.ResData> resDataList;
    private List<CartSelectBean> otherSelectlist;
    private Context context;
    /**
     * Request code handed to startActivityForResult, so the activity's result callback can tell
     * this search apart from other results.
     */
    private int SELECT_PROJECT = 10005;
    private String projectId, projectName;

    /**
     * otherSelectlist needs an entry for every index of resDataList, because binding row n reads
     * otherSelectlist.get(n).
     */
    public ProjectOtherAdapter(Context context, List<ProjectDetailsBean.ResData> resDataList, String projectId, String projectName, List<CartSelectBean> otherSelectlist) {
        this.context = context;
        this.resDataList = resDataList;
        this.projectId = projectId;
        this.projectName = projectName;
        this.otherSelectlist = otherSelectlist;
    }

    @NonNull
    @Override
    public ProjectOtherAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_other, viewGroup, false);
        ProjectOtherAdapter.ViewHolder viewHolder = new ProjectOtherAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectOtherAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.txOtherName.setText(resDataList.get(position).getName());
        // A null or empty spec hides both spec views. Visibility is set in both branches because a
        // recycled holder keeps whatever state its previous row left.
        if (resDataList.get(position).getSpec() != null && !resDataList.get(position).getSpec().equals("")) {
            viewHolder.txOtherSpecifications.setVisibility(View.VISIBLE);
            viewHolder.txOtherType.setVisibility(View.VISIBLE);
            viewHolder.txOtherType.setText(resDataList.get(position).getSpec());
        } else {
            viewHolder.txOtherSpecifications.setVisibility(View.GONE);
            viewHolder.txOtherType.setVisibility(View.GONE);
        }
        viewHolder.txOtherNum.setText(resDataList.get(position).getQuantity() + resDataList.get(position).getUnit());
        // Every bind creates a fresh layout manager and inner adapter. Nested scrolling is off so
        // the inner list does not scroll on its own inside the outer one.
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        viewHolder.recyOther.setLayoutManager(mManager);
        viewHolder.recyOther.setNestedScrollingEnabled(false);
        viewHolder.recyOther.setHasFixedSize(true);
        // The row index is passed on so the inner adapter knows which material row its shop
        // selections belong to.
        ProjectOtherDetailsAdapter otherDetailsAdapter = new ProjectOtherDetailsAdapter(context, resDataList.get(position).getSku_data(), otherSelectlist.get(position), position);
        viewHolder.recyOther.setAdapter(otherDetailsAdapter);

        viewHolder.linOtherSelectshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String materialId = "";
                // Joins the row's resource ids with commas: the first id starts the string and
                // each later id is appended after a comma, so ids a, b, c give "a,b,c".
                for (int i = 0; i < resDataList.get(position).getRes_id().size(); i++) {
                    if (i == 0) {
                        materialId = resDataList.get(position).getRes_id().get(0);
                    } else {
                        materialId = materialId + "," + resDataList.get(position).getRes_id().get(i);
                    }
                }
                Intent intent = new Intent(context, SeachShoppingActivity.class);
                intent.putExtra("shoptype", "project");
                intent.putExtra("type", "b");
                intent.putExtra("name", resDataList.get(position).getName());
                intent.putExtra("projectId", projectId);
                intent.putExtra("project_name", projectName);

                intent.putExtra("material_id", materialId);
                ((ProjectDetailsActivity) context).startActivityForResult(intent, SELECT_PROJECT);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_other_name)//名称
        TextView txOtherName;
        @BindView(R.id.tx_other_type)//规格
        TextView txOtherType;
        @BindView(R.id.tx_other_num)//数量
        TextView txOtherNum;
        @BindView(R.id.lin_other_selectshop)//选择商品
        LinearLayout linOtherSelectshop;
        @BindView(R.id.view_other)//分割线
        View viewOther;
        @BindView(R.id.recy_other)//推荐商品，其它
        RecyclerView recyOther;
        @BindView(R.id.tx_other_specifications)//规格
        TextView txOtherSpecifications;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows a project-to-order detail screen as a fixed list of three rows: project info, designated
 * items and other items. getItemViewType maps position 0, position 1 and every later position to
 * the three types, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * picks its branch by holder class. The two item rows each host a nested vertical list whose
 * adapter is rebuilt on every bind from the current fields. The Up* setters and SetHeight
 * therefore change what is shown only when those rows are bound again; this class never notifies
 * the RecyclerView itself.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ProjectDetailsBean;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * 项目转订单详情适配器
 */

public class ProjectDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ProjectDetailsBean.Project project;
    private List<ProjectDetailsBean.SkuData> skuDataList;
    private List<ProjectDetailsBean.ResData> resDataList;
    /**
     * Selection state passed to ProjectShoppingAdapter; UpProject replaces it.
     */
    private CartSelectBean cartSelect;
    /**
     * Selections for the other-items list, passed to ProjectOtherAdapter; UpOther replaces it.
     */
    private List<CartSelectBean> otherSelectlist;
    private String projectID;
    /**
     * Height in pixels applied to the third row's ViewHeight. It stays 0 until SetHeight is
     * called.
     */
    private int OtherHeight;

    public ProjectDetailsAdapter(Context context, ProjectDetailsBean.Project project, List<ProjectDetailsBean.SkuData> skuDataList, List<ProjectDetailsBean.ResData> resDataList,
                                 CartSelectBean cartSelect, List<CartSelectBean> otherSelectlist, String projectID) {
        this.context = context;
        this.project = project;
        this.skuDataList = skuDataList;
        this.resDataList = resDataList;
        this.cartSelect = cartSelect;
        this.otherSelectlist = otherSelectlist;
        this.projectID = projectID;
        OtherHeight = 0;
    }

    /**
     * These type values also equal the fixed positions that getItemViewType maps to them.
     */
    private final int PROJECT_VIEW_TYPE = 0;//项目
    private final int SHIP_VIEW_TYPE = 1;//指定商品
    private final int OTHER_VIEW_TYPE = 2;//其他商品

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PROJECT_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_prodetails_adress, parent, false);
            AdressViewHolder adressViewHolder = new AdressViewHolder(view);
            return adressViewHolder;
        } else if (viewType == SHIP_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_prodetails_shiping, parent, false);
            ShippingViewHolder shippingViewHolder = new ShippingViewHolder(view);
            return shippingViewHolder;
        } else if (viewType == OTHER_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_prodetails_other, parent, false);
            OtherViewHolder otherViewHolder = new OtherViewHolder(view);
            return otherViewHolder;
        }
        // Unknown types fall back to the other-items layout, so this method never returns null.
        View view = LayoutInflater.from(context).inflate(R.layout.item_prodetails_other, parent, false);
        OtherViewHolder otherViewHolder = new OtherViewHolder(view);
        return otherViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which was fixed by the viewType when the holder was
        // created.
        if (holder instanceof AdressViewHolder) {
            AdressViewHolder viewHolder = (AdressViewHolder) holder;
            viewHolder.txProjectName.setText(project.getProject_name());
            viewHolder.txPlannedStartTime.setText(project.getPlan_start());
            viewHolder.txActualStartTime.setText(project.getReal_start());
            viewHolder.txPlannedEndTime.setText(project.getPlan_end());
            viewHolder.txProjectAdresss.setText(project.getAddress());
        } else if (holder instanceof ShippingViewHolder) {
            ShippingViewHolder viewHolder = (ShippingViewHolder) holder;
            //统计指定商品数据
            int num = 0;
            // Counts every sku across all groups; the inner loop only increments, so num ends as
            // the sum of the getSku_list().size() values. Example: groups with 3 and 2 skus give 5
            // and the title 指定商品  (5), with two spaces from the joined literals.
            for (int i = 0; i < skuDataList.size(); i++) {
                for (int y = 0; y < skuDataList.get(i).getSku_list().size(); y++) {
                    num++;
                }
            }
            viewHolder.txProjectShopping.setText("指定商品 " + " (" + num + ")");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            viewHolder.recyProjectShopping.setLayoutManager(linearLayoutManager);
            viewHolder.recyProjectShopping.setHasFixedSize(true);
            viewHolder.recyProjectShopping.setNestedScrollingEnabled(false);
            // A new adapter is built on each bind, so it reflects the skuDataList and cartSelect
            // current at that moment.
            ProjectShoppingAdapter shoppingAdapter = new ProjectShoppingAdapter(context, skuDataList, cartSelect);
            viewHolder.recyProjectShopping.setAdapter(shoppingAdapter);
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder viewHolder = (OtherViewHolder) holder;
            // The title counts top-level ResData entries, unlike the designated row, which counts
            // nested skus.
            viewHolder.txProjectOther.setText("其他商品 " + " (" + resDataList.size() + ")");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            viewHolder.recyProjectOther.setLayoutManager(linearLayoutManager);
            viewHolder.recyProjectOther.setHasFixedSize(true);
            viewHolder.recyProjectOther.setNestedScrollingEnabled(false);
            // Receives the project id and project name along with both lists.
            ProjectOtherAdapter otherAdapter = new ProjectOtherAdapter(context, resDataList, projectID, project.getProject_name(), otherSelectlist);
            viewHolder.recyProjectOther.setAdapter(otherAdapter);
            // Sets this view's height to OtherHeight on each bind. A value of 0 collapses it, and
            // a height passed to SetHeight shows only after this row is rebound.
            ViewGroup.LayoutParams param = viewHolder.ViewHeight.getLayoutParams();
            param.height = OtherHeight;
            viewHolder.ViewHeight.setLayoutParams(param);
        }
    }

    /**
     * 更新数据
     */
    public void UpProject(CartSelectBean cartSelect) {
        // Only swaps the reference; the change reaches the screen when the designated row is next
        // bound.
        this.cartSelect = cartSelect;
    }

    /**
     * Like UpProject, a plain field swap that takes effect at the next bind of the other-items
     * row.
     */
    public void UpOther(List<CartSelectBean> otherSelectlist) {
        this.otherSelectlist = otherSelectlist;
    }

    /**
     * Replaces the designated-item groups; both the title count and the nested list use the new
     * list on the next bind.
     */
    public void UpProjectDetails(List<ProjectDetailsBean.SkuData> skuDataList) {
        this.skuDataList = skuDataList;
    }

    /**
     * Replaces the list used for the other-items title count and nested adapter.
     */
    public void UpOtherDetails(List<ProjectDetailsBean.ResData> resDataList) {
        this.resDataList = resDataList;
    }

    /**
     * Stores the height for ViewHeight; onBindViewHolder applies it, not this method.
     */
    public void SetHeight(int Height) {
        this.OtherHeight = Height;
    }

    @Override
    public int getItemCount() {
        // Always three rows whatever the data; an empty list still produces its row, titled with a
        // count of 0.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return PROJECT_VIEW_TYPE;
        } else if (position == 1) {
            return SHIP_VIEW_TYPE;
        } else {
            return OTHER_VIEW_TYPE;
        }

    }

    /**
     * 指定商品
     */
    public static class ShippingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_project_shopping)
        TextView txProjectShopping;
        @BindView(R.id.recy_project_shopping)
        RecyclerView recyProjectShopping;

        public ShippingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 项目
     */
    public static class AdressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_project_name)
        TextView txProjectName;
        @BindView(R.id.tx_actual_start_time)
        TextView txActualStartTime;
        @BindView(R.id.tx_planned_start_time)
        TextView txPlannedStartTime;
        @BindView(R.id.tx_planned_end_time)
        TextView txPlannedEndTime;
        @BindView(R.id.tx_project_adresss)
        TextView txProjectAdresss;

        public AdressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 其他
     */
    public static class OtherViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_project_other)
        TextView txProjectOther;
        @BindView(R.id.recy_project_other)
        RecyclerView recyProjectOther;
        /**
         * Only its layout params are used, to set its height from OtherHeight.
         */
        @BindView(R.id.View_height)
        View ViewHeight;

        public OtherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists brands from the home data as rows that show a logo, a name and a completed-project count,
 * and opens BrandDetailActivity for the tapped brand. Each ViewHolder has its three views filled
 * by ButterKnife, which uses the matching ViewBinding class for that holder. On bind, the brand's
 * min_logo path is added to the end of BaseUrl.PictureURL and loaded with Glide. The click
 * listener uses the position captured at bind time to pick the brand whose id is sent.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.HomeInfoBean;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.ViewHolder> {
    private List<HomeInfoBean.Brand> list;
    private Context context;

    public EnterpriseAdapter(Context context, List<HomeInfoBean.Brand> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public EnterpriseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_enterprise, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EnterpriseAdapter.ViewHolder holder, final int position) {
        // The logo path is joined straight onto BaseUrl.PictureURL with no separator, so any slash
        // between them has to come from one of the two parts.
        Glide.with(context).load(BaseUrl.PictureURL + list.get(position).getMin_logo()).into(holder.imaEnterprise);
        holder.txHomeEnterprise.setText(list.get(position).getName());
        // Shows a Chinese caption for completed projects followed by the count; for example, a
        // count of 12 shows the caption and then 12.
        holder.txHomeLabel.setText("完工项目 " + list.get(position).getComplete_project());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BrandDetailActivity.class);
                // The brand id is passed under the key "id" in the intent extras.
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_enterprise)
        ImageView imaEnterprise;
        @BindView(R.id.tx_home_enterprise)
        TextView txHomeEnterprise;
        @BindView(R.id.tx_home_label)
        TextView txHomeLabel;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

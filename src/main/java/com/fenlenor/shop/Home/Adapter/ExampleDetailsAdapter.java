/*
 * Parses each entry as a JSON object holding a finished project's cover, name, area, address,
 * panorama link and brand name. It then shows the cover through Glide and three text lines. A tap
 * opens PanoramaWebActivity with the panorama link and the brand name. ExampleBrandAdapter builds
 * one of these adapters for each row it binds.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.PanoramaWebActivity;
import com.fenlenor.shop.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

public class ExampleDetailsAdapter extends RecyclerView.Adapter<ExampleDetailsAdapter.ViewHolder> {
    private List<String> list;
    private Context context;

    public ExampleDetailsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ExampleDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_example_details, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ExampleDetailsAdapter.ViewHolder holder, final int position) {
        try {
            // All six keys are required: getString throws when any key is missing, for example
            // panorama_url. That skips the image, the text and the click listener, so the recycled
            // row keeps its old content.
            JSONObject object = new JSONObject(list.get(position));
            final String cover = object.getString("cover");
            final String project_name = object.getString("project_name");
            final String decoration_area = object.getString("decoration_area");
            final String project_address = object.getString("project_address");
            final String panorama_url = object.getString("panorama_url");
            final String brand_name = object.getString("brand_name");

            // skipMemoryCache also bypasses Glide's memory cache, so each bind loads the cover
            // again over the network.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);//不使用磁盘缓存

            Glide.with(context).load(BaseUrl.PictureURL + cover).apply(options).into(holder.roundExample);
            holder.txStoreName.setText(project_name);
            // Area and address are each shown after a short Chinese label, so an area value of 120
            // appears as the label followed by 120.
            holder.txStoreMeasure.setText("面积： " + decoration_area);
            holder.txStoreAdress.setText("地址： " + project_address);
            // The listener captures the final locals parsed above, so a tap uses this row's values
            // even after the JSON is gone.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PanoramaWebActivity.class);
                    // The panorama link goes under "panURL" and the brand name under "title".
                    intent.putExtra("panURL", panorama_url);
                    intent.putExtra("title", brand_name);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView roundExample;
        TextView txStoreName;
        TextView txStoreMeasure;
        TextView txStoreAdress;

        public ViewHolder(View view) {
            super(view);
            roundExample = (RoundImageView) view.findViewById(R.id.round_example);
            txStoreName = (TextView) view.findViewById(R.id.tx_store_name);
            txStoreMeasure = (TextView) view.findViewById(R.id.tx_store_measure);
            txStoreAdress = (TextView) view.findViewById(R.id.tx_store_adress);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

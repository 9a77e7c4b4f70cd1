/*
 * Shows the outer level of a three-level brand shop list, where each entry of skulist is JSON text
 * holding a "title" and a "spu" array. onBindViewHolder sets the title and hands the spu elements,
 * turned back into strings, to a new BrandShopCateAdapter in the row's nested RecyclerView. That
 * adapter does the same one level down with BrandShoppingAdapter. Rows share nothing but the
 * Context passed down.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandShopAdapter extends RecyclerView.Adapter<BrandShopAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds one JSON object text per row; its size is the item count.
     */
    private List<String> skulist;


    public BrandShopAdapter(Context context, List<String> skulist) {
        this.context = context;
        this.skulist = skulist;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both keys are read before any view is touched. A row missing "title" or "spu", or whose
        // spu is not an array, throws JSONException, gets no new title or inner adapter, and only
        // prints the stack trace.
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(skulist.get(position));
            String title = jsonObject.getString("title");
            JSONArray spu = jsonObject.getJSONArray("spu");
            holder.txBrandShopName.setText(title);
            for (int index = 0; index < spu.length(); index++) {
                // toString on a JSONObject element gives its JSON text, which BrandShopCateAdapter
                // parses again.
                list.add(spu.get(index).toString());
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.recyBrandShopCategory.setLayoutManager(linearLayoutManager);
            holder.recyBrandShopCategory.setHasFixedSize(true);
            // With nested scrolling off, the enclosing list does the scrolling instead of the
            // inner one.
            holder.recyBrandShopCategory.setNestedScrollingEnabled(false);
            BrandShopCateAdapter brandShopCateAdapter = new BrandShopCateAdapter(context, list);
            holder.recyBrandShopCategory.setAdapter(brandShopCateAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return skulist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txBrandShopName;
        RecyclerView recyBrandShopCategory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txBrandShopName = itemView.findViewById(R.id.tx_brand_shop_name);
            recyBrandShopCategory = itemView.findViewById(R.id.recy_brand_shop_category);
        }
    }


}

/*
 * Middle level of the brand shop list: each entry of list is JSON text with a "title" and a "sku"
 * array, as passed down by BrandShopAdapter. Binding shows the title and builds a new
 * BrandShoppingAdapter inside the row's nested RecyclerView. That adapter gets the sku elements,
 * turned back into strings.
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

public class BrandShopCateAdapter extends RecyclerView.Adapter<BrandShopCateAdapter.ViewHolder> {
    private Context context;
    private List<String> list;

    public BrandShopCateAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_shop_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new list, layout manager and adapter are built on every bind, so a recycled holder
        // does not keep the previous row's products once the bind completes.
        List<String> mList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(list.get(position));
            String title = jsonObject.getString("title");
            // The title is set before "sku" is read. A row whose sku is missing or not an array
            // still shows its title but keeps its old inner adapter, and the JSONException is only
            // printed.
            holder.txBrandShopCate.setText(title);
            JSONArray sku = jsonObject.getJSONArray("sku");
            for (int index = 0; index < sku.length(); index++) {
                mList.add(sku.get(index).toString());
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.recyBrandShopping.setLayoutManager(linearLayoutManager);
            holder.recyBrandShopping.setHasFixedSize(true);
            // Scrolling is left to the outer lists. setHasFixedSize tells this RecyclerView that
            // adapter changes do not alter its own size.
            holder.recyBrandShopping.setNestedScrollingEnabled(false);
            BrandShoppingAdapter brandShoppingAdapter = new BrandShoppingAdapter(context, mList);
            holder.recyBrandShopping.setAdapter(brandShoppingAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txBrandShopCate;
        RecyclerView recyBrandShopping;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txBrandShopCate = itemView.findViewById(R.id.tx_brand_shop_cate);
            recyBrandShopping = itemView.findViewById(R.id.recy_brand_shopping);
        }
    }
}

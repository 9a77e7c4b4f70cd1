/*
 * Innermost level of the brand shop list: each entry is JSON text for one product, shown as an
 * image, name, price, sales line and shop name. The "type" field decides how the price and two
 * extra views appear. Tapping a row opens ShoppingDetailsActivity with the product's id and sku_id
 * as extras. Images load through Glide from BaseUrl.PictureURL joined with the product's img path.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

public class BrandShoppingAdapter extends RecyclerView.Adapter<BrandShoppingAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds JSON text per product, supplied by BrandShopCateAdapter from a sku array.
     */
    private List<String> list;

    public BrandShoppingAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_shopping, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // All nine keys are read before any view changes, and getString throws JSONException
            // when one is absent. Such a row keeps whatever its recycled holder showed, including
            // the old click target, and the error is only printed.
            JSONObject jsonObject = new JSONObject(list.get(position));
            String img = jsonObject.getString("img");
            String name = jsonObject.getString("name");
            String type = jsonObject.getString("type");
            String deputy_name = jsonObject.getString("deputy_name");
            String sale_price = jsonObject.getString("sale_price");
            String sale_num = jsonObject.getString("sale_num");
            String sname = jsonObject.getString("sname");
            String id = jsonObject.getString("id");
            String sku_id = jsonObject.getString("sku_id");
            // The URL is a plain concatenation; no separator is inserted between
            // BaseUrl.PictureURL and img.
            Glide.with(context).load(BaseUrl.PictureURL + img).into(holder.imaBrandShopping);
            holder.txBrandShopName.setText(name);
            // Every branch sets both visibilities because holders are recycled. Type "2" shows the
            // fixed no-price text, deputy_name and the customized marker. Type "3" shows the same
            // text and hides both. Any other value, for example "1", shows sale_price and
            // deputy_name with the marker hidden.
            if (type.equals("2")) {
                holder.txBrandShopPrice.setText("暂无金额");
                holder.txBrandType.setText(deputy_name);
                holder.txBrandType.setVisibility(View.VISIBLE);
                holder.imaCustomized.setVisibility(View.VISIBLE);
            } else if (type.equals("3")) {
                holder.txBrandShopPrice.setText("暂无金额");
                holder.txBrandType.setVisibility(View.GONE);
                holder.imaCustomized.setVisibility(View.GONE);
            } else {
                holder.txBrandShopPrice.setText(sale_price);
                holder.txBrandType.setText(deputy_name);
                holder.txBrandType.setVisibility(View.VISIBLE);
                holder.imaCustomized.setVisibility(View.GONE);
            }
            // sale_num is appended directly to the fixed label, with no space between them.
            holder.txBrandShopNum.setText("销量" + sale_num);
            holder.txBrandCompany.setText(sname);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // id and sku_id are captured from this bind, so the listener sends the values
                    // of the product last bound to this holder.
                    Intent intent = new Intent(context, ShoppingDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("sku_id", sku_id);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView imaBrandShopping;
        TextView txBrandShopName;
        TextView txBrandType;
        TextView txBrandShopPrice;
        TextView txBrandShopNum;
        TextView txBrandCompany;
        LinearLayout linBrandShopName;
        ImageView imaCustomized;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imaBrandShopping = itemView.findViewById(R.id.ima_brand_shopping);
            txBrandShopName = itemView.findViewById(R.id.tx_brand_shop_name);
            txBrandType = itemView.findViewById(R.id.tx_brand_type);
            txBrandShopPrice = itemView.findViewById(R.id.tx_brand_shop_price);
            txBrandShopNum = itemView.findViewById(R.id.tx_brand_shop_num);
            txBrandCompany = itemView.findViewById(R.id.tx_brand_company);
            linBrandShopName = itemView.findViewById(R.id.lin_brand_shop_name);
            imaCustomized = itemView.findViewById(R.id.ima_customized);
        }
    }
}

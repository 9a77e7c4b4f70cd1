/*
 * Shows a brand's photos, one per row. Each entry of list is a JSON string with an img_attr block
 * and an optional sku. A row first loads image_q_url and offers a button that swaps in image_url
 * when tapped. When sku is a JSON object, a product card below the photo shows its company, image,
 * name, price text and sales count, and tapping the card opens ShoppingDetailsActivity with the
 * sku's id and sku_id. Any other form of sku hides the card.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

public class BrandPhototAdapter extends RecyclerView.Adapter<BrandPhototAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    public BrandPhototAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_brand_photo, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject jsonObject=new JSONObject(list.get(position));
            // img_attr and all four of the keys read from it are required. A missing one throws,
            // the outer catch silently ends the bind, and a recycled holder keeps whatever the
            // earlier item set.
            JSONObject imgattr=jsonObject.getJSONObject("img_attr");

            int height=imgattr.getInt("image_height");
            int width=imgattr.getInt("image_width");
            String imagequrl=imgattr.getString("image_q_url");
            String imageurl=imgattr.getString("image_url");
            JSONArray skuArray =null;
            JSONObject sku =null;

            // "sku" comes either as an object or as an array
            try{
                sku=jsonObject.getJSONObject("sku");
            }catch (JSONException e){
                try{
                    skuArray=jsonObject.getJSONArray("sku");
                }catch (JSONException e1){

                }
            }

            Glide.with(context).load(BaseUrl.PictureURL + imagequrl).into(holder.imaPhotoDetails);
            // Set visible again on every bind, because a tap on a recycled holder may have hidden
            // it.
            holder.linPhotoSee.setVisibility(View.VISIBLE);
            holder.linPhotoSee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Glide.with(context).load(BaseUrl.PictureURL + imageurl).into(holder.imaPhotoDetails);
                    holder.linPhotoSee.setVisibility(View.GONE);
                }
            });

            // Only the object form fills the card; an array sku hides it even when the array is
            // not empty.
            if(skuArray==null && sku!=null){
                holder.relaBrandPhotoDetails.setVisibility(View.VISIBLE);
                // All nine sku keys are required. A missing one throws after the card was made
                // visible and before it is filled, so the card keeps earlier contents.
                String img=sku.getString("img");
                String name=sku.getString("name");
                String type=sku.getString("type");
                String deputy_name=sku.getString("deputy_name");
                String sale_price=sku.getString("sale_price");
                String sale_num=sku.getString("sale_num");
                String scompanyname=sku.getString("sname");
                String id=sku.getString("id");
                String sku_id=sku.getString("sku_id");
                holder.txBrandCompany.setText(scompanyname);
                Glide.with(context).load(BaseUrl.PictureURL + img).into(holder.imaBrandShopping);

                // type is compared as a string. "2" shows the placeholder price with deputy_name
                // and the customized badge, "3" shows the placeholder price alone, and any other
                // value shows sale_price with deputy_name.
                if(type.equals("2")){
                    holder.txBrandShopPrice.setText("暂无金额");
                    holder.txBrandType.setText(deputy_name);
                    holder.txBrandType.setVisibility(View.VISIBLE);
                    holder.imaCustomized.setVisibility(View.VISIBLE);
                }else if (type.equals("3")) {
                    holder.txBrandShopPrice.setText("暂无金额");
                    holder.txBrandType.setVisibility(View.GONE);
                    holder.imaCustomized.setVisibility(View.GONE);
                } else {
                    holder.txBrandShopPrice.setText(sale_price);
                    holder.txBrandType.setText(deputy_name);
                    holder.txBrandType.setVisibility(View.VISIBLE);
                    holder.imaCustomized.setVisibility(View.GONE);
                }
                // The sales count is shown after a fixed label prefix.
                holder.txBrandShopNum.setText("销量"+sale_num);
                holder.txBrandShopName.setText(name);


                holder.relaBrandPhotoDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ShoppingDetailsActivity.class);
                        // Both ids are passed as strings, exactly as read from the JSON.
                        intent.putExtra("id",id);
                        intent.putExtra("sku_id",sku_id);
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.relaBrandPhotoDetails.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Width of the whole display in pixels, read from the system resources rather than from this
     * adapter's context.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linBrandDetails;
        ImageView imaPhotoDetails;
        TextView txBrandCompany;
        RoundImageView imaBrandShopping;
        TextView txBrandShopName;
        TextView txBrandType;
        TextView txBrandShopPrice;
        TextView txBrandShopNum;
        LinearLayout linPhotoSee;
        RelativeLayout relaBrandPhotoDetails;
        ImageView imaCustomized;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imaPhotoDetails = (ImageView) itemView.findViewById(R.id.ima_photo_details);
            txBrandCompany = (TextView) itemView.findViewById(R.id.tx_brand_company);
            imaBrandShopping = (RoundImageView) itemView.findViewById(R.id.ima_brand_shopping);
            txBrandShopName = (TextView) itemView.findViewById(R.id.tx_brand_shop_name);
            txBrandType = (TextView) itemView.findViewById(R.id.tx_brand_type);
            txBrandShopPrice = (TextView) itemView.findViewById(R.id.tx_brand_shop_price);
            txBrandShopNum = (TextView) itemView.findViewById(R.id.tx_brand_shop_num);
            linPhotoSee = (LinearLayout) itemView.findViewById(R.id.lin_photo_see);
            relaBrandPhotoDetails = (RelativeLayout) itemView.findViewById(R.id.rela_brand_photo_details);
            imaCustomized = (ImageView) itemView.findViewById(R.id.ima_customized);
        }
    }
}

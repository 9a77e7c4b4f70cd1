/*
 * Shows a project's product SKUs as rows of one layout inside a project details screen and passes
 * row actions back to that screen. Three lists shared with the caller are indexed the same way:
 * list holds each SKU's data, otherlist its selection flag, and buylist its purchase quantity as a
 * decimal string. All three therefore need at least getItemCount() entries in the same order.
 * onBindViewHolder fills each row according to the SKU type ("1", "2" or "3") and its listing
 * status, then installs the click handlers. The plus and minus handlers write straight into
 * buylist, while select, delete and quantity entry call the host activity with proPosition,
 * shopPosition and the row position.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ProjectDetailsBean;
import com.fenlenor.shop.Home.ProjectDetailsActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.R2;

import java.util.ArrayList;
import java.util.List;

public class ProjectOtherInfoAdapter extends RecyclerView.Adapter<ProjectOtherInfoAdapter.ViewHolder> {
    /**
     * Used for inflating, image loading and starting activities; the click handlers cast it to
     * ProjectDetailsActivity, so it must be one.
     */
    private Context context;
    /**
     * The row data; its size alone decides getItemCount.
     */
    private List<ProjectDetailsBean.ResData.SkuData.SkuList> list;
    /**
     * Selection state per row, read through getCommoditysel, where 1 means selected; this adapter
     * only reads it.
     */
    private List<CartSelectBean.ShopSelBean.CommoditySelBean> otherlist;
    /**
     * Quantity text per row. For type "1" and "3" rows, binding parses the entry with
     * Integer.parseInt, so a non-numeric string throws NumberFormatException.
     */
    private List<String> buylist;
    /**
     * Identify this list to the host activity and are passed unchanged with every callback.
     */
    private int shopPosition,proPosition;

    /**
     * The lists are kept by reference, so quantity changes made here are visible to the caller;
     * note that proPosition comes before shopPosition in the parameters.
     */
    public ProjectOtherInfoAdapter(Context context, List<ProjectDetailsBean.ResData.SkuData.SkuList> list, List<CartSelectBean.ShopSelBean.CommoditySelBean> otherlist,List<String> buylist,int proPosition,int shopPosition) {
        this.context=context;
        this.list=list;
        this.otherlist=otherlist;
        this.buylist=buylist;
        this.proPosition=proPosition;
        this.shopPosition=shopPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_project_shopinfo,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The image URL is BaseUrl.PictureURL followed by the SKU's img path, drawn with corners
        // rounded to a 15-pixel radius.
        Glide.with(context).load(BaseUrl.PictureURL+list.get(position).getImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0)).into(holder.imaShopinfoPhoto);
        // Any status other than "1" (listed) shows the invalid overlay; the else branch is needed
        // because a recycled holder keeps the previous row's visibility.
        if (!list.get(position).getSku_status().equals("1")){//上下架状态  1上架
            holder.linShopinfoInvalid.setVisibility(View.VISIBLE);
        }else {
            holder.linShopinfoInvalid.setVisibility(View.GONE);
        }
        holder.txShopinfoName.setText(list.get(position).getName());
        // With a supply_cycle of 7, this shows "供货周期 7天".
        holder.txShopinfoSupply.setText("供货周期 "+list.get(position).getSupply_cycle()+"天");
        holder.txShopinfoPaynum.setText("已购"+list.get(position).getSale_num()+list.get(position).getUnit());
        holder.txShopinfoPaynum.setTextColor(Color.parseColor("#999999"));
        // These three views are hidden for every row this adapter binds.
        holder.txShopinfoResourcesNum.setVisibility(View.GONE);
        holder.txShopinfoEndtime.setVisibility(View.GONE);
        holder.txShopinfoEnduse.setVisibility(View.GONE);
        // Type "1" shows the spec, tags, both prices and the standard stepper, and hides the
        // customized stepper and marker; a type outside "1" to "3" runs no branch and leaves these
        // views as the recycled holder had them.
        if (list.get(position).getType().equals("1")){//（1，标品；2，定制品,3 3d产品)
            holder.txShopinfoType.setVisibility(View.VISIBLE);
            // The tags are copied into a new list for the FlowLayout, and each label's tv_text
            // shows the tag's toString.
            if (list.get(position).getTag().size()>0) {
                holder.floShopinfoLabel.setVisibility(View.VISIBLE);
                List<String> Lablist = new ArrayList<>();
                Lablist.addAll(list.get(position).getTag());
                holder.floShopinfoLabel.setAdapter(Lablist, R.layout.flow_shop_cart, new FlowLayout.FlowSetData() {
                    @Override
                    public void getCover(Object s, FlowLayout.FlowViewHolder holder, View view, int position) {
                        holder.setText(R.id.tv_text, s.toString());
                    }
                });
            }else {
                holder.floShopinfoLabel.setVisibility(View.GONE);
            }
            holder.linShopinfoPrice.setVisibility(View.VISIBLE);
            holder.txShopinfoPrice.setVisibility(View.VISIBLE);
            holder.txShopinfoMoney.setVisibility(View.VISIBLE);
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);

            holder.imaProjectPrice.setVisibility(View.VISIBLE);
            holder.txProjectPrice.setVisibility(View.VISIBLE);
            // The sale price is drawn struck through, so a sale_price of 120 shows "¥ 120" with a
            // line across it; ORing in the flag keeps the paint's existing flags.
            holder.txProjectPrice.setText("¥ "+list.get(position).getSale_price());
            holder.txProjectPrice.setPaintFlags(holder.txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            holder.txShopinfoType.setText(list.get(position).getSpec());
            holder.txShopinfoPrice.setText(list.get(position).getBatch_price());
            holder.txMinimum.setText("(起订量"+list.get(position).getMinimum()+")");
                // The quantity and minimum are compared as ints. With buylist "10" and minimum
                // "10", the minus text turns #cccccc; with "11" it turns #444444, which marks
                // whether a decrease is possible.
                holder.txPopuNum.setText(buylist.get(position));
                if (Integer.parseInt(buylist.get(position))>Integer.parseInt(list.get(position).getMinimum())){
                    holder.txReduce.setTextColor(Color.parseColor("#444444"));
                }else {
                    holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
        }else if (list.get(position).getType().equals("2")){//（1，标品；2，定制品）
            holder.txShopinfoType.setVisibility(View.GONE);
            holder.floShopinfoLabel.setVisibility(View.GONE);
            holder.txShopinfoPrice.setVisibility(View.GONE);
            holder.relaStandardNum.setVisibility(View.GONE);
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txShopinfoMoney.setVisibility(View.GONE);
            holder.txShopinfoPrice.setText("暂无金额");
            holder.linCustomizedNumber.setVisibility(View.VISIBLE);
            holder.imaCustomized.setVisibility(View.VISIBLE);
        }else  if (list.get(position).getType().equals("3")) {//（1，标品；2，定制品）
                // Type "3" reuses the tag and stepper logic of type "1", but shows no real price.
                if (list.get(position).getTag().size()>0) {
                    holder.floShopinfoLabel.setVisibility(View.VISIBLE);
                    List<String> Lablist = new ArrayList<>();
                    Lablist.addAll(list.get(position).getTag());
                    holder.floShopinfoLabel.setAdapter(Lablist, R.layout.flow_shop_cart, new FlowLayout.FlowSetData() {
                        @Override
                        public void getCover(Object s, FlowLayout.FlowViewHolder holder, View view, int position) {
                            holder.setText(R.id.tv_text, s.toString());
                        }
                    });
                }else {
                    holder.floShopinfoLabel.setVisibility(View.GONE);
                }
                // The struck-through price and the money view are hidden, and txShopinfoPrice
                // shows the placeholder text instead.
                holder.imaProjectPrice.setVisibility(View.GONE);
                holder.txProjectPrice.setVisibility(View.GONE);


                holder.txShopinfoMoney.setVisibility(View.GONE);
                holder.txShopinfoPrice.setVisibility(View.VISIBLE);
                holder.txShopinfoPrice.setText("暂无金额");
                holder.relaStandardNum.setVisibility(View.VISIBLE);
                holder.linCustomizedNumber.setVisibility(View.GONE);
                holder.imaCustomized.setVisibility(View.GONE);
                holder.txShopinfoType.setVisibility(View.VISIBLE);
                holder.txShopinfoType.setText(list.get(position).getSpec());
                holder.txMinimum.setText("(起订量"+list.get(position).getMinimum()+")");
                holder.txPopuNum.setText(buylist.get(position));
                if (Integer.parseInt(buylist.get(position))>Integer.parseInt(list.get(position).getMinimum())){
                    holder.txReduce.setTextColor(Color.parseColor("#444444"));
                }else {
                    holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
        }
        //选择状态
        if (otherlist.get(position).getCommoditysel()==1){
            holder.imaShopinfoSelect.setBackgroundResource(R.mipmap.shop_cart_select);
            holder.txShopinfoName.setTextColor(Color.parseColor("#333333"));
        }else if (!list.get(position).getSku_status().equals("1")){
            holder.imaShopinfoSelect.setBackgroundResource(R.mipmap.select_invalid);
            holder.txShopinfoName.setTextColor(Color.parseColor("#999999"));
        }else {
            holder.imaShopinfoSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            holder.txShopinfoName.setTextColor(Color.parseColor("#333333"));
        }

        //点击选择
        holder.linShopinfoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlisted SKUs cannot be toggled.
                if (!list.get(position).getSku_status().equals("1")){//上下架状态  1上架
                    return;
                }
                // Asks the activity to toggle the row, passing action 2 when it is selected now
                // and 1 when it is not; the adapter never writes otherlist itself.
                if (otherlist.get(position).getCommoditysel()==1){
                    ((ProjectDetailsActivity)context).OtherSel(proPosition,shopPosition,position,2);
                } else {
                    ((ProjectDetailsActivity)context).OtherSel(proPosition,shopPosition,position,1);
                }

            }
        });

        // A long press on the row body asks the activity to delete this SKU; returning true
        // consumes the event, so the click listener below does not also fire.
        holder.relaProshopDetails.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                ((ProjectDetailsActivity)context).DelOtherSel( proPosition, shopPosition, position);
                return true;
            }
        });

        holder.relaProshopDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ShoppingDetailsActivity with the product and SKU codes and shoptype
                // "purchase"; an unlisted SKU also gets state "invalid", while listed ones omit
                // that extra.
                Intent intent =new Intent(context, ShoppingDetailsActivity.class);
                intent.putExtra("id",list.get(position).getProduct_code());
                intent.putExtra("sku_id",list.get(position).getSku_code());
                intent.putExtra("shoptype","purchase");
                if (!list.get(position).getSku_status().equals("1")){//上下架状态  1上架
                    intent.putExtra("state","invalid");
                }
                context.startActivity(intent);
            }
        });

        holder.linNumAdd.setOnClickListener(new View.OnClickListener() {//数量增加
            public void onClick(View v) {
                // The plus button is ignored for type "2" and for unlisted rows.
                if (list.get(position).getType().equals("2")){//（1，标品；2，定制品）
                    return;
                }
                if (!list.get(position).getSku_status().equals("1")){//上下架状态  1上架
                    return;
                }
                    // The count is read from txPopuNum, not buylist, and capped at 9999: 9998
                    // becomes 9999, and 9999 stays 9999. The displayed text is then saved into
                    // buylist.
                    if(Integer.parseInt(holder.txPopuNum.getText().toString())>=9999){
                        holder.txPopuNum.setText("9999");
                    }else {
                        holder.txPopuNum.setText(""+(Integer.parseInt(holder.txPopuNum.getText().toString())+1));
                    }
                    buylist.set(position, holder.txPopuNum.getText().toString());
                    // After any increase a decrease is possible again, so the minus text gets the
                    // active colour.
                    holder.txReduce.setTextColor(Color.parseColor("#444444"));
            }
        });

        holder.linNumReduce.setOnClickListener(new View.OnClickListener() {//数量减少
            public void onClick(View v) {
                // The minus button is ignored for type "2" and for unlisted rows.
                if (list.get(position).getType().equals("2")){//（1，标品；2，定制品，3 3d）
                    return;
                }
                if (!list.get(position).getSku_status().equals("1")){//上下架状态  1上架
                    return;
                }
                    // The count never drops below the minimum. With a minimum of 10, a count of 12
                    // becomes 11 and minus stays active; 11 becomes 10 and minus greys out; 10
                    // stays 10 and minus stays grey.
                    if (Integer.parseInt(holder.txPopuNum.getText().toString()) > Integer.parseInt(list.get(position).getMinimum())) {
                        if (Integer.parseInt(holder.txPopuNum.getText().toString())==Integer.parseInt(list.get(position).getMinimum())+1){
                            holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                        }else {
                            holder.txReduce.setTextColor(Color.parseColor("#444444"));
                        }
                        holder.txPopuNum.setText("" + (Integer.parseInt(holder.txPopuNum.getText().toString()) - 1));
                        buylist.set(position, holder.txPopuNum.getText().toString());
                    }else {
                        holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                    }

            }
        });

        //设置购买数量
        holder.txPopuNum.setOnClickListener(new View.OnClickListener() {
            // Tapping the count hands quantity entry to the activity along with the current
            // buylist string; type "2" and unlisted rows are ignored.
            @Override
            public void onClick(View view) {
                if (list.get(position).getType().equals("2")){//（1，标品；2，定制品）
                    return;
                }
                if (!list.get(position).getSku_status().equals("1")){//上下架状态  1上架
                    return;
                }
                ((ProjectDetailsActivity)context).CommBuyNum( proPosition,shopPosition,position,buylist.get(position));
            }
        });
    }

    /**
     * One row per entry in list; otherlist and buylist are read at the same positions.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds one row's views; the constructor fills the annotated fields through ButterKnife, so
     * they are set before onBindViewHolder reads them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.ima_shopinfo_select)
        ImageView imaShopinfoSelect;
        @BindView(R2.id.lin_shopinfo_Select)
        LinearLayout linShopinfoSelect;
        @BindView(R2.id.ima_shopinfo_photo)
        ImageView imaShopinfoPhoto;
        @BindView(R2.id.lin_shopinfo_invalid)
        LinearLayout linShopinfoInvalid;
        @BindView(R2.id.ima_customized)
        ImageView imaCustomized;
        @BindView(R2.id.tx_shopinfo_name)
        TextView txShopinfoName;
        @BindView(R2.id.lin_shopinfo_name)
        LinearLayout linShopinfoName;
        @BindView(R2.id.tx_shopinfo_type)
        TextView txShopinfoType;
        @BindView(R2.id.flo_shopinfo_label)
        FlowLayout floShopinfoLabel;
        @BindView(R2.id.tx_shopinfo_paynum)
        TextView txShopinfoPaynum;
        @BindView(R2.id.tx_shopinfo_resources_num)
        TextView txShopinfoResourcesNum;
        @BindView(R2.id.tx_shopinfo_supply)
        TextView txShopinfoSupply;
        @BindView(R2.id.tx_shopinfo_endtime)
        TextView txShopinfoEndtime;
        @BindView(R2.id.tx_shopinfo_enduse)
        TextView txShopinfoEnduse;
        @BindView(R2.id.tx_reduce)
        TextView txReduce;
        @BindView(R2.id.lin_num_reduce)
        LinearLayout linNumReduce;
        @BindView(R2.id.tx_popu_num)
        TextView txPopuNum;
        @BindView(R2.id.tx_num_add)
        TextView txNumAdd;
        @BindView(R2.id.lin_num_add)
        LinearLayout linNumAdd;
        @BindView(R2.id.lin_shopinfo_number)
        LinearLayout linShopinfoNumber;
        @BindView(R2.id.tx_minimum)
        TextView txMinimum;
        @BindView(R2.id.tx_shopinfo_price)
        TextView txShopinfoPrice;
        @BindView(R2.id.lin_shopinfo_price)
        LinearLayout linShopinfoPrice;
        @BindView(R2.id.rela_standard_num)
        RelativeLayout relaStandardNum;
        @BindView(R2.id.tx_customized_reduce)
        TextView txCustomizedReduce;
        @BindView(R2.id.lin_customizednum_reduce)
        LinearLayout linCustomizednumReduce;
        @BindView(R2.id.tx_customized_num)
        TextView txCustomizedNum;
        @BindView(R2.id.tx_customized_add)
        TextView txCustomizedAdd;
        @BindView(R2.id.lin_customized_add)
        LinearLayout linCustomizedAdd;
        @BindView(R2.id.lin_customized_number)
        LinearLayout linCustomizedNumber;
        @BindView(R2.id.rela_proshop_details)
        RelativeLayout relaProshopDetails;
        @BindView(R2.id.tx_shopinfo_money)
        TextView txShopinfoMoney;
        @BindView(R2.id.ima_project_price)
        ImageView imaProjectPrice;
        @BindView(R2.id.tx_project_price)
        TextView txProjectPrice;
        public ViewHolder(View view){
            super(view);
            // Looks up every @BindView field in view by its id and assigns it to this holder.
            ButterKnife.bind(this,view);
        }
    }
}

/*
 * Shows the SKUs of one shop group as a list, one row per entry in skuData's sku list, and lets
 * the user select rows, change quantities and open a product's details. Each row reads from
 * skuData and from selectlist, whose buy-number list and selection list are indexed by the same
 * row position. The plus and minus buttons write the new count straight into selectlist, while
 * toggling selection and editing the count are handed to the hosting ProjectDetailsActivity along
 * with shopPosition and the row position. A row's layout depends on its type string, 1, 2 or 3.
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

import java.util.ArrayList;
import java.util.List;

public class ProjectShopInfoAdapter extends RecyclerView.Adapter<ProjectShopInfoAdapter.ViewHolder> {
    /**
     * Index of the parent item. It is passed unchanged as the first argument of ProjectSel and
     * CommProBuyNum.
     */
    private int shopPosition;//父布局索引

    /**
     * context must be a ProjectDetailsActivity, because the click handlers cast it and throw
     * ClassCastException otherwise. selectlist needs a buy-number entry and a selection entry for
     * every SKU in bean.
     */
    public ProjectShopInfoAdapter(Context context, ProjectDetailsBean.SkuData bean, CartSelectBean.ShopSelBean selectlist, int shopPosition) {
        this.context = context;
        this.skuData = bean;
        this.selectlist = selectlist;
        this.shopPosition = shopPosition;
    }

    private Context context;
    private ProjectDetailsBean.SkuData skuData;
    /**
     * Per-row state that changes as the user acts. getBuynum holds each row's count as a decimal
     * string and getCommoditySelBeans holds its selection flag, both looked up by position.
     */
    private CartSelectBean.ShopSelBean selectlist;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_shopinfo, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The image URL is BaseUrl.PictureURL followed by the SKU's img path, drawn with corners
        // rounded by 15 pixels.
        Glide.with(context).load(BaseUrl.PictureURL + skuData.getSku_list().get(position).getImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0)).into(holder.imaShopinfoPhoto);

        // Any status other than the string 1 shows the invalid overlay. The same test later blocks
        // selecting, adding, reducing and editing the count.
        if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//非1为下架
            holder.linShopinfoInvalid.setVisibility(View.VISIBLE);
        } else {
            holder.linShopinfoInvalid.setVisibility(View.GONE);
        }

        //商品名称
        holder.txShopinfoName.setText(skuData.getSku_list().get(position).getName_for_cart());

        //供货周期
        holder.txShopinfoSupply.setText("供货周期 " + skuData.getSku_list().get(position).getSupply_cycle() + "天");

        // The bought count is drawn in #FF5050 while sale_num is below num, the reference quantity
        // shown next. For example, sale_num 3 and num 5 gives #FF5050, and sale_num 5 and num 5
        // gives #666666.
        if (skuData.getSku_list().get(position).getSale_num() < skuData.getSku_list().get(position).getNum()) {
            holder.txShopinfoPaynum.setTextColor(Color.parseColor("#FF5050"));
        } else {
            holder.txShopinfoPaynum.setTextColor(Color.parseColor("#666666"));

        }


        holder.txShopinfoResourcesNum.setText("(参考数量" + skuData.getSku_list().get(position).getNum() + skuData.getSku_list().get(position).getUnit() + ")");
        //最迟采购日期
        holder.txShopinfoEndtime.setText("最迟采购日期   " + skuData.getSku_list().get(position).getLast_purchasing_date());
        //最迟使用日期
        holder.txShopinfoEnduse.setText("最迟使用日期   " + skuData.getSku_list().get(position).getLast_used_date());

        //1标品2定制3非标品
        if (skuData.getSku_list().get(position).getType().equals("1")) {//标品
            // Standard items show the spec, tags, bought count, a struck-through sale price beside
            // the batch price, and the plus/minus counter. The customized counter and its marker
            // are hidden.
            holder.txShopinfoType.setVisibility(View.VISIBLE);
            if (skuData.getSku_list().get(position).getTag().size() > 0) {//显示标签
                holder.floShopinfoLabel.setVisibility(View.VISIBLE);
                // Tag names are copied into a string list, and the FlowLayout callback renders
                // each one through toString into tv_text of flow_shop_cart.
                List<String> tagBeanList = new ArrayList<>();

                for (int i = 0; i < skuData.getSku_list().get(position).getTag().size(); i++) {
                    tagBeanList.add(skuData.getSku_list().get(position).getTag().get(i).getName());
                }
                holder.floShopinfoLabel.setAdapter(tagBeanList, R.layout.flow_shop_cart, new FlowLayout.FlowSetData() {
                    @Override
                    public void getCover(Object obj, FlowLayout.FlowViewHolder holder, View view, int index) {
                        holder.setText(R.id.tv_text, obj.toString());
                    }
                });
            } else {
                holder.floShopinfoLabel.setVisibility(View.GONE);
            }
            //已购数量
            holder.txShopinfoPaynum.setText("已购" + skuData.getSku_list().get(position).getSale_num() + skuData.getSku_list().get(position).getUnit());
            holder.linShopinfoPrice.setVisibility(View.VISIBLE);
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
            holder.imaProjectPrice.setVisibility(View.VISIBLE);
            holder.txProjectPrice.setVisibility(View.VISIBLE);
            holder.txShopinfoMoney.setVisibility(View.VISIBLE);
            holder.txProjectPrice.setText("¥ " + skuData.getSku_list().get(position).getSale_price());
            // OR-ing in the strike flag keeps the TextView's other paint flags.
            holder.txProjectPrice.setPaintFlags(holder.txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txShopinfoType.setText(skuData.getSku_list().get(position).getSpec());
            holder.txShopinfoPrice.setText(skuData.getSku_list().get(position).getBatch_price());//批量价
            holder.txMinimum.setText("(起订量" + skuData.getSku_list().get(position).getMinimum() + ")");
            // The count comes from selectlist, not skuData, so a count changed with the buttons
            // survives rebinding of the row.
            holder.txPopuNum.setText(selectlist.getBuynum().get(position));

            // The reduce sign is dark only while the count is above the minimum, matching the
            // reduce handler, which never goes below it. For example, with minimum 10, a count of
            // 10 gives #cccccc and a count of 11 gives #444444. Both strings must parse as
            // integers, or NumberFormatException is thrown.
            if (Integer.parseInt(selectlist.getBuynum().get(position)) > Integer.parseInt(skuData.getSku_list().get(position).getMinimum())) {
                holder.txReduce.setTextColor(Color.parseColor("#444444"));
            } else {
                holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
            }
        } else if (skuData.getSku_list().get(position).getType().equals("2")) {//定制品
            // Customized items show the number of customized entries and no price, and they use
            // the separate customized counter in place of the standard one.
            holder.txShopinfoPaynum.setText("已定制" + skuData.getSku_list().get(position).getSale_num() + "项");
            holder.txShopinfoType.setVisibility(View.GONE);
            holder.floShopinfoLabel.setVisibility(View.GONE);
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txShopinfoMoney.setVisibility(View.GONE);
            holder.txShopinfoPrice.setText("暂无金额");
            holder.relaStandardNum.setVisibility(View.GONE);
            holder.linCustomizedNumber.setVisibility(View.VISIBLE);
            holder.imaCustomized.setVisibility(View.VISIBLE);
        } else if (skuData.getSku_list().get(position).getType().equals("3")) {//非标品
            // Non-standard items use the standard counter and the spec but show no price.
            // linShopinfoPrice is not touched in this branch.
            if (skuData.getSku_list().get(position).getTag().size() > 0) {//显示标签
                holder.floShopinfoLabel.setVisibility(View.VISIBLE);
                List<String> tagBeanList = new ArrayList<>();

                for (int i = 0; i < skuData.getSku_list().get(position).getTag().size(); i++) {
                    tagBeanList.add(skuData.getSku_list().get(position).getTag().get(i).getName());
                }
                holder.floShopinfoLabel.setAdapter(tagBeanList, R.layout.flow_shop_cart, new FlowLayout.FlowSetData() {
                    @Override
                    public void getCover(Object obj, FlowLayout.FlowViewHolder holder, View view, int index) {
                        holder.setText(R.id.tv_text, obj.toString());
                    }
                });
            } else {
                holder.floShopinfoLabel.setVisibility(View.GONE);
            }
            //已购数量
            holder.txShopinfoPaynum.setText("已购" + skuData.getSku_list().get(position).getSale_num() + skuData.getSku_list().get(position).getUnit());
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txShopinfoMoney.setVisibility(View.GONE);
            holder.txShopinfoPrice.setText("暂无金额");
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
            holder.txShopinfoType.setVisibility(View.VISIBLE);
            holder.txShopinfoType.setText(skuData.getSku_list().get(position).getSpec());
            holder.txMinimum.setText("(起订量" + skuData.getSku_list().get(position).getMinimum() + ")");
            holder.txPopuNum.setText(selectlist.getBuynum().get(position));

            if (Integer.parseInt(selectlist.getBuynum().get(position)) > Integer.parseInt(skuData.getSku_list().get(position).getMinimum())) {
                holder.txReduce.setTextColor(Color.parseColor("#444444"));
            } else {
                holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
            }
        }

        // Selected rows get the selected icon whatever their status. Unselected off-shelf rows get
        // the invalid icon and a grey name.
        if (selectlist.getCommoditySelBeans().get(position).getCommoditysel() == 1) {//选中
            holder.imaShopinfoSelect.setBackgroundResource(R.mipmap.shop_cart_select);
            holder.txShopinfoName.setTextColor(Color.parseColor("#333333"));
        } else {
            if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//下架不可选中
                holder.imaShopinfoSelect.setBackgroundResource(R.mipmap.select_invalid);
                holder.txShopinfoName.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.imaShopinfoSelect.setBackgroundResource(R.mipmap.shop_cart_no);
                holder.txShopinfoName.setTextColor(Color.parseColor("#333333"));
            }

        }


        //商品选择
        holder.linShopinfoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's position, so every check reads the SKU at that
                // index when the row is tapped.
                if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//下架不可选中
                    return;
                }
                // The adapter does not change the flag itself. It calls ProjectSel with 2 to
                // deselect or 1 to select.
                if (selectlist.getCommoditySelBeans().get(position).getCommoditysel() == 1) {
                    ((ProjectDetailsActivity) context).ProjectSel(shopPosition, position, 2);//2取消选中
                } else {
                    ((ProjectDetailsActivity) context).ProjectSel(shopPosition, position, 1);//1选中
                }
            }
        });

        //商品详情
        holder.relaProshopDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ShoppingDetailsActivity with the product and SKU codes and shoptype
                // purchase. state invalid is added only for off-shelf SKUs, and on-shelf SKUs send
                // no state extra.
                Intent intent = new Intent(context, ShoppingDetailsActivity.class);
                intent.putExtra("id", skuData.getSku_list().get(position).getProduct_code());
                intent.putExtra("sku_id", skuData.getSku_list().get(position).getSku_code());
                intent.putExtra("shoptype", "purchase");
                if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//非1为下架
                    intent.putExtra("state", "invalid");
                }
                context.startActivity(intent);
            }
        });

        //数量+
        holder.linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 rows hide this counter and off-shelf rows are frozen, so both return
                // before the count changes.
                if (skuData.getSku_list().get(position).getType().equals("2")) {//自定义没加减号
                    return;
                }
                if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//非1为下架
                    return;
                }

                // Caps the displayed count at 9999. For example, 9999 stays 9999 and 41 becomes
                // 42. selectlist's buy number follows the text.
                if (Integer.parseInt(holder.txPopuNum.getText().toString()) >= 9999) {
                    holder.txPopuNum.setText("9999");
                } else {
                    holder.txPopuNum.setText(Integer.parseInt(holder.txPopuNum.getText().toString()) + 1 + "");
                }
                // Writing back to selectlist keeps the stored count equal to the displayed one,
                // which the next bind reads.
                selectlist.getBuynum().set(position, holder.txPopuNum.getText().toString());
                // The reduce sign is set dark after every add, without comparing the count to the
                // minimum.
                holder.txReduce.setTextColor(Color.parseColor("#444444"));

            }
        });
        //数量-
        holder.linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuData.getSku_list().get(position).getType().equals("2")) {//自定义没减号
                    return;
                }
                if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//非1为下架
                    return;
                }
                // Decrements only while the count is above the minimum, so it stops at the
                // minimum. With minimum 10, a count of 12 becomes 11 and the sign stays dark. A
                // count of 11 becomes 10 and the sign turns light, because 11 equals minimum plus
                // one. A count of 10 is left unchanged and the sign stays light.
                if (Integer.parseInt(holder.txPopuNum.getText().toString()) > Integer.parseInt(skuData.getSku_list().get(position).getMinimum())) {
                    if (Integer.parseInt(holder.txPopuNum.getText().toString()) == (Integer.parseInt(skuData.getSku_list().get(position).getMinimum()) + 1)) {
                        holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                    } else {
                        holder.txReduce.setTextColor(Color.parseColor("#444444"));
                    }
                    holder.txPopuNum.setText(Integer.parseInt(holder.txPopuNum.getText().toString()) - 1 + "");
                    selectlist.getBuynum().set(position, holder.txPopuNum.getText().toString());
                } else {
                    holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });

        //数量编辑
        holder.txPopuNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 2 and off-shelf rows ignore the tap. Otherwise, CommProBuyNum gets the shop
                // index, the row index and the stored count, and this adapter leaves the count
                // unchanged.
                if (skuData.getSku_list().get(position).getType().equals("2")) {//定制品不可编辑数量
                    return;
                }
                if (!skuData.getSku_list().get(position).getSku_status().equals("1")) {//非1为下架
                    return;
                }
                ((ProjectDetailsActivity) context).CommProBuyNum(shopPosition, position, selectlist.getBuynum().get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows skuData's sku list only. selectlist's lists are read at the same
        // positions, so they must be at least this long.
        return skuData.getSku_list().size();
    }

    /**
     * Views of one row. The annotated fields are package-visible so the generated binding class in
     * the same package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_shopinfo_select)
        ImageView imaShopinfoSelect;
        @BindView(R.id.lin_shopinfo_Select)
        LinearLayout linShopinfoSelect;
        @BindView(R.id.ima_shopinfo_photo)
        ImageView imaShopinfoPhoto;
        @BindView(R.id.lin_shopinfo_invalid)
        LinearLayout linShopinfoInvalid;
        @BindView(R.id.ima_customized)
        ImageView imaCustomized;
        @BindView(R.id.tx_shopinfo_name)
        TextView txShopinfoName;
        @BindView(R.id.lin_shopinfo_name)
        LinearLayout linShopinfoName;
        @BindView(R.id.tx_shopinfo_type)
        TextView txShopinfoType;
        @BindView(R.id.flo_shopinfo_label)
        FlowLayout floShopinfoLabel;
        @BindView(R.id.tx_shopinfo_paynum)
        TextView txShopinfoPaynum;
        @BindView(R.id.tx_shopinfo_resources_num)
        TextView txShopinfoResourcesNum;
        @BindView(R.id.tx_shopinfo_supply)
        TextView txShopinfoSupply;
        @BindView(R.id.tx_shopinfo_endtime)
        TextView txShopinfoEndtime;
        @BindView(R.id.tx_shopinfo_enduse)
        TextView txShopinfoEnduse;
        @BindView(R.id.tx_reduce)
        TextView txReduce;
        @BindView(R.id.lin_num_reduce)
        LinearLayout linNumReduce;
        @BindView(R.id.tx_popu_num)
        TextView txPopuNum;
        @BindView(R.id.tx_num_add)
        TextView txNumAdd;
        @BindView(R.id.lin_num_add)
        LinearLayout linNumAdd;
        @BindView(R.id.lin_shopinfo_number)
        LinearLayout linShopinfoNumber;
        @BindView(R.id.tx_minimum)
        TextView txMinimum;
        @BindView(R.id.tx_shopinfo_price)
        TextView txShopinfoPrice;
        @BindView(R.id.lin_shopinfo_price)
        LinearLayout linShopinfoPrice;
        @BindView(R.id.rela_standard_num)
        RelativeLayout relaStandardNum;
        @BindView(R.id.tx_customized_reduce)
        TextView txCustomizedReduce;
        @BindView(R.id.lin_customizednum_reduce)
        LinearLayout linCustomizednumReduce;
        @BindView(R.id.tx_customized_num)
        TextView txCustomizedNum;
        @BindView(R.id.tx_customized_add)
        TextView txCustomizedAdd;
        @BindView(R.id.lin_customized_add)
        LinearLayout linCustomizedAdd;
        @BindView(R.id.lin_customized_number)
        LinearLayout linCustomizedNumber;
        @BindView(R.id.rela_proshop_details)
        RelativeLayout relaProshopDetails;
        @BindView(R.id.ima_project_price)
        ImageView imaProjectPrice;
        @BindView(R.id.tx_project_price)
        TextView txProjectPrice;
        @BindView(R.id.tx_shopinfo_money)
        TextView txShopinfoMoney;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView. A missing or wrongly typed view throws
            // here, when the row is created.
            ButterKnife.bind(this, itemView);
        }
    }
}

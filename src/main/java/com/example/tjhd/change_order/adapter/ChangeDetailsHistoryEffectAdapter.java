/*
 * Shows the cost lines of one change-history entry in a RecyclerView, colouring each field red
 * where it differs from earlier values held as a JSON array, and gray where it matches. The host
 * passes the rows and two strings to updataList. cost_after is only tested for emptiness, and that
 * test picks one of two matching modes in onBindViewHolder. cost_before is parsed as a JSON array
 * on every bind. In the first mode, rows are paired with earlier entries by list position, and
 * only when costType is "1". In the second mode, every earlier entry is scanned for one with the
 * same id. Both modes then fill the same texts, show or hide the second-price views depending on
 * price2, and attach an expand/collapse click handler.
 */
package com.example.tjhd.change_order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.change_order.constructor.HistoryCostBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更历史详情影响对比
 */
public class ChangeDetailsHistoryEffectAdapter extends RecyclerView.Adapter<ChangeDetailsHistoryEffectAdapter.ViewHolder> {

    /**
     * Rows to show. This is null until updataList is first called, and getItemCount reports that
     * as zero rows.
     */
    private ArrayList<HistoryCostBean> mData;
    /**
     * Used only to get the LayoutInflater when rows are created.
     */
    Context context;

    /**
     * Only checked for null or empty. A non-empty value selects the position-paired comparison in
     * onBindViewHolder; anything else selects the id scan.
     */
    private String cost_after;
    /**
     * JSON array text of the earlier cost lines, parsed again on each bind. Each element is read
     * for name, unit, quantity, price, total, ratio, price2, total2 and id.
     */
    private String cost_before;
    /**
     * Consulted only when cost_after is non-empty. Any value other than "1" skips highlighting in
     * that mode, so every field stays gray.
     */
    private String costType;

    /**
     * Fixes the comparison mode. Rows and cost strings arrive later through updataList, so the
     * list shows nothing until then.
     */
    public ChangeDetailsHistoryEffectAdapter(Context context, String costType) {
        this.context = context;
        this.costType = costType;
    }

    /**
     * Replaces the rows and both cost strings together, then redraws every row, because any of the
     * three can change the colours at every position. A null list is turned into an empty one, so
     * mData is never null after this call.
     */
    public void updataList(ArrayList<HistoryCostBean> beans, String after, String before) {
        if (beans == null) beans = new ArrayList<>();
        mData = beans;
        this.cost_after = after;
        this.cost_before = before;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView, while parent still supplies the layout
        // params for the inflated root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_details_effect, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Colours are decided first against cost_before, then texts, visibility and the click handler
     * are set. JSONException is caught in every parsing path, so a row still gets its text when
     * cost_before is malformed.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A reused holder starts gray, so no colour from the previous row remains.
        holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#333333"));
        holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#333333"));
        // Non-empty cost_after: the earlier values for a row are taken from the same index of
        // cost_before, not searched by id.
        if (cost_after != null && !cost_after.equals("")) {
            // Only costType "1" compares in this mode. For other types the gray reset above is
            // final.
            if (costType.equals("1")) {
                // An empty earlier string means the whole row counts as new, so every field is
                // red.
                if (cost_before.equals("")) {
                    holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#FF5050"));
                    holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#FF5050"));
                } else {
                    try {
                        // If cost_before is not a JSON array, control reaches the outer empty
                        // catch and all fields stay gray.
                        JSONArray jsonarray4 = new JSONArray(cost_before);
                        // An empty earlier array marks every field red, the same as the
                        // empty-string case.
                        if (jsonarray4.length() != 0) {
                            try {
                                // JSONArray.get throws JSONException when position is past the
                                // end, for example row 3 when there are only 2 earlier entries. A
                                // missing key among the nine read throws too. In either case the
                                // inner catch paints the whole row red.
                                JSONObject jsonobject4 = new JSONObject(jsonarray4.get(position).toString());
                                String name = jsonobject4.getString("name");
                                String unit = jsonobject4.getString("unit");
                                String quantity = jsonobject4.getString("quantity");
                                String price = jsonobject4.getString("price");
                                String total = jsonobject4.getString("total");
                                String ratio = jsonobject4.getString("ratio");
                                String price2 = jsonobject4.getString("price2");
                                String total2 = jsonobject4.getString("total2");
                                String id = jsonobject4.getString("id");

                                // If the entry at the same index has a different id, no colour is
                                // set here, so the row keeps the gray from the reset.
                                if (mData.get(position).getId().equals(id)) {
                                    // Comparisons are plain string equality, so values that differ
                                    // only in format, such as 12.5 and 12.50, count as changed.
                                    // "#FFFF5050" adds full alpha and gives the same opaque red as
                                    // "#FF5050".
                                    if (mData.get(position).getName().equals(name)) {
                                        holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#FFFF5050"));
                                    }

                                    // total colours two views, the headline price and the 甲方
                                    // total, because both of them display getTotal.
                                    if (mData.get(position).getTotal().equals(total)) {
                                        holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#333333"));
                                        holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#FFFF5050"));
                                        holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#FFFF5050"));
                                    }

                                    if (mData.get(position).getUnit().equals(unit)) {
                                        holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#FFFF5050"));
                                    }

                                    if (mData.get(position).getQuantity().equals(quantity)) {
                                        holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#FFFF5050"));
                                    }

                                    // The earlier value is the receiver here. A row whose price2
                                    // is null therefore compares unequal and turns red, although
                                    // that view is hidden further down in that case.
                                    if (price2.equals(mData.get(position).getPrice2())) {
                                        holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#FFFF5050"));
                                    }

                                    // Same receiver order as price2, so a null total2 on the row
                                    // also gives red.
                                    if (total2.equals(mData.get(position).getTotal2())) {
                                        holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#FFFF5050"));
                                    }

                                    // price colours only its own view, whereas total above colours
                                    // two.
                                    if (mData.get(position).getPrice().equals(price)) {
                                        holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#333333"));
                                    } else {
                                        holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#FFFF5050"));
                                    }
                                }
                            } catch (JSONException e) {
                                holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#FF5050"));
                                holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#FF5050"));
                            }
                        } else {
                            holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#FF5050"));
                            holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#FF5050"));
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            // Text is written after the colours. The headline price shows getTotal through
            // Util.keepDecimal with a ￥ prefix, the same value as the 甲方 total further down.
            holder.tx_change_details_effect_name.setText(mData.get(position).getName());
            holder.tx_change_details_effect_price.setText("￥" + Util.keepDecimal(mData.get(position).getTotal()));
            holder.tx_change_details_effect_unit.setText(mData.get(position).getUnit());
            holder.tx_change_details_effect_gcl.setText(mData.get(position).getQuantity());

            // A null price2 marks a row with a single price: the price2, total2 and ratio rows are
            // hidden, and the remaining price labels lose the 甲方 prefix. Visibility and labels are
            // set in both cases because holders are reused across rows.
            if (mData.get(position).getPrice2() == null) {
                holder.tx_change_details_effect_lw_price_name.setVisibility(View.GONE);
                holder.tx_change_details_effect_lw_price.setVisibility(View.GONE);
                holder.tx_change_details_effect_lw_money_name.setVisibility(View.GONE);
                holder.tx_change_details_effect_lw_money.setVisibility(View.GONE);
                holder.tx_change_details_effect_ascent_name.setVisibility(View.GONE);
                holder.tx_change_details_effect_ascent.setVisibility(View.GONE);
                holder.tx_change_details_effect_jia_price_name.setText("单价：");
                holder.tx_change_details_effect_jia_price_all_name.setText("合价：");
            } else {
                holder.tx_change_details_effect_lw_price_name.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_lw_price.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_lw_money_name.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_lw_money.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_ascent_name.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_ascent.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_jia_price_name.setText("甲方单价：");
                holder.tx_change_details_effect_jia_price_all_name.setText("甲方合价：");
                holder.tx_change_details_effect_lw_price.setText("￥" + Util.keepDecimal(mData.get(position).getPrice2()));
                holder.tx_change_details_effect_lw_money.setText("￥" + Util.keepDecimal(mData.get(position).getTotal2()));
                // ratio is shown as given with a percent sign appended; it does not go through
                // keepDecimal.
                holder.tx_change_details_effect_ascent.setText(mData.get(position).getRatio() + "%");
            }

            holder.tx_change_details_effect_jia_price.setText("￥" + Util.keepDecimal(mData.get(position).getPrice()));
            // Both 甲方 price views are rewritten on every bind whatever price2 is, so no value from
            // a reused holder survives.
            holder.tx_change_details_effect_jia_price_all.setText("￥" + Util.keepDecimal(mData.get(position).getTotal()));

            // A new listener is attached on each bind so it captures this holder. It toggles the
            // detail block based on its current visibility and turns the arrow to 180 degrees when
            // open and 0 when closed.
            holder.lin_change_details_effect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.rela_change_details_effect.getVisibility() == View.VISIBLE) {
                        holder.rela_change_details_effect.setVisibility(View.GONE);
                        holder.ima_change_details_effect.setRotation(0);
                    } else {
                        holder.ima_change_details_effect.setRotation(180);
                        holder.rela_change_details_effect.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Empty or null cost_after: any earlier entry whose id equals this row's id decides
            // the colours, so the order of cost_before does not matter. This mode never marks a
            // whole row red, and a row with no matching id stays gray.
            try {
                // The array is parsed again for each row bound, so a full redraw of n rows parses
                // it n times.
                JSONArray jsonarray4 = new JSONArray(cost_before);

                // If several entries share the id, the last one wins, because each overwrites the
                // colours. A JSONException on any entry ends the loop but keeps the colours
                // already set by earlier entries.
                for (int i = 0; i < jsonarray4.length(); i++) {
                    JSONObject jsonobject4 = new JSONObject(jsonarray4.get(i).toString());
                    String name = jsonobject4.getString("name");
                    String unit = jsonobject4.getString("unit");
                    String quantity = jsonobject4.getString("quantity");
                    String price = jsonobject4.getString("price");
                    String total = jsonobject4.getString("total");
                    String ratio = jsonobject4.getString("ratio");
                    String price2 = jsonobject4.getString("price2");
                    String total2 = jsonobject4.getString("total2");
                    String id = jsonobject4.getString("id");

                    // The field checks match the position-paired branch: total colours both total
                    // views, and price2 and total2 use the earlier value as receiver.
                    if (mData.get(position).getId().equals(id)) {
                        if (mData.get(position).getName().equals(name)) {
                            holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_name.setTextColor(Color.parseColor("#FFFF5050"));
                        }

                        if (mData.get(position).getTotal().equals(total)) {
                            holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#333333"));
                            holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_price.setTextColor(Color.parseColor("#FFFF5050"));
                            holder.tx_change_details_effect_jia_price_all.setTextColor(Color.parseColor("#FFFF5050"));
                        }

                        if (mData.get(position).getUnit().equals(unit)) {
                            holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_unit.setTextColor(Color.parseColor("#FFFF5050"));
                        }

                        if (mData.get(position).getQuantity().equals(quantity)) {
                            holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_gcl.setTextColor(Color.parseColor("#FFFF5050"));
                        }

                        if (price2.equals(mData.get(position).getPrice2())) {
                            holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_lw_price.setTextColor(Color.parseColor("#FFFF5050"));
                        }

                        if (total2.equals(mData.get(position).getTotal2())) {
                            holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_lw_money.setTextColor(Color.parseColor("#FFFF5050"));
                        }

                        if (mData.get(position).getPrice().equals(price)) {
                            holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#333333"));
                        } else {
                            holder.tx_change_details_effect_jia_price.setTextColor(Color.parseColor("#FFFF5050"));
                        }
                    }
                }
            } catch (JSONException e) {
            }

            // From here on, the text, visibility and click handling repeat the position-paired
            // branch, so a change to one needs the same change in the other.
            holder.tx_change_details_effect_name.setText(mData.get(position).getName());
            holder.tx_change_details_effect_price.setText("￥" + Util.keepDecimal(mData.get(position).getTotal()));
            holder.tx_change_details_effect_unit.setText(mData.get(position).getUnit());
            holder.tx_change_details_effect_gcl.setText(mData.get(position).getQuantity());

            if (mData.get(position).getPrice2() == null) {
                holder.tx_change_details_effect_lw_price_name.setVisibility(View.GONE);
                holder.tx_change_details_effect_lw_price.setVisibility(View.GONE);
                holder.tx_change_details_effect_lw_money_name.setVisibility(View.GONE);
                holder.tx_change_details_effect_lw_money.setVisibility(View.GONE);
                holder.tx_change_details_effect_ascent_name.setVisibility(View.GONE);
                holder.tx_change_details_effect_ascent.setVisibility(View.GONE);
                holder.tx_change_details_effect_jia_price_name.setText("单价：");
                holder.tx_change_details_effect_jia_price_all_name.setText("合价：");
            } else {
                holder.tx_change_details_effect_lw_price_name.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_lw_price.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_lw_money_name.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_lw_money.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_ascent_name.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_ascent.setVisibility(View.VISIBLE);
                holder.tx_change_details_effect_jia_price_name.setText("甲方单价：");
                holder.tx_change_details_effect_jia_price_all_name.setText("甲方合价：");
                holder.tx_change_details_effect_lw_price.setText("￥" + Util.keepDecimal(mData.get(position).getPrice2()));
                holder.tx_change_details_effect_lw_money.setText("￥" + Util.keepDecimal(mData.get(position).getTotal2()));
                holder.tx_change_details_effect_ascent.setText(mData.get(position).getRatio() + "%");
            }
            holder.tx_change_details_effect_jia_price.setText("￥" + Util.keepDecimal(mData.get(position).getPrice()));
            holder.tx_change_details_effect_jia_price_all.setText("￥" + Util.keepDecimal(mData.get(position).getTotal()));
            holder.lin_change_details_effect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.rela_change_details_effect.getVisibility() == View.VISIBLE) {
                        holder.rela_change_details_effect.setVisibility(View.GONE);
                        holder.ima_change_details_effect.setRotation(0);
                    } else {
                        holder.ima_change_details_effect.setRotation(180);
                        holder.rela_change_details_effect.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero before the first updataList call, since mData starts null.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the views of one item_change_details_effect row, looked up once per inflated view so
     * that binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tx_change_details_effect_name;
        TextView tx_change_details_effect_price;
        ImageView ima_change_details_effect;
        TextView tx_change_details_effect_unit;
        TextView tx_change_details_effect_gcl;
        TextView tx_change_details_effect_lw_price_name;
        TextView tx_change_details_effect_lw_price;
        TextView tx_change_details_effect_lw_money_name;
        TextView tx_change_details_effect_lw_money;
        TextView tx_change_details_effect_ascent_name;
        TextView tx_change_details_effect_ascent;
        TextView tx_change_details_effect_jia_price_name;
        TextView tx_change_details_effect_jia_price;
        TextView tx_change_details_effect_jia_price_all_name;
        TextView tx_change_details_effect_jia_price_all;
        /**
         * Detail block shown and hidden by a click on the lin area, with the ima arrow rotated to
         * match.
         */
        RelativeLayout rela_change_details_effect;
        LinearLayout lin_change_details_effect;

        /**
         * Each id is expected in item_change_details_effect. A missing one would leave its field
         * null, and binding would then fail on it.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tx_change_details_effect_name = (TextView) itemView.findViewById(R.id.tx_change_details_effect_name);
            tx_change_details_effect_price = (TextView) itemView.findViewById(R.id.tx_change_details_effect_price);
            ima_change_details_effect = (ImageView) itemView.findViewById(R.id.ima_change_details_effect);
            tx_change_details_effect_unit = (TextView) itemView.findViewById(R.id.tx_change_details_effect_unit);
            tx_change_details_effect_gcl = (TextView) itemView.findViewById(R.id.tx_change_details_effect_gcl);
            tx_change_details_effect_lw_price_name = (TextView) itemView.findViewById(R.id.tx_change_details_effect_lw_price_name);
            tx_change_details_effect_lw_price = (TextView) itemView.findViewById(R.id.tx_change_details_effect_lw_price);
            tx_change_details_effect_lw_money_name = (TextView) itemView.findViewById(R.id.tx_change_details_effect_lw_money_name);
            tx_change_details_effect_lw_money = (TextView) itemView.findViewById(R.id.tx_change_details_effect_lw_money);
            tx_change_details_effect_ascent_name = (TextView) itemView.findViewById(R.id.tx_change_details_effect_ascent_name);
            tx_change_details_effect_ascent = (TextView) itemView.findViewById(R.id.tx_change_details_effect_ascent);
            tx_change_details_effect_jia_price_name = (TextView) itemView.findViewById(R.id.tx_change_details_effect_jia_price_name);
            tx_change_details_effect_jia_price = (TextView) itemView.findViewById(R.id.tx_change_details_effect_jia_price);
            tx_change_details_effect_jia_price_all_name = (TextView) itemView.findViewById(R.id.tx_change_details_effect_jia_price_all_name);
            tx_change_details_effect_jia_price_all = (TextView) itemView.findViewById(R.id.tx_change_details_effect_jia_price_all);
            rela_change_details_effect = (RelativeLayout) itemView.findViewById(R.id.rela_change_details_effect);
            lin_change_details_effect = (LinearLayout) itemView.findViewById(R.id.lin_change_details_effect);
        }
    }
}

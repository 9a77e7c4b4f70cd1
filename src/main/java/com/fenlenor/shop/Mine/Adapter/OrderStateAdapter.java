/*
 * Shows an order's progress as a vertical list of stages, one row per label in list. For each row,
 * the adapter picks a stage icon and the connector image below it from the order's state code.
 * Rows up to a threshold get icons from speedlist (reached), later rows from speedNolist
 * (pending). Connectors below the rows before that threshold use order_details_speed, the rest use
 * order_details_speed_no. The IStages flag moves the threshold one row further for codes "6", "7"
 * and "99".
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStateAdapter extends RecyclerView.Adapter<OrderStateAdapter.ViewHolder> {

    private Context context;
    /**
     * Row labels; its size sets the row count, so speedlist and speedNolist need at least as many
     * entries wherever their index is read.
     */
    private List<String> list;
    /**
     * State code compared by string equality against "2" to "8" and "99"; any other value leaves
     * both images as the layout defines them.
     */
    private String state;
    /**
     * Drawable ids, indexed by row, for stages not yet reached.
     */
    private ArrayList<Integer> speedNolist;
    /**
     * Drawable ids, indexed by row, for stages already reached; state "99" reads it for every row.
     */
    private ArrayList<Integer> speedlist;
    /**
     * Unboxed when state is "6", "7" or "99", so it must be non-null for those codes.
     */
    private Boolean IStages;

    public OrderStateAdapter(Context context, List<String> list, String state, ArrayList<Integer> speedNolist, ArrayList<Integer> speedlist, Boolean IStages) {
        this.context = context;
        this.list = list;
        this.state = state;
        this.speedNolist = speedNolist;
        this.speedlist = speedlist;
        this.IStages = IStages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //  填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_state, parent, false);
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself; viewType is not used here.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 设置数据
        holder.txOrderDetailsState.setText(list.get(position));

        // The last stage has nothing below it, so its connector image is hidden.
        if (position == list.size() - 1) {
            holder.imaOrderDetailsProcess.setVisibility(View.GONE);
        }

        // state must be non-null here. For "2" the threshold is row 0: row 0 gets
        // speedlist.get(0), rows 1 and later get speedNolist, and every connector is
        // order_details_speed_no.
        if (state.equals("2")) {
            if (position > 0) {
                holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
            } else {
                holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
            }
            holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
        } else if (state.equals("3")) {
            // For "3", rows 0 and 1 are reached; only the connector below row 0 is drawn as
            // order_details_speed, since row 1 is the current stage.
            if (position > 1) {
                holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
            } else {
                holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
            }
            if (position < 1) {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
            } else {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
            }
        } else if (state.equals("4")) {
            // "4" moves the threshold to row 2: rows 0–2 are reached and the connectors below rows
            // 0 and 1 are filled.
            if (position > 2) {
                holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
            } else {
                holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
            }
            if (position < 2) {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
            } else {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
            }
        } else if (state.equals("5")) {
            // "5" moves the threshold to row 3.
            if (position > 3) {
                holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
            } else {
                holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
            }
            if (position < 3) {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
            } else {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
            }
        } else if (state.equals("8")) {
            // "8" moves the threshold to row 4, between "5" and the non-IStages branch of "6",
            // which also uses row 4.
            if (position > 4) {
                holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
            } else {
                holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
            }
            if (position < 4) {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
            } else {
                holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
            }
        } else if (state.equals("6")) {
            // With IStages the "6" threshold is row 5, otherwise row 4. For example, with IStages
            // true, row 5 takes speedlist.get(5) and its connector is order_details_speed_no.
            if (IStages) {
                if (position > 5) {
                    holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
                } else {
                    holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
                }
                if (position < 5) {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
                } else {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
                }
            } else {
                if (position > 4) {
                    holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
                } else {
                    holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
                }
                if (position < 4) {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
                } else {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
                }
            }
        } else if (state.equals("7")) {
            // With IStages the "7" threshold is row 6, otherwise row 5.
            if (IStages) {
                if (position > 6) {
                    holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
                } else {
                    holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
                }
                if (position < 6) {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
                } else {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
                }
            } else {
                if (position > 5) {
                    holder.imaOrderDetailsState.setBackgroundResource(speedNolist.get(position));
                } else {
                    holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
                }
                if (position < 5) {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
                } else {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
                }
            }
        } else if (state.equals("99")) {
            // For "99" every stage icon comes from speedlist. Connectors are filled below rows 0–6
            // with IStages and rows 0–5 without.
            if (IStages) {
                if (position < 7) {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
                } else {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
                }
            } else {
                if (position < 6) {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed);
                } else {
                    holder.imaOrderDetailsProcess.setBackgroundResource(R.mipmap.order_details_speed_no);
                }
            }
            holder.imaOrderDetailsState.setBackgroundResource(speedlist.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One row per label.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is its own view type, so RecyclerView only reuses a holder at the same
        // position. The hidden connector and the backgrounds set above therefore never show up on
        // a different row.
        return position;
    }


    /**
     * Holds the stage icon, the stage label and the connector image of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ima_order_details_state)
        ImageView imaOrderDetailsState;
        @BindView(R.id.tx_order_details_state)
        TextView txOrderDetailsState;
        @BindView(R.id.ima_order_details_process)
        ImageView imaOrderDetailsProcess;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. This must run before onBindViewHolder
            // reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}

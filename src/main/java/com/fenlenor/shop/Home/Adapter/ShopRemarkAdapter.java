/*
 * Lists editable remark strings, one EditText per entry, and passes edits and delete taps to the
 * hosting ShoppingDetailsActivity, so the context must be that activity. A single shared
 * TextWatcher forwards every edit along with etFocusPos, the position whose field last gained
 * focus. That position is set by the focus listener installed in onBindViewHolder. The watcher is
 * added when a row attaches to the window and removed when it detaches, so it is active only on
 * rows that are on screen. Detaching also clears the field's focus and hides the keyboard if that
 * row held the focus.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.R2;

import java.util.List;

public class ShopRemarkAdapter extends RecyclerView.Adapter<ShopRemarkAdapter.ViewHolder> {

    private Context context;
    private List<String> marklist;

    private final InputMethodManager inputMethodManager;
    /**
     * 记录焦点位置
      */
    private int etFocusPos;

    /**
     * One instance is shared by every row; the row it reports for is chosen by etFocusPos, not by
     * which field fired.
     */
    private final TextWatcher textWatcher;

    public ShopRemarkAdapter(Context context, List<String> marklist) {
        this.context = context;
        this.marklist = marklist;

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((ShoppingDetailsActivity)context).AddShopRemark(s.toString(),etFocusPos);
            }
        };



    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_remark, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The delete label appears only when there are two or more remarks, so the last remaining
        // remark cannot be deleted from here.
        if(marklist.size()>1)
        {
            holder.txShopremarkDelete.setVisibility(View.VISIBLE);

        }else
        {
            holder.txShopremarkDelete.setVisibility(View.GONE);
        }

        holder.ediShoppingRemark.setText(marklist.get(position));



        // Drops any TextWatcher kept in the field's tag before the row is reused.
        if (holder.ediShoppingRemark.getTag() != null && holder.ediShoppingRemark.getTag() instanceof TextWatcher) {
            holder.ediShoppingRemark.removeTextChangedListener((TextWatcher) holder.ediShoppingRemark.getTag());
        }



        holder.ediShoppingRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Uses the position captured at bind time, so a row must be rebound after
                    // items shift for this value to stay right.
                    etFocusPos = position;
                }
            }
        });



        // Deletion is left to the activity; the adapter passes the bind-time position and does not
        // change marklist itself.
        holder.txShopremarkDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ShoppingDetailsActivity)context).OnDeleteMore(position);
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        holder.ediShoppingRemark.addTextChangedListener(textWatcher);

        // When the row that had focus scrolls back into view, focus is restored to it and the
        // cursor is placed at the end of its text.
        if (etFocusPos == holder.getAdapterPosition()) {
            holder.ediShoppingRemark.requestFocus();
            holder.ediShoppingRemark.setSelection(holder.ediShoppingRemark.getText().length());
        }

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.ediShoppingRemark.removeTextChangedListener(textWatcher);
        holder.ediShoppingRemark.clearFocus();

        if (etFocusPos == holder.getAdapterPosition()){
            // Only detaching the focused row hides the keyboard, so scrolling other rows away
            // leaves it open.
            inputMethodManager.hideSoftInputFromWindow(holder.ediShoppingRemark.getWindowToken(), 0);
        }
    }


    /**
     * Replaces the list reference only; the caller must notify the adapter before the rows redraw.
     */
    public void updata(List<String> marklist)
    {
        this.marklist=marklist;

    }

    @Override
    public int getItemCount() {
        return marklist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.edi_shopping_remark)
        EditText ediShoppingRemark;
        @BindView(R2.id.tx_shopremark_delete)
        TextView txShopremarkDelete;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

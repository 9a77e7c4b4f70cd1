/*
 * Asks how many of the material's unit equal how many of the chosen goods' unit, then reports the
 * rounded-up goods quantity. onCreate reads the material's unit and planned quantity from
 * ConfirmEPurchaseActivity and shows them next to the goods unit given to the constructor. On
 * confirm it parses both entered numbers and the quantity, rejects bad input with a toast, and
 * otherwise dismisses and hands the result to the listener. setOnDismissClick must be called
 * before confirm for the result to be delivered.
 */
package com.example.tjhd.project_details.material_control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.project_details.material_control.ConfirmEPurchaseActivity;

/** Converts the material's planned quantity into the chosen goods' unit: "lparam material unit = rparam goods unit". */
public class UnitConversionDialog extends Dialog {
    private Context mContext;
    private String goodsUnit;
    private OnDismissClick mListener;

    /**
     * Receives the computed goods quantity and the two entered strings exactly as typed, after
     * trimming.
     */
    public interface OnDismissClick {
        void onDismissClick(int rank, String convert_lparam, String convert_rparam);
    }

    public UnitConversionDialog(Context context, String goodsUnit) {
        super(context);
        mContext = context;
        this.goodsUnit = goodsUnit;
    }

    public void setOnDismissClick(OnDismissClick listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_conversion_dialog);
        // Unit and planned quantity are read once, when the dialog is created.
        final String unit = ConfirmEPurchaseActivity.getUnit(mContext);
        final String quantity = ConfirmEPurchaseActivity.getQuantity(mContext);
        TextView content = findViewById(R.id.unit_conversion_dialog_content);
        TextView left = findViewById(R.id.unit_conversion_dialog_left_unit);
        TextView right = findViewById(R.id.unit_conversion_dialog_right_unit);
        final EditText lparam = findViewById(R.id.unit_conversion_dialog_lparam);
        final EditText rparam = findViewById(R.id.unit_conversion_dialog_rparam);
        Button cancel = findViewById(R.id.unit_conversion_dialog_cancel);
        Button ok = findViewById(R.id.unit_conversion_dialog_ok);
        content.setText("材料计划量 " + quantity + unit + "，商品单位为" + goodsUnit + "，请填写换算关系");
        left.setText(unit);
        right.setText(goodsUnit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String l = lparam.getText().toString().trim();
                String r = rparam.getText().toString().trim();
                double lv, rv, q;
                try {
                    lv = Double.parseDouble(l);
                    rv = Double.parseDouble(r);
                    // The planned quantity is parsed here too, so a non-numeric quantity produces
                    // the same prompt as an empty entry.
                    q = Double.parseDouble(quantity);
                } catch (NumberFormatException e) {
                    Util.showToast(mContext, "请填写换算关系");
                    return;
                }
                // Zero or negative entries are rejected; this also keeps the division below away
                // from zero.
                if (lv <= 0 || rv <= 0) {
                    Util.showToast(mContext, "请填写换算关系");
                    return;
                }
                // Quantity in goods units is q × rv ÷ lv, rounded up. Example: 10 planned units
                // with "3 = 2" gives 10×2/3 ≈ 6.67, so rank is 7.
                int rank = (int) Math.ceil(q * rv / lv);
                // The dialog closes before the listener runs, and it still closes when no listener
                // is set.
                dismiss();
                if (mListener != null) {
                    mListener.onDismissClick(rank, l, r);
                }
            }
        });
    }
}

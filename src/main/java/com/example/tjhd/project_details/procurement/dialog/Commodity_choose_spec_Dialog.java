/*
 * Inflates one text view per sku object in sku_arr and colours the one whose deputy_name equals
 * current in the highlight colour. Tapping any entry dismisses the dialog and passes that sku's
 * JSONObject to the listener. The close button only dismisses the dialog.
 */
package com.example.tjhd.project_details.procurement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.utils.Utils_Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Lists the goods' specifications (sku); the tapped one is handed back and the current one is marked. */
public class Commodity_choose_spec_Dialog extends Dialog {
    private String current;
    private JSONArray sku_arr;
    private OnMyClickListener mListener;

    public interface OnMyClickListener {
        void onMyClick(JSONObject sku);
    }

    public Commodity_choose_spec_Dialog(Context context, String current, JSONArray sku_arr) {
        super(context);
        this.current = current;
        // sku_arr is read in onCreate without a null check, so it must be non-null when the dialog
        // is shown.
        this.sku_arr = sku_arr;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_choose_spec_dialog);
        findViewById(R.id.commodity_choose_spec_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout linear = findViewById(R.id.commodity_choose_spec_dialog_linear);
        for (int i = 0; i < sku_arr.length(); i++) {
            // Entries that are not JSON objects are skipped, so the number of rows can be less
            // than sku_arr.length().
            final JSONObject sku;
            try {
                sku = sku_arr.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.commodity_list_adapter_item_taglayout, linear, false);
            String name = Utils_Json.getStrVal(sku, "deputy_name");
            tv.setText(name);
            // The whole deputy_name string is compared exactly. A null current matches no row,
            // because equals with null is false.
            tv.setTextColor(Color.parseColor(name.equals(current) ? "#409DFE" : "#444444"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the JSONObject taken from sku_arr for this entry.
                    dismiss();
                    if (mListener != null) {
                        mListener.onMyClick(sku);
                    }
                }
            });
            linear.addView(tv);
        }
    }
}

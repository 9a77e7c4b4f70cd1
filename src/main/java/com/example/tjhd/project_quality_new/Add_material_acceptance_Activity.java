/*
 * Extends the shared material-order screen to record that an order was received. It keeps the
 * order's products from the loaded order body and lets the base class display the order. On a
 * button tap it sends the arrival date with those products through the inherited post helper,
 * using the base class's mEid and qa_id.
 */
package com.example.tjhd.project_quality_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.material_plan.material_details.material_order_Activity;

import org.json.JSONException;
import org.json.JSONObject;

/** Receives a material order: shows the order and posts the arrival date with the order's products. */
public class Add_material_acceptance_Activity extends material_order_Activity {
    private EditText mArrive_time;
    private Button mButton;
    /**
     * Defaults to the text of an empty JSON array, and this is what gets sent if no order body has
     * been parsed.
     */
    private String products = "[]";

    public Add_material_acceptance_Activity() {
        super(R.layout.activity_add_material_acceptance, R.id.activity_add_material_acceptance_finish, R.id.activity_add_material_acceptance_info, "eid", "qa_id");
    }

    @Override
    public void initView() {
        super.initView();
        mArrive_time = findViewById(R.id.activity_add_material_acceptance_arrive_time);
        mButton = findViewById(R.id.activity_add_material_acceptance_button);
    }

    @Override
    protected void show_order(String body) {
        try {
            // optString returns the products value as JSON text, so an array of two items becomes
            // "[{...},{...}]", and it falls back to "[]" when the key is absent. A body that can't
            // be parsed, or has no "data" object, throws instead, and the return below then skips
            // the base display.
            products = new JSONObject(body).getJSONObject("data").optString("products", "[]");
        } catch (JSONException e) {
            return;
        }
        super.show_order(body);
    }

    @Override
    public void initViewOper() {
        super.initViewOper();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String arrive_time = mArrive_time.getText().toString().trim();
                // The date is trimmed first, so a field holding only spaces is refused as empty.
                if (arrive_time.equals("")) {
                    Util.showToast(act, "请填写到货日期");
                    return;
                }
                post(ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoCheck("V3En.Purchase.DoCheck", mEid, qa_id, arrive_time, products), mButton, "收货成功");
            }
        });
    }
}

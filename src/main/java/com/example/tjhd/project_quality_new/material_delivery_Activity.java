/*
 * Extends the shared material-order screen to record that an order was shipped. On a tap it reads
 * four text fields and requires three of them. It then sends all four through the inherited post
 * helper, with the base class's mEid and qa_id.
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

import java.util.HashMap;

/** Ships a material order: shows the order and posts arrival date, contact, phone and waybill number. */
public class material_delivery_Activity extends material_order_Activity {
    private EditText mArrive_time, mContactor, mPhone, mFreight_number;
    private Button mButton;

    public material_delivery_Activity() {
        super(R.layout.activity_material_delivery, R.id.activity_material_delivery_finish, R.id.activity_material_delivery_info, "eid", "qa_id");
    }

    @Override
    public void initView() {
        super.initView();
        mArrive_time = findViewById(R.id.activity_material_delivery_arrive_time);
        mContactor = findViewById(R.id.activity_material_delivery_contactor);
        mPhone = findViewById(R.id.activity_material_delivery_phone);
        mFreight_number = findViewById(R.id.activity_material_delivery_freight_number);
        mButton = findViewById(R.id.activity_material_delivery_button);
    }

    @Override
    public void initViewOper() {
        super.initViewOper();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so input of only spaces counts as empty in the check
                // below.
                String arrive_time = mArrive_time.getText().toString().trim();
                String contactor = mContactor.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                // Arrival date, contact and phone are required. The waybill number is not checked,
                // so an empty one is sent as an empty string.
                if (arrive_time.equals("") || contactor.equals("") || phone.equals("")) {
                    Util.showToast(act, "请填写到货日期、联系人和联系电话");
                    return;
                }
                // The waybill is read here, at send time, not with the other fields. The last
                // argument is a new empty map, so no optional parameters go with the request.
                post(ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoDeliver("V3En.Purchase.DoDeliver", mEid, qa_id, arrive_time, contactor, phone,
                        mFreight_number.getText().toString().trim(), new HashMap<String, String>()), mButton, "发货成功");
            }
        });
    }
}

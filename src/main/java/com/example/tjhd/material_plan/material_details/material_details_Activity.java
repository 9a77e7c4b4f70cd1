package com.example.tjhd.material_plan.material_details;

import com.example.tjhd.R;

/** 材料详情: one material order (V3En.Purchase.GetOrder): order info, confirmations, products and costs. */
public class material_details_Activity extends material_order_Activity {
    public material_details_Activity() {
        super(R.layout.activity_material_details, R.id.activity_material_details_finish, R.id.activity_material_details_recycler, "eid", "id");
    }
}

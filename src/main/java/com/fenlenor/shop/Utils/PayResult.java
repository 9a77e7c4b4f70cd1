package com.fenlenor.shop.Utils;

import java.util.Map;

/**
 * The mall's reading of Alipay's PayTask.payV2 result map: the same as the platform's.
 */
public class PayResult extends com.example.tjhd.material_plan.material_details.util.PayResult {
    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}

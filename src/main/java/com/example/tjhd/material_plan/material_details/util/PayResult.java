package com.example.tjhd.material_plan.material_details.util;

import java.util.Map;

/**
 * Reads the map that Alipay's PayTask.payV2 returns: resultStatus ("9000" paid, "8000" being
 * processed, "6001" cancelled, ...) and result (the signed answer to verify).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

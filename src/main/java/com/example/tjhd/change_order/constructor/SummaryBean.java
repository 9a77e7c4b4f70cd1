/*
 * Holds one summary row's values as strings exactly as passed to the constructor; nothing is
 * parsed or checked here.
 */
package com.example.tjhd.change_order.constructor;

/** One change order in the change summary: code, status, time, total, days and the labour total. */
public class SummaryBean {
    private String code;
    private String status;
    private String time;
    private String total;
    private String days;
    private String total2;

    /**
     * Amounts and days stay text; SummaryChangeAdapter parses days and treats null, empty or
     * "null" amounts as missing.
     */
    public SummaryBean(String code, String status, String time, String total, String days, String total2) {
        this.code = code;
        this.status = status;
        this.time = time;
        this.total = total;
        this.days = days;
        this.total2 = total2;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTotal() {
        return total;
    }

    public String getDays() {
        return days;
    }

    public String getTotal2() {
        return total2;
    }
}

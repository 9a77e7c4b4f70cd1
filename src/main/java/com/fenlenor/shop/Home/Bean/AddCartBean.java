/*
 * Holds cart totals as four plain String fields with getters and setters. The fields split into
 * counts and prices for all items and for selected items. No field is parsed or checked, so each
 * one stays null until its setter runs.
 */
package com.fenlenor.shop.Home.Bean;

public class AddCartBean {

    private String total_nums;
    private String total_price;
    private String selected_nums;
    private String selected_price;

    public String getSelected_nums() {
        return selected_nums;
    }

    public void setSelected_nums(String selected_nums) {
        this.selected_nums = selected_nums;
    }

    public String getSelected_price() {
        return selected_price;
    }

    public void setSelected_price(String selected_price) {
        this.selected_price = selected_price;
    }

    public String getTotal_nums() {
        return total_nums;
    }

    public void setTotal_nums(String total_nums) {
        this.total_nums = total_nums;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

}

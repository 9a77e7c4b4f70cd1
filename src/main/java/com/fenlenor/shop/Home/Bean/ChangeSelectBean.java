/*
 * Carries cart counts and prices after a selection change. The two counts are primitive ints that
 * default to 0, while the three prices are Strings that default to null. Compared with
 * AddCartBean, it adds total_discount_price and types its counts as int instead of String.
 */
package com.fenlenor.shop.Home.Bean;

public class ChangeSelectBean {

    private int selected_nums;
    private String selected_price;
    private int total_nums;
    private String total_price;
    /**
     * Like the other prices, this is kept as an unparsed String, so its format is whatever the
     * setter receives.
     */
    private String total_discount_price;

    public int getSelected_nums() {
        return selected_nums;
    }

    public void setSelected_nums(int selected_nums) {
        this.selected_nums = selected_nums;
    }

    public String getSelected_price() {
        return selected_price;
    }

    public void setSelected_price(String selected_price) {
        this.selected_price = selected_price;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public void setTotal_nums(int total_nums) {
        this.total_nums = total_nums;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_discount_price() {
        return total_discount_price;
    }

    public void setTotal_discount_price(String total_discount_price) {
        this.total_discount_price = total_discount_price;
    }
}

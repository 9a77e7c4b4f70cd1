package com.fenlenor.shop.Mine.Bean;

/**
 * One item of an order (an entry of sub_order / order_mall). Prices are strings holding a number;
 * sku_type and order_type "2" mark a customised item.
 */
public class SubOrderBean {

    private String sname;
    private String sku_img;
    private String sku_name;
    private String sku_attribute;
    private String sku_type;
    private String order_type;
    private String sku_price;
    private String actual_sku_price;
    private String buy_num;
    private String supply_cycle;

    public String getSname() {
        return sname;
    }

    public String getSku_img() {
        return sku_img;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getSku_attribute() {
        return sku_attribute;
    }

    public String getSku_type() {
        return sku_type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getSku_price() {
        return sku_price;
    }

    public String getActual_sku_price() {
        return actual_sku_price;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getSupply_cycle() {
        return supply_cycle;
    }
}

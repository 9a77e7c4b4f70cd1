package com.example.tjhd.change_order.constructor;

/** One cost line of a change (Gson from the "cost" entries: id, name, unit, quantity, price, total, ratio, price2, total2). */
public class HistoryCostBean {
    private String id;
    private String name;
    private String unit;
    private String quantity;
    private String price;
    private String total;
    private String ratio;
    private String price2;
    private String total2;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }

    public String getRatio() {
        return ratio;
    }

    public String getPrice2() {
        return price2;
    }

    public String getTotal2() {
        return total2;
    }
}

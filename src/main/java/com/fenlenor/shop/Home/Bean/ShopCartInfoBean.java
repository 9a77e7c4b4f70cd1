/*
 * Models the whole cart response: top-level counts and price strings for the cart and its current
 * selection, plus a flat list of CartInfo lines. Each line ties one sku to its project and
 * supplier, with its quantity, state and selection flag. Only buy_num can be changed after the
 * object is filled; every other value is read-only here, so any change to selection or totals
 * needs a fresh copy of this object.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * The cart: every line with its project and supplier, plus the totals. Counts are ints and prices
 * strings, as in ChangeSelectBean.
 */
public class ShopCartInfoBean {

    /**
     * The counts and price totals sit beside the list rather than being summed from it, so they
     * describe the cart as delivered and do not follow later edits to the lines.
     */
    private int total_nums;
    private int selected_nums;
    private String selected_price;
    private String total_discount_price;
    private List<CartInfo> list;

    public int getTotal_nums() {
        return total_nums;
    }

    public int getSelected_nums() {
        return selected_nums;
    }

    public String getSelected_price() {
        return selected_price;
    }

    public String getTotal_discount_price() {
        return total_discount_price;
    }

    public List<CartInfo> getList() {
        return list;
    }

    public static class CartInfo {

        private String cart_id;
        private String id;
        private String sku_id;
        private String sid;
        private String sname;
        private String project_id;
        private String project_name;
        private String name;
        private String img;
        // Type: 1 standard, 2 customized, 3 non-standard.
        private String type;
        // state: "3" can be ordered, anything else is invalid; selected: "1" when ticked.
        private String state;
        private String selected;
        private String deputy_name;
        // minimum: minimum order quantity; buy_num: quantity in the cart. Both integer strings.
        private String minimum;
        private String buy_num;
        private String sale_price;
        private String batch_price;
        private String supply_cycle;

        public String getCart_id() {
            return cart_id;
        }

        public String getId() {
            return id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getSid() {
            return sid;
        }

        public String getSname() {
            return sname;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getSelected() {
            return selected;
        }

        public String getDeputy_name() {
            return deputy_name;
        }

        public String getMinimum() {
            return minimum;
        }

        public String getBuy_num() {
            return buy_num;
        }

        /**
         * The only setter in the cart: a quantity change is written into the line in place and
         * leaves the totals above untouched, e.g. setting "3" keeps selected_price as it was. Pass
         * an integer string to match minimum.
         */
        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getBatch_price() {
            return batch_price;
        }

        public String getSupply_cycle() {
            return supply_cycle;
        }
    }
}

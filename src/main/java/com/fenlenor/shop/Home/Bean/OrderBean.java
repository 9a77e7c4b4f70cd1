/*
 * Holds the order confirmation: the lines to order, the count and totals, and two sources of
 * delivery address. A line's address is looked up in project_address under its project_id. Only
 * the address fields and a line's remark have setters, so these are the only values that can be
 * changed on the loaded object.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;
import java.util.Map;

/**
 * Order confirmation: the goods to order, the totals, the default address and the addresses
 * already set per project id.
 */
public class OrderBean {

    /**
     * total is an int while the prices are numeric strings, so callers must parse the prices
     * before doing arithmetic.
     */
    private int total;
    private String order_price;
    private String order_discount_price;
    private List<OrderList> list;
    private DefaultBean default_address;
    /**
     * Keyed by project id, so an OrderList's project_id finds its address here; get returns null
     * for a project that has no entry.
     */
    private Map<String, ProjectBean> project_address;

    public int getTotal() {
        return total;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_discount_price() {
        return order_discount_price;
    }

    public List<OrderList> getList() {
        return list;
    }

    public DefaultBean getDefault_address() {
        return default_address;
    }

    public Map<String, ProjectBean> getProject_address() {
        return project_address;
    }

    /**
     * DefaultBean has ProjectBean's receiver name, phone and address fields but not city or
     * address, and its setters allow editing it in place.
     */
    public static class DefaultBean {

        private String r_name;
        private String r_tel;
        private String r_address;

        public String getR_name() {
            return r_name;
        }

        public void setR_name(String r_name) {
            this.r_name = r_name;
        }

        public String getR_tel() {
            return r_tel;
        }

        public void setR_tel(String r_tel) {
            this.r_tel = r_tel;
        }

        public String getR_address() {
            return r_address;
        }

        public void setR_address(String r_address) {
            this.r_address = r_address;
        }
    }

    public static class OrderList {

        private String id;
        private String sku_id;
        private String sid;
        private String sname;
        private String project_id;
        private String project_name;
        // 1 standard, 2 customized, 3 non-standard.
        private String type;
        private String name;
        private String img;
        private String deputy_name;
        /**
         * buy_num is held as text, and OrderCorderBean has a field of the same name for the submit
         * request.
         */
        private String buy_num;
        private String supply_cycle;
        private String sale_price;
        private String batch_price;
        /**
         * sale_price, batch_price, total_price and total_discount_price are all strings; the class
         * does no arithmetic of its own.
         */
        private String total_price;
        private String total_discount_price;
        /**
         * remark_arr is a list of strings kept beside the single remark; the class never fills one
         * from the other.
         */
        private List<String> remark_arr;
        private String remark;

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

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getDeputy_name() {
            return deputy_name;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public String getSupply_cycle() {
            return supply_cycle;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getBatch_price() {
            return batch_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTotal_discount_price() {
            return total_discount_price;
        }

        public List<String> getRemark_arr() {
            return remark_arr;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * This is the only setter on a line, so remark is the one line value that can be changed
         * on the loaded list.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}

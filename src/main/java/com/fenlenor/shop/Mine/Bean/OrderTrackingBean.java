package com.fenlenor.shop.Mine.Bean;

import java.util.List;

/**
 * One page of the order list (App.Order.OrderList): the data element holds the orders under data.
 */
public class OrderTrackingBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One order. order_state is the state code as a string ("2", "3", ... "29", "99");
     * bill_state 2 means the instalment bill is settled. action lists the buttons the order offers
     * ("cancel", "pay", "receiv").
     */
    public static class Data {

        private String ordersn;
        private String order_state;
        private String order_state_word;
        private String order_state_desc;
        private String total_product_price;
        private int bill_state;
        private List<String> action;
        private List<SubOrderBean> sub_order;
        private List<PriceList> price_list;

        public String getOrdersn() {
            return ordersn;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getOrder_state_word() {
            return order_state_word;
        }

        public String getOrder_state_desc() {
            return order_state_desc;
        }

        public String getTotal_product_price() {
            return total_product_price;
        }

        public int getBill_state() {
            return bill_state;
        }

        public List<String> getAction() {
            return action;
        }

        public List<SubOrderBean> getSub_order() {
            return sub_order;
        }

        public List<PriceList> getPrice_list() {
            return price_list;
        }

        /**
         * A price line: name is its key (total_order_price, pay_actual_price, ...), label its
         * caption and val the formatted amount.
         */
        public static class PriceList {

            private String name;
            private String label;
            private String val;

            public String getName() {
                return name;
            }

            public String getLabel() {
                return label;
            }

            public String getVal() {
                return val;
            }
        }
    }
}

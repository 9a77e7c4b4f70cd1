package com.fenlenor.shop.Mine.Bean;

import java.util.List;

/**
 * One page of the to-be-confirmed orders (App.Order.OrderList with state 1): the data element
 * holds the orders under data.
 */
public class MineConfirmedBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One order: its number, state code and captions, the action buttons it offers, its items and
     * its price lines.
     */
    public static class Data {

        private String ordersn;
        private String order_state;
        private String order_state_word;
        private String order_state_desc;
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
         * A price line keyed by name, with its formatted amount in val.
         */
        public static class PriceList {

            private String name;
            private String val;

            public String getName() {
                return name;
            }

            public String getVal() {
                return val;
            }
        }
    }
}

package com.fenlenor.shop.Mine.Bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order's details (App.Order.GetInfo), parsed from the data element.
 * <p>
 * Several sections come as name/val pairs. Where val may be either text or a JSON array of files
 * (customized, bill_attach, the d list of logistics) it is kept as a JsonElement: the caller reads
 * it with getAsString() or turns it into OrderFileBean rows.
 */
public class OrderDetailsBean {

    /** "public" is a Java keyword, hence the field name. */
    @SerializedName("public")
    private Public publicX;
    private OrderStatus order_status;
    private List<SubOrderBean> order_mall;
    private Logistics logistics;
    private List<Measure> measure;
    private List<Customized> customized;
    private Bill bill;
    private List<OrderPrice> order_price;
    private List<OrderInfo> order_info;
    private List<String> action;

    public Public getPublicX() {
        return publicX;
    }

    public OrderStatus getOrder_status() {
        return order_status;
    }

    public List<SubOrderBean> getOrder_mall() {
        return order_mall;
    }

    public Logistics getLogistics() {
        return logistics;
    }

    public List<Measure> getMeasure() {
        return measure;
    }

    public List<Customized> getCustomized() {
        return customized;
    }

    public Bill getBill() {
        return bill;
    }

    public List<OrderPrice> getOrder_price() {
        return order_price;
    }

    public List<OrderInfo> getOrder_info() {
        return order_info;
    }

    public List<String> getAction() {
        return action;
    }

    /**
     * Order-wide facts. order_type "2" is a customised order; is_bill 1 means it is paid in
     * instalments and bill_state 2 that the instalments are settled. project_id "0" means no
     * project.
     */
    public static class Public {

        private String order_type;
        private String order_state;
        private String project_id;
        private int is_bill;
        private int bill_state;

        public String getOrder_type() {
            return order_type;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getProject_id() {
            return project_id;
        }

        public int getIs_bill() {
            return is_bill;
        }

        public int getBill_state() {
            return bill_state;
        }
    }

    /**
     * The current state: its code, caption (word) and description. after_time is a countdown in
     * seconds; desc then holds "$time" where the remaining time goes.
     */
    public static class OrderStatus {

        private String state;
        private String word;
        private String desc;
        private int after_time;

        public String getState() {
            return state;
        }

        public String getWord() {
            return word;
        }

        public String getDesc() {
            return desc;
        }

        public int getAfter_time() {
            return after_time;
        }
    }

    /**
     * Delivery: r holds the recipient (r_name, r_tel, r_address, project_name), d the seller's
     * delivery note (d_remark text, d_attach file list).
     */
    public static class Logistics {

        private List<RBean> r;
        private List<DBean> d;

        public List<RBean> getR() {
            return r;
        }

        public List<DBean> getD() {
            return d;
        }

        public static class RBean {

            private String name;
            private String val;

            public String getName() {
                return name;
            }

            public String getVal() {
                return val;
            }
        }

        public static class DBean {

            private String name;
            private JsonElement val;

            public String getName() {
                return name;
            }

            public JsonElement getVal() {
                return val;
            }
        }
    }

    /** A measurement line: caption and value. */
    public static class Measure {

        private String label;
        private String val;

        public String getLabel() {
            return label;
        }

        public String getVal() {
            return val;
        }
    }

    /** A customisation entry: label-0 price text, label-1 info text, label-2 file list. */
    public static class Customized {

        private String name;
        private JsonElement val;

        public String getName() {
            return name;
        }

        public JsonElement getVal() {
            return val;
        }
    }

    /**
     * The production/instalment section: bill_attach [0] is the production note, [1] its files;
     * bill_steps lists the deposit and balance steps and the texts of the instalment popup.
     */
    public static class Bill {

        private List<BillAttach> bill_attach;
        private BillSteps bill_steps;

        public List<BillAttach> getBill_attach() {
            return bill_attach;
        }

        public BillSteps getBill_steps() {
            return bill_steps;
        }

        public static class BillAttach {

            private JsonElement val;

            public JsonElement getVal() {
                return val;
            }
        }

        public static class BillSteps {

            private List<ListBean> list;
            private List<DescBean> desc;

            public List<ListBean> getList() {
                return list;
            }

            public List<DescBean> getDesc() {
                return desc;
            }

            /** A step: state "0" not started, "1" current, "2" done; val its text. */
            public static class ListBean {

                private String state;
                private String val;

                public String getState() {
                    return state;
                }

                public String getVal() {
                    return val;
                }
            }

            public static class DescBean {

                private String val;

                public String getVal() {
                    return val;
                }
            }
        }
    }

    /** A price line: name is its key, label its caption, val the formatted amount. */
    public static class OrderPrice {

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

    /** An order-information line (order number, times, ...): caption and value. */
    public static class OrderInfo {

        private String label;
        private String val;

        public String getLabel() {
            return label;
        }

        public String getVal() {
            return val;
        }
    }
}

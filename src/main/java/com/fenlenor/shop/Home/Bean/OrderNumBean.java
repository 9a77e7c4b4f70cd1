/*
 * Models order counts as a tree. The root holds one OrderCount, which holds a Project with a
 * single count named all and a Standard with five status counts. Every count is a String and every
 * node starts as null. A reader must therefore null-check order_count, then project or standard,
 * before reaching any leaf. The nested classes are static, so each can be built alone and attached
 * with its parent's setter.
 */
package com.fenlenor.shop.Home.Bean;

public class OrderNumBean {

    private OrderCount order_count;

    public OrderCount getOrder_count() {
        return order_count;
    }

    public void setOrder_count(OrderCount order_count) {
        this.order_count = order_count;
    }

    public static class OrderCount {

        private Project project;
        private Standard standard;

        public Project getProject() {
            return project;
        }

        public void setProject(Project project) {
            this.project = project;
        }

        public Standard getStandard() {
            return standard;
        }

        public void setStandard(Standard standard) {
            this.standard = standard;
        }

        public static class Project {

            private String all;

            public String getAll() {
                return all;
            }

            public void setAll(String all) {
                this.all = all;
            }
        }

        public static class Standard {

            /**
             * These five counts are stored as given and never parsed here, so null or non-numeric
             * values pass through unchanged to whatever displays them.
             */
            private String to_pay;
            private String measure;
            private String to_deliver_goods;
            private String fee;
            private String to_receiv;

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getMeasure() {
                return measure;
            }

            public void setMeasure(String measure) {
                this.measure = measure;
            }

            public String getTo_pay() {
                return to_pay;
            }

            public void setTo_pay(String to_pay) {
                this.to_pay = to_pay;
            }

            public String getTo_deliver_goods() {
                return to_deliver_goods;
            }

            public void setTo_deliver_goods(String to_deliver_goods) {
                this.to_deliver_goods = to_deliver_goods;
            }

            public String getTo_receiv() {
                return to_receiv;
            }

            public void setTo_receiv(String to_receiv) {
                this.to_receiv = to_receiv;
            }
        }
    }
}

package com.fenlenor.shop.Mine.Bean;

import java.util.List;

/**
 * One page of the user's projects with their order counts (App.Order.ProjectOrderList): the data
 * element holds the projects under data.
 */
public class ProjectOrderBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * A project: name, address, planned and real start/end dates, and how many of its orders are
     * in progress (ing_total) and in all (total).
     */
    public static class Data {

        private String project_id;
        private String project_name;
        private String address;
        private String plan_start;
        private String real_start;
        private String plan_end;
        private String real_end;
        private String ing_total;
        private String total;

        public String getProject_id() {
            return project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getAddress() {
            return address;
        }

        public String getPlan_start() {
            return plan_start;
        }

        public String getReal_start() {
            return real_start;
        }

        public String getPlan_end() {
            return plan_end;
        }

        public String getReal_end() {
            return real_end;
        }

        public String getIng_total() {
            return ing_total;
        }

        public String getTotal() {
            return total;
        }
    }
}

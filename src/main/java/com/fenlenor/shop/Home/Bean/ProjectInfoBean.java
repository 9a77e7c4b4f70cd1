/*
 * Holds a list of project records, each a Data with an id, a name, an address and four start and
 * end values. All of them are kept as Strings and exposed only through getters, so any parsing of
 * the start and end values is left to callers.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * The user's projects.
 */
public class ProjectInfoBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String global_id;
        private String name;
        private String plan_start;
        private String real_start;
        private String plan_end;
        private String address;

        public String getGlobal_id() {
            return global_id;
        }

        public String getName() {
            return name;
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

        public String getAddress() {
            return address;
        }
    }
}

package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * Brand list with the business formats it can be filtered by.
 */
public class EnterprisesListBean {

    private List<Data> data;
    private List<FormatList> format_list;

    public List<Data> getData() {
        return data;
    }

    public List<FormatList> getFormat_list() {
        return format_list;
    }

    public static class Data {

        private String id;
        private String name;
        private String logo;
        // All the formats of the brand in one text; the filter matches by substring.
        private String format;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getFormat() {
            return format;
        }
    }

    public static class FormatList {

        private String format;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }
}

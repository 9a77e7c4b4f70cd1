/*
 * Carries one page of search hits as a list of Data rows plus the query string. Each row gives the
 * goods id, its sku id, names, image, type, both prices and the sale count as Strings. Query only
 * nests ServiceFlag, which holds a name.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * One page of search results, with the query text the server searched for.
 */
public class SeachShoppingBean {

    private List<Data> data;
    /**
     * query is a plain String on the page, separate from the nested Query type below.
     */
    private String query;

    public List<Data> getData() {
        return data;
    }

    public String getQuery() {
        return query;
    }

    public static class Data {

        private String id;
        private String sku_id;
        private String name;
        private String sname;
        private String img;
        // 1 standard, 2 customized, 3 non-standard.
        private String type;
        private String deputy_name;
        /**
         * Both prices and sale_num arrive as Strings, so totals or comparisons need parsing by the
         * caller, e.g. "12.50" to a decimal before adding.
         */
        private String sale_price;
        private String batch_price;
        private String sale_num;

        public String getId() {
            return id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getName() {
            return name;
        }

        public String getSname() {
            return sname;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getDeputy_name() {
            return deputy_name;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getBatch_price() {
            return batch_price;
        }

        public String getSale_num() {
            return sale_num;
        }
    }

    /**
     * Groups the service-flag filter entries of a search.
     */
    public static class Query {

        public static class ServiceFlag {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}

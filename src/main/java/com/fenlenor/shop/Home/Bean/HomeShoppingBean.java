/*
 * Holds one page of goods as a list of Data entries, each with the ids, name, image and price that
 * a goods tile needs.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * One page of goods.
 */
public class HomeShoppingBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String id;
        /**
         * sku_uu_code is a second identifier besides id, kept as text.
         */
        private String sku_uu_code;
        private String name;
        private String img;
        // A numeric string; zero means no price.
        private String sale_price;

        public String getId() {
            return id;
        }

        public String getSku_uu_code() {
            return sku_uu_code;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getSale_price() {
            return sale_price;
        }
    }
}

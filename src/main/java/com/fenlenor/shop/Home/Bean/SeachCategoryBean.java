package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * One page of search filter entries (categories or brands).
 */
public class SeachCategoryBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

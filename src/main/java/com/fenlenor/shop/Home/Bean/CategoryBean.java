package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * One first-level category (the answer is a list of these) with its second-level spu groups.
 */
public class CategoryBean {

    private String name;
    private List<Spu> spu;

    public String getName() {
        return name;
    }

    public List<Spu> getSpu() {
        return spu;
    }

    public static class Spu {

        private String name;
        private List<Lists> list;

        public String getName() {
            return name;
        }

        public List<Lists> getList() {
            return list;
        }

        /**
         * One tappable entry; its id goes to the search screen as "spuId".
         */
        public static class Lists {

            private String id;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}

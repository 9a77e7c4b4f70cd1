/*
 * Carries the three lists of the home page, with each item reduced to what a banner, a category
 * tile or a brand card shows. The getters hand out the held lists rather than copies, and return
 * null for any list that was never filled in.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * Home page data: banner images, category entries and brands.
 */
public class HomeInfoBean {

    private List<Banner> banner;
    private List<Spu> spu;
    private List<Brand> brand;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Spu> getSpu() {
        return spu;
    }

    public List<Brand> getBrand() {
        return brand;
    }

    /**
     * Banner holds its image url in img_url, where HomeBannerBean uses banImge.
     */
    public static class Banner {

        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }

    public static class Spu {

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

    public static class Brand {

        private String id;
        private String name;
        /**
         * min_logo is the only image field a brand has here.
         */
        private String min_logo;
        private String complete_project;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMin_logo() {
            return min_logo;
        }

        public String getComplete_project() {
            return complete_project;
        }
    }
}

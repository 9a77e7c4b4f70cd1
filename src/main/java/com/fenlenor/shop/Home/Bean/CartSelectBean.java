/*
 * Nests selection state in three levels: a project-wide flag, a list of per-shop entries, and
 * under each shop a list of per-commodity flags. Each flag is a nullable Integer. Each list is
 * stored and returned by reference, so every caller shares the same list instances. Each shop
 * entry also carries two String lists, shopsku and buynum, and nothing here keeps them the same
 * length or aligned.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

public class CartSelectBean {

    private Integer projectsel;
    private List<ShopSelBean> shopSelBeans;

    public Integer getProjectsel() {
        return projectsel;
    }

    public void setProjectsel(Integer projectsel) {
        this.projectsel = projectsel;
    }

    public List<ShopSelBean> getShopSelBeans() {
        return shopSelBeans;
    }

    public void setShopSelBeans(List<ShopSelBean> shopSelBeans) {
        this.shopSelBeans = shopSelBeans;
    }



    /**
     * The class is static, so a ShopSelBean can be created on its own, without a CartSelectBean
     * instance.
     */
    public static class ShopSelBean {

        private Integer shopsel;
        private List<String> shopsku;
        private List<String> buynum;
        private List<CommoditySelBean> commoditySelBeans;

        public Integer getShopsel() {
            return shopsel;
        }

        public void setShopsel(Integer shopsel) {
            this.shopsel = shopsel;
        }

        public List<CommoditySelBean> getCommoditySelBeans() {
            return commoditySelBeans;
        }

        public void setCommoditySelBeans(List<CommoditySelBean> commoditySelBeans) {
            this.commoditySelBeans = commoditySelBeans;
        }

        public List<String> getShopsku() {
            return shopsku;
        }

        public void setShopsku(List<String> shopsku) {
            this.shopsku = shopsku;
        }

        public List<String> getBuynum() {
            return buynum;
        }

        public void setBuynum(List<String> buynum) {
            this.buynum = buynum;
        }

        public static class CommoditySelBean {

            /**
             * This is a boxed Integer, so getCommoditysel returns null while unset, and unboxing
             * that null to int throws NullPointerException.
             */
            private Integer commoditysel;

            public Integer getCommoditysel() {
                return commoditysel;
            }

            public void setCommoditysel(Integer commoditysel) {
                this.commoditysel = commoditysel;
            }
        }
    }
}

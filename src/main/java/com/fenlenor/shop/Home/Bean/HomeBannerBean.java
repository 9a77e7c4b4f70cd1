package com.fenlenor.shop.Home.Bean;

/**
 * One banner image: the full image url.
 */
public class HomeBannerBean {

    private String banImge;

    public String getBanImge() {
        return banImge;
    }

    public void setBanImge(String banImge) {
        this.banImge = banImge;
    }
}

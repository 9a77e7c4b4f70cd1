package com.fenlenor.shop.Home.Bean;

/**
 * Brand detail answer. BrandDetailActivity reads the "brand" object with JSONObject itself, so
 * Brand only names the type of that object.
 */
public class BrandDetailBean {

    public static class Brand {
    }
}

package com.fenlenor.shop.Mine.Bean;

/**
 * A file attached to an order (customisation files, production files, delivery files): its name
 * and its path on the server.
 */
public class OrderFileBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

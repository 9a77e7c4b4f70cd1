package com.fenlenor.shop.Login.Bean;

/**
 * A refreshed session token.
 */
public class RefreshTokenBean {

    private String token;

    public String getToken() {
        return token;
    }
}

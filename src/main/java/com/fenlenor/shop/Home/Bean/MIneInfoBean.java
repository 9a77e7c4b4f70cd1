/*
 * Holds the profile's nickname and avatar, read-only with no setters.
 */
package com.fenlenor.shop.Home.Bean;

/**
 * The logged-in user's profile.
 */
public class MIneInfoBean {

    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}

package com.fenlenor.shop.Home.Bean;

/**
 * Image captcha: the session id to send back and the image as a data URI.
 */
public class GetCaptchaBean {

    private String id;
    private String captcha;

    public String getId() {
        return id;
    }

    public String getCaptcha() {
        return captcha;
    }
}

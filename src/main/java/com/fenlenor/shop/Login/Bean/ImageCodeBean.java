package com.fenlenor.shop.Login.Bean;

/**
 * Whole answer of an SMS request refused for a wrong image captcha: data carries a new captcha.
 */
public class ImageCodeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}

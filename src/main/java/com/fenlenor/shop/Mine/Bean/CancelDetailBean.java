package com.fenlenor.shop.Mine.Bean;

/**
 * Account-cancellation text (Enterprise.User.RemoveInstructions / RemovePublicity): content is
 * HTML shown in a WebView.
 */
public class CancelDetailBean {

    private String content;

    public String getContent() {
        return content;
    }
}

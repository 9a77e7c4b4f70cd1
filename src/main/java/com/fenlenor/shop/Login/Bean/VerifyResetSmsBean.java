package com.fenlenor.shop.Login.Bean;

/**
 * Answer of a verified reset SMS code: the ticket that allows setting a new password.
 */
public class VerifyResetSmsBean {

    private String ticket;

    public String getTicket() {
        return ticket;
    }
}

package com.fenlenor.shop.Login.Bean;

/**
 * Answer of the password/phone reset steps: a status text and the ticket for the next step.
 */
public class ResetPasswordBean {

    private String status;
    private String ticket;

    public String getStatus() {
        return status;
    }

    public String getTicket() {
        return ticket;
    }
}

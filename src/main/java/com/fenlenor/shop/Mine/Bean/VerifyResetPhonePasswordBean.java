package com.fenlenor.shop.Mine.Bean;

/**
 * Answer of Enterprise.User.VerifyResetPhonePassword: result.ticket is the credential that the
 * phone-change step sends back.
 */
public class VerifyResetPhonePasswordBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }
}

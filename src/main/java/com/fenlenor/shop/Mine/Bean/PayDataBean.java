package com.fenlenor.shop.Mine.Bean;

/**
 * Payment parameters (App.Order.GetPayParams). state "1": pay with the order string in
 * data.data; state "2": the order is already paid.
 */
public class PayDataBean {

    private String state;
    private Data data;

    public String getState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /** The signed order string handed to the payment SDK. */
        private String data;

        public String getData() {
            return data;
        }
    }
}

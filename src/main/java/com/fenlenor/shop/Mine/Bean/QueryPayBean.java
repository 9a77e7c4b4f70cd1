package com.fenlenor.shop.Mine.Bean;

/**
 * Answer of App.Order.QueryPay (also parsed from the cancel and receive answers): data 0 unpaid,
 * 1 paid, 2 still pending.
 */
public class QueryPayBean {

    private int data;

    public int getData() {
        return data;
    }
}

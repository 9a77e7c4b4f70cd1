package com.example.base;

/**
 * The three setup steps every platform screen runs in onCreate: find views, load data, wire events.
 */
public interface BaseInterface {
    void initView();

    void initData();

    void initViewOper();
}

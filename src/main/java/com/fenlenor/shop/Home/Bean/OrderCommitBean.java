package com.fenlenor.shop.Home.Bean;

/**
 * Answer of an order submit; the caller only needs it to have succeeded.
 */
public class OrderCommitBean {
}

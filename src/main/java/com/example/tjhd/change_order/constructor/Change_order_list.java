package com.example.tjhd.change_order.constructor;

/** EventBus event: the change order list should reload. */
public class Change_order_list {
    private String message;

    public Change_order_list(String message) {
        this.message = message;
    }
}

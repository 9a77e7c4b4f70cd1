package com.example.tjhd.my_activity.activity.event;

/** EventBus message: clear the current file selection. */
public class upload_data_empty {
    private String string;

    public upload_data_empty(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}

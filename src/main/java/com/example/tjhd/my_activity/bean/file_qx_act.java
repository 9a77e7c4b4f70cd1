package com.example.tjhd.my_activity.bean;

/** EventBus message from a list: all files are selected ("选中") or one was cleared ("取消"). */
public class file_qx_act {
    private String string;

    public file_qx_act(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}

package com.example.tjhd.my_activity.bean;

/** EventBus message from the screen: select all ("选中") or clear ("取消") the files. */
public class file_qx {
    private String string;

    public file_qx(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}

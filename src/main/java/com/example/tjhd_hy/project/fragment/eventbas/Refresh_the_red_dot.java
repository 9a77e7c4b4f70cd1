package com.example.tjhd_hy.project.fragment.eventbas;

/**
 * Posted when a message or to-do was read or pushed; msg names what changed.
 */
public class Refresh_the_red_dot {
    private String msg;

    public Refresh_the_red_dot(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

package com.example.tjhd_hy.project.fragment.constructor;

/**
 * One to-do row of the to-do tab: the item's JSON text as the server sent it.
 */
public class Message_two_data {
    private String data;

    public Message_two_data(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.example.tjhd.project_details.please_pay.constructor;

/**
 * One row of the payment request details: its row type and up to three texts (label, JSON, position mark).
 */
public class please_pay {
    private int type;
    private String name = "";
    private String content = "";
    private String tag = "";

    public please_pay(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public please_pay(int type, String name, String content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    public please_pay(int type, String name, String content, String tag) {
        this.type = type;
        this.name = name;
        this.content = content;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }
}

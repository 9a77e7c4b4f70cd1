package com.example.tjhd.change_order.constructor;

/** One row of a change's history: type 1 a changed cost item, type 2 the impact; tag "after" or "before". */
public class historical_record {
    private int type;
    private String json;
    private String tag;
    private String number = "";

    public historical_record(int type, String json, String tag) {
        this.type = type;
        this.json = json;
        this.tag = tag;
    }

    public historical_record(int type, String json, String tag, String number) {
        this(type, json, tag);
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public String getTag() {
        return tag;
    }

    public String getNumber() {
        return number;
    }
}
